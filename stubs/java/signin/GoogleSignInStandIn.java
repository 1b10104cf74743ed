/*
 * Stand-in for the Google sign-in service, which is not rebuilt here: it hands the login screen the
 * account of the e-mail address typed in the form, named after the part before the "@".
 */
package signin;

public final class GoogleSignInStandIn {

    public static final class Account {
        public final String email;
        public final String name;

        Account(String email, String name) {
            this.email = email;
            this.name = name;
        }
    }

    private GoogleSignInStandIn() {
    }

    /** Returns null when no e-mail address was given, as a cancelled sign-in does. */
    public static Account signIn(String email) {
        if (email == null || !email.contains("@")) {
            return null;
        }
        return new Account(email, email.substring(0, email.indexOf('@')));
    }
}
