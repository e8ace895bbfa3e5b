package uk.co.zalvevel.myfileshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The example: starts the app with the media store stand-in over the folder -Droot names, then
 * sends the calls of -Dcalls ("channel method key=value ...", separated by ";") in order, as the
 * Dart side would, and prints each reply. Where a call opens a system dialog (a permission request,
 * a delete confirmation), a user who allows answers it; a service that the app starts is started
 * as Android would, and a stopped one is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    @Test
    public void run() {
        // Without -Droot, the current directory serves as storage.
        AppUnderTest app = new AppUnderTest(new File(System.getProperty("root", ".")));
        Application application = app.activity.getApplication();
        ShadowActivity shadow = shadowOf(app.activity);
        List<ServiceController<ShareForegroundService>> services = new ArrayList<>();
        // Without -Dcalls the split gives a single empty line, which the next check skips.
        for (String line : System.getProperty("calls", "").split(";")) {
            String[] words = line.trim().split("\\s+");
            // Blank lines, and lines naming only a channel, are skipped.
            if (words.length < 2) {
                continue;
            }
            List<String> arguments = new ArrayList<>();
            for (int index = 2; index < words.length; index++) {
                // Split at the first '='. A word without '=' makes indexOf return -1, and
                // substring then throws. Values stay strings.
                arguments.add(words[index].substring(0, words[index].indexOf('=')));
                arguments.add(words[index].substring(words[index].indexOf('=') + 1));
            }
            // Taken before the call, so a different request object afterwards means this call
            // opened a dialog.
            Object permissionRequest = shadow.getLastRequestedPermission();
            Object deleteRequest = shadow.getLastIntentSenderRequest();
            System.out.println("> " + line.trim());
            Reply reply = app.call(words[0], words[1], arguments.toArray());
            // Drains every started activity, so the next call sees only its own.
            for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
                System.out.println("  (activity started: " + started + ")");
            }
            if (shadow.getLastRequestedPermission() != permissionRequest) {
                String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
                System.out.println("  (the user allows " + String.join(", ", permissions) + ")");
                // Granted first so later checks pass, then answered with all zeros, which means
                // granted.
                shadowOf(application).grantPermissions(permissions);
                app.answerPermissions(new int[permissions.length]);
            }
            if (shadow.getLastIntentSenderRequest() != deleteRequest) {
                System.out.println("  (the user allows the deletion)");
                // The store learns the answer before the activity gets the result, the same order
                // the delete test uses.
                app.store.answerDeleteRequest(true);
                app.activity.onActivityResult(app.activity.deleteRequestCode, Activity.RESULT_OK, null);
            }
            for (Intent started; (started = shadowOf(application).getNextStartedService()) != null; ) {
                ServiceController<ShareForegroundService> service =
                        Robolectric.buildService(ShareForegroundService.class, started).create().startCommand(0, 1);
                services.add(service);
                System.out.println("  (service in the foreground: "
                        + shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.text") + ")");
            }
            // Stops close services oldest first. getNextStoppedService runs before the empty
            // check, so a stop with no service left is taken off the queue and ignored.
            for (Intent stopped; (stopped = shadowOf(application).getNextStoppedService()) != null && !services.isEmpty(); ) {
                services.remove(0).destroy();
                System.out.println("  (service stopped)");
            }
            // Printed after any dialog is answered, so a waiting reply shows its final answer.
            System.out.println("< " + reply);
        }
    }
}
