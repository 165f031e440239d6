/*
 * Shows one store page, given by the "url" intent extra, in a WebView under a top bar with back
 * and cart buttons, and pull-to-refresh turned off. As in the store fragments, each page start
 * writes the user and device JSON and any "data" extra into localStorage. Each page finish and
 * each resume push the stored cart count into the page through window.updateStoreCart. Each page
 * finish also records the WebView's current URL, and that URL picks the analytics event on a cart
 * click and on pause. Image-picker results come back through onActivityResult to the chrome
 * client.
 */
package com.jalrozo.todaynail.activity.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.BuildConfig;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.common.CustomWebChromeClient;
import com.jalrozo.todaynail.common.CustomWebViewClient;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.common.JavascriptBridge;
import com.jalrozo.todaynail.util.DeviceInfo;

import org.json.JSONObject;

public class NonRefeshWebviewActivity extends AppCompatActivity {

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

    /**
     * Starts as the built store URL and is replaced with webView.getUrl() after every page finish,
     * so clickCartButton and onPause see the page actually shown rather than the one first opened.
     */
    private String url;
    /**
     * Kept in a field so onActivityResult can pass the picked image back to the page.
     */
    private CustomWebChromeClient customWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // The shared layout's pull-to-refresh is not used on this screen.
        findViewById(R.id.refresh_wrapper).setEnabled(false);

        String path = getIntent().getStringExtra("url");
        // Adds the missing slash so the path joins the origin correctly: "cart" becomes "/cart",
        // while "/product/3", "?q=1" and "#top" are left as they are.
        if (path != null && !path.startsWith("/") && !path.startsWith("?") && !path.startsWith("#"))
            path = "/" + path;
        url = "https://store.nailshop.example" + path;

        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        customWebChromeClient = new CustomWebChromeClient(this, topTitle);
        webView.setWebChromeClient(customWebChromeClient);
        CustomWebViewClient webViewClient = new CustomWebViewClient(this);
        webViewClient.setPageListener(new CustomWebViewClient.PageStartedListener() {
            @Override
            public void onPageStarted() {
                // No null check is needed here, unlike the fragments, because the activity itself
                // is the Context.
                SharedPreferences values = getSharedPreferences("security", Context.MODE_PRIVATE);
                StringBuilder token = new StringBuilder();
                token.append("{");
                token.append("    \"userIdx\": \"" + values.getInt("userIdx", 0) + "\",");
                token.append("    \"username\": " + JSONObject.quote(values.getString("username", "")) + ",");
                token.append("    \"email\": " + JSONObject.quote(values.getString("email", "")) + ",");
                token.append("    \"phone\": " + JSONObject.quote(values.getString("phone", "")) + ",");
                token.append("    \"accessToken\": " + JSONObject.quote(values.getString("accessToken", "")) + ",");
                token.append("    \"refreshToken\": " + JSONObject.quote(values.getString("refreshToken", "")) + ",");
                token.append("    \"DEVICE-CD\": \"" + DeviceInfo.getDeviceId(NonRefeshWebviewActivity.this) + "\",");
                token.append("    \"DEVICE-TP\": \"ANDROID\",");
                token.append("    \"APP-VERSION\": \"" + DeviceInfo.getAppVersion(NonRefeshWebviewActivity.this) + "\",");
                token.append("    \"MODEL\": \"" + DeviceInfo.getDeviceName() + "\",");
                token.append("    \"OS-VERSION\": \"" + DeviceInfo.getOSVersion() + "\"");
                token.append("}");

                // escaped so the values stay inside the single-quoted JS string literal
                String escapedToken = token.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                // Runs on every page start, so each navigation overwrites the token with the
                // current preference values.
                webView.evaluateJavascript("localStorage.setItem('token', '" + escapedToken + "')", null);

                String nativeData = getIntent().getStringExtra("data");
                // A null or empty extra writes nothing, leaving any earlier "nativeData" in
                // localStorage.
                if (nativeData != null && !"".equals(nativeData)) {
                    nativeData = nativeData.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                    webView.evaluateJavascript("localStorage.setItem('nativeData', '" + nativeData + "')", null);
                }
            }

            @Override
            public void onPageFinished() {
                SharedPreferences values = getSharedPreferences("security", Context.MODE_PRIVATE);
                // The count defaults to 0, so a stored 3 runs "window.updateStoreCart(3)"; the
                // result callback is null, so nothing is read back.
                webView.evaluateJavascript("window.updateStoreCart(" + values.getInt("cartCount", 0) + ")", null);
                pageLoader.setVisibility(View.GONE);
                // Keeps the page the user navigated to inside the WebView, which the pause and
                // cart-click checks depend on.
                url = webView.getUrl();
            }
        });
        webView.setWebViewClient(webViewClient);
        // Unlike the fragments, this bridge also receives the cart button and its not-empty
        // indicator.
        webView.addJavascriptInterface(new JavascriptBridge(this, cartButton, cartNotEmpty), "nativeAPI");
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences values = getSharedPreferences("security", Context.MODE_PRIVATE);
        int cartCount = values.getInt("cartCount", 0);
        // Pushes the count again without reloading, so a cart changed on another screen shows here
        // on return.
        webView.evaluateJavascript("window.updateStoreCart(" + cartCount + ")", null);
        // The indicator is only changed while the cart button is visible; a count of 0 hides it
        // and any positive count shows it.
        if (cartButton.getVisibility() == View.VISIBLE)
            cartNotEmpty.setVisibility(cartCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the image request is handled, and its "newImagePath" extra
        // is turned into a file: URI for the page's file input.
        if (requestCode == CustomWebChromeClient.INPUT_REQUEST_IMAGE && resultCode == RESULT_OK) {
            customWebChromeClient.setInputFileValue(Uri.parse("file:" + data.getStringExtra("newImagePath")));
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        // Closes the screen directly instead of stepping back through the WebView's history.
        finish();
    }

    @OnClick(R.id.cart_button)
    public void clickCartButton() {
        // The product-detail event fires only when the last finished page had "/product/" in its
        // URL.
        if (url.contains("/product/"))
            FALogger.Log(this, "v2_click_cart_prodDetail");
        Intent intent = new Intent(this, WebviewActivity.class);
        // Opens the cart in WebviewActivity with a path in the same form as this screen's "url"
        // extra.
        intent.putExtra("url", "/cart");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The checks run in order and the first match wins, so the more specific patterns come
        // first. For example, "/category/detail" is tested before "/category", and
        // "/product_search" before "/product/". A URL such as ".../point_mall/coupon" is excluded
        // from the general coupon branch and logs pointMallCouponList. A URL matching none of the
        // patterns logs nothing.
        if (url.contains("/partner_products"))
            FALogger.Log(this, "v2_pause_partnerProductList");
        else if (url.contains("/group_products"))
            FALogger.Log(this, "v2_pause_groupProductList");
        else if (url.contains("/review_list"))
            FALogger.Log(this, "v2_pause_reviewList");
        else if (url.contains("/order_list"))
            FALogger.Log(this, "v2_pause_orderList");
        else if (url.contains("/order_detail"))
            FALogger.Log(this, "v2_pause_orderDetail");
        else if (url.contains("/delivery"))
            FALogger.Log(this, "v2_pause_orderDelivery");
        else if (url.contains("/review_write"))
            FALogger.Log(this, "v2_pause_reviewWrite");
        else if (url.contains("/inquire_list"))
            FALogger.Log(this, "v2_pause_inquireList");
        else if (url.contains("/wish_list"))
            FALogger.Log(this, "v2_pause_wishList");
        else if (url.contains("/coupon") && !url.contains("/point_mall/coupon"))
            FALogger.Log(this, "v2_pause_couponList");
        else if (url.contains("/point_mall/information"))
            FALogger.Log(this, "v2_pause_pointMallMain");
        else if (url.contains("/point_mall/coupon"))
            FALogger.Log(this, "v2_pause_pointMallCouponList");
        else if (url.contains("/exhibition/"))
            FALogger.Log(this, "v2_pause_exhibitionDetail");
        else if (url.contains("/category/detail"))
            FALogger.Log(this, "v2_pause_catgegoryDetail");
        else if (url.contains("/category"))
            FALogger.Log(this, "v2_pause_categoryList");
        else if (url.contains("/product_search"))
            FALogger.Log(this, "v2_pause_prodSearch");
        else if (url.contains("/product/"))
            FALogger.Log(this, "v2_pause_prodDetail");
        else if (url.contains("/cart"))
            FALogger.Log(this, "v2_pause_cart");
        else if (url.contains("/ordering"))
            FALogger.Log(this, "v2_pause_payment");
        else if (url.contains("/order_complete"))
            FALogger.Log(this, "v2_pause_paymentSuccess");
        else if (url.contains("/order_fail"))
            FALogger.Log(this, "v2_pause_paymentFail");
    }
}
