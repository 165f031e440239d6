/*
 * Shows the store's cart page in a WebView inside a pull-to-refresh wrapper. When each page starts
 * loading, a listener builds a JSON object describing the user and the device from the "security"
 * preferences. It stores that object in the page's localStorage as "token", and the host
 * activity's "data" intent extra as "nativeData". When the page finishes, the loader is hidden and
 * the refresh spinner stops. The cart URL is loaded when the view is created, on each swipe and
 * again on each resume.
 */
package com.jalrozo.todaynail.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrozo.todaynail.BuildConfig;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.common.CustomWebChromeClient;
import com.jalrozo.todaynail.common.CustomWebViewClient;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.common.JavascriptBridge;
import com.jalrozo.todaynail.util.DeviceInfo;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

import org.json.JSONObject;

public class CartFragment extends Fragment {

    @BindView(R.id.refresh_wrapper)
    PrimarySwipeRefreshLayout refreshWrapper;

    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Taken from getActivity() in onCreateView and never cleared; the page-start listener and
     * onResume check it for null before using it as the Context.
     */
    private Activity activity;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();


        // This is a static switch that applies to every WebView in the process, and it turns
        // remote debugging on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webView.setWebChromeClient(new CustomWebChromeClient(activity));
        CustomWebViewClient webViewClient = new CustomWebViewClient(activity);
        webViewClient.setPageListener(new CustomWebViewClient.PageStartedListener() {
            @Override
            public void onPageStarted() {
                if (activity != null) {
                    SharedPreferences values = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
                    // userIdx is written as a quoted string of the stored int, so 42 becomes
                    // "userIdx": "42" and a missing key gives "0". The text fields go through
                    // JSONObject.quote, so a missing key gives "", while the device values are
                    // placed between quotes as they are returned.
                    String token = "{" +
                            "    \"userIdx\": \"" + values.getInt("userIdx", 0) + "\"," +
                            "    \"username\": " + JSONObject.quote(values.getString("username", "")) + "," +
                            "    \"email\": " + JSONObject.quote(values.getString("email", "")) + "," +
                            "    \"phone\": " + JSONObject.quote(values.getString("phone", "")) + "," +
                            "    \"accessToken\": " + JSONObject.quote(values.getString("accessToken", "")) + "," +
                            "    \"refreshToken\": " + JSONObject.quote(values.getString("refreshToken", "")) + "," +
                            "    \"DEVICE-CD\": \"" + DeviceInfo.getDeviceId(activity) + "\"," +
                            "    \"DEVICE-TP\": \"ANDROID\"," +
                            "    \"APP-VERSION\": \"" + DeviceInfo.getAppVersion(activity) + "\"," +
                            "    \"MODEL\": \"" + DeviceInfo.getDeviceName() + "\"," +
                            "    \"OS-VERSION\": \"" + DeviceInfo.getOSVersion() + "\"" +
                            "}";
                    // escaped so the values stay inside the single-quoted JS string literal
                    token = token.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                    // Runs on every page start, so each navigation overwrites the stored token
                    // with the current preference values; the result callback is null, so nothing
                    // is read back.
                    webView.evaluateJavascript("localStorage.setItem('token', '" + token + "')", null);

                    String nativeData = activity.getIntent().getStringExtra("data");
                    // When the extra is null or empty nothing is written, so any earlier
                    // "nativeData" value in localStorage is left as it was.
                    if (nativeData != null && !"".equals(nativeData)) {
                        nativeData = nativeData.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                        webView.evaluateJavascript("localStorage.setItem('nativeData', '" + nativeData + "')", null);
                    }
                }
            }

            @Override
            public void onPageFinished() {
                pageLoader.setVisibility(View.GONE);
                refreshWrapper.setRefreshing(false);
            }
        });
        webView.setWebViewClient(webViewClient);
        // Page scripts reach the bridge as window.nativeAPI, which needs the JavaScript setting
        // enabled below.
        webView.addJavascriptInterface(new JavascriptBridge(activity), "nativeAPI");
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(false);
        // The app cache is off here, while StoreFragment and NonRefeshWebviewActivity turn it on.
        webSettings.setAppCacheEnabled(false);
        // DOM storage must be on for the localStorage writes in the page-start listener to take
        // effect.
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        refreshWrapper.setSwipeableChildren(R.id.webview);
        refreshWrapper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads the cart URL rather than the page being shown, so pulling
                // down after following a link returns to the cart.
                webView.loadUrl("https://store.nailshop.example/cart");
            }
        });
        webView.loadUrl("https://store.nailshop.example/cart");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart on every resume so it is current after returning from another screen;
        // on first display this follows the load already started in onCreateView.
        if (activity != null) {
            webView.loadUrl("https://store.nailshop.example/cart");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logged on every pause, whatever page is shown.
        FALogger.Log(activity, "v2_pause_cart");
    }
}
