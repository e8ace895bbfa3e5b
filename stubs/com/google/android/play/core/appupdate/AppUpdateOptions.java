// Stand-in for Play's update options: the update type (0 flexible, 1 immediate).
package com.google.android.play.core.appupdate;

public final class AppUpdateOptions {
    public final int type;

    private AppUpdateOptions(final int type) {
        this.type = type;
    }

    public static AppUpdateOptions defaultOptions(final int type) {
        return new AppUpdateOptions(type);
    }
}
