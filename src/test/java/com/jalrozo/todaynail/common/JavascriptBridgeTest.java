/*
 * Calls the bridge object that WebviewActivity registers on its WebView, through WebHost.fromPage,
 * and checks what each call does on the app side. Navigation calls must start the matching
 * activity with the page's argument as an extra, and closePage must finish the activity.
 * updateUserInfo must store the phone in the "security" prefs and feed the token the next page
 * start writes. firebaseLogging must log the event along with the user's index. The cart calls
 * must toggle the cart button and, from the server's count, its dot, and a failed request must
 * produce the network notice. Because the calls run off the main thread, every check first idles
 * the main looper or polls with waitFor.
 */
package com.jalrozo.todaynail.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.activity.mypage.NotificationListActivity;
import com.jalrozo.todaynail.activity.store.WebHost;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.StoreAPI;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.DesignTag;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls to nativeAPI, made from the WebView's bridge thread as a page makes them. */
public class JavascriptBridgeTest extends AppTest {

    private WebviewActivity activity;
    private WebView webView;
    private JavascriptBridge page;

    private void openPage(String url) {
        activity = start(WebviewActivity.class, new Intent(context(), WebviewActivity.class).putExtra("url", url));
        webView = activity.findViewById(R.id.webview);
        // Recreating the activity per test also gives a fresh bridge bound to that activity.
        page = WebHost.bridge(webView);
    }

    private Intent next() {
        // Bridge calls post their work to the main thread, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void navigation() {
        openPage("/exhibition/1");
        // moveUrl opens a new WebviewActivity with the path as its "url" extra instead of
        // navigating this WebView.
        WebHost.fromPage(() -> page.moveUrl("/product/2"));
        Intent intent = next();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/product/2", intent.getStringExtra("url"));

        WebHost.fromPage(() -> page.showDesignDetail(3));
        intent = next();
        assertEquals(DesignDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A default of 0 makes a missing designIdx extra fail the check.
        assertEquals(3, intent.getIntExtra("designIdx", 0));

        WebHost.fromPage(() -> page.showAlarmList());
        assertEquals(NotificationListActivity.class.getName(), next().getComponent().getClassName());

        WebHost.fromPage(() -> page.closePage());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The user's name and phone go into the prefs and the next page's token; page events are logged with the user. */
    @Test
    public void userInfoAndLogging() throws Exception {
        signIn("user@todaynail.test");
        openPage("/ordering");
        WebHost.fromPage(() -> page.updateUserInfo("김네일", "010-1111-2222"));
        assertEquals("010-1111-2222", context().getSharedPreferences("security", Context.MODE_PRIVATE).getString("phone", null));
        // Calling onPageStarted by hand runs the client's page-start step, which writes the token
        // that WebHost.stored then reads back as JSON.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
        JSONObject token = new JSONObject(WebHost.stored(webView, "token"));
        assertEquals("김네일", token.getString("username"));
        assertEquals("010-1111-2222", token.getString("phone"));

        WebHost.fromPage(() -> page.firebaseLogging("v2_view_exhibition", "{\"exhibitionIdx\": 2}"));
        // Takes the newest FirebaseAnalytics log line, which names the event first and then lists
        // its parameters as key=value.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg;
        // userIdx=1 is not in the page's JSON, so it must come from the signed-in user.
        assertTrue(logged, logged.startsWith("v2_view_exhibition ") && logged.contains("exhibitionIdx=2") && logged.contains("userIdx=1"));
    }

    /** The page shows or hides the cart button; updateCart takes the count from the server for the dot. */
    @Test
    public void cart() throws Exception {
        signIn("user@todaynail.test");
        openPage("/product/1");
        View cartButton = activity.findViewById(R.id.cart_button);
        View dot = activity.findViewById(R.id.cart_not_empty);
        WebHost.fromPage(() -> page.visibleCartIcon(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cartButton.getVisibility());
        WebHost.fromPage(() -> page.visibleCartIcon(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cartButton.getVisibility());
        // The dot stays hidden because the cart is still empty when the button is shown.
        assertEquals(View.GONE, dot.getVisibility());

        // the page puts the product in the cart, then asks the app to update
        DesignTag item = new DesignTag();
        item.setProductItemIdx(1001);
        CartItemList cart = new CartItemList();
        cart.setCartItemList(Collections.singletonList(item));
        // Adds the item through the same StoreAPI call the page would make, synchronously, so the
        // server holds one item before updateCart asks for the count.
        new Http().create(context(), StoreAPI.class).addCart(cart).execute();
        WebHost.fromPage(() -> page.updateCart());
        // updateCart fetches the count asynchronously, so the test polls for the dot instead of
        // idling once.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The server's count of 1 is also saved as "cartCount" in the security prefs.
        assertEquals(1, context().getSharedPreferences("security", Context.MODE_PRIVATE).getInt("cartCount", 0));

        // without the server, the user is told
        server.stop();
        WebHost.fromPage(() -> page.updateCart());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.", ((TextView) dialog.findViewById(R.id.contents)).getText().toString());
    }
}
