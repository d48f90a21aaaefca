package com.jalvalix.ReadQuran.interfaces;

public interface ScreenOrientationCallback {
    /**
     * The orientation arrives as an int together with the switch state.
     */
    void handleSwitchOnOff(boolean switchOn, int screenOrientation);
}
