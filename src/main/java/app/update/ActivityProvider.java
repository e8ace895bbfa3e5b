package app.update;

import android.app.Activity;

/** Gives the activity that update flows are started from. */
public interface ActivityProvider {
    /**
     * Read when checkForUpdate first builds the update manager.
     */
    Activity getActivity();
}
