/*
 * Routes each link a WebView tries to open. tel: places a call once CALL_PHONE is granted, and
 * sms: opens the messaging app. Other non-web schemes are parsed as intent URIs and either
 * launched or sent to the store page. http, https and javascript: URLs load in the same view. An
 * optional PageStartedListener is told when loading starts and finishes.
 */
package com.jalrozo.todaynail.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Request code for the CALL_PHONE permission prompt; its result arrives at the activity, not
     * here.
     */
    private final int REQUEST_PERMISSION = 1;
    private PageStartedListener listener;
    private Activity activity;

    public CustomWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Without the permission only the prompt is shown and no call is placed, so the link has
        // to be tapped again after granting.
        if (url.startsWith("tel:")) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION);
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        } else if (url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            activity.startActivity(intent);
        } else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing component and selector limits the launch to
                // activities that accept browsable links, rather than a component named by the
                // page.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // If no package is named or the package has a launch intent, start it; otherwise
                // open the store listing for that package.
                if(intent.getPackage() == null || activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                    // 설치된 앱 실행
                    activity.startActivity(intent);
                } else {
                    // 앱이 설치안된 경우 플레이스토어 이동
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    activity.startActivity(marketIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (listener != null) {
                listener.onPageStarted();
            }
            // Because the method returns true, the WebView never navigates on its own, so web URLs
            // have to be loaded here explicitly.
            view.loadUrl(url);
        }

        return true;
    }

    public void setPageListener(PageStartedListener listener) {
        this.listener = listener;
    }

    /**
     * This fires for every resource, so the listener's onPageStarted can run many times per page,
     * even after onPageFinished.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (listener != null) {
            listener.onPageStarted();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener != null) {
            listener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished();
        }
    }

    public interface PageStartedListener {
        void onPageStarted();
        void onPageFinished();
    }
}
