/*
 * Checks the sign-in hub's three buttons. The two email buttons only start the email screens. The
 * Kakao button opens a Kakao session and then either starts Kakao join for a user the server does
 * not know, or signs a known user in, saves the session to the "security" preferences and
 * finishes. Each test builds the hub through a controller kept in a field, so the After method can
 * destroy it.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.kakao.auth.Session;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CertificationActivityTest extends AppTest {
    /**
     * Set by open; it stays null in a test that never opens the hub, which destroy checks for.
     */
    private ActivityController<CertificationActivity> controller;

    /** Its callers start it with no extras. */
    private CertificationActivity open() {
        // The intent names only the component, as the callers build it.
        controller = Robolectric.buildActivity(CertificationActivity.class, new Intent(context(), CertificationActivity.class)).setup();
        return controller.get();
    }

    /** It registers a Kakao session callback that only onDestroy removes. */
    @After
    public void destroy() {
        // Destroying the hub runs onDestroy, so no Kakao callback outlives its test.
        if (controller != null) controller.destroy();
    }

    private SharedPreferences security() {
        return context().getSharedPreferences("security", Context.MODE_PRIVATE);
    }

    @Test
    public void emailButtonsOpenEmailLoginAndEmailJoin() {
        CertificationActivity activity = open();

        click(activity.findViewById(R.id.email_login));
        assertEquals(EmailLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.email_join));
        assertEquals(EmailJoinActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void kakaoLoginOfANewUserOpensKakaoJoinWithTheSessionOpen() {
        CertificationActivity activity = open();

        click(activity.findViewById(R.id.kakao_login));
        assertEquals(KakaoJoinActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(Session.getCurrentSession().getTokenInfo().getAccessToken());
        // Nothing is saved for a new user; a login type appears only once the server knows the
        // account.
        assertNull(security().getString("loginType", null));
    }

    @Test
    public void kakaoLoginOfAKnownUserSignsIn() {
        int userIdx = kakaoJoin("kakao-user@todaynail.test", "카카오손톱").getUserIdx();
        // The join left a session open; closing it makes the tap open a session of its own, as a
        // returning user would.
        Session.getCurrentSession().close();
        CertificationActivity activity = open();

        click(activity.findViewById(R.id.kakao_login));
        assertEquals(BottomTabBarActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("KAKAO", security().getString("loginType", null));
        // The saved userIdx is the one the join returned, and the saved nickname is the one given
        // at join.
        assertEquals(userIdx, security().getInt("userIdx", 0));
        assertEquals("카카오손톱", security().getString("nickname", null));
        assertNotNull(security().getString("accessToken", null));
    }
}
