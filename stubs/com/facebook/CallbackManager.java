// Stand-in for the Facebook SDK's CallbackManager (stubs/, see README): hands the login screen's
// answer to the callback registered through LoginManager.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * RESULT_OK with a user name signs that user in; RESULT_OK without one is an error and any
     * other result a cancel. Returns false for a request that is not the login's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        String name = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_NAME);
        if (resultCode == Activity.RESULT_OK && name != null && !name.isEmpty()) {
            AccessToken.setCurrentAccessToken(new AccessToken(name));
            if (loginCallback != null) {
                loginCallback.onSuccess(new LoginResult());
            }
        } else if (loginCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                loginCallback.onError(new FacebookException("The login gave no user name"));
            } else {
                loginCallback.onCancel();
            }
        }
        return true;
    }
}
