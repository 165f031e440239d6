package com.jalrozo.todaynail.activity.store;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrozo.todaynail.common.JavascriptBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a web page under Robolectric, whose WebView only records what it is told:
 * the page's load callbacks, what the app's scripts stored, and the page's calls to the bridge.
 */
public class WebHost {

    /** A WebView that also keeps what the app last set for remote debugging (Robolectric's ignores it). */
    @Implements(WebView.class)
    public static class Debugging extends ShadowWebView {
        public static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    /** The page at the WebView's current URL starts and finishes loading. */
    public static void load(WebView webView) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, webView.getUrl(), null);
        client.onPageFinished(webView, webView.getUrl());
    }

    /** The value the last script put in localStorage under the key, or null if it did not. */
    public static String stored(WebView webView, String key) throws JSONException {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("localStorage.setItem(")) return null;
        JSONArray args = new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
        return key.equals(args.getString(0)) ? args.getString(1) : null;
    }

    public static JavascriptBridge bridge(WebView webView) {
        return (JavascriptBridge) shadowOf(webView).getJavascriptInterface("nativeAPI");
    }

    /** Runs a page's call to the bridge on another thread, as the WebView's JavaBridge thread does. */
    public static void fromPage(Runnable call) {
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }

    /** A finger drags the page down and lets go, and the spinner's animation runs to its end. */
    public static void pull(ViewGroup refresh) {
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // Robolectric draws no frames, so the spinner's animation is ended as its last frame would
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < refresh.getChildCount(); i++) {
                if (refresh.getChildAt(i).getAnimation() != null) end.invoke(refresh.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
