/*
 * One static entry point through which screens start the activities they open, passing the intent
 * unchanged to startActivity.
 */
package com.mivorio.dev623845.app649302;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a screen opens.
 */
public final class IntentLauncher {
    private IntentLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
