/*
 * Checks Kakao sign-up. The join screen is reached through the hub with a fresh Kakao session,
 * fills in email and nickname from Kakao in the background, and on success saves the session and
 * opens the tabs screen as a new task. The join helper works as in the email join test: it resets
 * dialogs, taps, waits, checks that the overlay is gone and returns the dialog text.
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class KakaoJoinActivityTest extends AppTest {

    /** As the sign-in hub starts it for a Kakao user the server does not know, the session open. */
    private KakaoJoinActivity open() {
        // The hub's Kakao tap opens the session and starts the join for an unknown user; the test
        // captures that intent and then destroys the hub.
        ActivityController<CertificationActivity> hub = Robolectric.buildActivity(CertificationActivity.class).setup();
        click(hub.get().findViewById(R.id.kakao_login));
        Intent intent = nextStarted(hub.get());
        hub.destroy();
        KakaoJoinActivity activity = Robolectric.buildActivity(KakaoJoinActivity.class, intent).setup().get();
        // The email is filled in asynchronously, so the test waits for it before touching the
        // form.
        waitFor(() -> activity.email.length() > 0);
        return activity;
    }

    /** Taps join and returns what the dialog then shows (the loading overlay gone). */
    private static String join(KakaoJoinActivity activity) {
        ShadowDialog.reset();
        click(activity.findViewById(R.id.kakao_join));
        waitFor(() -> !dialogTexts().isEmpty());
        assertEquals(View.GONE, activity.loading.getVisibility());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contents)).getText().toString();
    }

    @Test
    public void joinPrefilledFromKakaoSignsInAndOpensTheTabs() {
        KakaoJoinActivity activity = open();
        String email = activity.email.getText().toString();
        // Kakao emails have the form kakao-<digits>@kakao.local, and the assert message shows the
        // actual value if the match fails.
        assertTrue(email, email.matches("kakao-\\d+@kakao\\.local"));
        assertEquals(email.replaceAll("kakao-(\\d+)@.*", "kakao$1"), activity.nick_name.getText().toString());
        click(activity.findViewById(R.id.all_agree));

        assertEquals("회원가입이 완료되었습니다.", join(activity));
        SharedPreferences security = context().getSharedPreferences("security", Context.MODE_PRIVATE);
        assertEquals("KAKAO", security.getString("loginType", null));
        // The stored email is the prefilled one.
        assertEquals(email, security.getString("email", null));
        assertNotNull(security.getString("accessToken", null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Intent next = nextStarted(activity);
        assertEquals(BottomTabBarActivity.class.getName(), next.getComponent().getClassName());
        // Masking out other flags means the check passes only when both NEW_TASK and CLEAR_TASK
        // are set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void checksAndServerRefusalsShowWhyAndJoinAnswersAgain() {
        KakaoJoinActivity activity = open();
        // Same check order as email join without the passwords: email, nickname, then the three
        // agreement boxes.
        activity.email.setText("");
        assertEquals("이메일을 입력해주세요", join(activity));
        activity.email.setText("kakao-new@todaynail.test");
        activity.nick_name.setText("");
        assertEquals("닉네임을 입력해주세요", join(activity));
        activity.nick_name.setText("카카오손톱");
        assertEquals("14세 이상만 가입할 수 있습니다", join(activity));
        click(activity.findViewById(R.id.old_agree));
        assertEquals("이용약관 동의는 필수입니다", join(activity));
        click(activity.findViewById(R.id.use_agree));
        assertEquals("개인정보 처리방침 동의는 필수입니다", join(activity));
        click(activity.findViewById(R.id.privacy_agree));

        // An email that already joined through email sign-up is refused.
        activity.email.setText("user@todaynail.test");
        assertEquals("이메일 가입으로 가입한 이메일입니다", join(activity));
        activity.email.setText("kakao-new@todaynail.test");
        // 봄손톱 is already taken, so the server refuses it.
        activity.nick_name.setText("봄손톱");
        assertEquals("이미 사용중인 닉네임입니다", join(activity));
        activity.nick_name.setText("카카오손톱");
        // With valid input, the same screen joins after the refusals.
        assertEquals("회원가입이 완료되었습니다.", join(activity));
    }
}
