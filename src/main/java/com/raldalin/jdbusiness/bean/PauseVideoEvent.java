/*
 * Event object posted on RxBus2. Subscribers decide which kind it is by which constructor filled
 * it, reading either playOrPause or message.
 */
package com.raldalin.jdbusiness.bean;

/**
 * RxBus event. new PauseVideoEvent(true) asks the players to stop; the String form carries a
 * message (a url or "ACTION_PACKAGE_ADDED") and leaves playOrPause false.
 */
public class PauseVideoEvent {
    private boolean playOrPause;
    public String message;
    /**
     * Installed package name for "ACTION_PACKAGE_ADDED".
     */
    public String packageName;

    /**
     * This form leaves message null.
     */
    public PauseVideoEvent(boolean playOrPause) {
        this.playOrPause = playOrPause;
    }

    /**
     * This form leaves packageName to be assigned directly after construction.
     */
    public PauseVideoEvent(String message) {
        this.message = message;
    }

    public boolean isPlayOrPause() {
        return playOrPause;
    }
}
