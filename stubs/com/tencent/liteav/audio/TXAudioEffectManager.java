/*
 * Stand-in for the TRTC SDK's audio effect manager: no sound is played or processed. Music keeps its
 * play position per id (start and seek move it), durations come from the file's audio header, and
 * each call is logged.
 */
package com.tencent.liteav.audio;

import com.tencent.trtc.TRTCCloud;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class TXAudioEffectManager {

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7
    }

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final Map<Integer, TXMusicPlayObserver> mObservers = new HashMap<Integer, TXMusicPlayObserver>();
    /** Play position in ms of each music that is playing. */
    private final Map<Integer, Long> mPositions = new HashMap<Integer, Long>();

    public void enableVoiceEarMonitor(boolean enable) {
        TRTCCloud.log("enableVoiceEarMonitor", enable);
    }

    public void setVoiceEarMonitorVolume(int volume) {
        TRTCCloud.log("setVoiceEarMonitorVolume", volume);
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        TRTCCloud.log("setVoiceReverbType", type);
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
        TRTCCloud.log("setVoiceChangerType", type);
    }

    public void setVoiceCaptureVolume(int volume) {
        TRTCCloud.log("setVoiceCaptureVolume", volume);
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        TRTCCloud.log("setMusicObserver", id, observer);
        mObservers.put(id, observer);
    }

    /** false when the file does not exist; else the music starts at startTimeMS and onStart is told. */
    public boolean startPlayMusic(AudioMusicParam param) {
        TRTCCloud.log("startPlayMusic", param);
        if (param.path == null || !new File(param.path).isFile()) {
            return false;
        }
        // The position stays where this line or a seek puts it, since nothing advances it, and
        // onPlayProgress and onComplete are never called; the SDK reports progress while the music
        // plays and completion when it ends.
        mPositions.put(param.id, param.startTimeMS);
        TXMusicPlayObserver observer = mObservers.get(param.id);
        if (observer != null) {
            observer.onStart(param.id, 0);
        }
        return true;
    }

    public void stopPlayMusic(int id) {
        TRTCCloud.log("stopPlayMusic", id);
        mPositions.remove(id);
    }

    public void pausePlayMusic(int id) {
        TRTCCloud.log("pausePlayMusic", id);
    }

    public void resumePlayMusic(int id) {
        TRTCCloud.log("resumePlayMusic", id);
    }

    /**
     * The volume, pitch and speed setters only log here, while the SDK applies them to the playing
     * music.
     */
    public void setMusicPublishVolume(int id, int volume) {
        TRTCCloud.log("setMusicPublishVolume", id, volume);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        TRTCCloud.log("setMusicPlayoutVolume", id, volume);
    }

    public void setAllMusicVolume(int volume) {
        TRTCCloud.log("setAllMusicVolume", volume);
    }

    public void setMusicPitch(int id, float pitch) {
        TRTCCloud.log("setMusicPitch", id, pitch);
    }

    public void setMusicSpeedRate(int id, float speedRate) {
        TRTCCloud.log("setMusicSpeedRate", id, speedRate);
    }

    /** -1 when that music is not playing. */
    public long getMusicCurrentPosInMS(int id) {
        Long position = mPositions.get(id);
        return position == null ? -1 : position;
    }

    public void seekMusicToPosInMS(int id, int pts) {
        TRTCCloud.log("seekMusicToPosInMS", id, pts);
        if (mPositions.containsKey(id)) {
            mPositions.put(id, (long) pts);
        }
    }

    /** From the file's audio header; -1 when it cannot be read. */
    public long getMusicDurationInMS(String path) {
        try {
            // Only files that Java Sound has a reader for give a duration here, so an MP3, which
            // the SDK measures, gives -1 unless such a reader is installed.
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
            return (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            return -1;
        }
    }
}
