package com.privenex.filemanager.setting.eula;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLActivity;

public abstract class BaseSettingTextActivity extends PLActivity {

    /**
     * Returning true keeps the WebView from loading any link tapped in the page.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    };

    public abstract String getAssetName();

    public final String getAssetUrl() {
        return "file:///android_asset/" + getAssetName();
    }

    public abstract int getTitleId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.viewer_eula_main);

        TextView textView = (TextView) findViewById(R.id.view_eula_title);
        textView.setText(getTitleId());

        WebView webView = (WebView) findViewById(R.id.view_eula_text);
        webView.loadUrl(getAssetUrl());
        webView.setWebViewClient(webViewClient);
    }
}
