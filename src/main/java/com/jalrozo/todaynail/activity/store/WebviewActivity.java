/*
 * Shows a store page in a WebView, with a title bar, a cart button with a badge, and
 * pull-to-refresh. onCreate joins a fixed root address with the path given in the "url" extra and
 * sets up a chrome client, a page client and a JavaScript bridge. The page client's listener
 * writes the stored session and device data into the page's localStorage when a page on the store
 * origin starts, and pushes the cart count when any page finishes. The url field starts as the
 * requested address and is replaced with the web view's address after each finished page. Refresh,
 * cart-click logging and pause logging all read that field.
 */
package com.jalrozo.todaynail.activity.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.common.CustomWebChromeClient;
import com.jalrozo.todaynail.common.CustomWebViewClient;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.common.JavascriptBridge;
import com.jalrozo.todaynail.util.DeviceInfo;
import com.jalrozo.todaynail.util.Logger;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import org.json.JSONObject;

public class WebviewActivity extends AppCompatActivity {
    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;
    @BindView(R.id.top_bar)
    FrameLayout topBar;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.cart_button)
    FrameLayout cartButton;
    @BindView(R.id.cart_not_empty)
    ImageView cartNotEmpty;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;
    @BindView(R.id.webview)
    WebView webView;

    private CustomWebChromeClient customWebChromeClient;
    /**
     * Holds the last requested or finished address. onCreate sets it, onPageFinished replaces it,
     * and onRefresh, clickCartButton and onPause read it.
     */
    private String url;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The @BindView fields stay null until this call, so it must come before any use of them
        // below.
        ButterKnife.bind(this);

        String rootUrl = "https://shop.example";
        // The extra is a path appended to the root. For example, "/cart" yields the root followed
        // by /cart.
        url = rootUrl + getIntent().getStringExtra("url");

        // Remote inspection of the web content is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Kept in a field because onActivityResult hands the picked image back to this client.
        customWebChromeClient = new CustomWebChromeClient(this, topTitle);
        webView.setWebChromeClient(customWebChromeClient);

        CustomWebViewClient customWebViewClient = new CustomWebViewClient(this);
        customWebViewClient.setPageListener(new CustomWebViewClient.PageStartedListener() {
            @Override
            public void onPageStarted() {
                // Session data is written only when the current page's scheme, host and port match
                // the root, so pages on other origins get nothing.
                if (!isStoreUrl(webView.getUrl(), rootUrl)) {
                    return;
                }

                SharedPreferences sharedPreferences = getSharedPreferences("security", MODE_PRIVATE);

                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append("{");
                // userIdx is written as a JSON string, not a number, and becomes "0" when none is
                // stored. The text fields below go through JSONObject.quote, so quotes or
                // backslashes in them keep the JSON valid.
                jsonBuilder.append("    \"userIdx\": \"" + sharedPreferences.getInt("userIdx", 0) + "\",");
                jsonBuilder.append("    \"username\": " + JSONObject.quote(sharedPreferences.getString("username", "")) + ",");
                jsonBuilder.append("    \"email\": " + JSONObject.quote(sharedPreferences.getString("email", "")) + ",");
                jsonBuilder.append("    \"phone\": " + JSONObject.quote(sharedPreferences.getString("phone", "")) + ",");
                jsonBuilder.append("    \"accessToken\": " + JSONObject.quote(sharedPreferences.getString("accessToken", "")) + ",");
                jsonBuilder.append("    \"refreshToken\": " + JSONObject.quote(sharedPreferences.getString("refreshToken", "")) + ",");
                // The device values are inserted between plain quotes without escaping, so they
                // must contain no double quote or backslash for the JSON to stay valid.
                jsonBuilder.append("    \"DEVICE-CD\": \"" + DeviceInfo.getDeviceId(WebviewActivity.this) + "\",");
                jsonBuilder.append("    \"DEVICE-TP\": \"" + "ANDROID" + "\",");
                jsonBuilder.append("    \"APP-VERSION\": \"" + DeviceInfo.getAppVersion(WebviewActivity.this) + "\",");
                jsonBuilder.append("    \"MODEL\": \"" + DeviceInfo.getDeviceName() + "\",");
                jsonBuilder.append("    \"OS-VERSION\": \"" + DeviceInfo.getOSVersion() + "\"");
                jsonBuilder.append("}");

                // Only this fixed text is logged, never the token contents. The whole JSON object
                // is quoted once more, so localStorage holds the JSON text as one string under
                // token, not an object.
                Logger.debug("localStorage.setItem('token', ...)");
                // Values are passed as escaped JS string literals
                webView.evaluateJavascript("localStorage.setItem('token', " + JSONObject.quote(jsonBuilder.toString()) + ")", null);

                // nativeData is written only when the extra is present and non-empty. Otherwise
                // any earlier nativeData in localStorage is left as it was.
                String data = getIntent().getStringExtra("data");
                if (data != null && !"".equals(data)) {
                    webView.evaluateJavascript("localStorage.setItem('nativeData', " + JSONObject.quote(data) + ")", null);
                }
            }

            @Override
            public void onPageFinished() {
                SharedPreferences sharedPreferences = getSharedPreferences("security", MODE_PRIVATE);
                // Runs for every finished page, with no origin check. The stored count, 0 when
                // unset, is passed as a number literal. For example, a count of 3 runs
                // window.updateStoreCart(3). After that the loader overlay is hidden and the
                // refresh spinner is stopped.
                webView.evaluateJavascript("window.updateStoreCart(" + sharedPreferences.getInt("cartCount", 0) + ")", null);
                pageLoader.setVisibility(View.GONE);
                refreshWrapper.setRefreshing(false);
                // Remembering the finished page means a refresh reloads the page the user
                // navigated to, not the first one.
                url = webView.getUrl();
            }
        });
        webView.setWebViewClient(customWebViewClient);

        JavascriptBridge javascriptBridge = new JavascriptBridge(this, cartButton, cartNotEmpty);
        // Page scripts reach the bridge under the global name nativeAPI. The bridge is given the
        // cart button and its badge.
        webView.addJavascriptInterface(javascriptBridge, "nativeAPI");

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);
        // JavaScript and DOM storage (below) must both be on for the localStorage writes and the
        // updateStoreCart calls above to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported, new-window requests go to the chrome client instead of
        // opening in this view.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(false);//Zoom Controls
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Pages loaded over HTTPS may not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        refreshWrapper.setSwipeableChildren(R.id.webview);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the last finished address held in url.
                webView.loadUrl(url);
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Scheme and host are compared case-insensitively and the port exactly. Uri.getPort returns -1
     * when no port is written, so an address that spells out port 443 does not match a root that
     * omits it. A null page address, or a root with no scheme or host, gives false.
     */
    private static boolean isStoreUrl(String pageUrl, String rootUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri root = Uri.parse(rootUrl);
        return root.getScheme() != null && root.getScheme().equalsIgnoreCase(page.getScheme())
                && root.getHost() != null && root.getHost().equalsIgnoreCase(page.getHost())
                && root.getPort() == page.getPort();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("security", MODE_PRIVATE);
        int cartCount = sharedPreferences.getInt("cartCount", 0);

        // Sent on every resume, so a count written to preferences while this screen was paused,
        // for example by the cart screen opened from here, shows up in the page.
        webView.evaluateJavascript("window.updateStoreCart(" + cartCount + ")", null);

        // The badge changes only while the cart button is visible. A hidden button keeps its badge
        // as it was.
        if (cartButton.getVisibility() == View.VISIBLE) {
            if (cartCount > 0) {
                cartNotEmpty.setVisibility(View.VISIBLE);
            } else {
                cartNotEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful image request is handled. The path comes from the newImagePath extra
        // and is handed on as a file: URI.
        if (requestCode == CustomWebChromeClient.INPUT_REQUEST_IMAGE && resultCode == RESULT_OK) {
            customWebChromeClient.setInputFileValue(Uri.parse("file:" + data.getStringExtra("newImagePath")));
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    @OnClick(R.id.cart_button)
    public void clickCartButton() {
        // Uses the last finished address, so a click made on a product page is logged with its own
        // event.
        if (url.contains("/product/")) {
            FALogger.Log(this, "v2_click_cart_prodDetail");
        }

        // The cart opens in a new instance of this same activity with the path /cart, and its back
        // button just finishes it.
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", "/cart");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // url can be null here when webView.getUrl() returned null in onPageFinished.
        if (url == null) {
            return;
        }

        // The first matching substring wins, and an address that matches none logs nothing.
        // /coupon skips point-mall coupons so they reach their own branch, and /category/detail is
        // tested before /category. For example, a path with /point_mall/coupon/3 passes the
        // /coupon test and logs the point-mall coupon event.
        if (url.contains("/partner_products")) {
            FALogger.Log(this, "v2_pause_partnerProductList");
        } else if (url.contains("/group_products")) {
            FALogger.Log(this, "v2_pause_groupProductList");
        } else if (url.contains("/review_list")) {
            FALogger.Log(this, "v2_pause_reviewList");
        } else if (url.contains("/order_list")) {
            FALogger.Log(this, "v2_pause_orderList");
        } else if (url.contains("/order_detail")) {
            FALogger.Log(this, "v2_pause_orderDetail");
        } else if (url.contains("/delivery")) {
            FALogger.Log(this, "v2_pause_orderDelivery");
        } else if (url.contains("/review_write")) {
            FALogger.Log(this, "v2_pause_reviewWrite");
        } else if (url.contains("/inquire_list")) {
            FALogger.Log(this, "v2_pause_inquireList");
        } else if (url.contains("/wish_list")) {
            FALogger.Log(this, "v2_pause_wishList");
        } else if (url.contains("/coupon") && !url.contains("/point_mall/coupon")) {
            FALogger.Log(this, "v2_pause_couponList");
        } else if (url.contains("/point_mall/information")) {
            FALogger.Log(this, "v2_pause_pointMallMain");
        } else if (url.contains("/point_mall/coupon")) {
            FALogger.Log(this, "v2_pause_pointMallCouponList");
        } else if (url.contains("/exhibition/")) {
            FALogger.Log(this, "v2_pause_exhibitionDetail");
        } else if (url.contains("/category/detail")) {
            FALogger.Log(this, "v2_pause_catgegoryDetail");
        } else if (url.contains("/category")) {
            FALogger.Log(this, "v2_pause_categoryList");
        } else if (url.contains("/product_search")) {
            FALogger.Log(this, "v2_pause_prodSearch");
        } else if (url.contains("/product/")) {
            FALogger.Log(this, "v2_pause_prodDetail");
        } else if (url.contains("/cart")) {
            FALogger.Log(this, "v2_pause_cart");
        } else if (url.contains("/ordering")) {
            FALogger.Log(this, "v2_pause_payment");
        } else if (url.contains("/order_complete")) {
            FALogger.Log(this, "v2_pause_paymentSuccess");
        } else if (url.contains("/order_fail")) {
            FALogger.Log(this, "v2_pause_paymentFail");
        }
    }
}
