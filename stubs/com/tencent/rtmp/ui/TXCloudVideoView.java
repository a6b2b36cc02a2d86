/*
 * Stand-in for the TRTC SDK's video view: a plain FrameLayout that shows no video.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        // Only this constructor exists here, while the SDK's view can also be built from XML
        // attributes.
        super(context);
    }
}
