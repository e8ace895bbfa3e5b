package uk.co.zalvevel.myfileshare;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void registersItsChannelsWhenCreated() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("not implemented", Reply.call(activity, "myfileshare/media", "unknown").toString());
        assertEquals("not implemented", Reply.call(activity, "myfileshare/media", null).toString());
        assertEquals("not implemented", Reply.call(activity, "no/such/channel", "listMedia").toString());
    }
}
