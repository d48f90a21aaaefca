package com.jalvalix.ReadQuran;

import android.app.Application;

import com.jalvalix.ReadQuran.Utils.PreferenceManager;

/**
 * Named in the manifest, so it starts before MainActivity and hands PreferenceManager its Context.
 */
public class ReadQuranApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: PreferenceManager throws until init has given it a Context.
        PreferenceManager.init(this);
    }
}
