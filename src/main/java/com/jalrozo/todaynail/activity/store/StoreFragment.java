/*
 * Shows the store home page in a WebView and follows wherever the user navigates inside it. Each
 * page start writes the user and device JSON from the "security" preferences, and any "data" extra
 * of the host activity, into localStorage. Each page finish pushes the stored cart count into the
 * page, hides the loader and records the current URL. Resume pushes the cart count again without
 * reloading. Pause logs an analytics event chosen from the recorded URL.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrozo.todaynail.BuildConfig;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.common.CustomWebChromeClient;
import com.jalrozo.todaynail.common.CustomWebViewClient;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.common.JavascriptBridge;
import com.jalrozo.todaynail.util.DeviceInfo;

import org.json.JSONObject;

public class StoreFragment extends Fragment {

    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    @BindView(R.id.webview)
    WebView webView;

    private Activity activity;
    /**
     * Set to the store root before the first load and replaced with webView.getUrl() on each page
     * finish; onPause checks for null before matching on it.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();

        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        webView.setWebChromeClient(new CustomWebChromeClient(activity));
        CustomWebViewClient webViewClient = new CustomWebViewClient(activity);
        webViewClient.setPageListener(new CustomWebViewClient.PageStartedListener() {
            @Override
            public void onPageStarted() {
                if (activity != null) {
                    SharedPreferences values = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
                    // Same format as the cart screen: userIdx is a quoted int such as "42",
                    // missing text fields become "" through JSONObject.quote, and device values
                    // are placed between quotes as they are returned.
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
                    webView.evaluateJavascript("localStorage.setItem('token', '" + token + "')", null);

                    String nativeData = activity.getIntent().getStringExtra("data");
                    // A null or empty extra writes nothing, leaving any earlier "nativeData" in
                    // localStorage.
                    if (nativeData != null && !"".equals(nativeData)) {
                        nativeData = nativeData.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                        webView.evaluateJavascript("localStorage.setItem('nativeData', '" + nativeData + "')", null);
                    }
                }
            }

            @Override
            public void onPageFinished() {
                // The loader is hidden and the URL recorded even when no activity is available to
                // read the cart count.
                if (activity != null) {
                    SharedPreferences values = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
                    // The count defaults to 0; the result callback is null, so nothing is read
                    // back.
                    webView.evaluateJavascript("window.updateStoreCart(" + values.getInt("cartCount", 0) + ")", null);
                }
                pageLoader.setVisibility(View.GONE);
                url = webView.getUrl();
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(new JavascriptBridge(activity), "nativeAPI");
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(false);
        // DOM storage below is what lets the localStorage writes in the page-start listener take
        // effect.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        url = "https://store.nailshop.example";
        webView.loadUrl("https://store.nailshop.example");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge on return from another screen without reloading the page; it
        // relies on the activity captured in onCreateView.
        SharedPreferences values = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
        webView.evaluateJavascript("window.updateStoreCart(" + values.getInt("cartCount", 0) + ")", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (url != null) {
            // The first match wins, so "/exhibition/" must come before "/exhibition":
            // ".../exhibition/12" logs the detail event, while ".../exhibition" logs the list
            // event.
            if (url.contains("/pick"))
                FALogger.Log(activity, "v2_pause_tagPickList");
            else if (url.contains("/new"))
                FALogger.Log(activity, "v2_pause_newList");
            else if (url.contains("/hot"))
                FALogger.Log(activity, "v2_pause_hotList");
            else if (url.contains("/exhibition/"))
                FALogger.Log(activity, "v2_pause_exhibitionDetail");
            else if (url.contains("/exhibition"))
                FALogger.Log(activity, "v2_pause_exhibitionList");
            // every URL contains "/", so the store home check comes last
            else if (url.contains("/"))
                FALogger.Log(activity, "v2_pause_storeHome");
        }
    }
}
