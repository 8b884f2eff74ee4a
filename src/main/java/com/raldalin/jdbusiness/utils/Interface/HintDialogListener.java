/*
 * A single callback that dialogs invoke on confirm, handing back an int code, a position and a
 * text value.
 */
package com.raldalin.jdbusiness.utils.Interface;

/**
 * Generic three-value callback of the dialogs; each dialog defines what the values mean.
 */
public interface HintDialogListener {
    void clickConfirmButtons(int code, int position, String value);
}
