// Stand-in for the Kakao SDK v1 (not served here): the user's profile and logout, answered from the open session.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    /** The account of the open session (all fields, whatever keys are asked), or onSessionClosed. */
    public void me(List<String> propertyKeys, final MeV2ResponseCallback callback) {
        final String accessToken = Session.getCurrentSession().getTokenInfo().getAccessToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null) {
                    callback.onSessionClosed(new ErrorResult());
                } else {
                    callback.onSuccess(new MeV2Response(accessToken));
                }
            }
        });
    }

    /** Closes the session, then tells the callback on the main looper. */
    public void requestLogout(final LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleteLogout();
            }
        });
    }
}
