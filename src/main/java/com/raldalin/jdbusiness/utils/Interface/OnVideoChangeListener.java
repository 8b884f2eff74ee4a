/*
 * Receives player UI state changes and playback progress; the progress call passes the percent and
 * the position and duration values from the player.
 */
package com.raldalin.jdbusiness.utils.Interface;

/**
 * Player state changes forwarded by JzvdStdTikTok. changeUiToComplete means the video played to
 * the end.
 */
public interface OnVideoChangeListener {
    void changeUiToComplete();

    void changeUiToPauseShow();

    void changeUiToPlayingClear();

    void onProgress(int progress, long position, long duration);
}
