package com.lantatro.dsmobile.activities.webview_module;

/**
 * Told of each page the web browser opens, so the host can show its address.
 */
public interface CustomWebviewListener {

    void onClickUrl(String url);

}
