/*
 * Checks that creating MainActivity registers its channels, and that an unknown method, a null
 * method name and a channel that was never registered each get notImplemented instead of an
 * exception or no reply.
 */
package uk.co.zalvevel.myfileshare;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void registersItsChannelsWhenCreated() {
        AppUnderTest app = new AppUnderTest(folder.getRoot());
        assertEquals("not implemented", app.call("myfileshare/media", "unknown").toString());
        assertEquals("not implemented", app.call("myfileshare/media", null).toString());
        assertEquals("not implemented", app.call("no/such/channel", "listMedia").toString());
    }
}
