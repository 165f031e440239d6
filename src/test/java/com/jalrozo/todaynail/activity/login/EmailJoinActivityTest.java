/*
 * Checks email sign-up: local input checks that a dialog reports one at a time in a fixed order,
 * server refusals of a taken email or nickname, and a successful join whose done dialog leads to
 * email login. The join helper taps the button, waits for a dialog and checks that the loading
 * overlay is hidden again, so every call also shows the screen is ready for another attempt.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EmailJoinActivityTest extends AppTest {

    /** As the sign-in hub's email join button starts it. */
    private EmailJoinActivity open() {
        // Started through the hub, so the intent is the one the real button builds.
        ActivityController<CertificationActivity> hub = Robolectric.buildActivity(CertificationActivity.class).setup();
        click(hub.get().findViewById(R.id.email_join));
        Intent intent = nextStarted(hub.get());
        // The hub is destroyed once its intent is taken, since it registers a Kakao callback that
        // only onDestroy removes.
        hub.destroy();
        return Robolectric.buildActivity(EmailJoinActivity.class, intent).setup().get();
    }

    private static void fill(EmailJoinActivity activity, String email, String nickname, String password, String again) {
        // All four fields are set on every call, so a value from an earlier call never carries
        // into the next check.
        activity.user_id.setText(email);
        activity.nick_name.setText(nickname);
        activity.user_pw.setText(password);
        activity.user_repw.setText(again);
    }

    /** Taps join and returns what the dialog then shows (the loading overlay gone). */
    private static String join(EmailJoinActivity activity) {
        // Resetting first makes the non-empty check and the latest dialog belong to this tap only.
        ShadowDialog.reset();
        click(activity.findViewById(R.id.email_join));
        waitFor(() -> !dialogTexts().isEmpty());
        assertEquals(View.GONE, activity.loading.getVisibility());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contents)).getText().toString();
    }

    @Test
    public void joinRegistersAndTheDoneDialogOpensEmailLogin() {
        EmailJoinActivity activity = open();
        fill(activity, "new@todaynail.test", "새손톱", "secret1", "secret1");
        // All boxes are agreed before joining, since the join requires every agreement.
        click(activity.findViewById(R.id.all_agree));

        assertEquals("회원가입이 완료되었습니다. 로그인해주세요.", join(activity));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(EmailLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new account works: signing in with its email gives back the chosen nickname.
        assertEquals("새손톱", signIn("new@todaynail.test").getNickname());
    }

    @Test
    public void inputChecksShowTheFirstProblem() {
        EmailJoinActivity activity = open();
        // Empty form: the email check comes first.
        assertEquals("이메일을 입력해주세요", join(activity));
        fill(activity, "new@todaynail", "", "", "");
        assertEquals("이메일 형식이 아닙니다", join(activity));
        fill(activity, "new@todaynail.test", "", "", "");
        assertEquals("닉네임을 입력해주세요", join(activity));
        fill(activity, "new@todaynail.test", "새손톱", "", "");
        assertEquals("비밀번호를 입력해주세요", join(activity));
        fill(activity, "new@todaynail.test", "새손톱", "12345", "");
        // Five characters fail the length check; the six on the next line pass it.
        assertEquals("비밀번호는 6자 이상 입력해야 합니다", join(activity));
        fill(activity, "new@todaynail.test", "새손톱", "123456", "");
        assertEquals("비밀번호 재입력을 입력해주세요", join(activity));
        fill(activity, "new@todaynail.test", "새손톱", "123456", "123457");
        assertEquals("비밀번호와 재입력일 일치하지 않습니다", join(activity));
        fill(activity, "new@todaynail.test", "새손톱", "123456", "123456");
        // Once every field is valid, the agreement boxes are checked: old_agree first, then
        // use_agree, then the privacy agreement.
        assertEquals("14세 이상만 가입할 수 있습니다", join(activity));
        click(activity.findViewById(R.id.old_agree));
        assertEquals("이용약관 동의는 필수입니다", join(activity));
        click(activity.findViewById(R.id.use_agree));
        assertEquals("개인정보 처리방침 동의는 필수입니다", join(activity));
        // All-agree sets every box, and unsetting it clears them all again.
        click(activity.findViewById(R.id.all_agree));
        // Two taps on all_agree set every box and then clear them all, so the first agreement
        // error returns even though old_agree and use_agree were tapped one by one.
        click(activity.findViewById(R.id.all_agree));
        assertEquals("14세 이상만 가입할 수 있습니다", join(activity));
    }

    @Test
    public void serverRefusalsShowTheirMessageAndJoinAnswersAgain() {
        EmailJoinActivity activity = open();
        click(activity.findViewById(R.id.all_agree));

        fill(activity, "user@todaynail.test", "새손톱", "123456", "123456");
        assertEquals("email로 이미 가입된 회원입니다.", join(activity));
        fill(activity, "new@todaynail.test", "네일러버", "123456", "123456");
        // 네일러버 is a nickname already in use.
        assertEquals("이미 사용중인 닉네임입니다", join(activity));
        fill(activity, "new@todaynail.test", "새손톱", "123456", "123456");
        // The same screen joins after two refusals, so a refusal leaves the join button usable.
        assertEquals("회원가입이 완료되었습니다. 로그인해주세요.", join(activity));
    }
}
