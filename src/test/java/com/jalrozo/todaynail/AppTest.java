package com.jalrozo.todaynail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.api.model.User;
import com.kakao.auth.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.fail;

/**
 * Runs the app's classes under Robolectric against the REST server replacement, started fresh for
 * each test on one port per sandbox (Http reads the base URL once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int port;
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(port);
        port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        System.setProperty("todaynail.api.url", server.url());
        // Sign-in stand-ins keep their state in statics, which outlive a test.
        Session.getCurrentSession().close();
        FirebaseAuth.getInstance().signOut();
        // An installed app is signed (SplashActivity hashes its signature).
        Shadows.shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
    }

    /**
     * Signs in as the email login does: the Firebase user, then the server's session keys in the
     * "security" prefs.
     */
    protected User signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "password");
        Certification certification = new Certification();
        certification.setToken("firebase:" + email);
        certification.setPlatformTypeCode("EMAIL");
        certification.setDeviceTypeCode("ANDROID");
        try {
            User user = new Http().create(context(), UserAPI.class).userLogin(certification).execute().body().getUser();
            context().getSharedPreferences("security", Context.MODE_PRIVATE).edit()
                    .putString("loginType", "EMAIL")
                    .putInt("userIdx", user.getUserIdx())
                    .putString("email", user.getEmail())
                    .putString("nickname", user.getNickname())
                    .putString("accessToken", user.getUserToken().getAccessToken())
                    .putString("refreshToken", user.getUserToken().getRefreshToken())
                    .commit();
            return user;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** Lets answers in flight arrive, for checks that something did not happen. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
