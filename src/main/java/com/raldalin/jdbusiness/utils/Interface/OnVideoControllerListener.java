/*
 * One callback per tappable element of a feed row's overlay, none of them carrying arguments.
 */
package com.raldalin.jdbusiness.utils.Interface;

/**
 * Taps on the overlay of a video row.
 */
public interface OnVideoControllerListener {
    void onHeadClick();

    void onLikeClick();

    void onCommentClick();

    void onShareClick();

    void onFocusedClick();
}
