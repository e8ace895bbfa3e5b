// Stand-in for Play's update info: whether an update is there, the types it allows, and the type
// of the flow started for it (-1 while none is).
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    public final boolean updateAvailable;
    public final boolean flexibleAllowed;
    public final boolean immediateAllowed;
    public int startedType = -1;

    public AppUpdateInfo(final boolean updateAvailable, final boolean flexibleAllowed, final boolean immediateAllowed) {
        this.updateAvailable = updateAvailable;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    /** Type 0 is flexible, 1 immediate. */
    public final boolean isUpdateTypeAllowed(final int type) {
        return type == 0 ? flexibleAllowed : type == 1 && immediateAllowed;
    }
}
