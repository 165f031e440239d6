// Stand-in for the Kakao SDK v1 (not served here): a plain sign-in session, opened at once with a stable token for this device.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.authorization.accesstoken.AccessToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 프로세스에 하나뿐인 세션. 열린 동안에는 어느 Activity 에서든 같은 토큰이 보인다.
 */
public class Session {
    private static final Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private String accessToken;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Opens at once: the token is this device's own (made once and kept in the app's prefs), and
     * the callbacks hear onSessionOpened on the main looper.
     */
    public void open(AuthType authType, Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("kakao_session", Activity.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        if (token == null) {
            token = "kakao-" + UUID.randomUUID().toString();
            prefs.edit().putString("access_token", token).commit();
        }
        accessToken = token;
        notifyOpened();
    }

    /** True only while a session is open; the callbacks then hear onSessionOpened again. */
    public boolean checkAndImplicitOpen() {
        if (accessToken == null) {
            return false;
        }
        notifyOpened();
        return true;
    }

    /** No Kakao login screen is ever started, so no result is Kakao's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public AccessToken getTokenInfo() {
        return new AccessToken(accessToken);
    }

    public void close() {
        accessToken = null;
    }

    private void notifyOpened() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSessionOpened();
                }
            }
        });
    }
}
