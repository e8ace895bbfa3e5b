/*
 * Tests the downloads channel by calling it as the Dart side would through AppUnderTest, with
 * storage under a temporary folder and a small source file beside it. They check that
 * saveToDownloads copies the bytes into Download plus a trimmed sub-folder and leaves the row
 * finished. They also check the error replies for missing or unreadable input, the activities that
 * openDownloads and openFile start, and that unknown names get notImplemented.
 */
package uk.co.zalvevel.myfileshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsChannelTest {
    static final String DOWNLOADS = "myfileshare/downloads";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppUnderTest app;
    File source;

    @Before
    public void setUp() throws IOException {
        // The source sits beside the storage root, not inside it, so only the save call can put
        // its bytes under storage.
        source = folder.newFile("report.pdf");
        Files.write(source.toPath(), "%PDF-1.4 report".getBytes());
        app = new AppUnderTest(folder.newFolder("storage"));
    }

    @Test
    public void saveToDownloadsCopiesTheFileIntoDownload() throws IOException {
        Map<String, Object> saved = (Map<String, Object>) app.call(DOWNLOADS, "saveToDownloads",
                "sourcePath", source.getPath(), "fileName", "copy.pdf", "subDir", "/reports/").value;
        assertEquals("Download/reports/copy.pdf", saved.get("display"));
        assertArrayEquals(Files.readAllBytes(source.toPath()),
                Files.readAllBytes(new File(folder.getRoot(), "storage/Download/reports/copy.pdf").toPath()));
        try (Cursor row = app.activity.getContentResolver().query(
                Uri.parse((String) saved.get("uri")), new String[]{"is_pending", "relative_path"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // is_pending 0 means the row was marked finished after the copy.
            assertEquals(0, row.getInt(0));
            assertEquals("Download/reports/", row.getString(1));
        }
        // Without subDir the file goes straight into Download. Only the uri prefix is checked,
        // because the row id comes from the provider.
        assertTrue(app.call(DOWNLOADS, "saveToDownloads", "sourcePath", source.getPath(), "fileName", "top.pdf")
                .toString().startsWith("success: {display=Download/top.pdf, uri=content://media/external/downloads/"));
        assertEquals("error bad_args: sourcePath and fileName required",
                app.call(DOWNLOADS, "saveToDownloads", "sourcePath", source.getPath()).toString());
        // A source that does not exist gives save_failed, and the next assertion shows that no
        // x.pdf is left behind in Download.
        assertTrue(app.call(DOWNLOADS, "saveToDownloads", "sourcePath", source.getPath() + ".gone", "fileName", "x.pdf")
                .toString().startsWith("error save_failed"));
        assertFalse(new File(folder.getRoot(), "storage/Download/x.pdf").exists());
    }

    @Test
    public void openDownloadsStartsTheDownloadsView() {
        assertEquals("success: true", app.call(DOWNLOADS, "openDownloads").toString());
        // VIEW_DOWNLOADS is the DownloadManager action that opens the system's downloads view.
        assertEquals("android.intent.action.VIEW_DOWNLOADS", shadowOf(app.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void openFileStartsAViewerWithTheMimeType() {
        String uri = (String) ((Map<String, Object>) app.call(DOWNLOADS, "saveToDownloads",
                "sourcePath", source.getPath(), "fileName", "copy.pdf").value).get("uri");
        assertEquals("success: true", app.call(DOWNLOADS, "openFile", "uri", uri).toString());
        Intent viewer = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(uri, viewer.getDataString());
        // For the saved copy.pdf the viewer gets application/pdf.
        assertEquals("application/pdf", viewer.getType());
        // Without the read grant, a viewer in another app could not open the content uri.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        app.call(DOWNLOADS, "openFile", "uri", "content://media/external/file/999");
        assertEquals("*/*", shadowOf(app.activity).getNextStartedActivity().getType());
        assertEquals("error bad_args: uri required", app.call(DOWNLOADS, "openFile").toString());
        // checkActivities(true) makes Robolectric fail startActivity when nothing resolves the
        // intent, and that failure gives the no_app reply.
        shadowOf(app.activity.getApplication()).checkActivities(true);
        assertEquals("error no_app: No app can open this file", app.call(DOWNLOADS, "openFile", "uri", uri).toString());
    }

    @Test
    public void otherNamesAreNotImplementedEvenWithTheHashOfAKnownOne() {
        // The two names share a hashCode, so the not implemented reply shows that dispatch
        // compares the whole name, not only its hash.
        assertEquals("openFile".hashCode(), "pQenFile".hashCode());
        assertEquals("not implemented", app.call(DOWNLOADS, "pQenFile", "uri", "content://x").toString());
        assertEquals("not implemented", app.call(DOWNLOADS, "deleteDownload").toString());
    }
}
