/*
 * Stand-in for APICloud's engine (the host that loads modules): the web view that runs the app's
 * JavaScript. Here it is a plain WebView; the host places it in the window's RelativeLayout.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
