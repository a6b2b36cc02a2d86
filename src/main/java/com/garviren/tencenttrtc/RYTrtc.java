/*
 * Bridges script calls to the TRTC SDK. Each jsmethod_ entry reads its arguments from the
 * UZModuleContext, turns enum-like integers into SDK values through RYTrtcDataModel, and calls
 * either the shared main TRTCCloud or the sub cloud named by subCloudId. It then answers through
 * callbackSucc, callbackParam (code 110) or callbackFail (code 911). init has to run first: it may
 * block on a server authorization check whose result, isAuth, gates many features, and it builds
 * the maps, the cloud and its managers. Video views added to the window are tracked per cloud and
 * per user so the stop and destroy methods can take them out again, and listener setters keep
 * their context so that later SDK events reach script.
 */
package com.garviren.tencenttrtc;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most entries answer once, but the listener setters keep their context for later events, and
 * snapshotVideo answers only from the SDK's completion callback. Any subCloudId argument must be a
 * key that createSubCloud returned and destroySubCloud has not yet removed, because the looked-up
 * cloud is used directly.
 */
public class RYTrtc extends UZModule {

    /**
     * Main cloud taken from TRTCCloud.sharedInstance in init. It is the target of every call made
     * without subCloudId and is set to null by destroy.
     */
    private TRTCCloud mTRTCCloud;
    /**
     * Sub clouds created from the main cloud, keyed by the random UUID string that createSubCloud
     * hands back to script.
     */
    private HashMap<String, TRTCCloud> mSubCloudList;
    /**
     * The device, audio effect and beauty managers all come from the main cloud in init. The
     * camera, beauty, ear monitor and music methods act only through them, so those methods never
     * take a subCloudId.
     */
    private TXDeviceManager mDeviceManager;
    private TXAudioEffectManager mAudioEffectManager;
    private TXBeautyManager mBeautyManager;
    /**
     * The main cloud's preview view. Each startLocalPreview replaces it with a new view, and
     * stopLocalPreview removes the current one from the window.
     */
    private TXCloudVideoView mLocalView;
    private TXCloudVideoView mRemoteView;
    /**
     * The main cloud's remote views keyed by userId. It is declared as Map so that stopRemoteView
     * can pick either this map or a sub cloud's map through one variable.
     */
    private Map<String, TXCloudVideoView> mRemoteViewList;
    /**
     * One preview view per sub cloud, keyed by subCloudId. A later startLocalPreview for the same
     * id overwrites the entry.
     */
    private HashMap<String, TXCloudVideoView> mSubCloudLocalViewList;
    /**
     * Two-level map: subCloudId to a userId-to-view map, filled by startRemoteView and emptied by
     * stopRemoteView, stopAllRemoteView and destroySubCloud.
     */
    private HashMap<String, HashMap<String, TXCloudVideoView>> mSubCloudRemoteViewList;
    /**
     * Sub cloud listener wrappers keyed by the listenerId that addSubCloudListener returns.
     */
    private HashMap<String, RYTrtcListener> mSubCloudListenerList;
    /**
     * Converts script integers into SDK constants with its hy methods and SDK values back with its
     * js methods. It also holds the resolved document path. destroy sets it to null, so
     * conversions need a fresh init.
     */
    private RYTrtcDataModel dataModel;
    /**
     * Built in a field initializer, which runs after the super constructor, so context() is
     * already usable. The cast requires the module's context to be an Activity. The implicit
     * no-argument Handler constructor binds it to the looper of the thread that builds the module;
     * init and enterRoom compare that looper with their own.
     */
    private UtilHandler handler = new UtilHandler((Activity) context());
    /**
     * The what codes that UtilHandler.handleMessage switches on: the first carries the Boolean
     * authorization result, the second the fetched user signature.
     */
    public static final int updateCheckAuth = 1;
    public static final int updateGetUserSig = 2;
    /**
     * Static, so every module instance shares it. handleMessage sets it from the server check;
     * init sets it to false when no check runs. While false, strRoomId, view updates, mix
     * transcoding, beauty, ear monitor, voice effects, music and screen capture all fail with code
     * 110, and enterRoom cannot fetch a missing userSig.
     */
    private static Boolean isAuth = false;
    /**
     * Cleared before each check and raised by handleMessage. It is volatile so the polling loop in
     * init sees the write made by the worker or handler thread.
     */
    public static volatile Boolean isCheckAuth = false;
    /**
     * Same handshake as isCheckAuth, used for the user signature fetch in enterRoom.
     */
    public static volatile Boolean isGetUserSig = false;
    /**
     * Static signature used by the next enterRoom. It is written either from the userSig argument
     * or by handleMessage after a server fetch.
     */
    private static String userSig = "";
    /**
     * Wrapper whose SDK listener is installed on the main cloud. It forwards events to
     * mTrtcListenCallback.
     */
    private RYTrtcListener mTrtcListener;
    private UZModuleContext mTrtcListenCallback;
    /**
     * One callback shared by every music observer. setMusicListener replaces it and
     * removeMusicListener nulls it, which silences all registered music ids at once, since each
     * observer reads this field when an event fires.
     */
    private UZModuleContext mMusicListenCallback;
    private TXAudioEffectManager.TXMusicPlayObserver mMusicListener;
    /**
     * Log events go to this callback. The static SDK log listener reads the field for each event,
     * so nulling it stops forwarding even before the SDK listener is cleared.
     */
    private UZModuleContext mLogListenCallback;
    private TRTCCloudListener.TRTCLogListener mLogListener;

    public RYTrtc(UZWebView webView) {
        super(webView);
    }

    /**
     * trtc初始化
     **/
    public void jsmethod_init(UZModuleContext moduleContext) {

        // init goes on whether the permissions were already granted or were only just requested; a
        // pending system dialog does not stop it.
        checkPermission();

        // isServerAuth defaults to false when absent.
        Boolean isServerAuth = false;
        if (moduleContext.isNull("isServerAuth")) {
            isServerAuth = false;
        } else {
            isServerAuth = moduleContext.optBoolean("isServerAuth");
        }

        // The server check runs only when isServerAuth is true and sdkAppId is given. For example,
        // {isServerAuth: true} without sdkAppId takes the else branch, and isAuth becomes false.
        if (isServerAuth && !moduleContext.isNull("sdkAppId")) {
            // Reset before the worker starts, so the loop below waits for this check's answer and
            // not one left over from an earlier init.
            isCheckAuth = false;

            final String packageName = context().getPackageName();
            final int sdkAppId = moduleContext.optInt("sdkAppId");

            // Request body sent to the auth endpoint: the numeric sdkAppId, the app's package
            // name, and the module tag "trtc".
            final JSONObject param = new JSONObject();
            try {
                param.put("sdkAppId", sdkAppId);
                param.put("packageName", packageName);
                param.put("module", "trtc");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The network call runs off the calling thread. Its Boolean result comes back as an
            // updateCheckAuth message through handler, or straight to handleMessage when init
            // runs on the handler's own thread, whose looper cannot deliver it while the loop
            // below waits.
            final boolean onHandlerThread = Looper.myLooper() == handler.getLooper();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Boolean authorized = RYTrtcUtils.getInstance().checkAuth("/app/trtc/auth", param);
                    Message message = new Message();
                    message.obj = authorized;
                    message.what = updateCheckAuth;
                    if (onHandlerThread) {
                        handler.handleMessage(message);
                    } else {
                        handler.sendMessage(message);
                    }
                }
            }).start();

            // 等待授权校验结果
            while (!isCheckAuth) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a server check, every isAuth-gated feature reports a parameter error.
            isAuth = false;
        }

        // Each init replaces these containers with empty ones, so views tracked before a second
        // init are no longer reachable through the maps.
        mSubCloudLocalViewList = new HashMap<String, TXCloudVideoView>();
        mRemoteViewList = new HashMap<String, TXCloudVideoView>();
        mSubCloudRemoteViewList = new HashMap<String, HashMap<String, TXCloudVideoView>>();
        mSubCloudListenerList = new HashMap<String, RYTrtcListener>();
        dataModel = new RYTrtcDataModel();
        // sharedInstance returns the process-wide main cloud. destroy releases it with
        // destroySharedInstance, and the next init obtains it again.
        mTRTCCloud = TRTCCloud.sharedInstance(context());
        mSubCloudList = new HashMap<String, TRTCCloud>();
        mDeviceManager = mTRTCCloud.getDeviceManager();
        mBeautyManager = mTRTCCloud.getBeautyManager();
        mAudioEffectManager = mTRTCCloud.getAudioEffectManager();

        String docPath = moduleContext.optString("docPath", "fs://tencentTrtc");

        String path = makeRealPath(docPath);

        dataModel.setPath(path);

        callbackSucc(moduleContext);
    }

    /**
     * 设置trtc监听
     **/
    public void jsmethod_setTrtcListener(UZModuleContext moduleContext) {
        // The context is kept and later carries every main cloud event that RYTrtcListener
        // forwards. Calling this again replaces both the context and the SDK listener.
        mTrtcListenCallback = moduleContext;

        mTrtcListener = new RYTrtcListener();
        mTrtcListener.setCallback(mTrtcListenCallback);
        TRTCCloudListener listener = mTrtcListener.getListener();
        mTRTCCloud.setListener(listener);

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first answer uses success(ret, false), the same form the forwarded events use later
        // on this context.
        mTrtcListenCallback.success(ret, false);
    }

    /**
     * 移除trtc监听
     **/
    public void jsmethod_removeTrtcListener(UZModuleContext moduleContext) {
        if (mTrtcListenCallback != null) {
            mTrtcListenCallback = null;
        }
        // After this the main cloud has no listener, so room and stream events are no longer
        // delivered to script until setTrtcListener runs again.
        mTRTCCloud.setListener(null);
        mTrtcListener = null;

        callbackSucc(moduleContext);

    }

    /**
     * @Description 设置子房间监听
     **/
    public void jsmethod_addSubCloudListener(UZModuleContext moduleContext) {

        if (moduleContext.isNull("subCloudId")) {
            callbackParam(moduleContext, "subCloudId参数为必填");
            return;
        }
        // subCloudId must come from createSubCloud; the returned cloud is used without a null
        // check.
        String subCloudId = moduleContext.optString("subCloudId");
        TRTCCloud subCloud = mSubCloudList.get(subCloudId);

        // A fresh UUID names this wrapper so removeSubCloudListener can drop it. A sub cloud holds
        // only one SDK listener, so a second add replaces the first in the SDK while both wrappers
        // stay in the map.
        String listenerId = UUID.randomUUID().toString();
        RYTrtcListener subTrtcListener = new RYTrtcListener();
        subTrtcListener.setCallback(moduleContext);
        TRTCCloudListener listener = subTrtcListener.getListener();
        mSubCloudListenerList.put(listenerId, subTrtcListener);
        subCloud.setListener(listener);

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("listenerId", listenerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Answered with success(ret, false) so the same context can go on carrying this sub
        // cloud's events.
        moduleContext.success(ret, false);
    }

    /**
     * @Description 移除子房间监听
     **/
    public void jsmethod_removeSubCloudListener(UZModuleContext moduleContext) {

        if (moduleContext.isNull("subCloudId") || moduleContext.isNull("listenerId")) {
            callbackParam(moduleContext, "subCloudId和listenerId参数为必填");
            return;
        }

        String subCloudId = moduleContext.optString("subCloudId");
        TRTCCloud subCloud = mSubCloudList.get(subCloudId);

        String listenerId = moduleContext.optString("listenerId");

        // Only the wrapper with the given listenerId leaves the map. The sub cloud's SDK listener
        // is then cleared whatever listenerId was passed.
        if (mSubCloudListenerList.containsKey(listenerId)) {
            mSubCloudListenerList.remove(listenerId);
        }
        subCloud.setListener(null);

        callbackSucc(moduleContext);

    }

    /**
     * trtc销毁
     **/
    public void jsmethod_destroy(UZModuleContext moduleContext) {
        // Only the main cloud, its managers, the remote view map and dataModel are dropped here;
        // the sub cloud and listener maps keep their entries. init must run again before any
        // method that uses these fields.
        mRemoteViewList = null;
        dataModel = null;
        mTRTCCloud = null;
        mDeviceManager = null;
        mBeautyManager = null;
        mAudioEffectManager = null;

        ((Activity) context()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clearing the keep-screen-on flag first undoes what startLocalPreview, startRemoteView
        // and startScreenCapture set. The shared SDK instance is then released.
        TRTCCloud.destroySharedInstance();

        callbackSucc(moduleContext);
    }

    /**
     * @Description 进入房间
     **/
    public void jsmethod_enterRoom(UZModuleContext moduleContext) {

        if (moduleContext.isNull("scene") || moduleContext.isNull("params")) {
            callbackParam(moduleContext, "scene和params参数为必填");
            return;
        }

        // Filled from the params object. Only the fields whose keys are present are set, apart
        // from role, which is always assigned.
        TRTCCloudDef.TRTCParams param = new TRTCCloudDef.TRTCParams();

        JSONObject paramsObject = moduleContext.optJSONObject("params");
        int sdkAppId = paramsObject.optInt("sdkAppId");
        final String userId = paramsObject.optString("userId");
        int roomId = paramsObject.optInt("roomId");
        // userSig is resolved in three cases. If given, it is stored in the static userSig. If
        // absent while isAuth is false, the call fails with code 110. If absent while isAuth is
        // true, it is fetched from the server for this userId, and enterRoom blocks until it
        // arrives.
        if (!paramsObject.isNull("userSig")) {
            userSig = paramsObject.optString("userSig");
        } else if (!isAuth) {
            callbackParam(moduleContext, "params中的userSig参数为必填");
            return;
        } else {
            // Reset before the worker starts, so the wait ends only on this fetch's result.
            isGetUserSig = false;
            // The fetched string comes back as an updateGetUserSig message, handled directly on
            // the handler's own thread as in init. handleMessage writes it into the static userSig
            // before raising isGetUserSig.
            final boolean onHandlerThread = Looper.myLooper() == handler.getLooper();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String fetchedSig = RYTrtcUtils.getInstance().getUserSig("/app/trtc/getusersig", userId);
                    Message message = new Message();
                    message.obj = fetchedSig;
                    message.what = updateGetUserSig;
                    if (onHandlerThread) {
                        handler.handleMessage(message);
                    } else {
                        handler.sendMessage(message);
                    }
                }
            }).start();

            // 等待获取userSig结果
            while (!isGetUserSig) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        param.sdkAppId = sdkAppId;
        param.userId = userId;
        param.roomId = roomId;
        // Refers to the static userSig, filled by whichever branch above ran.
        param.userSig = userSig;

        if (!paramsObject.isNull("role")) {
            int role = paramsObject.optInt("role");
            // A given role is converted by hyRole.
            int appRole = dataModel.hyRole(role);
            param.role = appRole;
        }

        if (!paramsObject.isNull("streamId")) {
            String streamId = paramsObject.optString("streamId");
            param.streamId = streamId;
        }

        if (!paramsObject.isNull("strRoomId")) {
            // strRoomId is accepted only with isAuth. The check comes before any cloud call, so a
            // rejected call enters no room.
            if (!isAuth) {
                callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
                return;
            }
            String strRoomId = paramsObject.optString("strRoomId");
            param.strRoomId = strRoomId;
        }

        // When role is absent, optInt on the JSONObject returns 0, so the role becomes
        // hyRoleType(0).
        if (paramsObject.isNull("role")) {
            int roleType = paramsObject.optInt("role");
            int appRole = dataModel.hyRoleType(roleType);
            param.role = appRole;
        }

        if (!paramsObject.isNull("userDefineRecordId")) {
            String userDefineRecordId = paramsObject.optString("userDefineRecordId");
            param.userDefineRecordId = userDefineRecordId;
        }

        if (!paramsObject.isNull("privateMapKey")) {
            String privateMapKey = paramsObject.optString("privateMapKey");
            param.privateMapKey = privateMapKey;
        }

        // The script key bussInfo fills the SDK field businessInfo.
        if (!paramsObject.isNull("bussInfo")) {
            String bussInfo = paramsObject.optString("bussInfo");
            param.businessInfo = bussInfo;
        }

        // scene is mapped by hyAppScene. A mapped value of -1 is reported as a parameter error
        // here, before any cloud is touched.
        int scene = moduleContext.optInt("scene");
        int appScene = dataModel.hyAppScene(scene);

        if (appScene == -1) {
            callbackParam(moduleContext, "scene取值非法");
            return;
        }

        // A subCloudId enters that sub cloud's room; without it the main cloud enters.
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.enterRoom(param, appScene);
        } else {
            mTRTCCloud.enterRoom(param, appScene);
        }

        // Success here means only that enterRoom was called. Whether the room was actually entered
        // arrives later through the SDK listener installed by setTrtcListener or
        // addSubCloudListener.
        callbackSucc(moduleContext);
    }

    /**
     * @Description 退出房间
     **/
    public void jsmethod_exitRoom(UZModuleContext moduleContext) {

        // Leaves the room of the sub cloud named by subCloudId, or of the main cloud. Its views
        // stay in the window until the stop or destroy methods remove them.
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.exitRoom();
        } else {
            mTRTCCloud.exitRoom();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 切换角色
     **/
    public void jsmethod_switchRole(UZModuleContext moduleContext) {

        if (moduleContext.isNull("role")) {
            callbackParam(moduleContext, "role参数为必填");
            return;
        }

        int role = moduleContext.optInt("role");
        // hyRole returning -1 marks an unsupported role, which is rejected before any cloud
        // changes.
        int appRole = dataModel.hyRole(role);

        if (appRole == -1) {
            callbackParam(moduleContext, "role取值非法");
            return;
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.switchRole(appRole);
        } else {
            mTRTCCloud.switchRole(appRole);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 切换房间
     **/
    public void jsmethod_switchRoom(UZModuleContext moduleContext) {

        if (moduleContext.isNull("roomId")) {
            callbackParam(moduleContext, "roomId不能同时为空");
            return;
        }

        // roomId is required. strRoomId, if given, is additionally gated by isAuth.
        int roomId = moduleContext.optInt("roomId");

        TRTCCloudDef.TRTCSwitchRoomConfig config = new TRTCCloudDef.TRTCSwitchRoomConfig();

        config.roomId = roomId;

        if (!moduleContext.isNull("strRoomId")) {
            if (!isAuth) {
                callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
                return;
            }
            String strRoomId = moduleContext.optString("strRoomId");
            config.strRoomId = strRoomId;
        }

        if (!moduleContext.isNull("userSig")) {
            // This userSig is a local variable; it shadows the static field, so the signature
            // stored by enterRoom stays as it was.
            String userSig = moduleContext.optString("userSig");
            config.userSig = userSig;
        }

        if (!moduleContext.isNull("privateMapKey")) {
            String privateMapKey = moduleContext.optString("privateMapKey");
            config.privateMapKey = privateMapKey;
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.switchRoom(config);
        } else {
            mTRTCCloud.switchRoom(config);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 跨房通话
     **/
    public void jsmethod_connectOtherRoom(UZModuleContext moduleContext) {

        if (moduleContext.isNull("roomId") || moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "roomId和userId参数为必填");
            return;
        }
        int roomId = moduleContext.optInt("roomId");
        String userId = moduleContext.optString("userId");

        // The SDK takes the target as a JSON string. For example, roomId 1001 and userId "u2" give
        // {"roomId":1001,"userId":"u2"}.
        JSONObject param = new JSONObject();
        try {
            param.put("roomId", roomId);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            // Links the chosen cloud's room to the other room's user. Success is reported as soon
            // as the call returns.
            subCloud.ConnectOtherRoom(param.toString());
        } else {
            mTRTCCloud.ConnectOtherRoom(param.toString());
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 退出跨房通话
     **/
    public void jsmethod_disconnectOtherRoom(UZModuleContext moduleContext) {

        // Ends the cross-room link on the sub cloud named by subCloudId or on the main cloud.
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.DisconnectOtherRoom();
        } else {
            mTRTCCloud.DisconnectOtherRoom();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置音视频订阅方式
     **/
    public void jsmethod_setDefaultStreamRecvMode(UZModuleContext moduleContext) {

        // Both flags are required, so each value below comes from the caller.
        if (moduleContext.isNull("isAudioAuto") || moduleContext.isNull("isVideoAuto")) {
            callbackParam(moduleContext, "isAudioAuto和isVideoAuto参数为必填");
            return;
        }

        Boolean isAudioAuto = true;
        if (!moduleContext.isNull("isAudioAuto")) {
            isAudioAuto = moduleContext.optBoolean("isAudioAuto");
        }

        Boolean isVideoAuto = true;
        if (!moduleContext.isNull("isVideoAuto")) {
            isVideoAuto = moduleContext.optBoolean("isVideoAuto");
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setDefaultStreamRecvMode(isAudioAuto, isVideoAuto);
        } else {
            mTRTCCloud.setDefaultStreamRecvMode(isAudioAuto, isVideoAuto);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 创建子房间
     **/
    public void jsmethod_createSubCloud(UZModuleContext moduleContext) {

        // The UUID string is the only handle script gets for the new sub cloud; every later sub
        // cloud call must pass it back as subCloudId.
        String subCloudId = UUID.randomUUID().toString();

        // Sub clouds are created from the main cloud, so init must have run.
        TRTCCloud trtcCloud = mTRTCCloud.createSubCloud();

        mSubCloudList.put(subCloudId, trtcCloud);

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("subCloudId", subCloudId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Answered with the full result object so script receives subCloudId.
        moduleContext.success(ret);
    }

    /**
     * @Description 销毁子房间
     **/
    public void jsmethod_destroySubCloud(UZModuleContext moduleContext) {

        if (moduleContext.isNull("subCloudId")) {
            callbackParam(moduleContext, "subCloudI带参数为必填");
            return;
        }

        String subCloudId = moduleContext.optString("subCloudId");

        // remove returns null for an unknown id, so the cloud passed to destroySubCloud is null in
        // that case.
        TRTCCloud subCloud = mSubCloudList.remove(subCloudId);
        // Its preview and remote views leave the window with their map entries.
        removeViewFromCurWindow(mSubCloudLocalViewList.remove(subCloudId));
        removeViewsFromCurWindow(mSubCloudRemoteViewList.remove(subCloudId));

        // Views are detached before the SDK destroys the cloud that renders into them.
        mTRTCCloud.destroySubCloud(subCloud);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开始发布本地的音视频流
     **/
    public void jsmethod_startPublishing(UZModuleContext moduleContext) {

        // streamId is required. streamType defaults to 0 and is mapped by hyVideoStreamType.
        if (moduleContext.isNull("streamId")) {
            callbackParam(moduleContext, "streamId参数为必填");
            return;
        }

        String streamId = moduleContext.optString("streamId");
        int streamType = moduleContext.optInt("streamType", 0);
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        if (appStreamType == -1) {
            return;
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            // Publishes the chosen cloud's local stream under streamId with the mapped stream
            // type.
            subCloud.startPublishing(streamId, appStreamType);
        } else {
            mTRTCCloud.startPublishing(streamId, appStreamType);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 停止发布本地的音视频流
     **/

    public void jsmethod_stopPublishing(UZModuleContext moduleContext) {

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopPublishing();
        } else {
            // Stops the publishing that startPublishing began on the same cloud.
            mTRTCCloud.stopPublishing();
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 调用该方法向腾讯云的直播 CDN 或者第三方支持 RTMP 协议推流的 CDN 厂商转推 Mix 音视频流
     **/
    public void jsmethod_startPublishCDNStream(UZModuleContext moduleContext) {

        // appId, bizId and url are all required and go unchanged into TRTCPublishCDNParam.
        if (moduleContext.isNull("appId") || moduleContext.isNull("bizId") || moduleContext.isNull("url")) {
            callbackParam(moduleContext, "appId、bizId和url参数为必填");
            return;
        }

        int appId = moduleContext.optInt("appId");
        int bizId = moduleContext.optInt("bizId");
        String url = moduleContext.optString("url");

        TRTCCloudDef.TRTCPublishCDNParam publishCdnParam = new TRTCCloudDef.TRTCPublishCDNParam();

        publishCdnParam.appId = appId;
        publishCdnParam.bizId = bizId;
        publishCdnParam.url = url;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.startPublishCDNStream(publishCdnParam);
        } else {
            mTRTCCloud.startPublishCDNStream(publishCdnParam);
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 该方法用于停止旁路转推
     **/
    public void jsmethod_stopPublishCDNStream(UZModuleContext moduleContext) {
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopPublishCDNStream();
        } else {
            // Stops relaying the stream started by startPublishCDNStream on the same cloud.
            mTRTCCloud.stopPublishCDNStream();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 云端混流(多路合一)转码配置
     **/
    public void jsmethod_setMixTranscodingConfig(UZModuleContext moduleContext) {

        // The isAuth gate comes before argument checks, so an unauthorized call fails with that
        // message even when arguments are missing.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Here the keys are appId and the lowercase bizid, unlike startPublishCDNStream, which
        // reads bizId.
        if (moduleContext.isNull("appId") || moduleContext.isNull("bizid")) {
            callbackParam(moduleContext, "appId和bizid参数为必填");
            return;
        }

        int appId = moduleContext.optInt("appId");
        int bizId = moduleContext.optInt("bizid");

        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();

        config.appId = appId;
        config.bizId = bizId;

        // Each optional key overwrites one field; absent keys leave the TRTCTranscodingConfig
        // defaults. mode goes through hyTranscodingConfigMode.
        if (!moduleContext.isNull("mode")) {
            int mode = moduleContext.optInt("mode");
            int appMode = dataModel.hyTranscodingConfigMode(mode);
            config.mode = appMode;
        }
        if (!moduleContext.isNull("videoWidth")) {
            int videoWidth = moduleContext.optInt("videoWidth");
            config.videoWidth = videoWidth;
        }
        if (!moduleContext.isNull("videoHeight")) {
            int videoHeight = moduleContext.optInt("videoHeight");
            config.videoHeight = videoHeight;
        }
        if (!moduleContext.isNull("videoBitrate")) {
            int videoBitrate = moduleContext.optInt("videoBitrate");
            config.videoBitrate = videoBitrate;
        }
        if (!moduleContext.isNull("videoFramerate")) {
            int videoFramerate = moduleContext.optInt("videoFramerate");
            config.videoFramerate = videoFramerate;
        }
        if (!moduleContext.isNull("videoGOP")) {
            int videoGOP = moduleContext.optInt("videoGOP");
            config.videoGOP = videoGOP;
        }
        if (!moduleContext.isNull("backgroundColor")) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB": "#FF0000" gives
            // 0xFFFF0000. An unrecognized string throws IllegalArgumentException.
            int backgroundColor = Color.parseColor(moduleContext.optString("backgroundColor"));
            config.backgroundColor = backgroundColor;
        }
        if (!moduleContext.isNull("backgroundImage")) {
            String backgroundImage = moduleContext.optString("backgroundImage");
            config.backgroundImage = backgroundImage;
        }
        if (!moduleContext.isNull("audioSampleRate")) {
            int audioSampleRate = moduleContext.optInt("audioSampleRate");
            config.audioSampleRate = audioSampleRate;
        }
        if (!moduleContext.isNull("audioBitrate")) {
            int audioBitrate = moduleContext.optInt("audioBitrate");
            config.audioBitrate = audioBitrate;
        }
        if (!moduleContext.isNull("audioChannels")) {
            int audioChannels = moduleContext.optInt("audioChannels");
            config.audioChannels = audioChannels;
        }
        if (!moduleContext.isNull("mixUserList")) {
            JSONArray jsonArray = moduleContext.optJSONArray("mixUserList");
            // dataModel.hyMixUserList turns the script array into the SDK's mix user list.
            config.mixUsers = dataModel.hyMixUserList(jsonArray);
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setMixTranscodingConfig(config);
        } else {
            mTRTCCloud.setMixTranscodingConfig(config);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启本地视频的预览画面
     **/
    public void jsmethod_startLocalPreview(UZModuleContext moduleContext) {

        if (moduleContext.isNull("rect")) {
            callbackParam(moduleContext, "rect参数为必填");
            return;
        }

        // rect is required. Its values go into LayoutParams unchanged, with absent keys read as 0.
        // For example, {x:10, y:20, w:160, h:120} gives a 160 by 120 view with a left margin of 10
        // and a top margin of 20.
        JSONObject rect = moduleContext.optJSONObject("rect");
        int x = rect.optInt("x");
        int y = rect.optInt("y");
        int w = rect.optInt("w");
        int h = rect.optInt("h");

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
        param.setMargins(x, y, 0, 0);

        ((Activity) context()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // isFront defaults to true and chooses the camera the preview starts with.
        boolean isFront = moduleContext.optBoolean("isFront", true);
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            // A new view per call is stored under subCloudId, replacing any earlier entry for that
            // id.
            TXCloudVideoView subCloudView = new TXCloudVideoView(context());
            mSubCloudLocalViewList.put(subCloudId, subCloudView);
            // With fixedOn, the four-argument insert also passes fixed, which defaults to false;
            // otherwise the view goes in with only its layout params.
            if (!moduleContext.isNull("fixedOn")) {
                String fixedOn = moduleContext.optString("fixedOn");
                Boolean fixed = moduleContext.optBoolean("fixed", false);
                insertViewToCurWindow(subCloudView, param, fixedOn, fixed);
            } else {
                insertViewToCurWindow(subCloudView, param);
            }
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.startLocalPreview(isFront, subCloudView);
        } else {
            // A new main preview view on every call; the field then points at it, and
            // stopLocalPreview removes only this latest one.
            mLocalView = new TXCloudVideoView(context());
            if (!moduleContext.isNull("fixedOn")) {
                String fixedOn = moduleContext.optString("fixedOn");
                Boolean fixed = moduleContext.optBoolean("fixed", false);
                insertViewToCurWindow(mLocalView, param, fixedOn, fixed);
            } else {
                insertViewToCurWindow(mLocalView, param);
            }
            mTRTCCloud.startLocalPreview(isFront, mLocalView);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置本地视频预览窗口属性
     **/
    public void jsmethod_updateLocalView(UZModuleContext moduleContext) {

        // isAuth gates this whole method, including the isFront re-ordering.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        String subCloudId = null;
        TXCloudVideoView subCloudView = null;

        if (!moduleContext.isNull("subCloudId")) {
            subCloudId = moduleContext.optString("subCloudId");

            // With a subCloudId, the view comes from mSubCloudLocalViewList, so startLocalPreview
            // must have run for that sub cloud.
            subCloudView = mSubCloudLocalViewList.get(subCloudId);
        }
        if (!moduleContext.isNull("rect")) {

            JSONObject rect = moduleContext.optJSONObject("rect");
            // Unlike startLocalPreview, these rect values pass through UZUtility.dipToPix before
            // building the layout params. Without rect the layout is left unchanged.
            int x = UZUtility.dipToPix(rect.optInt("x"));
            int y = UZUtility.dipToPix(rect.optInt("y"));
            int w = UZUtility.dipToPix(rect.optInt("w"));
            int h = UZUtility.dipToPix(rect.optInt("h"));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
            param.setMargins(x, y, 0, 0);
            if (subCloudId != null) {
                subCloudView.setLayoutParams(param);
            } else {
                mLocalView.setLayoutParams(param);
            }
        }
        // Here isFront defaults to false and means raising the view above its siblings;
        // requestLayout makes the new order take effect.
        if (moduleContext.optBoolean("isFront", false)) {
            if (subCloudId != null) {
                subCloudView.bringToFront();
                subCloudView.requestLayout();
            } else {
                mLocalView.bringToFront();
                mLocalView.requestLayout();
            }
        }

        if (subCloudId != null) {
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            // The SDK is handed the same view object again, now with its updated layout.
            subCloud.updateLocalView(subCloudView);
        } else {
            mTRTCCloud.updateLocalView(mLocalView);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 停止本地视频采集及预览
     **/
    public void jsmethod_stopLocalPreview(UZModuleContext moduleContext) {

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            // The sub cloud's preview leaves the window, but its map entry stays until
            // destroySubCloud or the next startLocalPreview for that id.
            TXCloudVideoView subCloudLocalView = mSubCloudLocalViewList.get(subCloudId);
            removeViewFromCurWindow(subCloudLocalView);
            subCloud.stopLocalPreview();
        } else {
            removeViewFromCurWindow(mLocalView);
            // Detaches the current main preview view, then stops camera capture and preview on the
            // main cloud.
            mTRTCCloud.stopLocalPreview();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 静音本地视频
     **/
    public void jsmethod_muteLocalVideo(UZModuleContext moduleContext) {

        if (moduleContext.isNull("isMute")) {
            callbackParam(moduleContext, "isMute参数为必填");
            return;
        }

        // isMute is required. streamType defaults to 0 and is mapped by hyVideoStreamType.
        Boolean isMute = moduleContext.optBoolean("isMute");
        int streamType = moduleContext.optInt("streamType", 0);
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.muteLocalVideo(appStreamType, isMute);
        } else {
            mTRTCCloud.muteLocalVideo(appStreamType, isMute);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置暂停推送本地视频时的垫片图片
     **/
    public void jsmethod_setVideoMuteImage(UZModuleContext moduleContext) {

        // img is an optional file path decoded with BitmapFactory. fps defaults to 5 and sets how
        // often the image is sent while video is muted.
        String img = moduleContext.optString("img", null);
        int fps = moduleContext.optInt("fps", 5);

        Bitmap bitmap = BitmapFactory.decodeFile(img);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setVideoMuteImage(bitmap, fps);
        } else {
            mTRTCCloud.setVideoMuteImage(bitmap, fps);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 启用对指定远端视频画面的渲染
     **/
    public void jsmethod_startRemoteView(UZModuleContext moduleContext) {

        // userId and rect are required. Rect values are used as given, as in startLocalPreview,
        // with absent keys read as 0.
        if (moduleContext.isNull("userId") || moduleContext.isNull("rect")) {
            callbackParam(moduleContext, "userId和rect参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");

        JSONObject rect = moduleContext.optJSONObject("rect");
        int x = rect.optInt("x");
        int y = rect.optInt("y");
        int w = rect.optInt("w");
        int h = rect.optInt("h");

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
        param.setMargins(x, y, 0, 0);

        // A new view per call. It is stored under userId, so a second start for the same user
        // replaces the map entry.
        TXCloudVideoView remoteView = new TXCloudVideoView(context());

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");

            HashMap<String, TXCloudVideoView> subCloudRemoteViewList = mSubCloudRemoteViewList.get(subCloudId);

            // A missing or empty per-sub-cloud map is replaced by a new one, which is then stored
            // back under subCloudId.
            if (subCloudRemoteViewList == null || subCloudRemoteViewList.isEmpty()) {
                subCloudRemoteViewList = new HashMap<String, TXCloudVideoView>();
            }

            subCloudRemoteViewList.put(userId, remoteView);

            mSubCloudRemoteViewList.put(subCloudId, subCloudRemoteViewList);
        } else {
            mRemoteViewList.put(userId, remoteView);
        }
        if (!moduleContext.isNull("fixedOn")) {
            String fixedOn = moduleContext.optString("fixedOn");
            Boolean fixed = moduleContext.optBoolean("fixed", false);
            insertViewToCurWindow(remoteView, param, fixedOn, fixed);
        } else {
            insertViewToCurWindow(remoteView, param);
        }

        // streamType defaults to 0 and selects which of the user's streams is drawn into the view.
        int streamType = moduleContext.optInt("streamType", 0);

        int appStreamType = dataModel.hyVideoStreamType(streamType);

        ((Activity) context()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.startRemoteView(userId, appStreamType, remoteView);
        } else {
            mTRTCCloud.startRemoteView(userId, appStreamType, remoteView);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 更新指定远端视频画面的属性
     **/
    public void jsmethod_updateRemoteView(UZModuleContext moduleContext) {

        // isAuth is checked before userId, so an unauthorized call fails with that message even
        // when userId is missing.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");

        TXCloudVideoView remoteView = null;

        String subCloudId = null;
        if (!moduleContext.isNull("subCloudId")) {
            subCloudId = moduleContext.optString("subCloudId");

            // With a subCloudId, startRemoteView must have run for that sub cloud and user;
            // otherwise the view lookup yields null.
            HashMap<String, TXCloudVideoView> subCloudRemoteViewList = mSubCloudRemoteViewList.get(subCloudId);
            remoteView = subCloudRemoteViewList.get(userId);
        } else {
            remoteView = mRemoteViewList.get(userId);
        }

        if (!moduleContext.isNull("rect")) {

            JSONObject rect = moduleContext.optJSONObject("rect");
            // Rect values are converted with UZUtility.dipToPix here, as in updateLocalView.
            int x = UZUtility.dipToPix(rect.optInt("x"));
            int y = UZUtility.dipToPix(rect.optInt("y"));
            int w = UZUtility.dipToPix(rect.optInt("w"));
            int h = UZUtility.dipToPix(rect.optInt("h"));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
            param.setMargins(x, y, 0, 0);
            remoteView.setLayoutParams(param);
        }
        // isFront defaults to false and, when true, raises the view above its siblings.
        if (moduleContext.optBoolean("isFront", false)) {
            remoteView.bringToFront();
            remoteView.requestLayout();
        }
        int streamType = moduleContext.optInt("streamType", 0);
        // streamType defaults to 0 and is passed with the same view to the chosen cloud.
        int appStreamType = dataModel.hyVideoStreamType(streamType);
        if (subCloudId != null) {
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.updateRemoteView(userId, appStreamType, remoteView);
        } else {
            mTRTCCloud.updateRemoteView(userId, appStreamType, remoteView);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 停止显示指定用户的远端视频画面
     **/
    public void jsmethod_stopRemoteView(UZModuleContext moduleContext) {

        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");

        // streamType defaults to 0 and must name the stream the view was started with.
        int streamType = moduleContext.optInt("streamType", 0);
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        // The map entry is removed (from the sub cloud's map with a subCloudId) and its view
        // detached before the SDK stops rendering.
        Map<String, TXCloudVideoView> viewList = moduleContext.isNull("subCloudId") ? mRemoteViewList
                : mSubCloudRemoteViewList.get(moduleContext.optString("subCloudId"));
        // An unknown subCloudId yields no map and so no view; removing a null view is passed
        // through to removeViewFromCurWindow.
        TXCloudVideoView remoteView = viewList == null ? null : viewList.remove(userId);
        removeViewFromCurWindow(remoteView);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopRemoteView(userId, appStreamType);
        } else {
            mTRTCCloud.stopRemoteView(userId, appStreamType);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 停止显示所有远端视频画面
     **/
    public void jsmethod_stopAllRemoteView(UZModuleContext moduleContext) {

        // The main cloud's views and rendering are stopped only without a subCloudId.
        if (moduleContext.isNull("subCloudId")) {
            // Removing through the iterator avoids a ConcurrentModificationException while each
            // view is taken out of the window.
            Iterator<Map.Entry<String, TXCloudVideoView>> iterator = mRemoteViewList.entrySet().iterator();
            while (iterator.hasNext()) {
                removeViewFromCurWindow(iterator.next().getValue());
                iterator.remove();
            }

            mTRTCCloud.stopAllRemoteView();
        }

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            // Stops rendering for every remote user of this sub cloud before its views are
            // detached.
            subCloud.stopAllRemoteView();
            // The sub cloud's views leave the window and its map is dropped.
            removeViewsFromCurWindow(mSubCloudRemoteViewList.remove(subCloudId));
        } else {
            mRemoteViewList.clear();
            mTRTCCloud.stopAllRemoteView();
        }

        callbackSucc(moduleContext);
    }

    /**
     * Takes every view of a sub cloud's remote view map out of the window. A null map has none.
     */
    private void removeViewsFromCurWindow(Map<String, TXCloudVideoView> viewList) {
        if (viewList != null) {
            for (TXCloudVideoView remoteView : viewList.values()) {
                removeViewFromCurWindow(remoteView);
            }
        }
    }

    /**
     * @Description 静音指定用户的视频
     **/
    public void jsmethod_muteRemoteVideoStream(UZModuleContext moduleContext) {

        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");

        // streamType defaults to 0 and isMute to false, so a call without isMute resumes the
        // stream.
        int streamType = moduleContext.optInt("streamType", 0);
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        boolean isMute = moduleContext.optBoolean("isMute", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.muteRemoteVideoStream(userId, appStreamType, isMute);
        } else {
            mTRTCCloud.muteRemoteVideoStream(userId, appStreamType, isMute);
        }

        callbackSucc(moduleContext);

    }

    /**
     * @Description 静音所有用户的视频
     **/
    public void jsmethod_muteAllRemoteVideoStreams(UZModuleContext moduleContext) {
        // isMute defaults to false, so a call without it resumes every remote video stream of the
        // chosen cloud.
        boolean isMute = moduleContext.optBoolean("isMute", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.muteAllRemoteVideoStreams(isMute);
        } else {
            mTRTCCloud.muteAllRemoteVideoStreams(isMute);
        }

        callbackSucc(moduleContext);

    }

    /**
     * @Description 设置视频编码器相关参数
     **/
    public void jsmethod_setVideoEncoderParam(UZModuleContext moduleContext) {
        // videoResolution and videoBitrate are required. The rest defaults to resMode 0, videoFps
        // 15, minVideoBitrate 0 and enableAdjustRes false. For example, {videoResolution: r,
        // videoBitrate: 900} encodes at hyVideoResolution(r), 900 kbps, 15 fps and no minimum
        // bitrate.
        if (moduleContext.isNull("videoResolution") || moduleContext.isNull("videoBitrate")) {
            callbackParam(moduleContext, "videoResolution和videoBitrate参数为必填");
            return;
        }

        int videoResolution = moduleContext.optInt("videoResolution");
        int appVideoResolution = dataModel.hyVideoResolution(videoResolution);

        int resMode = 0;
        if (!moduleContext.isNull("resMode")) {
            resMode = moduleContext.optInt("resMode");
        }
        // resMode is mapped even when it defaults, so hyVideoResolutionMode(0) picks the mode
        // then.
        int appResMode = dataModel.hyVideoResolutionMode(resMode);

        int videoFps = 15;
        if (!moduleContext.isNull("videoFps")) {
            videoFps = moduleContext.optInt("videoFps");
        }
        int videoBitrate = moduleContext.optInt("videoBitrate");
        int minVideoBitrate = 0;
        if (!moduleContext.isNull("minVideoBitrate")) {
            minVideoBitrate = moduleContext.optInt("minVideoBitrate");
        }
        // optBoolean gives false when enableAdjustRes is absent.
        boolean enableAdjustRes = moduleContext.optBoolean("enableAdjustRes");

        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = appVideoResolution;
        param.videoResolutionMode = appResMode;
        param.videoFps = videoFps;
        param.videoBitrate = videoBitrate;
        param.minVideoBitrate = minVideoBitrate;
        param.enableAdjustRes = enableAdjustRes;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setVideoEncoderParam(param);
        } else {
            mTRTCCloud.setVideoEncoderParam(param);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置网络流控相关参数
     **/
    public void jsmethod_setNetworkQosParam(UZModuleContext moduleContext) {
        // preference and mode are both required and mapped by hyVideoQosPreference and
        // hyControlMode.
        if (moduleContext.isNull("preference") || moduleContext.isNull("mode")) {
            callbackParam(moduleContext, "preference和mode参数为必填");
            return;
        }

        int preference = moduleContext.optInt("preference");
        int appPreference = dataModel.hyVideoQosPreference(preference);

        int mode = moduleContext.optInt("mode");
        int appMode = dataModel.hyControlMode(mode);

        TRTCCloudDef.TRTCNetworkQosParam param = new TRTCCloudDef.TRTCNetworkQosParam();

        param.preference = appPreference;
        param.controlMode = appMode;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setNetworkQosParam(param);
        } else {
            mTRTCCloud.setNetworkQosParam(param);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置图像的渲染参数(本地时有效)
     **/
    public void jsmethod_setLocalRenderParams(UZModuleContext moduleContext) {
        // fillMode, mirrorType and rotation are all required and converted by their own hy
        // methods.
        if (moduleContext.isNull("fillMode") || moduleContext.isNull("mirrorType") || moduleContext.isNull("rotation")) {
            callbackParam(moduleContext, "fillMode、mirrorType和rotation参数为必填");
            return;
        }

        int fillMode = moduleContext.optInt("fillMode");
        int appFillMode = dataModel.hyVideoRenderMode(fillMode);

        int mirrorType = moduleContext.optInt("mirrorType");
        int appMirrorType = dataModel.hyVideoMirrorType(mirrorType);

        int rotation = moduleContext.optInt("rotation");
        int appRotation = dataModel.hyVideoRotation(rotation);

        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();

        params.fillMode = appFillMode;
        params.mirrorType = appMirrorType;
        params.rotation = appRotation;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setLocalRenderParams(params);
        } else {
            mTRTCCloud.setLocalRenderParams(params);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置图像的渲染参数(远端时有效)
     **/
    public void jsmethod_setRemoteRenderParams(UZModuleContext moduleContext) {
        // userId and renderParams are required. Inside renderParams, missing keys are read as 0 by
        // JSONObject.optInt before mapping.
        if (moduleContext.isNull("userId") || moduleContext.isNull("renderParams")) {
            callbackParam(moduleContext, "userId和renderParams参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");
        int streamType = moduleContext.optInt("streamType");
        // The stream type is converted the same way as in startRemoteView.
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        JSONObject jsonObject = moduleContext.optJSONObject("renderParams");
        int fillMode = jsonObject.optInt("fillMode");
        int appFillMode = dataModel.hyVideoRenderMode(fillMode);

        int mirrorType = jsonObject.optInt("mirrorType");
        int appMirrorType = dataModel.hyVideoMirrorType(mirrorType);

        int rotation = jsonObject.optInt("rotation");
        int appRotation = dataModel.hyVideoRotation(rotation);

        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();

        params.fillMode = appFillMode;
        params.mirrorType = appMirrorType;
        params.rotation = appRotation;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setRemoteRenderParams(userId, appStreamType, params);
        } else {
            mTRTCCloud.setRemoteRenderParams(userId, appStreamType, params);
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置视频编码输出的画面方向
     **/
    public void jsmethod_setVideoEncoderRotation(UZModuleContext moduleContext) {

        // rotation is required and converted by hyVideoEncoderRotation, separate from the render
        // rotation mapping.
        if (moduleContext.isNull("rotation")) {
            callbackParam(moduleContext, "rotation参数为必填");
            return;
        }

        int rotation = moduleContext.optInt("rotation");
        int appRotation = dataModel.hyVideoEncoderRotation(rotation);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setVideoEncoderRotation(appRotation);
        } else {
            mTRTCCloud.setVideoEncoderRotation(appRotation);
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置视频编码输出的画面镜像模式
     **/
    public void jsmethod_setVideoEncoderMirror(UZModuleContext moduleContext) {
        // isMirror defaults to false, so a call without it turns encoder mirroring off.
        boolean isMirror = moduleContext.optBoolean("isMirror", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setVideoEncoderMirror(isMirror);
        } else {
            mTRTCCloud.setVideoEncoderMirror(isMirror);
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置重力感应的适应模式
     **/
    public void jsmethod_setGSensorMode(UZModuleContext moduleContext) {
        // mode is required and converted by hyGSensorMode.
        if (moduleContext.isNull("mode")) {
            callbackParam(moduleContext, "mode参数为必填");
            return;
        }

        int mode = moduleContext.optInt("mode");
        int appMode = dataModel.hyGSensorMode(mode);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setGSensorMode(appMode);
        } else {
            mTRTCCloud.setGSensorMode(appMode);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启/关闭大小画面双路编码模式
     **/
    public void jsmethod_enableEncSmallVideoStream(UZModuleContext moduleContext) {
        // These are the same encoder fields and defaults as in setVideoEncoderParam, here
        // describing the small stream.
        if (moduleContext.isNull("videoResolution") || moduleContext.isNull("videoBitrate")) {
            callbackParam(moduleContext, "videoResolution和videoBitrate参数为必填");
            return;
        }

        int videoResolution = moduleContext.optInt("videoResolution");
        int appVideoResolution = dataModel.hyVideoResolution(videoResolution);

        int resMode = 0;
        if (!moduleContext.isNull("resMode")) {
            resMode = moduleContext.optInt("resMode");
        }
        int appResMode = dataModel.hyVideoResolutionMode(resMode);

        int videoFps = 15;
        if (!moduleContext.isNull("videoFps")) {
            videoFps = moduleContext.optInt("videoFps");
        }
        int videoBitrate = moduleContext.optInt("videoBitrate");
        int minVideoBitrate = 0;
        if (!moduleContext.isNull("minVideoBitrate")) {
            minVideoBitrate = moduleContext.optInt("minVideoBitrate");
        }
        boolean enableAdjustRes = moduleContext.optBoolean("enableAdjustRes");

        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = appVideoResolution;
        param.videoResolutionMode = appResMode;
        param.videoFps = videoFps;
        param.videoBitrate = videoBitrate;
        param.minVideoBitrate = minVideoBitrate;
        param.enableAdjustRes = enableAdjustRes;

        // enable defaults to false, so a call without it turns the small stream off even though
        // the params are still sent.
        Boolean enable = moduleContext.optBoolean("enable", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.enableEncSmallVideoStream(enable, param);
        } else {
            mTRTCCloud.enableEncSmallVideoStream(enable, param);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 选定观看指定 userId 的大画面或小画面。
     **/
    public void jsmethod_setRemoteVideoStreamType(UZModuleContext moduleContext) {
        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }
        String userId = moduleContext.optString("userId");
        // streamType defaults to 0, giving hyVideoStreamType(0) when absent.
        int streamType = moduleContext.optInt("streamType", 0);

        int appStreamType = dataModel.hyVideoStreamType(streamType);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setRemoteVideoStreamType(userId, appStreamType);
        } else {
            mTRTCCloud.setRemoteVideoStreamType(userId, appStreamType);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 视频画面截图
     **/
    public void jsmethod_snapshotVideo(final UZModuleContext moduleContext) {
        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId", null);
        int streamType = moduleContext.optInt("streamType", 0);

        final int appStreamType = dataModel.hyVideoStreamType(streamType);

        // Relative file name such as snapshot/<random uuid>.png. dataModel.jsImage stores the
        // bitmap under it and returns the path sent to script.
        final String path = "snapshot/" + UUID.randomUUID() + ".png";

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            // No answer is sent until the SDK calls onSnapshotComplete; the listener then reports
            // status and path.
            subCloud.snapshotVideo(userId, appStreamType, new TRTCCloudListener.TRTCSnapshotListener() {
                @Override
                public void onSnapshotComplete(Bitmap bitmap) {
                    String photo = dataModel.jsImage(bitmap, path);
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                        ret.put("path", photo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret);
                }
            });
        } else {
            mTRTCCloud.snapshotVideo(userId, appStreamType, new TRTCCloudListener.TRTCSnapshotListener() {
                @Override
                public void onSnapshotComplete(Bitmap bitmap) {
                    // The main cloud branch builds the same result as the sub cloud branch.
                    String photo = dataModel.jsImage(bitmap, path);
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                        ret.put("path", photo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret);
                }
            });
        }

    }

    /**
     * @Description 开启本地音频的采集和上行
     **/
    public void jsmethod_startLocalAudio(UZModuleContext moduleContext) {

        // quality is required and converted by hyAudioQuality.
        if (moduleContext.isNull("quality")) {
            callbackParam(moduleContext, "quality参数为必填");
            return;
        }

        int quality = moduleContext.optInt("quality");
        int appQuality = dataModel.hyAudioQuality(quality);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.startLocalAudio(appQuality);
        } else {
            mTRTCCloud.startLocalAudio(appQuality);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 关闭本地音频的采集和上行
     **/
    public void jsmethod_stopLocalAudio(UZModuleContext moduleContext) {
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopLocalAudio();
        } else {
            // Stops audio capture and sending on the main cloud when no subCloudId is given.
            mTRTCCloud.stopLocalAudio();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 暂停/恢复发布本地的音频流
     **/
    public void jsmethod_muteLocalAudio(UZModuleContext moduleContext) {
        // isMute defaults to false, so a call without it resumes sending local audio.
        boolean isMute = moduleContext.optBoolean("isMute", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.muteLocalAudio(isMute);
        } else {
            mTRTCCloud.muteLocalAudio(isMute);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 暂停/恢复播放指定userId的远端音频
     **/
    public void jsmethod_muteRemoteAudio(UZModuleContext moduleContext) {
        if (moduleContext.isNull("userId")) {
            callbackParam(moduleContext, "userId参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");
        // isMute defaults to false, so omitting it resumes playing this user's audio.
        boolean isMute = moduleContext.optBoolean("isMute", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.muteRemoteAudio(userId, isMute);
        } else {
            mTRTCCloud.muteRemoteAudio(userId, isMute);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 暂停/恢复订阅所有用户的的音频流
     **/
    public void jsmethod_muteAllRemoteAudio(UZModuleContext moduleContext) {
        // isMute defaults to false, so omitting it resumes all remote audio on the chosen cloud.
        Boolean isMute = moduleContext.optBoolean("isMute", false);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.muteAllRemoteAudio(isMute);
        } else {
            mTRTCCloud.muteAllRemoteAudio(isMute);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置某个远程用户的播放音量
     **/
    public void jsmethod_setRemoteAudioVolume(UZModuleContext moduleContext) {
        if (moduleContext.isNull("userId") || moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "userId和volume参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");
        // volume is passed to the SDK as given; no range is enforced here.
        int volume = moduleContext.optInt("volume");

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setRemoteAudioVolume(userId, volume);
        } else {
            mTRTCCloud.setRemoteAudioVolume(userId, volume);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置SDK采集音量
     **/
    public void jsmethod_setAudioCaptureVolume(UZModuleContext moduleContext) {
        if (moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "volume参数为必填");
            return;
        }

        // volume is required and passed on without conversion.
        int volume = moduleContext.optInt("volume");

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setAudioCaptureVolume(volume);
        } else {
            mTRTCCloud.setAudioCaptureVolume(volume);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 获取采集音量
     **/
    public void jsmethod_getAudioCaptureVolume(UZModuleContext moduleContext) {

        // The value read from the chosen cloud is returned under the key volume next to status
        // true.
        int volume = 0;
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            volume = subCloud.getAudioCaptureVolume();
        } else {
            volume = mTRTCCloud.getAudioCaptureVolume();
        }

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * @Description 设置SDK播放音量
     **/
    public void jsmethod_setAudioPlayoutVolume(UZModuleContext moduleContext) {
        if (moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "volume参数为必填");
            return;
        }

        // volume is required and passed on without conversion.
        int volume = moduleContext.optInt("volume");

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setAudioPlayoutVolume(volume);
        } else {
            mTRTCCloud.setAudioPlayoutVolume(volume);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 获取播放音量
     **/
    public void jsmethod_getAudioPlayoutVolume(UZModuleContext moduleContext) {

        // Returns the chosen cloud's playout volume under the key volume.
        int volume = 0;
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            volume = subCloud.getAudioPlayoutVolume();
        } else {
            volume = mTRTCCloud.getAudioPlayoutVolume();
        }

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * @Description 开启音量大小提示
     **/
    public void jsmethod_enableAudioVolumeEvaluation(UZModuleContext moduleContext) {

        if (moduleContext.isNull("interval")) {
            callbackParam(moduleContext, "interval参数为必填");
            return;
        }

        // interval is required and passed to the SDK unchanged.
        int interval = moduleContext.optInt("interval");

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.enableAudioVolumeEvaluation(interval);
        } else {
            mTRTCCloud.enableAudioVolumeEvaluation(interval);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启本地录音
     **/
    public void jsmethod_startAudioRecording(UZModuleContext moduleContext) {
        if (moduleContext.isNull("filePath") || moduleContext.isNull("type")) {
            callbackParam(moduleContext, "path和type参数为必填");
            return;
        }

        String filePath = moduleContext.makeRealPath(moduleContext.optString("filePath"));
        File file = new File(filePath);
        File dirFile = file.getParentFile();

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        int type = moduleContext.optInt("type");
        // type is converted by hyAudioRecordingContent to choose what gets recorded.
        int appType = dataModel.hyAudioRecordingContent(type);

        TRTCCloudDef.TRTCAudioRecordingParams param = new TRTCCloudDef.TRTCAudioRecordingParams();
        param.filePath = filePath;
        param.recordingContent = appType;

        int sf = 0;
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            sf = subCloud.startAudioRecording(param);
        } else {
            sf = mTRTCCloud.startAudioRecording(param);
        }

        // 0 means recording started. -1, -2 and -3 each get their own message, and the code goes
        // back unchanged: for example -2 gives an error with code -2 and the message about file or
        // folder creation.
        if (sf == 0) {
            callbackSucc(moduleContext);
        } else {
            // A non-zero code other than these three fails with its own code and an empty message.
            String msg = "";
            if (sf == -3) {
                msg = "后缀指定的音频格式不支持";
            } else if (sf == -2) {
                msg = "文件或目录创建失败";
            } else if (sf == -1) {
                msg = "录音已经开始";
            }
            callbackFail(moduleContext, sf, msg);
        }
    }

    /**
     * @Description 结束本地录音
     **/
    public void jsmethod_stopAudioRecording(UZModuleContext moduleContext) {
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopAudioRecording();
        } else {
            // Stops the recording that startAudioRecording began on the main cloud.
            mTRTCCloud.stopAudioRecording();
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 开始录制本地音视频文件
     **/
    public void jsmethod_startLocalRecording(UZModuleContext moduleContext) {
        if (moduleContext.isNull("filePath") || moduleContext.isNull("recordType")) {
            callbackParam(moduleContext, "filePath和recordType参数为必填");
            return;
        }

        // The path is resolved and its parent folders created as in startAudioRecording.
        String filePath = moduleContext.makeRealPath(moduleContext.optString("filePath"));

        File file = new File(filePath);
        File dirFile = file.getParentFile();

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        int recordType = moduleContext.optInt("recordType");
        int appRecordType = dataModel.hyRecordType(recordType);

        // interval defaults to -1 when absent and is passed to the SDK as given.
        int interval = moduleContext.optInt("interval", -1);

        TRTCCloudDef.TRTCLocalRecordingParams param = new TRTCCloudDef.TRTCLocalRecordingParams();
        param.filePath = filePath;
        param.recordType = appRecordType;
        param.interval = interval;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.startLocalRecording(param);
        } else {
            mTRTCCloud.startLocalRecording(param);
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 结束本地录制
     **/
    public void jsmethod_stopLocalRecording(UZModuleContext moduleContext) {

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopLocalRecording();
        } else {
            mTRTCCloud.stopLocalRecording();
        }
        callbackSucc(moduleContext);
    }

    /**
     * @Description 查询当前使用的是否为前置摄像头
     **/
    public void jsmethod_isFrontCamera(UZModuleContext moduleContext) {
        // Device queries go to the main cloud's device manager; subCloudId is not read.
        Boolean isFront = mDeviceManager.isFrontCamera();

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("isFront", isFront);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * @Description 切换摄像头
     **/
    public void jsmethod_switchCamera(UZModuleContext moduleContext) {

        // optBoolean gives false when isFront is absent.
        Boolean isFront = moduleContext.optBoolean("isFront");

        mDeviceManager.switchCamera(isFront);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 获取摄像头支持的最大缩放系数
     **/
    public void jsmethod_getCameraZoomMaxRatio(UZModuleContext moduleContext) {

        // The float ratio is returned under the key maxRatio.
        float ratio = mDeviceManager.getCameraZoomMaxRatio();

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("maxRatio", ratio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * @Description 设置摄像头的缩放比例
     **/
    public void jsmethod_setCameraZoomRatio(UZModuleContext moduleContext) {
        if (moduleContext.isNull("ratio")) {
            callbackParam(moduleContext, "ratio参数为必填");
            return;
        }

        // ratio is read as an int before being passed to the device manager.
        int ratio = moduleContext.optInt("ratio");

        mDeviceManager.setCameraZoomRatio(ratio);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置是否自动启动摄像头自动聚焦功能
     **/
    public void jsmethod_enableCameraAutoFocus(UZModuleContext moduleContext) {
        // enable defaults to true. The SDK returns 0 on success, and any other value fails with
        // code 911.
        Boolean enabled = moduleContext.optBoolean("enable", true);

        int sf = mDeviceManager.enableCameraAutoFocus(enabled);

        if (sf == 0) {
            callbackSucc(moduleContext);
        } else {
            callbackFail(moduleContext, "设置是否自动人脸识别位置失败");
        }
    }

    /**
     * @Description 查询是否已经开始自动聚焦功能
     **/
    public void jsmethod_isAutoFocusEnabled(UZModuleContext moduleContext) {
        // Returned under the key enable, not isAutoFocusEnabled.
        Boolean isAutoFocusEnabled = mDeviceManager.isAutoFocusEnabled();

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("enable", isAutoFocusEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * @Description 设置摄像头的对焦位置
     **/
    public void jsmethod_setCameraFocusPosition(UZModuleContext moduleContext) {
        if (moduleContext.isNull("x") || moduleContext.isNull("y")) {
            callbackParam(moduleContext, "x和y参数为必填");
            return;
        }

        // x and y are both required and passed as ints.
        int x = moduleContext.optInt("x");
        int y = moduleContext.optInt("y");

        mDeviceManager.setCameraFocusPosition(x, y);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开关摄像头闪光灯
     **/
    public void jsmethod_enableCameraTorch(UZModuleContext moduleContext) {
        // enable defaults to false. The Boolean result from the SDK is sent back as status, so
        // status false reports that the torch change failed.
        Boolean enable = moduleContext.optBoolean("enable", false);

        Boolean torchEnabled = mDeviceManager.enableCameraTorch(enable);

        callbackSucc(moduleContext, torchEnabled);
    }

    /**
     * @Description 设置 SDK 音量类型
     **/
    public void jsmethod_setSystemVolumeType(UZModuleContext moduleContext) {
        if (moduleContext.isNull("type")) {
            callbackParam(moduleContext, "type参数为必填");
            return;
        }
        int type = moduleContext.optInt("type");
        // hyDeviceSystemVolumeType turns the integer into the SDK's TXSystemVolumeType.
        TXDeviceManager.TXSystemVolumeType appType = dataModel.hyDeviceSystemVolumeType(type);

        mDeviceManager.setSystemVolumeType(appType);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置设备音频路由
     **/
    public void jsmethod_setAudioRoute(UZModuleContext moduleContext) {
        if (moduleContext.isNull("route")) {
            callbackParam(moduleContext, "route参数为必填");
            return;
        }
        int route = moduleContext.optInt("route");
        // The route becomes a TXAudioRoute value. A non-zero SDK result fails with code 911.
        TXDeviceManager.TXAudioRoute appRoute = dataModel.hyDeviceAudioRoute(route);

        int sf = mDeviceManager.setAudioRoute(appRoute);

        if (sf == 0) {
            callbackSucc(moduleContext);
        } else {
            callbackFail(moduleContext, "设置设备音频路由失败");
        }
    }

    /**
     * @Description 磨皮算法
     **/
    public void jsmethod_setBeautyStyle(UZModuleContext moduleContext) {

        // Beauty calls act only on the main cloud's beauty manager and require isAuth.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("mode")) {
            callbackParam(moduleContext, "mode参数为必填");
            return;
        }

        int mode = moduleContext.optInt("mode");
        // hyBeautyStyle maps mode to the SDK's beauty style value.
        int appMode = dataModel.hyBeautyStyle(mode);

        mBeautyManager.setBeautyStyle(appMode);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置美颜级别
     **/
    public void jsmethod_setBeautyLevel(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("level")) {
            callbackParam(moduleContext, "level参数为必填");
            return;
        }

        // level is required and passed unchanged.
        int level = moduleContext.optInt("level");
        mBeautyManager.setBeautyLevel(level);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置美白级别
     **/
    public void jsmethod_setWhitenessLevel(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("level")) {
            callbackParam(moduleContext, "level参数为必填");
            return;
        }

        // level is required and passed unchanged.
        int level = moduleContext.optInt("level");
        mBeautyManager.setWhitenessLevel(level);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置红润级别
     **/
    public void jsmethod_setRuddyLevel(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("level")) {
            callbackParam(moduleContext, "level参数为必填");
            return;
        }

        // level is required and passed unchanged.
        int level = moduleContext.optInt("level");
        mBeautyManager.setRuddyLevel(level);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启清晰度增强
     **/
    public void jsmethod_enableSharpnessEnhancement(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // enable defaults to true, so omitting it turns sharpness enhancement on.
        Boolean enabled = moduleContext.optBoolean("enable", true);

        mBeautyManager.enableSharpnessEnhancement(enabled);
        callbackSucc(moduleContext);
    }


    /**
     * @Description 设置指定素材滤镜特效
     **/
    public void jsmethod_setFilter(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("img")) {
            callbackParam(moduleContext, "img参数为必填");
            return;
        }

        // img is a file path decoded with BitmapFactory before being handed to the beauty manager.
        String img = moduleContext.optString("img");

        Bitmap bitmap = BitmapFactory.decodeFile(img);

        mBeautyManager.setFilter(bitmap);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置滤镜浓度
     **/
    public void jsmethod_setFilterStrength(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("strength")) {
            callbackParam(moduleContext, "strength参数为必填");
            return;
        }

        // Read as a double and narrowed to float for the SDK.
        float strength = (float) moduleContext.optDouble("strength");

        mBeautyManager.setFilterStrength(strength);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置水印
     **/
    public void jsmethod_setWatermark(UZModuleContext moduleContext) {

        // img and rect are required, and rect must contain x, y and w.
        if (moduleContext.isNull("img") || moduleContext.isNull("rect")) {
            callbackParam(moduleContext, "img和rect参数为必填");
            return;
        }

        String img = moduleContext.optString("img");
        Bitmap bitmap = BitmapFactory.decodeFile(img);

        // streamType defaults to 0 and chooses which stream carries the watermark.
        int streamType = moduleContext.optInt("streamType", 0);
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        JSONObject rect = moduleContext.optJSONObject("rect");

        if (rect.isNull("x") || rect.isNull("y") || rect.isNull("w")) {
            callbackParam(moduleContext, "rect的参数x、y和w为必填参数");
            return;
        }

        // The rect values are read as doubles and narrowed to float. x, y and w are what reach the
        // SDK as position and width.
        float x = (float) rect.optDouble("x");
        float y = (float) rect.optDouble("y");
        float width = (float) rect.optDouble("w");
        float height = (float) rect.optDouble("h");

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.setWatermark(bitmap, appStreamType, x, y, width);
        } else {
            mTRTCCloud.setWatermark(bitmap, appStreamType, x, y, width);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启指定效果耳返
     **/
    public void jsmethod_enableVoiceEarMonitor(UZModuleContext moduleContext) {

        // The ear monitor acts on the main cloud's audio effect manager only.
        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        Boolean enable = moduleContext.optBoolean("enable");

        mAudioEffectManager.enableVoiceEarMonitor(enable);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 调节耳返音量大小
     **/
    public void jsmethod_setVoiceEarMonitorVolume(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "volume参数为必填");
            return;
        }

        // volume is required and passed unchanged.
        int volume = moduleContext.optInt("volume");

        mAudioEffectManager.setVoiceEarMonitorVolume(volume);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置指定效果音混响
     **/
    public void jsmethod_setVoiceReverbType(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("mode")) {
            callbackParam(moduleContext, "mode参数为必填");
            return;
        }

        int mode = moduleContext.optInt("mode");
        // hyVoiceReverbType turns the integer into the SDK's reverb enum.
        TXAudioEffectManager.TXVoiceReverbType appType = dataModel.hyVoiceReverbType(mode);

        mAudioEffectManager.setVoiceReverbType(appType);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置指定变声
     **/
    public void jsmethod_setVoiceChangerType(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("mode")) {
            callbackParam(moduleContext, "mode参数为必填");
            return;
        }

        int mode = moduleContext.optInt("mode");
        // hyVoiceChangeType turns the integer into the SDK's voice changer enum.
        TXAudioEffectManager.TXVoiceChangerType appType = dataModel.hyVoiceChangeType(mode);

        mAudioEffectManager.setVoiceChangerType(appType);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 调节采集人声音量大小
     **/
    public void jsmethod_setVoiceCaptureVolume(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "volume参数为必填");
            return;
        }

        // volume is required and passed unchanged.
        int volume = moduleContext.optInt("volume");

        mAudioEffectManager.setVoiceCaptureVolume(volume);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 音乐播放的回调
     **/
    public void jsmethod_setMusicListener(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }

        // Replacing the shared callback redirects events of every music id already observed, not
        // only this one.
        mMusicListenCallback = moduleContext;

        // Captured for the observer, so events report this id rather than the musicId argument the
        // SDK passes in.
        final int id = moduleContext.optInt("id");

        mMusicListener = new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int musicId, int errcode) {
                // After removeMusicListener the field is null and events are dropped here.
                if (mMusicListenCallback == null) {
                    return;
                }

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onStart");
                    ret.put("id", id);
                    ret.put("errCode", errcode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mMusicListenCallback.success(ret, false);
            }

            @Override
            public void onPlayProgress(int musicId, long curPtsMS, long durationMS) {
                if (mMusicListenCallback == null) {
                    return;
                }

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onProgress");
                    ret.put("id", id);
                    // Progress and duration are sent in milliseconds under progressMs and
                    // durationMs.
                    ret.put("progressMs", curPtsMS);
                    ret.put("durationMs", durationMS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mMusicListenCallback.success(ret, false);
            }

            @Override
            public void onComplete(int musicId, int errCode) {
                if (mMusicListenCallback == null) {
                    return;
                }

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                    ret.put("id", id);
                    ret.put("errCode", errCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mMusicListenCallback.success(ret, false);
            }
        };

        // Registered under id; the same id later passed to removeMusicListener unregisters it.
        mAudioEffectManager.setMusicObserver(id, mMusicListener);

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // First answer uses success(ret, false), the same form the events use later on this
        // context.
        mMusicListenCallback.success(ret, false);
    }

    /**
     * @Description 移除指定音乐监听
     **/
    public void jsmethod_removeMusicListener(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }

        // Nulling the shared callback stops events for every music id, while only the given id's
        // observer is unregistered below.
        if (mMusicListenCallback != null) {
            mMusicListenCallback = null;
        }

        int id = moduleContext.optInt("id");

        mAudioEffectManager.setMusicObserver(id, null);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开始播放音乐
     **/
    public void jsmethod_startPlayMusic(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id") || moduleContext.isNull("path")) {
            callbackParam(moduleContext, "id和path参数为必填");
            return;
        }

        // id and path are required and form the AudioMusicParam.
        int id = moduleContext.optInt("id");
        String path = moduleContext.optString("path");

        TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(id, path);
        // publish defaults to true and isShortFile to false.
        param.publish = moduleContext.optBoolean("publish", true);
        param.isShortFile = moduleContext.optBoolean("isShortFile", false);

        // loopCount, startTimeMS and endTimeMS overwrite the param's own defaults only when given.
        if (!moduleContext.isNull("loopCount")) {
            param.loopCount = moduleContext.optInt("loopCount");
        }
        if (!moduleContext.isNull("startTimeMS")) {
            param.startTimeMS = moduleContext.optLong("startTimeMS");
        }
        if (!moduleContext.isNull("endTimeMS")) {
            param.endTimeMS = moduleContext.optLong("endTimeMS");
        }

        // The Boolean from startPlayMusic is sent back as status.
        boolean sf = mAudioEffectManager.startPlayMusic(param);

        callbackSucc(moduleContext, sf);
    }

    /**
     * @Description 停止音乐
     **/
    public void jsmethod_stopPlayMusic(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }
        // id must match the one passed to startPlayMusic.
        int id = moduleContext.optInt("id");

        mAudioEffectManager.stopPlayMusic(id);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 暂停音乐
     **/
    public void jsmethod_pausePlayMusic(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }
        // id names the music started by startPlayMusic.
        int id = moduleContext.optInt("id");

        mAudioEffectManager.pausePlayMusic(id);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 恢复播放音乐
     **/
    public void jsmethod_resumePlayMusic(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }
        // id names the music paused by pausePlayMusic.
        int id = moduleContext.optInt("id");

        mAudioEffectManager.resumePlayMusic(id);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置音乐远端播放的音量大小
     **/
    public void jsmethod_setMusicPublishVolume(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id") || moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "id和volume参数为必填");
            return;
        }
        // id and volume are required; volume is passed unchanged.
        int id = moduleContext.optInt("id");
        int volume = moduleContext.optInt("volume");

        mAudioEffectManager.setMusicPublishVolume(id, volume);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置音乐本地播放的音量大小
     **/
    public void jsmethod_setMusicPlayoutVolume(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id") || moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "id和volume参数为必填");
            return;
        }
        // id and volume are required; volume is passed unchanged.
        int id = moduleContext.optInt("id");
        int volume = moduleContext.optInt("volume");

        mAudioEffectManager.setMusicPlayoutVolume(id, volume);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置所有音乐本地和远端的音量大小
     **/
    public void jsmethod_setAllMusicVolume(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("volume")) {
            callbackParam(moduleContext, "volume参数为必填");
            return;
        }
        // volume applies to every playing music id on the audio effect manager.
        int volume = moduleContext.optInt("volume");

        mAudioEffectManager.setAllMusicVolume(volume);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置音乐音调
     **/
    public void jsmethod_setMusicPitch(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id") || moduleContext.isNull("pitch")) {
            callbackParam(moduleContext, "id和pitch参数为必填");
            return;
        }
        int id = moduleContext.optInt("id");
        // pitch is read as a double and narrowed to float.
        float pitch = (float) moduleContext.optDouble("pitch");

        mAudioEffectManager.setMusicPitch(id, pitch);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置音乐变速
     **/
    public void jsmethod_setMusicSpeedRate(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id") || moduleContext.isNull("speedRate")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }
        int id = moduleContext.optInt("id");
        // speedRate is read as a double and narrowed to float.
        float speedRate = (float) moduleContext.optDouble("speedRate");

        mAudioEffectManager.setMusicSpeedRate(id, speedRate);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 获取音乐文件当前播放位置
     **/
    public void jsmethod_getMusicCurrentPosInMS(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id")) {
            callbackParam(moduleContext, "id参数为必填");
            return;
        }

        int id = moduleContext.optInt("id");

        long ms = mAudioEffectManager.getMusicCurrentPosInMS(id);

        // The SDK returns -1 when the position cannot be read, which is reported as a failure with
        // code 911. Any other value goes back under pos.
        if (ms == -1) {
            callbackFail(moduleContext, "获取失败");
        } else {
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("pos", ms);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret);
        }
    }

    /**
     * @Description 设置播放进度
     **/
    public void jsmethod_seekMusicToPosInMS(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (moduleContext.isNull("id") || moduleContext.isNull("pts")) {
            callbackParam(moduleContext, "id和pts参数为必填");
            return;
        }
        int id = moduleContext.optInt("id");
        int pts = moduleContext.optInt("pts");

        mAudioEffectManager.seekMusicToPosInMS(id, pts);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 获取音乐时长
     **/
    public void jsmethod_getMusicDurationInMS(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // path is optional. The SDK's -1 result becomes a failure with code 911, and any other
        // value goes back under duration.
        String path = moduleContext.optString("path", null);

        long ms = mAudioEffectManager.getMusicDurationInMS(path);

        if (ms == -1) {
            callbackFail(moduleContext, "获取失败");
        } else {
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                ret.put("duration", ms);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret);
        }
    }

    /**
     * @Description 开启屏幕分享
     **/
    public void jsmethod_startScreenCapture(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Stays null unless encParams holds videoResolution or videoBitrate. Inside, the defaults
        // match setVideoEncoderParam: resMode 0, videoFps 15, minVideoBitrate 0.
        TRTCCloudDef.TRTCVideoEncParam param = null;
        if (!moduleContext.isNull("encParams")) {
            JSONObject encParams = moduleContext.optJSONObject("encParams");
            if (!encParams.isNull("videoResolution") || !encParams.isNull("videoBitrate")) {
                int videoResolution = encParams.optInt("videoResolution");
                int appVideoResolution = dataModel.hyVideoResolution(videoResolution);

                int resMode = 0;
                if (!encParams.isNull("resMode")) {
                    resMode = encParams.optInt("resMode");
                }
                int appResMode = dataModel.hyVideoResolutionMode(resMode);

                int videoFps = 15;
                if (!encParams.isNull("videoFps")) {
                    videoFps = encParams.optInt("videoFps");
                }
                int videoBitrate = encParams.optInt("videoBitrate");
                int minVideoBitrate = 0;
                if (!encParams.isNull("minVideoBitrate")) {
                    minVideoBitrate = encParams.optInt("minVideoBitrate");
                }
                boolean enableAdjustRes = encParams.optBoolean("enableAdjustRes");

                param = new TRTCCloudDef.TRTCVideoEncParam();
                param.videoResolution = appVideoResolution;
                param.videoResolutionMode = appResMode;
                param.videoFps = videoFps;
                param.videoBitrate = videoBitrate;
                param.minVideoBitrate = minVideoBitrate;
                param.enableAdjustRes = enableAdjustRes;
            }
        }
        TRTCCloudDef.TRTCScreenShareParams shareParam = null;
        if (moduleContext.isNull("shareParams")) {
            shareParam = new TRTCCloudDef.TRTCScreenShareParams();
        }
        // streamType defaults to 0 and is mapped before the keep-screen-on flag is set and capture
        // starts.
        int streamType = moduleContext.optInt("streamType", 0);
        int appStreamType = dataModel.hyVideoStreamType(streamType);

        ((Activity) context()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.startScreenCapture(appStreamType, param, shareParam);
        } else {
            mTRTCCloud.startScreenCapture(appStreamType, param, shareParam);
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 停止屏幕分享
     **/
    public void jsmethod_stopScreenCapture(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Stops the screen capture started on the sub cloud named by subCloudId, or on the main
        // cloud.
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.stopScreenCapture();
        } else {
            mTRTCCloud.stopScreenCapture();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 暂停屏幕分享
     **/
    public void jsmethod_pauseScreenCapture(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Pauses sending screen data on the chosen cloud without ending the capture.
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.pauseScreenCapture();
        } else {
            mTRTCCloud.pauseScreenCapture();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 恢复屏幕分享数据发送
     **/
    public void jsmethod_resumeScreenCapture(UZModuleContext moduleContext) {

        if (!isAuth) {
            callbackParam(moduleContext, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        // Resumes sending after pauseScreenCapture on the same cloud.
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            subCloud.resumeScreenCapture();
        } else {
            mTRTCCloud.resumeScreenCapture();
        }

        callbackSucc(moduleContext);
    }

    /**
     * @Description 向房间里的所有用户广播自定义消息
     **/
    public void jsmethod_sendCustomCmdMsg(UZModuleContext moduleContext) {

        if (moduleContext.isNull("cmdId") || moduleContext.isNull("msg")) {
            callbackParam(moduleContext, "cmdId和msg参数为必填");
            return;
        }
        int cmdId = moduleContext.optInt("cmdId");
        String msg = moduleContext.optString("msg");

        byte[] bytesMsg = null;
        try {
            // The message goes as UTF-8 bytes. For example, "hi" is 2 bytes, and a two-character
            // Chinese text is 6 bytes.
            bytesMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // reliable and ordered default to false when absent.
        Boolean reliable = moduleContext.optBoolean("reliable");
        Boolean ordered = moduleContext.optBoolean("ordered");

        Boolean sf = false;
        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            sf = subCloud.sendCustomCmdMsg(cmdId, bytesMsg, reliable, ordered);
        } else {
            sf = mTRTCCloud.sendCustomCmdMsg(cmdId, bytesMsg, reliable, ordered);
        }
        // The send result from the SDK is reported as status.
        callbackSucc(moduleContext, sf);
    }

    /**
     * @Description 插入 SEI 消息
     **/
    public void jsmethod_sendSEIMsg(UZModuleContext moduleContext) {

        if (moduleContext.isNull("msg") || moduleContext.isNull("repeatCount")) {
            callbackParam(moduleContext, "msg和repeatCount参数为必填");
            return;
        }
        String msg = moduleContext.optString("msg");
        byte[] bytesMsg = null;

        try {
            // The message is encoded as UTF-8 before being handed to the SDK with repeatCount.
            bytesMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int repeatCount = moduleContext.optInt("repeatCount");
        Boolean sf = false;

        if (!moduleContext.isNull("subCloudId")) {
            String subCloudId = moduleContext.optString("subCloudId");
            TRTCCloud subCloud = mSubCloudList.get(subCloudId);
            sf = subCloud.sendSEIMsg(bytesMsg, repeatCount);
        } else {
            sf = mTRTCCloud.sendSEIMsg(bytesMsg, repeatCount);
        }

        // The SDK's Boolean result is reported as status.
        callbackSucc(moduleContext, sf);
    }

    /**
     * @Description 获取SDK版本信息
     **/
    public void jsmethod_getSDKVersion(UZModuleContext moduleContext) {

        // A static call, so it works without init.
        String version = TRTCCloud.getSDKVersion();

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    /**
     * @Description 设置日志等级
     **/
    public void jsmethod_setLogLevel(UZModuleContext moduleContext) {

        if (moduleContext.isNull("level")) {
            callbackParam(moduleContext, "level参数为必填");
            return;
        }
        int level = moduleContext.optInt("level");
        // The level is converted by hyLogLevel, which needs the dataModel created by init. The
        // setting is static and applies to every cloud.
        int appLevel = dataModel.hyLogLevel(level);
        TRTCCloud.setLogLevel(appLevel);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启或关闭日志在控制台的打印输出
     **/
    public void jsmethod_setConsoleEnabled(UZModuleContext moduleContext) {

        // enable defaults to false, so omitting it turns console output off.
        Boolean enabled = moduleContext.optBoolean("enable", false);

        TRTCCloud.setConsoleEnabled(enabled);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 开启或关闭日志压缩
     **/
    public void jsmethod_setLogCompressEnabled(UZModuleContext moduleContext) {

        // optBoolean gives false when enable is absent.
        Boolean enabled = moduleContext.optBoolean("enable");

        TRTCCloud.setLogCompressEnabled(enabled);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置日志路径
     **/
    public void jsmethod_setLogDirPath(UZModuleContext moduleContext) {

        if (moduleContext.isNull("path")) {
            callbackParam(moduleContext, "path参数为必填");
            return;
        }

        String path = moduleContext.optString("path");

        // A static setting that affects logging for every cloud in the process.
        TRTCCloud.setLogDirPath(path);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置日志监听
     **/
    public void jsmethod_setLogListener(UZModuleContext moduleContext) {

        // The context is kept for every later log event.
        mLogListenCallback = moduleContext;

        mLogListener = new TRTCCloudListener.TRTCLogListener() {
            @Override
            public void onLog(String log, int level, String module) {
                if (mLogListenCallback == null) {
                    return;
                }

                // jsLogLevel turns the SDK's level back into the script-side value.
                int appLevel = dataModel.jsLogLevel(level);

                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onLog");
                    ret.put("log", log);
                    ret.put("level", appLevel);
                    ret.put("module", module);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLogListenCallback.success(ret, false);
            }
        };

        // Static, so a single log listener serves the whole process and a later call replaces it.
        TRTCCloud.setLogListener(mLogListener);

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // First answer uses success(ret, false), the same form each onLog event uses later.
        mLogListenCallback.success(ret, false);
    }

    /**
     * @Description 移除日志监听回调
     **/
    public void jsmethod_removeLogListener(UZModuleContext moduleContext) {
        if (mLogListenCallback != null) {
            mLogListenCallback = null;
        }

        // Clears the static SDK log listener after the callback field has already been nulled.
        TRTCCloud.setLogListener(null);
        mLogListener = null;

        callbackSucc(moduleContext);
    }

    /**
     * @Description 显示/关闭 仪表盘
     **/
    public void jsmethod_showDebugView(UZModuleContext moduleContext) {
        if (moduleContext.isNull("showType")) {
            callbackParam(moduleContext, "showType参数为必填");
            return;
        }
        int showType = moduleContext.optInt("showType");

        // showType is passed as given, and only the main cloud is affected.
        mTRTCCloud.showDebugView(showType);
        callbackSucc(moduleContext);
    }

    /**
     * @Description 设置仪表盘边距
     **/
    public void jsmethod_setDebugViewMargin(UZModuleContext moduleContext) {
        if (moduleContext.isNull("userId") || moduleContext.isNull("margin")) {
            callbackParam(moduleContext, "userId和margin参数为必填");
            return;
        }

        String userId = moduleContext.optString("userId");

        JSONObject margin = moduleContext.optJSONObject("margin");
        // margin keys x, y, r and b become the left, top, right and bottom values of
        // TRTCViewMargin, each narrowed to float.
        float l = (float) margin.optDouble("x");
        float t = (float) margin.optDouble("y");
        float r = (float) margin.optDouble("r");
        float b = (float) margin.optDouble("b");

        TRTCCloud.TRTCViewMargin viewMargin = new TRTCCloud.TRTCViewMargin(l, t, r, b);

        mTRTCCloud.setDebugViewMargin(userId, viewMargin);

        callbackSucc(moduleContext);
    }

    /**
     * @Description 调用实验性API接口
     **/
    public void jsmethod_callExperimentalAPI(UZModuleContext moduleContext) {
        if (moduleContext.isNull("jsonStr")) {
            callbackParam(moduleContext, "jsonStr参数为必填");
            return;
        }

        String jsonStr = moduleContext.optString("jsonStr");

        // The JSON string is passed unchanged to the main cloud.
        mTRTCCloud.callExperimentalAPI(jsonStr);
        callbackSucc(moduleContext);
    }

    /**
     * Static nested class, so it holds no reference to the module. It writes only the static
     * fields that the polling loops in init and enterRoom read.
     */
    static class UtilHandler extends Handler {
        WeakReference<Activity> weakReference;

        public UtilHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case stores the payload before raising the matching flag, so a waiting loop
            // that sees the flag also finds the value set.
            switch (msg.what) {
                case updateCheckAuth:
                    isAuth = (Boolean) msg.obj;
                    isCheckAuth = true;
                    break;
                case updateGetUserSig:
                    userSig = (String) msg.obj;
                    isGetUserSig = true;
                    break;
            }
        }
    }

    /**
     * Below Android M it always returns true. From M on, it gathers storage, camera and microphone
     * permissions not yet granted and requests them together with request code 4096. For example,
     * when camera and microphone are missing, a two-item array is requested and false is returned.
     */
    private Boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((Activity) context(),
                        permissions.toArray(new String[0]),
                        4096);
                return false;
            }
        }
        return true;
    }

    /**
     * Before KITKAT it returns true. Otherwise it calls AppOpsManager.checkOp(int, int, String) by
     * reflection with the Binder calling uid and the package name, returning whether the mode is
     * MODE_ALLOWED. Any reflection exception also ends in true.
     */
    private boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> c = AppOpsManager.class;
                Method m = c.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int result = (Integer) m.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Parameter errors go through error with an object holding code and msg.
     */
    private void callbackParam(UZModuleContext moduleContext, int code, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }

    private void callbackParam(UZModuleContext moduleContext, String msg) {

        // Every missing or invalid argument is reported with code 110.
        callbackParam(moduleContext, 110, msg);

    }

    /**
     * Success carries only status, which is true for plain success or the SDK's Boolean result
     * otherwise.
     */
    private void callbackSucc(UZModuleContext moduleContext, Boolean sf) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", sf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret);
    }

    private void callbackSucc(UZModuleContext moduleContext) {

        callbackSucc(moduleContext, true);
    }

    /**
     * Failures use the same code-and-msg shape as parameter errors, so script can tell them apart
     * only by code.
     */
    private void callbackFail(UZModuleContext moduleContext, int code, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret);
    }

    private void callbackFail(UZModuleContext moduleContext, String msg) {
        // SDK calls that report failure without a code of their own use 911.
        callbackFail(moduleContext, 911, msg);
    }

}
