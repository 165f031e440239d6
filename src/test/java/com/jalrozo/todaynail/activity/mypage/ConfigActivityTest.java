/*
 * Tests the settings screen under Robolectric against the backend reached through the AppTest
 * helpers. It covers the version label, the three notification switches read from and written to
 * both the "security" prefs and the server, the two terms links, logout for an email session and
 * for a Kakao session, and account deletion guarded by a typed word. Each test signs in or seeds
 * the prefs before opening the screen, so the switch states and session are already stored when
 * the activity starts. assertLoggedOut holds the expectation shared by both logouts and by
 * leaving.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.login.CertificationActivity;
import com.jalrozo.todaynail.activity.login.LongTextActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.dialog.PaletteLeaveDialog;
import com.kakao.auth.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigActivityTest extends AppTest {

    /**
     * The prefs file the tests seed and check, so the activity and the test read and write the
     * same store.
     */
    private SharedPreferences security() {
        return context().getSharedPreferences("security", Context.MODE_PRIVATE);
    }

    /** Signs in and keeps the notification flags as the login screens do. */
    private User login(String email) {
        User user = signIn(email);
        // commit writes synchronously, so the flags are stored before open() starts the activity
        // that sets its switches from them.
        security().edit().putString("pushYn", user.getPushYn()).putString("marketingAgreeYn", user.getMarketingAgreeYn())
                .putString("nightPushYn", user.getNightPushYn()).commit();
        return user;
    }

    private ConfigActivity open() {
        return start(ConfigActivity.class, new Intent(context(), ConfigActivity.class));
    }

    /** Logging out (after the question) leaves nothing of the session and starts over at the certification screen. */
    private void assertLoggedOut(ConfigActivity activity) {
        Intent next = nextStarted(activity);
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flag empties the back stack, so back cannot return to a signed-in screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(security().getString("accessToken", null));
        // contains is checked, not a default value: the userIdx key must be removed, not just
        // overwritten.
        assertFalse(security().contains("userIdx"));
    }

    /** From My page's settings shortcut: the version, the switches from the prefs, and each switch saved to the server and the prefs, seen again at the next login. */
    @Test
    public void versionAndSwitchesRoundTrip() {
        login("user@todaynail.test");
        ConfigActivity activity = open();
        assertEquals("1.4.2", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        Switch push = activity.findViewById(R.id.push_yn);
        Switch marketing = activity.findViewById(R.id.marketing_yn);
        Switch night = activity.findViewById(R.id.night_yn);
        // These start states are the flags login() copied from this account: push on, marketing
        // and night off.
        assertTrue(push.isChecked());
        assertFalse(marketing.isChecked());
        assertFalse(night.isChecked());

        click(push);
        // Each click waits until the pref shows the flipped value before the next switch is
        // touched.
        waitFor(() -> "N".equals(security().getString("pushYn", null)));
        click(marketing);
        waitFor(() -> "Y".equals(security().getString("marketingAgreeYn", null)));
        click(night);
        waitFor(() -> "Y".equals(security().getString("nightPushYn", null)));

        // A fresh sign-in reads the flags back from the server, which shows each switch reached
        // the server and not only the prefs.
        User again = signIn("user@todaynail.test");
        assertEquals("N", again.getPushYn());
        assertEquals("Y", again.getMarketingAgreeYn());
        assertEquals("Y", again.getNightPushYn());
    }

    @Test
    public void termsPages() {
        // No sign-in here: the terms pages open without a session.
        ConfigActivity activity = open();
        click(activity.findViewById(R.id.use_term));
        // getNextStartedActivity removes the intent it returns, so the later call for privacy sees
        // only the second click's intent.
        Intent use = shadowOf(activity).getNextStartedActivity();
        assertEquals(LongTextActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("https://www.terms.example/term/use", use.getStringExtra("url"));
        click(activity.findViewById(R.id.privacy));
        assertEquals("https://www.terms.example/term/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void emailLogout() {
        login("user@todaynail.test");
        ConfigActivity activity = open();
        click(activity.findViewById(R.id.logout));
        assertEquals("로그아웃하시겠습니까?", dialogTexts().get(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertLoggedOut(activity);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logout removes the session keys but keeps this notification flag as login() stored it.
        assertEquals("Y", security().getString("pushYn", null));
    }

    @Test
    public void kakaoLogout() {
        User user = kakaoJoin("kakao-1@kakao.local", "카톡친구");
        // The session keys are written directly, with loginType KAKAO, so the screen starts with a
        // Kakao session rather than an email one.
        security().edit().putString("loginType", "KAKAO").putInt("userIdx", user.getUserIdx())
                .putString("accessToken", user.getUserToken().getAccessToken())
                .putString("refreshToken", user.getUserToken().getRefreshToken()).commit();
        ConfigActivity activity = open();
        click(activity.findViewById(R.id.logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertLoggedOut(activity);
        // The Kakao session must hold no access token once logout has run.
        assertNull(Session.getCurrentSession().getTokenInfo().getAccessToken());
    }

    /** Leaving needs the exact word; then the account is gone and the app logs out. */
    @Test
    public void leaveNeedsTheWord() throws Exception {
        login("friend@todaynail.test");
        ConfigActivity activity = open();
        click(activity.findViewById(R.id.palette_leave));
        PaletteLeaveDialog dialog = (PaletteLeaveDialog) ShadowDialog.getLatestDialog();
        EditText word = dialog.findViewById(R.id.leave_text);
        // The required word with a space inserted must be rejected: the match is exact, with no
        // space removal.
        word.setText("지금 탈퇴");
        click(dialog.findViewById(R.id.confirm));
        assertEquals("＂지금탈퇴＂를 정확히 입력해주세요", dialogTexts().get(0));
        ShadowDialog.getLatestDialog().dismiss();
        // After the rejection the session token is still stored, so nothing was deleted.
        assertTrue(security().contains("accessToken"));

        word.setText("지금탈퇴");
        click(dialog.findViewById(R.id.confirm));
        assertLoggedOut(activity);
        Certification certification = new Certification();
        certification.setToken("firebase:friend@todaynail.test");
        certification.setPlatformTypeCode("EMAIL");
        // A login with the same token and platform now gets HTTP 404, which shows the server
        // removed the account.
        assertEquals(404, new Http().create(context(), UserAPI.class).userLogin(certification).execute().code());
    }
}
