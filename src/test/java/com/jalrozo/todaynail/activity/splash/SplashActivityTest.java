/*
 * Drives the splash screen from a launcher start under Robolectric and checks where it routes. A
 * first start, or a Kakao session the server does not know, goes to certification; a refused
 * installed version brings an update dialog; a signed-in email or Kakao user goes to the tab bar.
 * Each launch is built through a controller kept in a list, so the @After method can destroy every
 * one. The tests then read the next started intent and the "security" preferences to see what the
 * splash decided and saved: push key, login type, user index, nickname and access token.
 */
package com.jalrozo.todaynail.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.login.CertificationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {
    /**
     * Holds the controllers from every launch in the current test; destroy empties it, so a test
     * may call it midway and launch again.
     */
    private final List<ActivityController<SplashActivity>> launched = new ArrayList<>();

    /** The launcher's start, with an optional deep link and push extras. */
    private SplashActivity launch(String link, String... extras) {
        // An explicit component with ACTION_MAIN starts the splash the way the launcher does, not
        // as an in-app navigation.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(context(), SplashActivity.class.getName());
        if (link != null) intent.setData(Uri.parse(link));
        // Extras come as name, value pairs, so an odd count reads past the array and throws
        // ArrayIndexOutOfBoundsException. Every value is put as a String, e.g. "designIdx", "42".
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() moves the activity through create, start and resume before get returns it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Splash registers a Kakao session callback that only onDestroy removes. */
    @After
    public void destroy() {
        // Destroying each controller runs onDestroy, the only place the Kakao callback is removed,
        // so a later launch in this or the next test starts with none left over.
        for (ActivityController<SplashActivity> controller : launched) controller.destroy();
        launched.clear();
    }

    /**
     * The preferences file the splash writes session data into. An absent key reads as the default
     * the test passes, null or 0.
     */
    private SharedPreferences security() {
        return context().getSharedPreferences("security", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartSavesPushKeyAndOpensCertification() {
        // With no prior sign-in, the splash must open certification, finish itself, and save the
        // Firebase instance token as push_key.
        SplashActivity splash = launch(null);

        Intent next = nextStarted(splash);
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), security().getString("push_key", null));
    }

    @Test
    public void refusedVersionShowsUpdateDialogThatOpensTheStore() {
        // Setting the package's versionName to 1.3.9 before launch makes the splash report an
        // older installed version to the version check.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.3.9";
        SplashActivity splash = launch(null);

        // The dialog appears only after the version check answers, hence waitFor. Nothing has been
        // started and push_key is still unset, so a refused version stops the splash before the
        // push key is saved.
        waitFor(() -> dialogTexts().contains("새로운 버전이 출시되었습니다. 업데이트 후 이용해주세요."));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(security().getString("push_key", null));

        // Confirming must open the market page for the app's package and finish the splash.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalrozo.todaynail", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firebaseUserLogsInAndForwardsLaunchExtras() {
        // Signing into Firebase Auth before the launch puts the splash on the email path.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user@todaynail.test", "password");
        SplashActivity splash = launch("todaynail://open?target=app&url=/exhibition/1",
                "target", "app", "type", "designComment", "designIdx", "42", "commentIdx", "7");

        // The launch extras are strings, but designIdx and commentIdx must come out as ints, so
        // the splash has to parse them. Had they been forwarded as strings, getIntExtra would
        // return the default 0 and the asserts would fail.
        Intent next = nextStarted(splash);
        assertEquals(BottomTabBarActivity.class.getName(), next.getComponent().getClassName());
        // The email path forwards the link's url whatever its target.
        assertEquals("/exhibition/1", next.getStringExtra("alarmTalkUrl"));
        assertEquals("app", next.getStringExtra("target"));
        assertEquals("designComment", next.getStringExtra("type"));
        assertEquals(42, next.getIntExtra("designIdx", 0));
        assertEquals(7, next.getIntExtra("commentIdx", 0));
        // The login also fills the session: type EMAIL, user index 1, and the nickname the test
        // server holds for this account.
        assertEquals("EMAIL", security().getString("loginType", null));
        assertEquals(1, security().getInt("userIdx", 0));
        assertEquals("네일러버", security().getString("nickname", null));
        assertTrue(security().getString("accessToken", null) != null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void kakaoSessionLogsInAndForwardsOnlyWebLinks() {
        // kakaoJoin supplies the Kakao account this test signs in with; the user index it returns
        // must be the one the splash saves.
        int userIdx = kakaoJoin("kakao-user@todaynail.test", "카카오손톱").getUserIdx();

        // The link's url and the url extra are separate. The link's url, with target web, goes out
        // as alarmTalkUrl, while the extra is forwarded under its own name.
        Intent next = nextStarted(launch("todaynail://open?target=web&url=/event/a", "url", "/event/b"));
        assertEquals(BottomTabBarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/event/a", next.getStringExtra("alarmTalkUrl"));
        assertEquals("/event/b", next.getStringExtra("url"));
        assertEquals("KAKAO", security().getString("loginType", null));
        assertEquals(userIdx, security().getInt("userIdx", 0));

        // destroy ends the first splash and clears the list before relaunching, so the second
        // launch registers its own Kakao callback.
        destroy();
        // With target app, the Kakao path drops the link's url, unlike the email path above.
        next = nextStarted(launch("todaynail://open?target=app&url=/event/a"));
        assertEquals(BottomTabBarActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("alarmTalkUrl"));
    }

    @Test
    public void kakaoSessionTheServerDoesNotKnowGoesToCertification() {
        // kakaoOpen gives a Kakao session with no matching account on the server, so the splash
        // must route to certification and save no login type.
        kakaoOpen();

        Intent next = nextStarted(launch(null));
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        assertNull(security().getString("loginType", null));
    }
}
