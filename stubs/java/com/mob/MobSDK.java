/*
 * Stand-in for MobSDK (com.mob), which can't be had here: the share stand-in needs no app key or
 * registration, so there is nothing to initialise.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * This does nothing here, whereas the real MobSDK.init sets up the SDK for the app.
     */
    public static void init(Context context) {
    }
}
