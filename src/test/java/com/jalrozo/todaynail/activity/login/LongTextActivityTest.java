/*
 * Checks the terms screen's WebView: the email join's terms link loads a page by URL, the Kakao
 * join's link shows the bundled HTML from raw resources, and the web view is set up with debugging
 * off and mixed content refused.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebHost;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LongTextActivityTest extends AppTest {

    private static ShadowWebView termsOpenedBy(Intent intent) {
        // Starts the terms screen from the given intent and returns its WebView's shadow, so tests
        // can read what it last loaded.
        return shadowOf((WebView) start(LongTextActivity.class, intent).findViewById(R.id.webview));
    }

    @Test
    public void emailJoinTermsLoadTheirUrl() {
        EmailJoinActivity join = start(EmailJoinActivity.class, new Intent(context(), EmailJoinActivity.class));
        click(join.findViewById(R.id.use_detail));

        // The terms button passes a URL, and the screen loads it as given.
        assertEquals("https://www.app-site.example/term/use", termsOpenedBy(nextStarted(join)).getLastLoadedUrl());
    }

    @Test
    public void kakaoJoinTermsShowTheBundledText() throws Exception {
        // A Kakao session is opened first, since the join screen is started as the hub would start
        // it after a Kakao login.
        kakaoOpen();
        KakaoJoinActivity join = start(KakaoJoinActivity.class, new Intent(context(), KakaoJoinActivity.class));
        click(join.findViewById(R.id.privacy_detail));

        ShadowWebView.LoadDataWithBaseURL shown = termsOpenedBy(nextStarted(join)).getLastLoadDataWithBaseURL();
        // The shown data must equal the bundled file decoded as UTF-8; the path is relative to the
        // module directory in which the tests run.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/privacy_agree_detail.html")), StandardCharsets.UTF_8), shown.data);
        assertEquals("text/html", shown.mimeType);
    }

    /** A release build's terms page is open to no debugger and loads no plain-http part. */
    @Test
    @Config(shadows = WebHost.Debugging.class)
    public void termsPageIsNotDebuggableNorMixed() {
        // Cleared first, so FALSE afterwards shows that the screen switched debugging off, not a
        // value left by another test.
        WebHost.Debugging.enabled = null;
        LongTextActivity terms = start(LongTextActivity.class,
                new Intent(context(), LongTextActivity.class).putExtra("url", "https://www.app-site.example/term/use"));

        assertEquals(Boolean.FALSE, WebHost.Debugging.enabled);
        // The screen itself must set mixed content to never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) terms.findViewById(R.id.webview)).getSettings().getMixedContentMode());
    }
}
