/*
 * Drives the login, Google sign-in, registration and post-registration screens under Robolectric.
 * Each test clicks their views and waits on TestServer until the network replies have been
 * handled. It then checks the next started activity, the user cached by CacheUserData and the rows
 * TestServer holds. Some steps arm answerNextWith on a server path, so the next request to it gets
 * a canned failure and the following retry gets the normal reply. The two helpers read what a
 * launcher started and list an AutoCompleteTextView's suggestions.
 */
package com.selrilio.ts2020;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.selrilio.ts2020.Activities.AddNewAddress;
import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamNotificationsDetailsActivity;
import com.selrilio.ts2020.Activities.ExamPostRegistrationScreenActivity;
import com.selrilio.ts2020.Activities.ExamRegisterActivity;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: log in, Google sign-in, registration and finishing it, from the launcher against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegistrationTest {

    @BeforeClass
    public static void server() {
        // Called only for its effect, once before any test in the class; the returned server is
        // not kept.
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        // Runs before every test, so a user cached as logged in by one test cannot make the
        // launcher skip the login screen in the next.
        TestServer.clearCaches();
    }

    @Test
    public void logInOpensDashboardAndKeepsUserLoggedIn() throws Exception {
        // logIn returns the intent the login screen started; these credentials belong to the
        // server's user with id 1.
        Intent next = TestServer.logIn("asha@example.com", "asha1234");
        assertEquals(ExamMainDashboardActivity.class.getName(), next.getComponent().getClassName());
        UserDataPojo user = new CacheUserData(RuntimeEnvironment.getApplication()).getUserDataFromCache();
        assertTrue(user.isUserLoggedIn());
        assertEquals("1", user.getUserId());
        // F10: "Asha Rani Verma" is first name "Asha", last name "Rani Verma"
        assertEquals("Asha", user.getFName());
        assertEquals("Rani Verma", user.getLName());

        // already logged in: the launcher goes straight on, with a push's id to its details
        assertEquals(ExamMainDashboardActivity.class.getName(), startedBy(new Intent()).getComponent().getClassName());
        // startedBy builds a fresh launcher with this extra; because the cache now holds a
        // logged-in user, it forwards to the details screen with the same id.
        Intent details = startedBy(new Intent().putExtra("notification_id", "2"));
        assertEquals(ExamNotificationsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("notification_id"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsNotSent() throws Exception {
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        EditText email = login.findViewById(R.id.editTextLoginEmail);
        EditText password = login.findViewById(R.id.editTextLoginPassword);
        email.setText("ravi@example.com");
        // The password is still empty, so validation marks the field and returns before any
        // request, which is why no progress dialog is showing.
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Required", password.getError().toString());
        assertFalse(login.getProgressDialog().isShowing());

        password.setText("wrong-password");
        login.findViewById(R.id.buttonLogin).performClick();
        // The request is asynchronous; waiting for the dialog to close means the server's reply
        // has been handled before the toast is read.
        TestServer.waitUntil(() -> !login.getProgressDialog().isShowing());
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A null next activity means the refused login started no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new CacheUserData(login).getUserDataFromCache().isUserLoggedIn());
    }

    @Test
    public void googleSignInOfRegisteredAccountOpensDashboard() throws Exception {
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText("ravi@example.com");
        // Google sign-in here goes by the typed email; ravi is already an account on the server,
        // with id 2 in class 21.
        login.findViewById(R.id.buttonGoogleSignIn).performClick();
        // peekNextStartedActivity leaves the intent queued, so the assertion below can still take
        // it with getNextStartedActivity.
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ExamMainDashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserDataPojo user = new CacheUserData(login).getUserDataFromCache();
        assertTrue(user.isUserLoggedIn());
        assertEquals("2", user.getUserId());
        assertEquals("21", user.getClassId());
    }

    @Test
    public void newGoogleAccountFinishesRegistrationWithCourseAndClass() throws Exception {
        // nanoTime makes the email unique on every run, so the server has no account for it and
        // the new-account path is taken.
        String email = "g" + System.nanoTime() + "@example.com";
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText(email);
        // a sign-in the server refuses is told as a failure and opens nothing
        TestServer.get().answerNextWith("/myaccount/dashboard/google-signin.php", 200, "{\"status\":false}");
        // This first click meets the canned false status; the second click below gets the server's
        // normal reply.
        login.findViewById(R.id.buttonGoogleSignIn).performClick();
        TestServer.waitUntil(() -> !login.getProgressDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.buttonGoogleSignIn).performClick();
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ExamPostRegistrationScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());   // Back from the dashboard leaves the app
        // The server's row for the new email holds the id it created, and that id must arrive as
        // the USER_ID extra.
        String userId = (String) TestServer.get().user(email).get("user_id");
        assertEquals(userId, next.getStringExtra("USER_ID"));

        // a server error on the course list ends its loading with only the placeholder course
        TestServer.get().answerNextWith("/myaccount/dashboard/courses_for_android_v2.php", 500, "");
        // This throwaway screen uses up the canned 500, so the screen built next from the same
        // intent gets the real course list.
        Spinner noCourses = Robolectric.buildActivity(ExamPostRegistrationScreenActivity.class, next).setup().get().findViewById(R.id.spPostRegCourses);
        TestServer.waitUntil(() -> noCourses.getCount() == 1);

        ExamPostRegistrationScreenActivity post = Robolectric.buildActivity(ExamPostRegistrationScreenActivity.class, next).setup().get();
        Spinner courses = post.findViewById(R.id.spPostRegCourses);
        Spinner classes = post.findViewById(R.id.spPostRegClasses);
        // Three entries are the placeholder plus two courses from the server; position 2 is chosen
        // below.
        TestServer.waitUntil(() -> courses.getCount() == 3);
        ((EditText) post.findViewById(R.id.tvPostRegNewPass)).setText("secret12");
        ((EditText) post.findViewById(R.id.tvPostRegConfPass)).setText("secret12");
        courses.setSelection(2); // Medical Entrance
        // Choosing a course starts a class fetch; checking for "Class 11" as well as the count
        // avoids reading a stale list.
        TestServer.waitUntil(() -> classes.getCount() == 2 && "Class 11".equals(classes.getItemAtPosition(0)));
        classes.setSelection(1); // Class 12, id 22
        // The selection is applied through the spinner, so the test waits until position 1 is
        // really selected before saving.
        TestServer.waitUntil(() -> classes.getSelectedItemPosition() == 1);
        // a save the server refuses is told as a failure and opens nothing
        TestServer.get().answerNextWith("/myaccount/dashboard/save_course_for_android.php", 200, "{\"status\":false}");
        // This is the toast count before the click; a higher count afterwards shows the refused
        // save was reported.
        int toasts = ShadowToast.shownToastCount();
        post.findViewById(R.id.btPostRegSaveLogin).performClick();
        TestServer.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertNull(shadowOf(post).getNextStartedActivity());
        assertFalse(post.getProgressDialog().isShowing());
        // The retry gets the normal save reply.
        post.findViewById(R.id.btPostRegSaveLogin).performClick();
        TestServer.waitUntil(() -> shadowOf(post).peekNextStartedActivity() != null);
        assertEquals(ExamMainDashboardActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        // The server row shows that course 2, class 22 and the password typed twice were all
        // stored.
        Map<String, Object> stored = TestServer.get().user(email);
        assertEquals("2", stored.get("course_id"));
        assertEquals("22", stored.get("class_id"));
        assertEquals("secret12", stored.get("password"));
        UserDataPojo user = new CacheUserData(post).getUserDataFromCache();
        assertTrue(user.isUserLoggedIn());
        assertEquals(userId, user.getUserId());
        assertEquals("22", user.getClassId());
    }

    @Test
    public void registerFromLoginScreenShowsFieldErrorThenOpensDashboard() throws Exception {
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        // Polling until something has started keeps the check independent of whether the link
        // opens the register screen at once.
        login.findViewById(R.id.textViewLoginRegister).performClick();
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ExamRegisterActivity.class.getName(), next.getComponent().getClassName());

        ExamRegisterActivity register = Robolectric.buildActivity(ExamRegisterActivity.class, next).setup().get();
        AutoCompleteTextView state = register.findViewById(R.id.editTextState);
        // A non-null adapter means the state suggestions are in place before they are checked
        // below.
        TestServer.waitUntil(() -> state.getAdapter() != null);
        String email = "r" + System.nanoTime() + "@example.com";
        ((EditText) register.findViewById(R.id.editTextRegFirstName)).setText("Meera");
        ((EditText) register.findViewById(R.id.editTextRegLastName)).setText("Das");
        ((EditText) register.findViewById(R.id.editTextRegEmail)).setText(email);
        ((EditText) register.findViewById(R.id.editTextPhNumber)).setText("12345");
        ((EditText) register.findViewById(R.id.editTextRegPassword)).setText("meera123");
        ((EditText) register.findViewById(R.id.editTextCity)).setText("Patna");
        // F17: "Bihar" is a suggestion of its own
        assertTrue(suggestions(state).contains("Bihar"));
        state.setText("Bihar");
        ((EditText) register.findViewById(R.id.editTextCurrAdd)).setText("7 Boring Road");
        register.findViewById(R.id.editTextDob).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2004, 0, 5 is 5 January 2004, stored below as
        // "05/01/2004".
        dialog.updateDate(2004, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner courses = register.findViewById(R.id.spinnerRegCourses);
        Spinner classes = register.findViewById(R.id.spinnerRegClasses);
        // Position 1 here, unlike position 2 on the post-registration screen, still maps to course
        // id 2, as the stored row shows.
        courses.setSelection(1); // Medical Entrance
        TestServer.waitUntil(() -> "Class 11".equals(classes.getItemAtPosition(0)) && classes.getCount() == 2);
        classes.setSelection(0); // Class 11, id 21

        // a bad phone number is shown at its field and nothing is sent
        register.findViewById(R.id.buttonRegister).performClick();
        // The error is set on the TextInputLayout around the phone field, not on the EditText;
        // "12345" has five digits, not ten.
        TextInputLayout phone = register.findViewById(R.id.editTextPhNumberContainer);
        assertEquals("Please enter a valid phone number!(10 digits only)", phone.getError().toString());
        // A null dialog and no server row show that validation stopped before any request was
        // made.
        assertNull(register.getRegProgressDialog());
        assertNull(TestServer.get().user(email));

        ((EditText) register.findViewById(R.id.editTextPhNumber)).setText("9812345670");
        register.findViewById(R.id.buttonRegister).performClick();
        TestServer.waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(ExamMainDashboardActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> stored = TestServer.get().user(email);
        // First and last name are stored joined by one space.
        assertEquals("Meera Das", stored.get("name"));
        assertEquals("2", stored.get("course_id"));
        assertEquals("21", stored.get("class_id"));
        assertEquals("Bihar", stored.get("STATE"));
        assertEquals("05/01/2004", stored.get("DOB"));
        UserDataPojo user = new CacheUserData(register).getUserDataFromCache();
        assertTrue(user.isUserLoggedIn());
        assertEquals(stored.get("user_id"), user.getUserId());
    }

    /** Register with no course list or a course without classes, or finish a sign-up with no user id: nothing is sent, nothing stays blocked. */
    @Test
    public void registrationWithoutCourseClassOrUserSendsNothing() throws Exception {
        // The empty batch_id array gives this course no classes, so the class spinner ends up
        // empty.
        String noClasses = "{\"courses\":[{\"course_id\":\"9\",\"course_name\":\"Open\",\"batch_id\":[]}]}";
        // The first pass has no Course_List extra, so the course list is fetched from the server;
        // the second pass passes the single course with no classes.
        for (Intent intent : new Intent[]{new Intent(), new Intent().putExtra("Course_List", noClasses)}) {
            ExamRegisterActivity register = Robolectric.buildActivity(ExamRegisterActivity.class, intent).setup().get();
            Spinner classes = register.findViewById(R.id.spinnerRegClasses);
            // Without the extra the class spinner settles at one entry, and with it at none;
            // either way no real class is chosen.
            TestServer.waitUntil(() -> classes.getCount() == (intent.hasExtra("Course_List") ? 0 : 1));
            String email = "n" + System.nanoTime() + "@example.com";
            int[] fields = {R.id.editTextRegFirstName, R.id.editTextRegLastName, R.id.editTextRegEmail, R.id.editTextPhNumber,
                    R.id.editTextRegPassword, R.id.editTextCity, R.id.editTextState, R.id.editTextCurrAdd, R.id.editTextDob};
            // Values line up with fields by index; the DOB is typed straight into the field rather
            // than picked from the dialog.
            String[] values = {"Meera", "Das", email, "9812345670", "meera123", "Patna", "Bihar", "7 Boring Road", "05/01/2004"};
            for (int i = 0; i < fields.length; i++) {
                ((EditText) register.findViewById(fields[i])).setText(values[i]);
            }
            register.findViewById(R.id.buttonRegister).performClick();
            // Both passes show the same toast, and the null dialog and missing row show that
            // nothing was sent.
            assertEquals("Select Course and Class", ShadowToast.getTextOfLatestToast());
            assertNull(register.getRegProgressDialog());
            assertNull(TestServer.get().user(email));
        }

        // Built with no intent extras, so the screen receives no USER_ID.
        ExamPostRegistrationScreenActivity post = Robolectric.buildActivity(ExamPostRegistrationScreenActivity.class).setup().get();
        Spinner courses = post.findViewById(R.id.spPostRegCourses);
        TestServer.waitUntil(() -> courses.getCount() == 3);
        ((EditText) post.findViewById(R.id.tvPostRegNewPass)).setText("open1234");
        ((EditText) post.findViewById(R.id.tvPostRegConfPass)).setText("open1234");
        courses.setSelection(1);
        TestServer.waitUntil(() -> ((Spinner) post.findViewById(R.id.spPostRegClasses)).getCount() == 2);
        post.findViewById(R.id.btPostRegSaveLogin).performClick();
        // Without a user id the save stops with this toast, and the latest dialog is not left
        // showing.
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addressStateSuggestionsHoldEachState() throws Exception {
        // F17 in the address form: "Assam, Bihar" would shift country and PIN of the saved address
        AddNewAddress address = Robolectric.buildActivity(AddNewAddress.class).setup().get();
        AutoCompleteTextView state = address.findViewById(R.id.tvAddState);
        TestServer.waitUntil(() -> state.getAdapter() != null);
        // Each state is its own item; a combined "Assam, Bihar" entry would fail both checks.
        assertTrue(suggestions(state).contains("Assam"));
        assertTrue(suggestions(state).contains("Bihar"));
    }

    /** The launcher started with this intent, already logged in: what it starts. */
    private static Intent startedBy(Intent intent) {
        // setup runs create, start and resume; with a logged-in cache the launcher finishes
        // itself, which the next line requires.
        Activity launcher = Robolectric.buildActivity(ExamLoginScreenActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
        // Takes the launcher's started intent off the queue, or returns null if it started
        // nothing.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static List<Object> suggestions(AutoCompleteTextView view) {
        ListAdapter adapter = view.getAdapter();
        List<Object> items = new ArrayList<>();
        // Copies every adapter item in order; an adapter with no items gives an empty list.
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
