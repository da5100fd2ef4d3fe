/*
 * Shows one of two bundled HTML asset pages in a WebView: the user terms when the "flag" extra
 * equals "u", and the privacy policy otherwise.
 */
package com.zalletia.videoeditor.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zalletia.videoeditor.R;

public class ShowPrivacyActivity extends AppCompatActivity {

    WebView webView;
    private String PRIVACY_KEY = "my_policy_privacy";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_privacy);
        webView = (WebView)findViewById(R.id.web_view);
        try {
            // getExtras() returns null when the intent has no extras. The resulting
            // NullPointerException is caught, and the privacy page loads instead.
            String flag = this.getIntent().getExtras().getString("flag");
            // Putting the literal first makes a missing or null flag fall through to the privacy
            // page.
            if ("u".equals(flag)) {
                webView.loadUrl("file:///android_asset/music_equalizer_userterms1.html");
            } else {
                webView.loadUrl("file:///android_asset/music_equalizer_ Privacy_ Policy1.html");
            }
        } catch (Exception ex) {
            webView.loadUrl("file:///android_asset/music_equalizer_ Privacy_ Policy1.html");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
