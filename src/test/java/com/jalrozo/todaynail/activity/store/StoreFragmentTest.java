/*
 * Exercises the store tab of BottomTabBarActivity through its StoreFragment web view, and the
 * CartFragment's web view. Cart items are added straight through StoreAPI, so the cart count kept
 * in the "security" preferences has something to reflect. The test waits for that count, opens the
 * third tab, plays the load callbacks by hand, and reads what the fragment evaluated in the page.
 * It then follows an in-store link, adds a second item and calls the bridge's updateCart. Pausing
 * must log an analytics event named after the page kind, and resuming must push the new count into
 * the page. The second test checks release settings on both web views.
 */
package com.jalrozo.todaynail.activity.store;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.DesignTag;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreFragmentTest extends AppTest {

    /**
     * Sends one DesignTag with the given product item index as a one-item cart list. execute is
     * Retrofit's blocking call, so the server has the item before the next line runs.
     */
    private void addToCart(int productItemIdx) throws Exception {
        DesignTag item = new DesignTag();
        item.setProductItemIdx(productItemIdx);
        CartItemList cart = new CartItemList();
        cart.setCartItemList(Collections.singletonList(item));
        new Http().create(context(), StoreAPI.class).addCart(cart).execute();
    }

    /** The third tab shows the store: token in, cart count to the page, loader gone, pause by path. */
    @Test
    public void storeTab() throws Exception {
        signIn("user@todaynail.test");
        addToCart(1001);
        ActivityController<BottomTabBarActivity> controller = Robolectric.buildActivity(BottomTabBarActivity.class).setup();
        BottomTabBarActivity activity = controller.get();
        // The tab bar fetches the cart count itself after setup; waiting for 1 makes sure the
        // store page will be told the right number.
        waitFor(() -> context().getSharedPreferences("security", Context.MODE_PRIVATE).getInt("cartCount", 0) == 1);
        activity.findViewById(R.id.show_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store's fragment sits at index 2, and after the tab click it must be both a
        // StoreFragment and visible.
        Fragment store = activity.getSupportFragmentManager().getFragments().get(2);
        assertTrue(store instanceof StoreFragment && store.isVisible());
        View view = store.getView();
        WebView webView = view.findViewById(R.id.webview);
        assertEquals("https://store.nailshop.example", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Page start writes the token with the user's index and email. Page finish then pushes the
        // saved count through updateStoreCart and hides the loader.
        client.onPageStarted(webView, webView.getUrl(), null);
        JSONObject token = new JSONObject(WebHost.stored(webView, "token"));
        assertEquals("1", token.getString("userIdx"));
        assertEquals("user@todaynail.test", token.getString("email"));
        client.onPageFinished(webView, webView.getUrl());
        assertEquals("window.updateStoreCart(1)", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.GONE, view.findViewById(R.id.page_loader).getVisibility());

        // the user opens an exhibition, puts a product in the cart there, and leaves the app
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://store.nailshop.example/exhibition/2"));
        // shouldOverrideUrlLoading returned true, so the app loaded the link itself in the same
        // web view, and the exhibition page becomes the last loaded URL.
        assertEquals("https://store.nailshop.example/exhibition/2", shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, webView.getUrl());
        addToCart(2001);
        // The bridge call comes from another thread, as the page's would, and makes the app fetch
        // the count again, which reaches 2 once the second item is counted.
        WebHost.fromPage(() -> WebHost.bridge(webView).updateCart());
        waitFor(() -> context().getSharedPreferences("security", Context.MODE_PRIVATE).getInt("cartCount", 0) == 2);
        // Pausing on an exhibition detail page must log an event starting
        // v2_pause_exhibitionDetail, found here under the FirebaseAnalytics log tag.
        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("v2_pause_exhibitionDetail ")));
        // Resuming must push the updated count of 2 into the page.
        controller.resume();
        assertEquals("window.updateStoreCart(2)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** In a release build the store and cart pages are open to no debugger and load no plain-http part. */
    @Test
    @Config(shadows = WebHost.Debugging.class)
    public void storeAndCartNotDebuggableNorMixed() {
        signIn("user@todaynail.test");
        // Reset before each web view is built, so each FALSE comes from that view's own setup.
        WebHost.Debugging.enabled = null;
        BottomTabBarActivity activity = Robolectric.buildActivity(BottomTabBarActivity.class).setup().get();
        activity.findViewById(R.id.show_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView store = activity.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.webview);
        assertEquals(Boolean.FALSE, WebHost.Debugging.enabled);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, store.getSettings().getMixedContentMode());

        WebHost.Debugging.enabled = null;
        CartFragment cart = new CartFragment();
        // The cart is not reached by a tab here, so CartFragment is added into the tab container
        // with commitNow, which builds its view before the next line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.tab_viewer, cart).commitNow();
        assertEquals(Boolean.FALSE, WebHost.Debugging.enabled);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) cart.getView().findViewById(R.id.webview)).getSettings().getMixedContentMode());
    }
}
