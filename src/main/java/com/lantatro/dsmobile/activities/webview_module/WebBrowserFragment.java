/*
 * Shows one WebView, rebuilt each time the fragment's view is created and kept in the static
 * browser, so the host's back and forward calls act on it. onAttach registers this fragment for
 * those calls and takes the host as its page listener when the host implements
 * CustomWebviewListener. Each page start records the address in sCur_url and reports it to that
 * listener.
 */
package com.lantatro.dsmobile.activities.webview_module;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;

/**
 * 웹 브라우저 화면. The first page is the policy's web browser URL (or the host's current URL);
 * the host's back/forward buttons move through the history, and each page opened is reported to
 * the host's CustomWebviewListener.
 */
public class WebBrowserFragment extends Fragment implements FileManagerActivity.onKeyBackPressedListener,
        FileManagerActivity.onNextPressedListener {

    /**
     * Static, so the last created view is shared by every instance and set back to null when its
     * view is destroyed.
     */
    public static WebView browser = null;
    // 현재 열린 페이지 주소
    public static String sCur_url = "";

    /**
     * Null when the host is not a CustomWebviewListener; pages are then only recorded.
     */
    public CustomWebviewListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CustomWebviewListener) {
            mListener = (CustomWebviewListener) activity;
        }
        if (activity instanceof FileManagerActivity) {
            ((FileManagerActivity) activity).setOnKeyBackPressedListener(this);
            ((FileManagerActivity) activity).setOnNextPressedListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browser = new WebView(getActivity());
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated when a page starts, before it finishes loading, so redirects are
                // reported too.
                sCur_url = url;
                if (mListener != null) {
                    mListener.onClickUrl(url);
                }
            }
        });

        // The policy URL is asked for only while no page has been opened yet. Otherwise, or when
        // the policy gives none, the host's sCurentUrl is loaded.
        String url = null;
        if (sCur_url.isEmpty()) {
            url = new DSMCustomPolicyManager(getActivity()).getWebBrowserDefaultURL();
        }
        if (url == null || url.isEmpty()) {
            url = FileManagerActivity.sCurentUrl;
        }
        browser.loadUrl(url);
        return browser;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        browser.destroy();
        // Cleared so onBack and onForward do nothing until a new view is created.
        browser = null;
    }

    @Override
    public void onBack() {
        // At either end of the history the press is ignored.
        if (browser != null && browser.canGoBack()) {
            browser.goBack();
        }
    }

    @Override
    public void onForward() {
        if (browser != null && browser.canGoForward()) {
            browser.goForward();
        }
    }
}
