package com.jalvalix.ReadQuran.interfaces;

public interface ScreenOrientationCallback {
    /**
     * The menu row's position arrives as an int together with the switch state.
     */
    void handleSwitchOnOff(boolean switchOn, int position);
}
