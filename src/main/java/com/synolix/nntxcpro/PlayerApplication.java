package com.synolix.nntxcpro;

import android.app.Application;

import storage.PreferenceStore;

/**
 * The app's Application: sets up the app-wide settings store before any screen reads it.
 */
public class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.init(this);
    }
}
