/*
 * Wraps AudioManager for a call. The constructor notes the device's mode and speaker state, the
 * setters change them and the stream volumes directly, and release puts the noted mode and speaker
 * back. So the instance must be built before the call changes anything, and release called once
 * the call ends.
 */
package com.tencent.video.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * The call's sound settings on the device: its mode, the speaker, the volume of the stream the
 * call plays on and the microphone's mute. release gives the mode and the speaker back as they
 * were before the call.
 */
public class AudioSettingManager
{
    private final AudioManager audioManager;
    private final int oldMode;
    private final boolean oldSpeakerOn;

    public AudioSettingManager(Context context)
    {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read at construction; whatever the mode was at that point is what release restores.
        this.oldMode = audioManager.getMode();
        this.oldSpeakerOn = audioManager.isSpeakerphoneOn();
    }

    /**
     * Whether the call plays on the music stream: the speaker can be switched in a call's own mode
     * (MODE_IN_COMMUNICATION) from API level 11 on; before that the call plays as music.
     */
    public static boolean isSwitchSpkModeEnable()
    {
        // True only below API level 11, where the call plays on STREAM_MUSIC.
        return Build.VERSION.SDK_INT < 11;
    }

    /**
     * The stream whose volume is the call's.
     */
    public static int getVolumeMode()
    {
        // For example, STREAM_MUSIC on API level 10, and STREAM_VOICE_CALL on 11 or later.
        return isSwitchSpkModeEnable() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
    }

    public void setMode(int mode)
    {
        audioManager.setMode(mode);
    }

    public void setSpeakerOn(boolean on)
    {
        audioManager.setSpeakerphoneOn(on);
    }

    public boolean isSpeakerOn()
    {
        return audioManager.isSpeakerphoneOn();
    }

    public int getVolume(int stream)
    {
        return audioManager.getStreamVolume(stream);
    }

    public int getMaxVolume(int stream)
    {
        return audioManager.getStreamMaxVolume(stream);
    }

    public void setVolume(int volume, int stream)
    {
        // With flags 0 the volume changes without showing the system volume panel or playing a
        // sound.
        audioManager.setStreamVolume(stream, volume, 0);
    }

    public void setMute(boolean mute)
    {
        audioManager.setMicrophoneMute(mute);
    }

    public void release()
    {
        audioManager.setMode(oldMode);
        audioManager.setSpeakerphoneOn(oldSpeakerOn);
    }
}
