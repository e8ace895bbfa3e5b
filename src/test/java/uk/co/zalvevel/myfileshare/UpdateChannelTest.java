package uk.co.zalvevel.myfileshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.update.UpdatePlugin;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.zza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateChannelTest {
    static final String UPDATE = "myfileshare/update";
    static final String EVENTS = "myfileshare/update/events";

    /**
     * A fresh folder for each test, so no test sees another's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppUnderTest app;
    UpdatePlugin plugin;
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = new AppUnderTest(folder.getRoot());
        plugin = (UpdatePlugin) app.activity.methodHandlers.get(UPDATE);
    }

    /** The store offers an update of the given types, and the app has checked for it. */
    AppUpdateManager offer(boolean flexible, boolean immediate) {
        // Called before plugin.appUpdateManager is read, as every test here does.
        app.call(UPDATE, "checkForUpdate");
        plugin.appUpdateManager.offerUpdate(flexible, immediate);
        // Checks again so the plugin holds update info that allows the offered types.
        app.call(UPDATE, "checkForUpdate");
        return plugin.appUpdateManager;
    }

    @Test
    public void checkForUpdateTellsWhatTheStoreOffers() {
        assertEquals("success: {updateAvailable=false, flexibleUpdateAllowed=false, immediateUpdateAllowed=false}",
                app.call(UPDATE, "checkForUpdate").toString());
        plugin.appUpdateManager.offerUpdate(true, false);
        assertEquals("success: {updateAvailable=true, flexibleUpdateAllowed=true, immediateUpdateAllowed=false}",
                app.call(UPDATE, "checkForUpdate").toString());
        // cancelUpdate has no handling, so the reply is notImplemented.
        assertEquals("not implemented", app.call(UPDATE, "cancelUpdate").toString());
    }

    @Test
    public void startFlexibleUpdateRepliesWhenTheUpdateIsDownloadedOrFails() {
        AppUpdateManager manager = offer(true, false);
        app.activity.listen(EVENTS, events::add);
        Reply downloaded = app.call(UPDATE, "startFlexibleUpdate");
        assertEquals(0, plugin.appUpdateInfo.startedType);
        int listeners = manager.listeners.size();
        // Status 2 leaves the flexible-update reply waiting.
        manager.report(new zza(2, 0));
        assertEquals("waiting", downloaded.toString());
        manager.report(new zza(11, 0));
        assertEquals("success: null", downloaded.toString());
        // The sink gets the install status itself as an int, here 11.
        assertEquals(11, events.get(events.size() - 1));

        Reply failed = app.call(UPDATE, "startFlexibleUpdate");
        // A second start adds no listener; the one already registered answers this reply.
        assertEquals(listeners, manager.listeners.size());
        manager.report(new zza(5, -100));
        // The reply's error code is the text "Error during installation" and its message is -100.
        assertEquals("error Error during installation: -100", failed.toString());
    }

    @Test
    public void performImmediateUpdateStartsAnImmediateFlowWithoutAListener() {
        AppUpdateManager manager = offer(false, true);
        int listeners = manager.listeners.size();
        Reply reply = app.call(UPDATE, "performImmediateUpdate");
        // Type 1 marks an immediate flow; no listener is added and the reply stays waiting.
        assertEquals(1, plugin.appUpdateInfo.startedType);
        assertEquals(listeners, manager.listeners.size());
        assertEquals("waiting", reply.toString());
    }

    @Test
    public void completeFlexibleUpdateAsksTheServiceThroughItsConnection() {
        AppUpdateManager manager = offer(true, false);
        assertEquals("success: null", app.call(UPDATE, "completeFlexibleUpdate").toString());
        // The connection's handler posts to the main looper, so the request runs only once the
        // looper is idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("uk.co.zalvevel.myfileshare"), manager.updateService.completedPackages);
        manager.updateService.connection = null;
        assertEquals("success: null", app.call(UPDATE, "completeFlexibleUpdate").toString());
        shadowOf(Looper.getMainLooper()).idle();
        // With no connection the call still succeeds, but no second package is recorded.
        assertEquals(1, manager.updateService.completedPackages.size());
    }

    @Test
    public void installStatesReachTheSinkOnlyWhileTheDartSideListens() {
        AppUpdateManager manager = offer(true, false);
        app.activity.listen(EVENTS, events::add);
        manager.report(new zza(2, 0));
        // A null sink makes the plugin's handler get onCancel, so status 11 never reaches events.
        app.activity.listen(EVENTS, null);
        manager.report(new zza(11, 0));
        assertEquals(Arrays.asList(2), events);
    }
}
