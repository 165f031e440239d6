package com.jalrozo.todaynail.activity.login;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Scanner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrozo.todaynail.BuildConfig;
import com.jalrozo.todaynail.R;

/**
 * Full-screen WebView that loads the string passed under the "url" extra, or shows the raw
 * resource passed under the "html" extra.
 */
public class LongTextActivity extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_text);
        ButterKnife.bind(this);

        //리모트 디버깅
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        //웹뷰 설정
        WebSettings webSettings = webView.getSettings();
        //콘텐츠 접근 허용 여부
        webSettings.setAllowContentAccess(true);
        //안드로이드 기본 줌가능표시창 비활성화
        webSettings.setDisplayZoomControls(false);
        //자바스크립트 활성화
        webSettings.setJavaScriptEnabled(true);
        //자바스크립트로 창을 자동으로 열 수 있도록 설정
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //New windows 지원하도록 설정
        webSettings.setSupportMultipleWindows(true);
        //오디오 동영상 자동실행 가능하도록 설정
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //화면 줌 지원 여부
        webSettings.setSupportZoom(false);
        //Sets whether the DOM storage API is enabled.
        webSettings.setDomStorageEnabled(true);
        //컨텐츠 혼합
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // A raw resource id under the "html" extra is shown as its text; otherwise the "url" extra
        // is loaded.
        int html = getIntent().getIntExtra("html", 0);
        if (html != 0) {
            webView.loadDataWithBaseURL(null, new Scanner(getResources().openRawResource(html), "UTF-8").useDelimiter("\\A").next(), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }
}
