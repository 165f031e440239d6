/*
 * Checks email sign-in: a good login saves the session to the "security" preferences and starts
 * the tabs screen, while a refused one shows the server's reason in a dialog and saves nothing.
 * The refused helper resets dialogs, types the account, taps login, waits for a dialog and checks
 * that the loading overlay is hidden, so repeated calls also show that each attempt can be
 * followed by another.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EmailLoginActivityTest extends AppTest {

    /** Its callers (the sign-in hub, the email join's done dialog) pass no extras. */
    private EmailLoginActivity open() {
        // An intent naming only the component, as the callers pass it.
        return start(EmailLoginActivity.class, new Intent(context(), EmailLoginActivity.class));
    }

    /** Types the account, taps login and returns what the dialog then shows. */
    private static String refused(EmailLoginActivity activity, String email, String password) {
        // Reset so that the dialog read below belongs to this attempt.
        ShadowDialog.reset();
        activity.user_id.setText(email);
        activity.user_pw.setText(password);
        click(activity.findViewById(R.id.email_login));
        waitFor(() -> !dialogTexts().isEmpty());
        assertEquals(View.GONE, activity.loading.getVisibility());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contents)).getText().toString();
    }

    @Test
    public void loginSavesTheSessionAndOpensTheTabs() {
        EmailLoginActivity activity = open();
        activity.user_id.setText("designer@todaynail.test");
        activity.user_pw.setText("password");
        click(activity.findViewById(R.id.email_login));

        assertEquals(BottomTabBarActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences security = context().getSharedPreferences("security", Context.MODE_PRIVATE);
        assertEquals("EMAIL", security.getString("loginType", null));
        // The designer account signs in as userIdx 2 with nickname 핑크네일샵.
        assertEquals(2, security.getInt("userIdx", 0));
        assertEquals("핑크네일샵", security.getString("nickname", null));
        assertNotNull(security.getString("accessToken", null));
        assertNotNull(security.getString("refreshToken", null));
    }

    @Test
    public void refusedLoginsShowWhyAndLoginAnswersAgain() {
        // A Kakao-joined email is created first, giving email login a Kakao account to refuse.
        kakaoJoin("kakao-user@todaynail.test", "카카오손톱");
        EmailLoginActivity activity = open();

        assertEquals("가입되지 않은 이메일입니다", refused(activity, "nobody@todaynail.test", "password"));
        assertEquals("카카오로 가입된 이메일입니다. 카카오 로그인을 이용해주세요", refused(activity, "kakao-user@todaynail.test", "password"));
        // A known email with an empty password gets the general mismatch message.
        assertEquals("아이디 혹은 비밀번호가 다릅니다", refused(activity, "user@todaynail.test", ""));
        // No refusal leaves a login type behind.
        assertNull(context().getSharedPreferences("security", Context.MODE_PRIVATE).getString("loginType", null));
    }
}
