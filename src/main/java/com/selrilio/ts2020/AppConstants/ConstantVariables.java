package com.selrilio.ts2020.AppConstants;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * App-wide constants and shared field checks.
 */
public class ConstantVariables {

    /**
     * Address of the app's server, without a trailing slash. Every URL is this plus its path.
     */
    public static final String SERVER_URL = System.getProperty("ts2020.server", "http://localhost:8080");

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final String PASSWORD_ERROR = "Password must be at least 6 characters";

    /**
     * Checks the trimmed text of the field and sets the error on the field itself when it fails.
     */
    public static boolean isValidPassword(EditText editText) {
        if (editText.getText().toString().trim().length() < PASSWORD_MIN_LENGTH) {
            editText.setError(PASSWORD_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Checks the password and sets the error on its container when it fails.
     */
    public static boolean isValidPassword(String password, TextInputLayout container) {
        if (password.trim().length() < PASSWORD_MIN_LENGTH) {
            container.setError(PASSWORD_ERROR);
            return false;
        }
        return true;
    }
}
