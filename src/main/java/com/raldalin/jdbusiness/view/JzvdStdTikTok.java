/*
 * Extends the JzvdStd player for the full-screen feed. It overrides the control-visibility hook so
 * the top bar, bottom bar and bottom progress bar stay hidden in every state. It also forwards the
 * completion, pause, playing and progress hooks to an optional listener after the player's own
 * handling.
 */
package com.raldalin.jdbusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raldalin.jdbusiness.utils.Interface.OnVideoChangeListener;

import cn.jzvd.JzvdStd;

/**
 * Full-screen feed player: the top and bottom control bars stay hidden, only the start button,
 * loading bar and poster show. Playback UI changes and progress are forwarded to the listener.
 */
public class JzvdStdTikTok extends JzvdStd {
    private OnVideoChangeListener listener;

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        // The player calls this from its state changes with its own choices; the top, bottom and
        // bottom-progress values are replaced, and the other four are passed through.
        super.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, startBtn, loadingPro,
                posterImg, View.GONE, retryLayout);
    }

    @Override
    public void changeUiToComplete() {
        // super runs first so the player's UI is updated before the listener reacts; the same
        // order holds in the forwarders below.
        super.changeUiToComplete();
        // The listener is optional, so a player without one behaves like the plain JzvdStd.
        if (listener != null) {
            listener.changeUiToComplete();
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (listener != null) {
            listener.changeUiToPauseShow();
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (listener != null) {
            listener.changeUiToPlayingClear();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (listener != null) {
            listener.onProgress(progress, position, duration);
        }
    }
}
