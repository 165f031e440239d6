/*
 * Covers WebviewActivity, the screen a product tag or store link opens with a relative path and
 * optional JSON data in its intent. The tests start it, drive the WebView's client callbacks by
 * hand, and read through WebHost the last script the activity evaluated. Page start stores
 * nativeData and the token JSON in localStorage, page finish pushes the saved cart count with
 * updateStoreCart and hides the loader, and the chrome client's title fills the top bar. Other
 * tests check the cart and back buttons, that the token goes only to the store's host, that mixed
 * content is never allowed, that a pull reloads the current rather than the first URL, and that
 * the file chooser goes through the photo picker.
 */
package com.jalrozo.todaynail.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewActivityTest extends AppTest {

    /**
     * JSON that a product tag passes along; page start must store it unchanged under nativeData.
     */
    private static final String DATA = "{\"shopIdx\": 1, \"productItemIdx\": 1001, \"event\": \"v2_move_designDetail_prodDetail\"}";

    /**
     * data is only put when given, so plain pages start with no data extra at all rather than a
     * null one.
     */
    private WebviewActivity open(String url, String data) {
        Intent intent = new Intent(context(), WebviewActivity.class).putExtra("url", url);
        if (data != null) intent.putExtra("data", data);
        return start(WebviewActivity.class, intent);
    }

    /** A product tag opens its page with the tag's data: loaded, titled, cart button with its dot, back. */
    @Test
    public void productPage() throws Exception {
        signIn("user@todaynail.test");
        // the cart count the tab bar keeps
        context().getSharedPreferences("security", Context.MODE_PRIVATE).edit().putInt("cartCount", 1).commit();
        WebviewActivity activity = open("/product/1", DATA);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_not_empty).getVisibility());
        WebView webView = activity.findViewById(R.id.webview);
        // The relative path /product/1 must load under the shop root.
        assertEquals("https://shop.example/product/1", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, webView.getUrl(), null);
        assertEquals(DATA, WebHost.stored(webView, "nativeData"));
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "데이지 시럽젤");
        // Receiving the title does not hide the loader; only onPageFinished does.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_loader).getVisibility());
        client.onPageFinished(webView, webView.getUrl());
        // Page finish replaces the last evaluated script, so nativeData had to be checked right
        // after start.
        assertEquals("window.updateStoreCart(1)", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.GONE, activity.findViewById(R.id.page_loader).getVisibility());
        assertEquals("데이지 시럽젤", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());

        activity.findViewById(R.id.cart_button).performClick();
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("/cart", cart.getStringExtra("url"));

        // Idling lets work posted by the cart click run before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The token JSON carries the signed-in user's keys and the device, and only to the store's host. */
    @Test
    public void tokenOnlyOnTheStoreHost() throws Exception {
        // signIn returns the User whose index and tokens the token JSON must carry.
        User user = signIn("user@todaynail.test");
        WebviewActivity activity = open("/order_list", null);
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, webView.getUrl(), null);
        JSONObject token = new JSONObject(WebHost.stored(webView, "token"));
        assertEquals(String.valueOf(user.getUserIdx()), token.getString("userIdx"));
        assertEquals("user@todaynail.test", token.getString("email"));
        assertEquals(user.getUserToken().getAccessToken(), token.getString("accessToken"));
        assertEquals(user.getUserToken().getRefreshToken(), token.getString("refreshToken"));
        // Device type and app version ride along with the user's keys, here ANDROID and the test
        // build's version 1.4.2.
        assertEquals("ANDROID", token.getString("DEVICE-TP"));
        assertEquals("1.4.2", token.getString("APP-VERSION"));
        client.onPageFinished(webView, webView.getUrl());

        // the order page hands over to the payment gateway's own host
        shadowOf(webView).pushEntryToHistory("https://pg.example/pay");
        // A page starting on another host must still get the cart count, here 0, but no token.
        // stored returns null because the last script was not a localStorage.setItem call for the
        // token.
        client.onPageStarted(webView, webView.getUrl(), null);
        assertEquals("window.updateStoreCart(0)", shadowOf(webView).getLastEvaluatedJavascript());
        assertNull(WebHost.stored(webView, "token"));
    }

    /** The store page, with the token and the bridge, loads no plain-http script or image. */
    @Test
    public void noMixedContent() {
        WebviewActivity activity = open("/product/1", DATA);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) activity.findViewById(R.id.webview)).getSettings().getMixedContentMode());
    }

    /** Pulling down reloads the page the user is on, and the spinner stops when it has loaded. */
    @Test
    public void pullToRefreshReloadsTheCurrentPage() {
        signIn("user@todaynail.test");
        WebviewActivity activity = open("/wish_list", null);
        WebView webView = activity.findViewById(R.id.webview);
        // Each load plays start and finish for the current URL; the second follows a redirect to
        // page 2 within the store.
        WebHost.load(webView);
        // the page moves on within the store (a redirect)
        shadowOf(webView).pushEntryToHistory("https://shop.example/wish_list?page=2");
        WebHost.load(webView);

        // from now on the WebView reports each load it is told
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        PrimarySwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_wrapper);
        // The pull must reload the URL after the redirect, page 2, and not the /wish_list first
        // loaded.
        WebHost.pull(refresh);
        assertEquals("https://shop.example/wish_list?page=2", shadowOf(webView).getLastLoadedUrl());
        // With load callbacks now automatic, the reload's finish reaches the client once the
        // looper is idled, and that must stop the spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isRefreshing());
    }

    /** The page's file input opens the photo picker, and the picked, cropped file goes to the page. */
    @Test
    public void fileInputGetsThePickedPhoto() {
        WebviewActivity activity = open("/review_write", null);
        WebView webView = activity.findViewById(R.id.webview);
        Uri[][] given = new Uri[1][];
        // The callback keeps the array the activity hands back, so the test sees exactly what the
        // page would receive.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> given[0] = value, null);

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SingleCropedImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker returns the cropped file path as newImagePath. The activity must turn it into
        // one file URI, e.g. /data/cache/crop.jpg becomes file:/data/cache/crop.jpg.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("newImagePath", "/data/cache/crop.jpg"));
        assertEquals(1, given[0].length);
        assertEquals("file:/data/cache/crop.jpg", given[0][0].toString());
    }
}
