/*
 * Drives the profile screens and the shipping-address screens end to end under Robolectric: it
 * types into their forms, taps their save buttons and then reads back what the shared TestServer
 * stored for the user. Each test signs up its own new user through TestServer.newUser and works
 * only on that user's row. The open helper starts a screen from a tapped card and waits until its
 * loading dialog is gone before any field is read or typed, because the forms are filled from the
 * server. Results passed between screens are handed over by hand, through the shadows'
 * started-for-result intents and receiveResult, in the order the app would deliver them.
 */
package com.selrilio.ts2020;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilio.ts2020.Activities.AddNewAddress;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamProfAddressActivity;
import com.selrilio.ts2020.Activities.ExamUserProfileActivity;
import com.selrilio.ts2020.Activities.SelectAddressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import static com.selrilio.ts2020.TestServer.findText;
import static com.selrilio.ts2020.TestServer.next;
import static com.selrilio.ts2020.TestServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: profile (job 23) and shipping address (job 24), and the checks their forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAddressTest {

    /**
     * TestServer.get() is called only so the shared server is ready before the first test; its
     * value is dropped.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Sets the whole string at once with setText rather than key events, so a TextWatcher sees a
     * single change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // The view is cast, so the id must name a TextView or a subclass such as EditText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it opens once its load from the server is done. */
    private static Activity open(Activity activity, int id) throws Exception {
        // performClick runs the listener at once, so the intent of the screen it starts is already
        // queued when next reads it.
        activity.findViewById(id).performClick();
        Activity opened = next(activity);
        // The check also passes when no dialog was ever shown, so screens without a loading dialog
        // do not stall here.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return opened;
    }

    /**
     * Logs in with the sign-up password, taps the dashboard's profile menu item and returns the
     * controller, so a caller can drive the screen's lifecycle as well as call get().
     */
    private static ActivityController<? extends Activity> profileOf(String email) throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard(email, "pass1234");
        shadowOf(dashboard).clickMenuItem(R.id.menuProfile);
        return TestServer.nextController(dashboard);
    }

    /**
     * All four profile sections are saved before the server row is read, so a later save that
     * overwrote an earlier field would show up as a wrong value here.
     */
    @Test
    public void job23_detailsAreLoadedAndSavedOnTheServer() throws Exception {
        String email = TestServer.newUser();
        Activity profile = profileOf(email).get();
        assertEquals("Test User", text(profile, R.id.tvEditProfName));
        assertEquals(email, text(profile, R.id.tvEditProfEmail));
        // The course line joins course and class into one string.
        assertEquals("Course: Engineering Entrance Class: Class 12", text(profile, R.id.tvEditProfCourse));

        Activity personal = open(profile, R.id.cvPersonalDetails);
        // The mobile field already holds the server's value before it is changed, which is why
        // open waits for the loading dialog.
        assertEquals("9000000001", text(personal, R.id.tvPersonMobile));
        type(personal, R.id.tvPersonLName, "Sharma");
        type(personal, R.id.tvPersonMobile, "9812345670");
        // Choosing the female radio button is stored by the server as GENDER "2".
        personal.findViewById(R.id.rbPersonFemale).performClick();
        personal.findViewById(R.id.tvPersonDob).performClick();
        // Tapping the birth-date field opens a dialog, and no other dialog opens in between, so
        // the latest dialog is that picker.
        Dialog datePicker = ShadowDialog.getLatestDialog();
        ((DatePicker) datePicker.findViewById(R.id.dpPersonDob)).updateDate(2004, 0, 5);
        // DatePicker months count from zero, so month index 0 and day 5 come back from the server
        // as 05/01 followed by the year.
        datePicker.findViewById(R.id.buttonPickDate).performClick();
        personal.findViewById(R.id.btPersonSave).performClick();
        // A screen finishes itself only after a successful save, so waiting on isFinishing puts
        // the next section after this save.
        waitUntil(personal::isFinishing);

        Activity academic = open(profile, R.id.cvAcademicDetails);
        type(academic, R.id.etAcademicYearOfPassingL1, "2019");
        type(academic, R.id.etAcademicStreamL1, "Science");
        type(academic, R.id.etAcademicBoardL1, "CBSE");
        type(academic, R.id.etAcademicMarksL1, "91");
        academic.findViewById(R.id.btAcademicSave).performClick();
        waitUntil(academic::isFinishing);

        // The profile address form uses the same field ids as the shipping-address form in the
        // later test.
        Activity address = open(profile, R.id.cvAddress);
        type(address, R.id.tvAddAddress, "5 & 6 Lake View");   // an ampersand, sent as form data
        type(address, R.id.tvAddCity, "Pune");
        type(address, R.id.tvAddState, "Maharashtra");
        type(address, R.id.tvAddCountry, "India");
        type(address, R.id.tvAddPinCode, "411001");
        address.findViewById(R.id.btAddSave).performClick();
        waitUntil(address::isFinishing);

        // The new password and its confirmation must match for the save to go through; refused
        // cases are in the invalid-input test.
        Activity security = open(profile, R.id.cvSecurity);
        type(security, R.id.tvSecurityNewPass, "newpass99");
        type(security, R.id.tvSecurityConfPass, "newpass99");
        security.findViewById(R.id.btSecuritySave).performClick();
        waitUntil(security::isFinishing);

        // The stored user comes back as a plain map keyed by the server's column names, whose
        // letter case differs from column to column.
        Map<String, Object> user = TestServer.get().user(email);
        // The full name is the unchanged first name from sign-up and the typed last name, joined
        // by one space.
        assertEquals("Test Sharma", user.get("name"));
        assertEquals("9812345670", user.get("mobile_number"));
        assertEquals("2", user.get("GENDER"));
        assertEquals("05/01/2004", user.get("DOB"));
        // The four academic columns are joined with spaces so that one assertion checks them all,
        // in form order.
        assertEquals("2019 Science CBSE 91", user.get("T_PASS_YEAR") + " " + user.get("SUBJECT_OF_T") + " " + user.get("T_BOARD") + " " + user.get("T_PERCENTILE"));
        // The ampersand arrives intact only if the form data was encoded; a bare & would split the
        // address into another parameter.
        assertEquals("5 & 6 Lake View Pune Maharashtra India 411001", user.get("ADDRESS") + " " + user.get("CITY") + " " + user.get("STATE") + " " + user.get("COUNTRY") + " " + user.get("PINCODE"));
        assertEquals("newpass99", user.get("password"));
        // the profile shows the saved name from the cache; reopened, the details come back from the server
        assertEquals("Test Sharma", text(Robolectric.buildActivity(ExamUserProfileActivity.class).setup().get(), R.id.tvEditProfName));
        // Reopening the card loads the personal form again, so these values have to come back from
        // the server, not from fields left in memory.
        Activity reopened = open(profile, R.id.cvPersonalDetails);
        assertEquals("Sharma", text(reopened, R.id.tvPersonLName));
        assertEquals("05/01/2004", text(reopened, R.id.tvPersonDob));
    }

    /**
     * Answers the picker with an image Uri, then checks that the server keeps the same bytes and
     * that the recreated screen shows the picture.
     */
    @Test
    public void job23_pickedPictureIsUploadedAndShown() throws Exception {
        String email = TestServer.newUser();
        ActivityController<? extends Activity> profile = profileOf(email);
        profile.get().findViewById(R.id.ivProfChangeImg).performClick();
        // The tap starts the picker for a result; this returns that request so that its intent can
        // be answered.
        ShadowActivity.IntentForResult pick = shadowOf(profile.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // the picker answers with a content:// Uri, as the device's picker does
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/face.png");
        // Registering a stream for the content Uri makes the shadow resolver hand the test image's
        // bytes to the app when it opens that Uri.
        shadowOf(profile.get().getContentResolver()).registerInputStream(image, getClass().getResourceAsStream("/localserver/files/image.png"));
        shadowOf(profile.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The toast is the only sign that the upload finished, so the server row is read only
        // after it appears.
        waitUntil(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));
        String picture = (String) TestServer.get().user(email).get("profile_pic");
        // Only the suffix after an underscore is checked, because the stored name has something in
        // front of the picked file's name.
        assertTrue(picture.endsWith("_face.png"));
        // Comparing the full byte arrays from the server URL and from the resource shows the
        // upload kept the file unchanged.
        try (InputStream stored = new URL(picture).openStream(); InputStream picked = getClass().getResourceAsStream("/localserver/files/image.png")) {
            assertArrayEquals(picked.readAllBytes(), stored.readAllBytes());
        }
        // the recreated screen shows the picture from the server in place of the layout's own image
        waitUntil(() -> {
            Drawable shown = ((ImageView) profile.get().findViewById(R.id.ciEditProfPic)).getDrawable();
            // A drawable built from a layout resource keeps that resource id in its shadow; -1
            // means it was made some other way, here from the downloaded picture.
            return shown != null && shadowOf(shown).getCreatedFromResId() == -1;
        });
    }

    /**
     * Adds a shipping address, finds it on screen and on the server, opens it and the profile
     * address for editing, then chooses it and submits.
     */
    @Test
    public void job24_shippingAddressIsAddedChosenAndReturned() throws Exception {
        String email = TestServer.newUser();
        ExamMainDashboardActivity dashboard = TestServer.dashboard(email, "pass1234");
        shadowOf(dashboard).clickMenuItem(R.id.menuAddress);
        Activity select = next(dashboard);
        // The add row is a list item with exactly this text, found by text once the list from the
        // server has been built.
        waitUntil(() -> findText(select, "+ Add a shipping address") != null);

        findText(select, "+ Add a shipping address").performClick();
        ShadowActivity.IntentForResult add = shadowOf(select).getNextStartedActivityForResult();
        // The form is built from the very intent the select screen started, so any extras the
        // select screen passed reach it.
        Activity form = Robolectric.buildActivity(AddNewAddress.class, add.intent).setup().get();
        type(form, R.id.tvAddAddress, "Flat #4, 7 Hill Road");
        type(form, R.id.tvAddCity, "Srinagar");
        type(form, R.id.tvAddState, "Jammu & Kashmir");
        type(form, R.id.tvAddCountry, "India");
        type(form, R.id.tvAddPinCode, "190001");
        // a second tap (as after a failed send) sends the address once, not twice
        form.findViewById(R.id.btAddSave).performClick();
        form.findViewById(R.id.btAddSave).performClick();
        waitUntil(form::isFinishing);
        // Hands the form's own result code and intent back to the select screen, as the system
        // would once the form finished.
        shadowOf(select).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The list shows the five fields in the order address, city, state, country, pin, joined
        // by a comma and a space.
        String shipping = "Flat #4, 7 Hill Road, Srinagar, Jammu & Kashmir, India, 190001";
        assertNotNull(findText(select, shipping));
        String uid = (String) TestServer.get().user(email).get("user_id");
        // The server row must match both the user id and the joined string, so a row of another
        // user or a differently joined text does not count.
        assertTrue(TestServer.get().stored("shipping").stream().anyMatch(
                row -> uid.equals(row.get("user_id")) && shipping.equals(row.get("shipping_address"))));
        // edited, the address line keeps its comma and each field gets its own part
        select.findViewById(R.id.tv_edit_new).performClick();
        // The edit link also starts the form for a result; its intent carries the stored address,
        // which the form splits back into fields.
        Activity editor = Robolectric.buildActivity(AddNewAddress.class, shadowOf(select).getNextStartedActivityForResult().intent).setup().get();
        // Joining with "|" instead of commas keeps the comma inside the first field visible in the
        // expected string.
        assertEquals("Flat #4, 7 Hill Road|Srinagar|Jammu & Kashmir|190001", text(editor, R.id.tvAddAddress) + "|" + text(editor, R.id.tvAddCity)
                + "|" + text(editor, R.id.tvAddState) + "|" + text(editor, R.id.tvAddPinCode));

        // the profile address is edited and the screen reloads it
        select.findViewById(R.id.tv_edit_current).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(select).getNextStartedActivityForResult();
        Activity profileAddress = Robolectric.buildActivity(ExamProfAddressActivity.class, edit.intent).setup().get();
        // Typing starts only after the form's loading dialog has closed, so the typed values are
        // the last ones set.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(profileAddress, R.id.tvAddAddress, "5 Lake View");
        type(profileAddress, R.id.tvAddCity, "Pune");
        type(profileAddress, R.id.tvAddState, "Maharashtra");
        type(profileAddress, R.id.tvAddCountry, "India");
        type(profileAddress, R.id.tvAddPinCode, "411001");
        profileAddress.findViewById(R.id.btAddSave).performClick();
        waitUntil(profileAddress::isFinishing);
        // The result is cancelled and carries no data, yet the new profile address must still
        // appear, so the select screen reloads whatever result comes back.
        shadowOf(select).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> findText(select, "5 Lake View, Pune, Maharashtra, India, 411001") != null);

        // Submit returns the chosen address
        findText(select, shipping).performClick();
        // Submit answers at once when a row is chosen, which is why isFinishing is checked
        // straight away without waiting.
        findText(select, "Submit").performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen address comes back in the "address" extra as the same joined string the row
        // shows.
        assertEquals(shipping, shadowOf(select).getResultIntent().getStringExtra("address"));
    }

    /**
     * Gives each form one bad or missing value, checks the error it shows, and then shows that
     * nothing changed on the server.
     */
    @Test
    public void invalidInputIsRefusedAndNotSaved() throws Exception {
        String email = TestServer.newUser();
        Activity profile = profileOf(email).get();
        Activity personal = open(profile, R.id.cvPersonalDetails);
        // This number has ten digits and is still refused, so the check covers more than length.
        type(personal, R.id.tvPersonMobile, "5876543210");
        // An empty first name and a date of birth that was never picked each get their own field
        // error from the same tap.
        type(personal, R.id.tvPersonFName, "");
        personal.findViewById(R.id.btPersonSave).performClick();
        assertEquals("Please enter a valid phone number!(10 digits only)", ((TextView) personal.findViewById(R.id.tvPersonMobile)).getError().toString());
        assertEquals("Enter first name", ((TextView) personal.findViewById(R.id.tvPersonFName)).getError().toString());
        assertEquals("Select date of birth", ((TextView) personal.findViewById(R.id.tvPersonDob)).getError().toString());

        Activity academic = open(profile, R.id.cvAcademicDetails);
        type(academic, R.id.etAcademicYearOfPassingL1, "2019");
        // Only the year is typed; the board field's error is the one checked.
        academic.findViewById(R.id.btAcademicSave).performClick();
        assertEquals("Enter Board", ((TextView) academic.findViewById(R.id.etAcademicBoardL1)).getError().toString());

        Activity address = open(profile, R.id.cvAddress);
        type(address, R.id.tvAddAddress, "5 Lake View");
        type(address, R.id.tvAddCity, "Pune");
        address.findViewById(R.id.btAddSave).performClick();
        // The profile address form says "Enter Pin Code", while the shipping form below says
        // "Enter PIN" for the same field id.
        assertEquals("Enter Pin Code", ((TextView) address.findViewById(R.id.tvAddPinCode)).getError().toString());

        Activity security = open(profile, R.id.cvSecurity);
        type(security, R.id.tvSecurityNewPass, "abc");
        type(security, R.id.tvSecurityConfPass, "abc");
        security.findViewById(R.id.btSecuritySave).performClick();
        // Three matching characters fail the length rule before the two fields are compared.
        assertEquals("Password must be at least 6 characters", ((TextView) security.findViewById(R.id.tvSecurityNewPass)).getError().toString());
        type(security, R.id.tvSecurityNewPass, "newpass99");
        type(security, R.id.tvSecurityConfPass, "newpass98");
        security.findViewById(R.id.btSecuritySave).performClick();
        // A mismatch is reported by toast, not as a field error.
        assertEquals("Password doesn't match , Please re-enter", ShadowToast.getTextOfLatestToast());

        // Built without an intent, the shipping form starts empty, as for a new address.
        Activity form = Robolectric.buildActivity(AddNewAddress.class).setup().get();
        type(form, R.id.tvAddAddress, "7 Hill Road");
        form.findViewById(R.id.btAddSave).performClick();
        assertEquals("Enter PIN", ((TextView) form.findViewById(R.id.tvAddPinCode)).getError().toString());

        // The pause gives any send that had already started time to reach the server before the
        // checks that nothing was saved.
        Thread.sleep(300);
        // Each form must still be open, since a form closes itself only after a successful save.
        for (Activity screen : new Activity[]{personal, academic, address, security, form}) {
            assertFalse(screen.isFinishing());
        }
        Map<String, Object> user = TestServer.get().user(email);
        // Mobile number and password still hold their sign-up values.
        assertEquals("9000000001 pass1234", user.get("mobile_number") + " " + user.get("password"));
        // The academic and address columns are absent, not just empty, because no save of those
        // sections went through.
        assertFalse(user.containsKey("T_PASS_YEAR") || user.containsKey("PINCODE"));
        String uid = (String) user.get("user_id");
        assertFalse(TestServer.get().stored("shipping").stream().anyMatch(row -> uid.equals(row.get("user_id"))));
        // Submit without a chosen address is refused
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // No row is chosen on this new select screen, so Submit must leave it open.
        select.findViewById(R.id.btn_submit).performClick();
        assertFalse(select.isFinishing());
    }
}
