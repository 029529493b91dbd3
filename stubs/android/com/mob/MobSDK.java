package com.mob;

import android.content.Context;

/** Stand-in for the share service's SDK entry: the share stand-in needs no setting up. */
public class MobSDK {
    public static void init(Context context) {
    }
}
