// Stand-in for the Facebook SDK's LoginManager (facebook-login 4.x). The stand-in keeps no session, so
// logging out has nothing to drop.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
