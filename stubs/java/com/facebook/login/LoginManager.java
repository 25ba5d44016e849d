/*
 * Stand-in for the Facebook SDK's LoginManager: starts the stand-in sign-in screen
 * (com.facebook.FacebookActivity) for result and turns its answer into an AccessToken. A result
 * of RESULT_OK with an "id" extra signs that account in ("name", "email", "gender" go with it;
 * "token" or a new random one is its token); any other result is a cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                Bundle account = data == null ? null : data.getExtras();
                if (resultCode != Activity.RESULT_OK || account == null || account.getString("id") == null) {
                    callback.onCancel();
                    return;
                }
                String token = account.getString("token", UUID.randomUUID().toString());
                AccessToken accessToken = new AccessToken(token, account.getString("id"), account);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
