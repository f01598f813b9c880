package com.mivorio.dev518376.app490357;

/**
 * What an audio player reports.
 */
public final class AudioPlayback {

    private AudioPlayback() {
    }

    /**
     * The states of a player.
     */
    public enum PlaybackState {
        Stopped,
        Playing,
        Paused
    }
}
