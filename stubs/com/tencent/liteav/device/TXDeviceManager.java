/*
 * Stand-in for the TRTC SDK's device manager: no camera is driven. Getters answer what the setters
 * were given; the zoom limit is the device camera's own, read from the system.
 */
package com.tencent.liteav.device;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.tencent.trtc.TRTCCloud;

public class TXDeviceManager {

    public enum TXSystemVolumeType {
        TXSystemVolumeTypeAuto,
        TXSystemVolumeTypeMedia,
        TXSystemVolumeTypeVOIP
    }

    public enum TXAudioRoute {
        TXAudioRouteSpeakerphone,
        TXAudioRouteEarpiece
    }

    private final TRTCCloud mCloud;
    private final Context mContext;
    private boolean mFrontCamera = true;
    private boolean mAutoFocus = true;
    private TXAudioRoute mRoute = TXAudioRoute.TXAudioRouteSpeakerphone;

    public TXDeviceManager(TRTCCloud cloud, Context context) {
        mCloud = cloud;
        mContext = context;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        TRTCCloud.log("switchCamera", frontCamera);
        mFrontCamera = frontCamera;
        return 0;
    }

    /** The largest digital zoom of the camera on the current side, 1 when the device has none. */
    public float getCameraZoomMaxRatio() {
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        int facing = mFrontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics camera = manager.getCameraCharacteristics(id);
                Float zoom = camera.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                if (Integer.valueOf(facing).equals(camera.get(CameraCharacteristics.LENS_FACING)) && zoom != null) {
                    return zoom;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return 1f;
    }

    public int setCameraZoomRatio(float ratio) {
        // The ratio is only logged and not kept; the SDK zooms the camera.
        TRTCCloud.log("setCameraZoomRatio", ratio);
        return 0;
    }

    public int enableCameraAutoFocus(boolean enable) {
        TRTCCloud.log("enableCameraAutoFocus", enable);
        mAutoFocus = enable;
        return 0;
    }

    public boolean isAutoFocusEnabled() {
        return mAutoFocus;
    }

    public void setCameraFocusPosition(int x, int y) {
        // The point is only logged; the SDK moves the camera's focus there.
        TRTCCloud.log("setCameraFocusPosition", x, y);
    }

    /** The torch is on the back camera only. */
    public boolean enableCameraTorch(boolean enable) {
        TRTCCloud.log("enableCameraTorch", enable);
        // The answer comes from the camera side alone; the SDK switches the real torch and reports
        // whether that worked.
        return !enable || !mFrontCamera;
    }

    public int setSystemVolumeType(TXSystemVolumeType type) {
        TRTCCloud.log("setSystemVolumeType", type);
        return 0;
    }

    public int setAudioRoute(TXAudioRoute route) {
        TRTCCloud.log("setAudioRoute", route);
        if (route == null) {
            return -1;
        }
        final int oldRoute = mRoute.ordinal();
        mRoute = route;
        mCloud.emit(l -> l.onAudioRouteChanged(route.ordinal(), oldRoute));
        return 0;
    }
}
