/*
 * Holds static state for tracking audio playback: a local broadcast manager, a receiver, a
 * pausePending flag and the last paused audio item. The receiver stores the item carried by a
 * Paused playback broadcast only while pausePending is set, then clears the flag.
 */
package com.mivorio.dev518376.app490357;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    /**
     * Must be true before the pause broadcast arrives for the item to be captured; one capture
     * resets it.
     */
    static boolean pausePending = false;

    static AudioItem currentAudioItem = null;

    /**
     * Stores the current audio item when the audio player reports a pause.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    // figure out what happened
                    String stateString = intent.getStringExtra("");
                    // valueOf needs the extra to match a PlaybackState constant name exactly;
                    // states other than Paused leave everything unchanged.
                    AudioPlayback.PlaybackState playbackState = AudioPlayback.PlaybackState.valueOf(stateString);
                    switch(playbackState) {
                        case Paused:
                            if (pausePending) {
                                currentAudioItem = (AudioItem) intent.getParcelableExtra("");
                                pausePending = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
