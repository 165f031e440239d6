/*
 * Drives the app's handling of an expired session from the tab screen down to sign-out. Each test
 * first stores credentials under a login type in the "security" prefs, then opens
 * BottomTabBarActivity and confirms the expiry notice. It then checks that the credential keys are
 * removed, the provider's own session is ended, and the certification screen starts as a new task.
 * Without a login type, the only effect is that the notice closes. The helpers must run in the
 * order staleSession, then confirmExpiry, because the prefs have to be in place before the
 * activity starts.
 */
package com.jalrozo.todaynail.api;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.login.CertificationActivity;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.kakao.auth.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Session expiry: a call answered with status 530 (the 999 branch is in SplashActivityTest). */
public class CallbackListenerTest extends AppTest {
    /**
     * Matched as one of the texts under the dialog's decor view, so the dialog may hold other
     * texts besides it.
     */
    private static final String EXPIRED = "로그인 정보가 만료되었습니다. 다시 로그인해주세요.";

    private SharedPreferences security() {
        return context().getSharedPreferences("security", Context.MODE_PRIVATE);
    }

    /** Keys the server no longer knows, under the given login type. */
    private void staleSession(String loginType) {
        // commit() rather than apply() so the values are on disk before the activity reads them.
        security().edit().putString("loginType", loginType).putInt("userIdx", 1).putString("email", "user@todaynail.test")
                .putString("nickname", "네일러버").putString("accessToken", "bogus").putString("refreshToken", "bogus-too").commit();
    }

    /** Opens the tab screen (its cart count needs a login) and confirms the first expiry notice. */
    private BottomTabBarActivity confirmExpiry() {
        BottomTabBarActivity activity = start(BottomTabBarActivity.class, new Intent(context(), BottomTabBarActivity.class));
        // One-element array because a lambda can only capture effectively final locals but must
        // still hand back the dialog it finds.
        Dialog[] alert = new Dialog[1];
        // Polls until a CustomAlertDialog showing EXPIRED is among the shown dialogs, skipping any
        // other dialog the tab screen shows; if several match, the last one found is used.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof CustomAlertDialog && texts(dialog.getWindow().getDecorView()).contains(EXPIRED)) alert[0] = dialog;
            }
            return alert[0] != null;
        });
        click(alert[0].findViewById(R.id.confirm));
        return activity;
    }

    private void assertSignedOutTo(Intent next) {
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        // Masking keeps only the two flags, so other flags on the intent don't fail the check,
        // while a missing one does.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        for (String key : new String[] { "loginType", "email", "nickname", "accessToken", "refreshToken" }) {
            assertNull(key, security().getString(key, null));
        }
        // userIdx was stored as an int, and getString on an int value throws ClassCastException,
        // so its removal is checked with contains instead.
        assertFalse(security().contains("userIdx"));
    }

    @Test
    public void expiredEmailSessionSignsOutOfFirebaseAndReturnsToCertification() {
        // Gives FirebaseAuth a current user whose sign-out the test can then see.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user@todaynail.test", "password");
        staleSession("EMAIL");

        BottomTabBarActivity activity = confirmExpiry();
        assertSignedOutTo(nextStarted(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void expiredKakaoSessionLogsOutOfKakaoAndReturnsToCertification() {
        kakaoOpen();
        staleSession("KAKAO");

        BottomTabBarActivity activity = confirmExpiry();
        assertSignedOutTo(nextStarted(activity));
        assertNull(Session.getCurrentSession().getTokenInfo().getAccessToken());
    }

    @Test
    public void expiryWithoutLoginTypeOnlyClosesTheNotice() {
        // Editor.putString with null removes the key, so the session has credentials but no
        // loginType.
        staleSession(null);

        BottomTabBarActivity activity = confirmExpiry();
        // Lets pending work finish, so an activity started late would still be recorded.
        settle();
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        // The credentials must survive: only the notice closes.
        assertNotNull(security().getString("accessToken", null));
    }
}
