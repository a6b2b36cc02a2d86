/*
 * Stand-in for the TRTC SDK's beauty manager: no image processing, each call is logged.
 */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

import com.tencent.trtc.TRTCCloud;

public class TXBeautyManager {

    public static final int TXBeautyStyleSmooth = 0;
    public static final int TXBeautyStyleNature = 1;
    public static final int TXBeautyStylePitu = 2;

    /**
     * Every setter here only logs its argument, while the SDK applies the effect to the captured
     * video.
     */
    public void setBeautyStyle(int beautyStyle) {
        TRTCCloud.log("setBeautyStyle", beautyStyle);
    }

    public void setBeautyLevel(float beautyLevel) {
        TRTCCloud.log("setBeautyLevel", beautyLevel);
    }

    public void setWhitenessLevel(float whitenessLevel) {
        TRTCCloud.log("setWhitenessLevel", whitenessLevel);
    }

    public void setRuddyLevel(float ruddyLevel) {
        TRTCCloud.log("setRuddyLevel", ruddyLevel);
    }

    public void enableSharpnessEnhancement(boolean enable) {
        TRTCCloud.log("enableSharpnessEnhancement", enable);
    }

    public void setFilter(Bitmap image) {
        TRTCCloud.log("setFilter", image);
    }

    public void setFilterStrength(float strength) {
        TRTCCloud.log("setFilterStrength", strength);
    }
}
