package com.jalrozo.todaynail;

import android.app.Activity;
import android.app.Dialog;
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
import com.kakao.auth.AuthType;
import com.kakao.auth.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
    public void startServer() throws Exception {
        // As on a device: Retrofit answers on the main thread only where java.vm.name is "Dalvik"
        // (read once, when its Platform class loads), and Android creates Picasso's provider at start.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // ButterKnife's click debouncing is lifted by a runnable on the main looper, which a test
        // that ends without idling leaves behind; clicks in later tests would then be dropped.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        server = ApiServer.start(port);
        port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        System.setProperty("todaynail.api.url", server.url());
        // The Instagram settings too: the replacement serves its endpoints and authorize page.
        System.setProperty("todaynail.insta.url", server.url());
        System.setProperty("todaynail.insta.auth.url", server.url());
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

    /** Opens the Kakao session as an earlier Kakao login left it (its open notice already gone). */
    protected static void kakaoOpen() {
        Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, Robolectric.buildActivity(Activity.class).get());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins with Kakao as KakaoJoinActivity does: opens the Kakao session and registers its token
     * with the server, leaving the session open.
     */
    protected User kakaoJoin(String email, String nickname) {
        kakaoOpen();
        Certification certification = new Certification();
        certification.setPlatformTypeCode("KAKAO");
        certification.setToken(Session.getCurrentSession().getTokenInfo().getAccessToken());
        certification.setEmail(email);
        certification.setNickname(nickname);
        try {
            return new Http().create(context(), UserAPI.class).userRegist(certification).execute().body().getUser();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an email user with the server, as the email join does; it signs nobody in. */
    protected void emailJoin(String email, String nickname) throws IOException {
        Certification join = new Certification();
        join.setEmail(email);
        join.setNickname(nickname);
        join.setPlatformTypeCode("EMAIL");
        new Http().create(context(), UserAPI.class).userRegist(join).execute();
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

    /** Taps a view and runs the main looper once, as a real tap lets the next one through. */
    protected static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts, and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper's next frames too (layout and draw wait for the clock to move). */
    protected static void frames() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Pulls a pull-to-refresh layout down with a finger, as far as it goes, and lets it spin. */
    protected static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 605; y += 20) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 605, 0));
        // The spinner then settles by a view animation, whose end the host reports to the view as
        // it draws the last frame (none are drawn here).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                org.robolectric.util.ReflectionHelpers.getField(layout, "mCircleView"), "onAnimationEnd");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls a list to its end (the scroll listener told of these rows) while the network is
     * lost, waits for the error, then stops scrolling at the end again with the network back.
     */
    protected void scrollToEndFailingOnce(android.widget.AbsListView list, int first, int visible, int total) {
        android.widget.AbsListView.OnScrollListener scroll = Shadows.shadowOf(list).getOnScrollListener();
        server.offline = true;
        scroll.onScroll(list, first, visible, total);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> dialogTexts().size() > 0);
        server.offline = false;
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The fragment of this type in the activity, at any depth (tab pages are child fragments). */
    protected static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        List<androidx.fragment.app.Fragment> queue = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < queue.size(); i++) {
            if (type.isInstance(queue.get(i))) return type.cast(queue.get(i));
            queue.addAll(queue.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Texts of the dialog shown last while it is showing, else none. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the item with this title in the popup menu shown last (a list in a popup window). */
    protected static void clickPopupMenuItem(String title) {
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int r = roots.size() - 1; r >= 0; r--) {
            android.widget.ListView list = findList(roots.get(r));
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                    list.performItemClick(null, i, i);
                    return;
                }
            }
        }
        fail("no popup menu item " + title);
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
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
