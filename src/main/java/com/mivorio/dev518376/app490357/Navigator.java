package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen that an intent names.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
