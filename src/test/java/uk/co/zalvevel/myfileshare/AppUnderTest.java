package uk.co.zalvevel.myfileshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mediastore.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The app as it starts, with the media store stand-in over root; plays the Dart side's calls. */
final class AppUnderTest {
    final MediaStoreStandIn store;
    final MainActivity activity;

    AppUnderTest(File root) {
        MediaStoreStandIn.root = root;
        // Registered under authority "media" before the activity starts, so the activity's content
        // URIs resolve to it.
        store = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** The user answers the last permission request, through the system's dispatch as Android does. */
    void answerPermissions(int... grantResults) {
        ShadowActivity shadow = shadowOf(activity);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadow.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grantResults);
        // Each result applies to the permission at the same position: 0 grants it and -1 denies
        // it.
        shadow.internalCallDispatchActivityResult(
                "@android:requestPermissions:", shadow.getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
    }

    /** Sends method with its arguments, given as key, value, key, value..., through BaseActivity. */
    Reply call(String channel, String method, Object... keysAndValues) {
        Map<Object, Object> arguments = new HashMap<>();
        // A trailing key with no value is dropped.
        for (int index = 0; index + 1 < keysAndValues.length; index += 2) {
            arguments.put(keysAndValues[index], keysAndValues[index + 1]);
        }
        Reply reply = new Reply();
        // The reply comes back still waiting when the handler answers later, as permission
        // requests do.
        activity.invokeMethod(channel, method, arguments, reply);
        return reply;
    }
}
