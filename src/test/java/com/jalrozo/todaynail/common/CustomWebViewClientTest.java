/*
 * Opens WebviewActivity on "/ordering" and passes URLs to its WebViewClient's
 * shouldOverrideUrlLoading, checking each intent the activity starts next. tel: links must request
 * CALL_PHONE first and dial only once it is granted. sms: links go to ACTION_SENDTO. An intent:
 * link opens its own package when that package has a launcher activity, and otherwise opens the
 * package's market page.
 */
package com.jalrozo.todaynail.common;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links a store page follows, as its WebView hands them to the app. */
public class CustomWebViewClientTest extends AppTest {

    private static final String PAY_APP = "kvp.jjy.MispAndroid320";
    private static final String PAY_LINK = "intent://pay?order=7#Intent;scheme=ispmobile;package=" + PAY_APP + ";end";

    private WebviewActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void openPage() {
        activity = start(WebviewActivity.class, new Intent(context(), WebviewActivity.class).putExtra("url", "/ordering"));
        webView = activity.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
    }

    /** A phone link asks for the call permission first; once allowed, it dials. */
    @Test
    public void phoneLink() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:025551234"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric records a permission request as a started activity with this action, so
        // reading it here also clears the queue before the call is checked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        client.shouldOverrideUrlLoading(webView, "tel:025551234");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:025551234", call.getDataString());
        // Dialling must not change the page, which stays at "/ordering" resolved against the app's
        // store base URL.
        assertEquals("https://shop.example/ordering", shadowOf(webView).getLastLoadedUrl());
    }

    /** Text links open the messages app; intent: links open their app, or its store page when it is missing. */
    @Test
    public void otherSchemes() throws Exception {
        client.shouldOverrideUrlLoading(webView, "sms:01012345678?body=hi");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:01012345678?body=hi", sms.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, PAY_LINK));
        // Nothing named PAY_APP is installed yet, so the client falls back to the market details
        // page for that package.
        assertEquals("market://details?id=" + PAY_APP, shadowOf(activity).getNextStartedActivity().getDataString());

        // Registering a MAIN/LAUNCHER activity for PAY_APP makes the package count as installed
        // for the second attempt.
        ComponentName main = new ComponentName(PAY_APP, PAY_APP + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        client.shouldOverrideUrlLoading(webView, PAY_LINK);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("ispmobile://pay?order=7", pay.getDataString());
        assertEquals(PAY_APP, pay.getPackage());
        // BROWSABLE is the category an intent started from a web link carries.
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
