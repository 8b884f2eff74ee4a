/*
 * One callback for every tap on a video row, passing the tapped view, the row's data object and an
 * action code.
 */
package com.raldalin.jdbusiness.utils.Interface;

import android.view.View;

/**
 * Row action of the video adapters. action is a code: 1 head, 2 like,
 * 3 unlike, 4 comment, 5 share, 6 follow.
 */
public interface OnitemchildClicke {
    void onItemClick(View view, Object object, int action);
}
