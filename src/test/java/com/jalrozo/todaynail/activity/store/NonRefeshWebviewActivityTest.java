/*
 * Checks NonRefeshWebviewActivity, which a store page reaches through the JavaScript bridge's
 * moveUrlNonRefresh call. The first test follows that route from a WebviewActivity, then starts
 * the new activity with the captured intent and plays the page's callbacks by hand. It checks the
 * token put in localStorage, the title, the loader, that a pull does not reload, and the cart and
 * back buttons. The other tests check release settings, with debugging off and mixed content never
 * allowed, and that a path without a leading slash is joined to the store root.
 */
package com.jalrozo.todaynail.activity.store;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NonRefeshWebviewActivityTest extends AppTest {

    /** A page opens it through the bridge: loaded with the token, titled, no pull to refresh, cart and back. */
    @Test
    public void openedByThePage() throws Exception {
        signIn("user@todaynail.test");
        WebviewActivity page = start(WebviewActivity.class, new Intent(context(), WebviewActivity.class).putExtra("url", "/event/1"));
        // The bridge call runs off the main thread, as a real page's would, so anything it posts
        // only lands once the main looper is idled.
        WebHost.fromPage(() -> WebHost.bridge(page.findViewById(R.id.webview)).moveUrlNonRefresh("/attendance/check"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(NonRefeshWebviewActivity.class.getName(), intent.getComponent().getClassName());

        // The intent captured from the bridge is started as is, so the activity sees exactly the
        // extras the real navigation carries.
        NonRefeshWebviewActivity activity = start(NonRefeshWebviewActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webview);
        // The relative path from the bridge must be loaded under the store root.
        assertEquals("https://store.nailshop.example/attendance/check", shadowOf(webView).getLastLoadedUrl());
        // The token is written to localStorage at page start; the email inside it must be the
        // signed-in account's.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
        assertEquals("user@todaynail.test", new JSONObject(WebHost.stored(webView, "token")).getString("email"));
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "출석체크");
        // The title comes through the chrome client; the loader is hidden only by the finish
        // callback.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals("출석체크", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.page_loader).getVisibility());

        PrimarySwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_wrapper);
        // A later URL is pushed into the history so that any reload would change the last loaded
        // URL. After the pull it must still be the original, with no spinner left running.
        shadowOf(webView).pushEntryToHistory("https://store.nailshop.example/attendance/check?day=2");
        WebHost.pull(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals("https://store.nailshop.example/attendance/check", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.cart_button).performClick();
        // The cart opens as a new screen with the relative path /cart.
        assertEquals("/cart", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Idling first lets posted work from the cart click run before back is pressed, which must
        // finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** In a release build the page is open to no debugger and loads no plain-http part. */
    @Test
    @Config(shadows = WebHost.Debugging.class)
    public void notDebuggableNorMixed() {
        // enabled is reset to null, so a FALSE afterwards proves the activity itself called
        // setWebContentsDebuggingEnabled(false).
        WebHost.Debugging.enabled = null;
        NonRefeshWebviewActivity activity = start(NonRefeshWebviewActivity.class,
                new Intent(context(), NonRefeshWebviewActivity.class).putExtra("url", "/attendance/check"));
        assertEquals(Boolean.FALSE, WebHost.Debugging.enabled);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) activity.findViewById(R.id.webview)).getSettings().getMixedContentMode());
    }

    /** A path the page gives without its leading slash still loads under the store's root. */
    @Test
    public void pathWithoutSlash() {
        NonRefeshWebviewActivity activity = start(NonRefeshWebviewActivity.class,
                new Intent(context(), NonRefeshWebviewActivity.class).putExtra("url", "event/3"));
        // event/3 must load as /event/3 under the store root, not as a path glued straight onto
        // the host.
        assertEquals("https://store.nailshop.example/event/3",
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
