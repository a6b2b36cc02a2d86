/*
 * Stand-in for APICloud's engine: the base class of a module. The host constructs the module with
 * its web view; views that the module inserts go into the RelativeLayout that holds the web view
 * (this host has one window, so fixedOn names no other frame).
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    /** The Activity that shows the web view. */
    public Context context() {
        return mWebView.getContext();
    }

    public String makeRealPath(String path) {
        return UZModuleContext.realPath(context(), path);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((ViewGroup) mWebView.getParent()).addView(view, params);
    }

    /**
     * This stub ignores fixedOn and fixed; APICloud uses them to choose the frame and whether the
     * view scrolls with the page.
     */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        ((ViewGroup) mWebView.getParent()).removeView(view);
    }
}
