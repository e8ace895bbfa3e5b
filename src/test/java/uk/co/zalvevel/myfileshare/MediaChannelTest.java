/*
 * Tests the media channel over a small tree of real files: two images under DCIM/Camera, a video
 * in Movies and a text file in Documents, each with its own modified time. Each test builds the
 * app over that tree and calls the channel as the Dart side would. It checks the listings of
 * files, folders and buckets, the thumbnails and cached copies, the permission checks and
 * requests, and a delete that waits for the user's answer.
 */
package uk.co.zalvevel.myfileshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaChannelTest {
    static final String MEDIA = "myfileshare/media";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppUnderTest app;

    /**
     * Writes a blank 800x600 bitmap, as PNG for .png names and as JPEG otherwise. c.mp4 and d.txt
     * therefore also hold JPEG bytes, yet c.mp4 is listed and d.txt is not.
     */
    File file(String path, long modifiedSeconds) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(
                    path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // setLastModified takes milliseconds, so 3000 seconds becomes 3000000, the modified value
        // that listMedia reports for a.jpg.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    @Before
    public void setUp() throws IOException {
        file("DCIM/Camera/a.jpg", 3000);
        file("DCIM/Camera/Trips/b.png", 2000);
        file("Movies/c.mp4", 1000);
        file("Documents/d.txt", 4000);
        app = new AppUnderTest(folder.getRoot());
    }

    List<Map<String, Object>> listMedia(Object... arguments) {
        return (List<Map<String, Object>>) app.call(MEDIA, "listMedia", arguments).value;
    }

    /**
     * Looks the id up by name in an unfiltered listing, since the provider assigns ids and they
     * are not known in advance.
     */
    String idOf(String name) {
        return listMedia().stream().filter(row -> row.get("name").equals(name)).findFirst().get().get("id").toString();
    }

    @Test
    public void listMediaGivesImagesAndVideosBelowThePathNewestFirst() {
        List<Map<String, Object>> all = listMedia();
        // Only the images and the video are listed, so d.txt is left out and there are 3 rows.
        assertEquals(3, all.size());
        assertEquals("{id=" + idOf("a.jpg") + ", name=a.jpg, size=" + new File(folder.getRoot(), "DCIM/Camera/a.jpg").length()
                + ", modified=3000000, relativePath=DCIM/Camera/}", all.get(0).toString());
        assertEquals("b.png", all.get(1).get("name"));
        assertEquals("c.mp4", all.get(2).get("name"));
        // A relativePath of /DCIM/ matches everything under DCIM, including nested folders such as
        // Camera/Trips.
        List<Map<String, Object>> dcim = listMedia("relativePath", "/DCIM/");
        assertEquals(2, dcim.size());
        assertEquals("DCIM/Camera/Trips/", dcim.get(1).get("relativePath"));
    }

    @Test
    public void listMediaSubdirsGivesTheSortedFoldersBelowThePath() {
        // Folders are given relative to DCIM without slashes around them, sorted so a parent comes
        // before its child.
        assertEquals("success: [Camera, Camera/Trips]", app.call(MEDIA, "listMediaSubdirs", "relativePath", "DCIM").toString());
    }

    @Test
    public void listBucketsCountsEachMediaFolderOrderedByName() {
        // Each media folder is its own bucket and counts only its direct files, so Camera holds
        // a.jpg but not b.png. Buckets sort by their last folder name, which puts Trips after
        // Movies even though Trips lives under DCIM. Documents holds no media, so it has no
        // bucket.
        assertEquals("success: [{relativePath=DCIM/Camera, name=Camera, count=1}, {relativePath=Movies, name=Movies, count=1},"
                + " {relativePath=DCIM/Camera/Trips, name=Trips, count=1}]", app.call(MEDIA, "listBuckets").toString());
    }

    @Test
    public void thumbnailWritesASmallJpegOfTheImage() throws IOException {
        String path = (String) app.call(MEDIA, "thumbnail", "id", idOf("a.jpg")).value;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertTrue(path.startsWith(app.activity.getCacheDir().getPath()));
        assertEquals("image/jpeg", options.outMimeType);
        // The thumbnail fits within 384 pixels on each side, and a positive width shows that it
        // decoded as a real image.
        assertTrue(options.outWidth <= 384 && options.outHeight <= 384 && options.outWidth > 0);
        assertEquals("error bad_args: id required", app.call(MEDIA, "thumbnail").toString());
        // Id 999 has no row, which gives thumb_failed; bad_args is only for a missing id.
        assertTrue(app.call(MEDIA, "thumbnail", "id", "999").toString().startsWith("error thumb_failed"));
    }

    @Test
    public void openMediaCopiesTheBytesToTheCache() throws IOException {
        String path = (String) app.call(MEDIA, "openMedia", "id", idOf("b.png")).value;
        assertTrue(path.startsWith(app.activity.getCacheDir().getPath()));
        // The cached copy matches the original PNG byte for byte, so it is copied and not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "DCIM/Camera/Trips/b.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        assertEquals("error bad_args: id required", app.call(MEDIA, "openMedia").toString());
        assertTrue(app.call(MEDIA, "openMedia", "id", "999").toString().startsWith("error open_failed"));
    }

    @Test
    public void hasMediaPermissionNeedsBothImagesAndVideos() {
        // A fresh app holds neither permission, and granting only images still gives false.
        assertEquals("success: false", app.call(MEDIA, "hasMediaPermission").toString());
        shadowOf(app.activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        assertEquals("success: false", app.call(MEDIA, "hasMediaPermission").toString());
        shadowOf(app.activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        assertEquals("success: true", app.call(MEDIA, "hasMediaPermission").toString());
    }

    /**
     * Makes a request and checks that it waits under the media request code with no reply yet,
     * then answers with grantResults and returns the reply.
     */
    Reply answerPermissionRequest(int... grantResults) {
        Reply reply = app.call(MEDIA, "requestMediaPermission");
        assertEquals(app.activity.mediaPermissionRequestCode, shadowOf(app.activity).getLastRequestedPermission().requestCode);
        assertEquals("waiting", reply.toString());
        app.answerPermissions(grantResults);
        return reply;
    }

    @Test
    public void requestMediaPermissionRepliesWithTheUsersAnswer() {
        Reply first = app.call(MEDIA, "requestMediaPermission");
        // A second request while the first is unanswered fails at once with busy, and the first
        // keeps waiting.
        assertEquals("error busy: A permission request is already in progress",
                app.call(MEDIA, "requestMediaPermission").toString());
        app.answerPermissions(0, 0);
        assertEquals("success: true", first.toString());
        // True needs granted results, each 0. One -1 gives false, and so does an empty result
        // array.
        assertEquals("success: false", answerPermissionRequest(0, -1).toString());
        assertEquals("success: false", answerPermissionRequest().toString());
        shadowOf(app.activity.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Once both permissions are granted, the request replies true at once instead of waiting.
        assertEquals("success: true", app.call(MEDIA, "requestMediaPermission").toString());
    }

    @Test
    public void deleteMediaAsksTheUserAndDeletesWhenAllowed() {
        String id = idOf("a.jpg");
        Reply cancelled = app.call(MEDIA, "deleteMedia", "id", id);
        // deleteMedia asks the user through an intent sender under the delete request code, and it
        // replies only after the result arrives.
        assertEquals(app.activity.deleteRequestCode, shadowOf(app.activity).getLastIntentSenderRequest().requestCode);
        app.store.answerDeleteRequest(false);
        // The user's answer is set in the provider first, then the result is delivered. A cancel
        // replies false and keeps all 3 files.
        app.activity.onActivityResult(app.activity.deleteRequestCode, Activity.RESULT_CANCELED, null);
        assertEquals("success: false", cancelled.toString());
        assertEquals(3, listMedia().size());
        Reply allowed = app.call(MEDIA, "deleteMedia", "id", id);
        app.store.answerDeleteRequest(true);
        app.activity.onActivityResult(app.activity.deleteRequestCode, Activity.RESULT_OK, null);
        assertEquals("success: true", allowed.toString());
        // An allowed delete removes both the row and the file on disk.
        assertEquals(2, listMedia().size());
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/a.jpg").exists());
        assertEquals("error bad_args: id required", app.call(MEDIA, "deleteMedia").toString());
        // A non-numeric id gives delete_failed; bad_args is only for a missing id.
        assertTrue(app.call(MEDIA, "deleteMedia", "id", "abc").toString().startsWith("error delete_failed"));
    }
}
