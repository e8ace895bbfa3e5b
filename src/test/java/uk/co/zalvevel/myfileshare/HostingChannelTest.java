/*
 * Tests the hosting channel. startHostingService replies true, asks for POST_NOTIFICATIONS only
 * while it is not granted, and starts ShareForegroundService. Robolectric only records a started
 * service, so the test builds and runs it by hand. It then checks the ongoing foreground
 * notification until stopHostingService and destroy remove it.
 */
package uk.co.zalvevel.myfileshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HostingChannelTest {
    static final String HOSTING = "myfileshare/hosting";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startsTheServiceInTheForegroundAndStopsIt() {
        AppUnderTest app = new AppUnderTest(folder.getRoot());
        // The reply is true at once without waiting for the permission answer, and the service is
        // started while the request is still unanswered.
        assertEquals("success: true", app.call(HOSTING, "startHostingService").toString());
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        // In a fresh app POST_NOTIFICATIONS is not granted, so it is asked for, alone.
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, request.requestedPermissions);
        assertEquals(app.activity.notificationPermissionRequestCode, request.requestCode);
        Intent started = shadowOf(app.activity.getApplication()).getNextStartedService();
        assertEquals(ShareForegroundService.class.getName(), started.getComponent().getClassName());

        ServiceController<ShareForegroundService> service =
                Robolectric.buildService(ShareForegroundService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.activity.getString(R.string.hosting_text), notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        NotificationManager notifications = app.activity.getSystemService(NotificationManager.class);
        // Exactly one notification is posted: the foreground one.
        assertEquals(1, shadowOf(notifications).size());

        assertEquals("success: true", app.call(HOSTING, "stopHostingService").toString());
        // The stop is recorded against the same component; the test destroys the service by hand,
        // as Android would after stopService.
        assertEquals(started.getComponent(), shadowOf(app.activity.getApplication()).getNextStoppedService().getComponent());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // The STOP_FOREGROUND_REMOVE in onDestroy leaves no notification behind.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("not implemented", app.call(HOSTING, "restartHostingService").toString());
    }

    @Test
    public void startAsksNoPermissionOnceNotificationsAreAllowed() {
        AppUnderTest app = new AppUnderTest(folder.getRoot());
        shadowOf(app.activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals("success: true", app.call(HOSTING, "startHostingService").toString());
        // With the permission granted beforehand, no request is made at all, yet the service still
        // starts.
        assertNull(shadowOf(app.activity).getLastRequestedPermission());
        assertEquals(ShareForegroundService.class.getName(),
                shadowOf(app.activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
