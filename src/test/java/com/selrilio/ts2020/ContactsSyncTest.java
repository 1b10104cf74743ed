package com.selrilio.ts2020;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.selrilio.ts2020.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: the dashboard asks for READ_CONTACTS and, allowed, sends the device's contacts to the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    /** The device's contacts (the host has no contacts provider): two phone numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Meera Nair", "98111 22233"});
            cursor.addRow(new Object[]{"Dev Patel", "+91 9922334455"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void job30_contactsAreSentToTheServer() throws Exception {
        String email = TestServer.newUser();
        String uid = (String) TestServer.get().user(email).get("user_id");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ExamMainDashboardActivity dashboard = TestServer.dashboard(email, "pass1234");
        // the user allows the app's request
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.READ_CONTACTS + "]", Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> TestServer.get().stored("contacts").stream().anyMatch(row -> uid.equals(row.get("user_id"))));
        Map<String, Object> synced = TestServer.get().stored("contacts").stream().filter(row -> uid.equals(row.get("user_id"))).findFirst().get();
        List<?> contacts = (List<?>) synced.get("contacts");
        assertEquals("[{name=Meera Nair, number=98111 22233}, {name=Dev Patel, number=+91 9922334455}]", contacts.toString());
    }
}
