/*
 * Connects named message channels to Android media and file operations: it lists image and video
 * folders with counts, queries the files under a folder, deletes media, copies media or a
 * thumbnail into the cache directory, opens media in a viewer, and exports a file to Downloads.
 * onCreate registers one handler per channel, and those handlers receive this activity. Deletion
 * may need a system confirmation dialog, so deleteMediaById stores its callback in
 * pendingResultCallback and onActivityResult answers and clears it later.
 * onRequestPermissionsResult consumes and clears pendingPermissionCallback in the same way. Most
 * MediaStore queries need API 29 or higher and return empty results on older versions.
 */
package uk.co.zalvevel.myfileshare;

import callbacks.BooleanCallback;

import collections.CollectionSizes;
import collections.EmptyList;
import collections.Lists;
import collections.Maps;

import checks.Checks;

import common.Closeables;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Size;

import text.StringUtils;

import streams.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import sorting.KeyComparator;
import tuples.Pair;
import files.FileOperationException;
import files.DirectoryException;

import base.BaseActivity;

import android.app.Activity;
import android.os.Bundle;

import app.channel.ShareChannelHandler;
import app.update.ActivityProvider;
import app.update.UpdatePlugin;

/**
 * Implements ActivityProvider by returning itself, so the UpdatePlugin built in onCreate can reach
 * this activity.
 */
public final class MainActivity extends BaseActivity implements ActivityProvider {
    /**
     * Each channel name is paired with its own ShareChannelHandler in onCreate.
     */
    public final String downloadsChannel = "myfileshare/downloads";
    public final String mediaChannel = "myfileshare/media";
    public final String hostingChannel = "myfileshare/hosting";
    /**
     * The three request codes are distinct consecutive values, so the result callbacks can tell a
     * media permission answer apart from a delete confirmation.
     */
    public final int mediaPermissionRequestCode = 0x1267;
    public final int deleteRequestCode = 0x1268;
    public final int notificationPermissionRequestCode =
            0x1269;
    // Callbacks waiting for a permission answer or an activity result.
    public BooleanCallback pendingPermissionCallback;
    /**
     * Holds at most one callback. A new delete request that needs confirmation replaces any
     * earlier one that has not yet been answered.
     */
    public BooleanCallback pendingResultCallback;

    /**
     * The same UpdatePlugin instance serves both the update method channel and its event stream
     * channel.
     */
    public final String updateChannel = "myfileshare/update";
    public final String updateEventsChannel = "myfileshare/update/events";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each handler gets this activity and a distinct integer: 0 for hosting, 1 for media and 2
        // for downloads.
        setMethodCallHandler(this.hostingChannel, new ShareChannelHandler(this, 0));
        setMethodCallHandler(this.mediaChannel, new ShareChannelHandler(this, 1));
        setMethodCallHandler(this.downloadsChannel, new ShareChannelHandler(this, 2));
        UpdatePlugin updatePlugin = new UpdatePlugin(this);
        setMethodCallHandler(this.updateChannel, updatePlugin);
        setStreamHandler(this.updateEventsChannel, updatePlugin);
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    /**
     * Returns the Files collection of the "external" volume, which covers every media type; the
     * id-based methods append an id to it with ContentUris.
     */
    public static Uri getFilesContentUri() {
        Uri uri = MediaStore.Files.getContentUri("external");
        Checks.checkNotNullValue(uri, "getContentUri(...)");
        return uri;
    }

    /**
     * Strips '/' from the path and appends exactly one. For example, "/DCIM/Camera/" gives
     * "DCIM/Camera/". An empty or all-slash path gives "", not "/", so a LIKE pattern built from
     * it becomes "%" and matches every folder.
     */
    public static String withTrailingSlash(final String path) {
        final String trimmed = StringUtils.trim(path, '/');
        if (trimmed.length() == 0) {
            return "";
        }
        return trimmed + "/";
    }

    /**
     * The id must be a decimal long, or Long.parseLong throws NumberFormatException. The callback
     * fires either at once or after the user answers a system dialog, when onActivityResult
     * reports it.
     */
    public final void deleteMediaById(
            final String id, final BooleanCallback callback) throws IntentSender.SendIntentException {
        final Uri uri = ContentUris.withAppendedId(getFilesContentUri(), Long.parseLong(id));
        Checks.checkNotNullValue(uri, "withAppendedId(...)");
        // On API 30 and higher, deletion always goes through the system confirmation. The callback
        // is stored before the dialog is launched so that onActivityResult can find it.
        if (Build.VERSION.SDK_INT >= 30) {
            // The system asks the user to confirm the deletion.
            PendingIntent request =
                    MediaStore.createDeleteRequest(getContentResolver(), Closeables.listOfOne(uri));
            Checks.checkNotNullValue(request, "createDeleteRequest(...)");
            this.pendingResultCallback = callback;
            startIntentSenderForResult(request.getIntentSender(), this.deleteRequestCode, null, 0, 0, 0);
            return;
        }
        // On API 29, a direct delete is tried first. A RecoverableSecurityException carries the
        // intent for the consent dialog, and that dialog then feeds onActivityResult just like the
        // API 30 path.
        if (Build.VERSION.SDK_INT == 29) {
            try {
                callback.onResult(getContentResolver().delete(uri, null, null) > 0);
                return;
            } catch (RecoverableSecurityException exception) {
                // Media owned by another app needs the user's consent first.
                this.pendingResultCallback = callback;
                startIntentSenderForResult(exception.getUserAction().getActionIntent().getIntentSender(), this.deleteRequestCode, null, 0, 0, 0);
                return;
            }
        }
        // Below API 29 the delete is direct, and it reports true when at least one row was
        // removed.
        callback.onResult(getContentResolver().delete(uri, null, null) > 0);
    }

    /**
     * Counts image and video rows per relative_path and returns one map per folder, holding
     * relativePath, name and count. Below API 29 it returns an empty list without querying.
     */
    public final List listMediaFolders() throws IOException {
        if (Build.VERSION.SDK_INT < 29) {
            return EmptyList.VALUE;
        }
        // Keys are the raw relative_path strings as stored, so the counts are taken before any
        // slash trimming.
        Map map = new HashMap();
        String[] projection = {"relative_path"};
        // 1 = image, 3 = video
        String[] mediaTypes = {"1", "3"};
        Cursor cursor =
                getContentResolver().query(
                        getFilesContentUri(), projection, "media_type IN (?, ?)", mediaTypes, null);
        // A null cursor leaves the map empty, and the method then returns an empty list.
        if (cursor != null) {
            // On failure, the cursor is closed through closeFinally with the original throwable,
            // which is then rethrown. On success it is closed normally.
            boolean closeHandled = false;
            Throwable closeThrowable = null;
            try {
                try {
                    int pathIndex = cursor.getColumnIndexOrThrow("relative_path");
                    while (cursor.moveToNext()) {
                        final String folderPath = cursor.getString(pathIndex);
                        // Rows with no relative_path are not counted.
                        if (folderPath != null) {
                            int currentCount =
                                    (map.get(folderPath) != null ? ((Integer) map.get(folderPath)).intValue() : 0);
                            map.put(folderPath, currentCount + 1);
                        }
                    }
                } catch (Throwable t) {
                    closeThrowable = t;
                    closeHandled = true;
                    throw t;
                }
            } finally {
                if (closeHandled && closeThrowable != null) {
                    Closeables.closeFinally(cursor, closeThrowable);
                } else {
                    cursor.close();
                }
            }
        }
        Iterable iterable = map.entrySet();
        Checks.checkNotNullValue(iterable, "<get-entries>(...)");
        final ArrayList result = new ArrayList(
                CollectionSizes.sizeOrDefault(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Map.Entry entry =
                    (Map.Entry) it.next();
            Checks.checkNotNull(entry);
            Object component1 = entry.getKey();
            Checks.checkNotNullValue(component1, "component1(...)");
            String relativePath = (String) component1;
            Object component2 = entry.getValue();
            Checks.checkNotNullValue(component2, "component2(...)");
            int count = ((Number) component2).intValue();
            // For example, "DCIM/Camera/" trims to "DCIM/Camera" and gives the name "Camera". For
            // "Pictures/", there is no inner slash, so substringAfterLast returns its default and
            // the name is "Pictures".
            String trimmed = StringUtils.trim(
                    relativePath, '/');
            String normalizedName = StringUtils.substringAfterLast(trimmed, '/', trimmed);
            result.add(
                    Maps.of(new Pair("relativePath", trimmed),
                            new Pair("name", normalizedName.length() == 0 ? trimmed : normalizedName),
                            new Pair("count", Integer.valueOf(count))));
        }
        Comparator comparator =
                new KeyComparator(1);
        // Lists of zero or one entry are returned unsorted. Only larger lists are copied to an
        // array and sorted with the KeyComparator.
        if (result.size() <= 1)
            return Lists.toList(result);
        Object[] sorted = result.toArray(new Object[0]);
        Checks.checkNotNullParameter(sorted, "<this>");
        if (sorted.length > 1) {
            Arrays.sort(sorted, comparator);
        }
        List list = Arrays.asList(sorted);
        Checks.checkNotNullValue(list, "asList(...)");
        return list;
    }

    /**
     * Returns one map per image or video whose relative_path starts with the given folder, newest
     * first, with id, name, size, modified and relativePath. Below API 29, or when the query
     * yields no cursor, the list is empty.
     */
    public final ArrayList queryMediaFiles(final String relativePathPrefix) throws IOException {
        ArrayList result = new ArrayList();
        if (Build.VERSION.SDK_INT < 29) {
            return result;
        }
        String[] projection = {"_id", "_display_name", "_size", "date_modified", "relative_path"};
        // The arguments follow the placeholder order: the LIKE pattern first, then the image and
        // video type codes. For example, "DCIM" becomes "DCIM/%", which matches "DCIM/" itself and
        // any deeper folder such as "DCIM/Camera/".
        String[] selection = {(withTrailingSlash(relativePathPrefix) + "%"), "1", "3"};
        Cursor cursor =
                getContentResolver().query(
                        getFilesContentUri(), projection,
                        "relative_path LIKE ? AND media_type IN (?, ?)", selection, "date_modified DESC");
        if (cursor == null) {
            return result;
        }
        try {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
            int sizeIndex = cursor.getColumnIndexOrThrow("_size");
            int modifiedIndex = cursor.getColumnIndexOrThrow("date_modified");
            int pathIndex = cursor.getColumnIndexOrThrow("relative_path");
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(nameIndex);
                // Rows without a display name are skipped entirely.
                if (displayName != null) {
                    String mediaId = String.valueOf(cursor.getLong(idIndex));
                    String folderPath = cursor.getString(pathIndex);
                    // A missing path becomes "", so every returned map carries a String
                    // relativePath.
                    if (folderPath == null) {
                        folderPath = "";
                    }
                    // date_modified is stored in seconds
                    result.add(
                            Maps.of(new Pair("id", mediaId),
                                    new Pair("name", displayName),
                                    new Pair("size", Long.valueOf(cursor.getLong(sizeIndex))),
                                    new Pair("modified", Long.valueOf(cursor.getLong(modifiedIndex) * 1000)),
                                    new Pair("relativePath", folderPath)));
                }
            }
        } catch (Throwable th) {
            // Closes the cursor while keeping the original throwable, then rethrows it. Only the
            // success path reaches the plain close below.
            Closeables.closeFinally(cursor, th);
            throw th;
        }
        cursor.close();
        return result;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.deleteRequestCode) {
            BooleanCallback callback = this.pendingResultCallback;
            if (callback != null) {
                // Any result but RESULT_OK, including the user backing out of the system dialog,
                // reports false. The callback is cleared either way, so a late second result finds
                // nothing to call.
                callback.onResult(resultCode == Activity.RESULT_OK);
            }
            this.pendingResultCallback = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        Checks.checkNotNullParameter(permissions, "permissions");
        Checks.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.mediaPermissionRequestCode) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // starts as not granted and stays false.
            boolean allGranted = grantResults.length != 0;
            int length = grantResults.length;
            for (int index = 0; index < length; index++) {
                // A single denied permission makes the whole request fail.
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // The callback is read, answered and then cleared, so each permission request is
            // answered at most once.
            BooleanCallback callback = this.pendingPermissionCallback;
            if (callback != null) {
                callback.onResult(allGranted);
            }
            this.pendingPermissionCallback = null;
        }
    }

    /**
     * Builds a sorted set of the folder paths beneath the parent, relative to it, from the folders
     * that hold media files. These are not only the direct children. For example, with parent
     * "DCIM" and a file in "DCIM/Camera/Trip/", the entry is "Camera/Trip". "Camera" alone appears
     * only if files sit directly in it. The TreeSet removes duplicates.
     */
    public final List listSubfolders(final String parentRelativePath) throws IOException {
        String prefix = withTrailingSlash(parentRelativePath);
        TreeSet folders = new TreeSet();
        Iterator it = queryMediaFiles(parentRelativePath).iterator();
        while (it.hasNext()) {
            Map row =
                    (Map) it.next();
            Object value = row.get("relativePath");
            String relativePath = value instanceof String ? (String) value : null;
            String normalizedPath =
                    StringUtils.trimEnd(relativePath == null ? "" : relativePath, '/');
            // Paths no longer than the parent are dropped, which removes the parent folder itself.
            // For example, "DCIM" against prefix "DCIM/" compares 4 with 4.
            if (normalizedPath.length() > StringUtils.trimEnd(prefix, '/').length()) {
                String segment = normalizedPath;
                // When the prefix is "", any path passes the startsWith test unchanged, so the
                // results are full paths from the root.
                if (normalizedPath.startsWith(prefix)) {
                    segment = normalizedPath.substring(prefix.length());
                    Checks.checkNotNullValue(segment, "substring(...)");
                }
                String childName = StringUtils.trim(segment, '/');
                if (childName.length() > 0) {
                    folders.add(childName);
                }
            }
        }
        return Lists.toList(folders);
    }

    public final void openMediaInViewer(final String mediaUriText) {
        Uri uri = Uri.parse(mediaUriText);
        String mimeType = getContentResolver().getType(uri);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the viewer read a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The new-task flag makes the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Copies a media item into the cache as "share_media_<id>" and returns its absolute path.
     * FileOutputStream truncates any earlier copy for the same id. A null input stream raises
     * IllegalArgumentException.
     */
    public final String copyMediaToCache(final String id) throws IOException {
        Uri uri = ContentUris.withAppendedId(getFilesContentUri(), Long.parseLong(id));
        Checks.checkNotNullValue(uri, "withAppendedId(...)");
        File output = new File(getCacheDir(), "share_media_" + id);
        InputStream input = getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IllegalArgumentException("Could not open media " + id);
        }
        boolean closeHandled = false;
        Throwable closeThrowable = null;
        // The output stream is closed before the input stream. On failure, each is closed through
        // closeFinally with the failure kept and rethrown.
        try {
            try {
                OutputStream outputStream = new FileOutputStream(output);
                boolean closeHandled2 = false;
                Throwable closeThrowable2 = null;
                try {
                    try {
                        Streams.copy(input, outputStream);
                    } catch (Throwable t) {
                        closeThrowable2 = t;
                        closeHandled2 = true;
                        throw t;
                    }
                } finally {
                    if (!closeHandled2 || closeThrowable2 == null) {
                        outputStream.close();
                    } else {
                        Closeables.closeFinally(outputStream, closeThrowable2);
                    }
                }
            } catch (Throwable t3) {
                closeThrowable = t3;
                closeHandled = true;
                throw t3;
            }
        } finally {
            if (closeHandled && closeThrowable != null) {
                Closeables.closeFinally(input, closeThrowable);
            } else {
                input.close();
            }
        }
        String absolutePath = output.getAbsolutePath();
        Checks.checkNotNullValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }

    /**
     * Copies a local file into Downloads, or a subfolder of it, and returns a map with a display
     * path and a uri string. API 29 and higher use a MediaStore Downloads entry; older versions
     * write the public directory directly.
     */
    public final Map exportToDownloads(
            final String sourcePath,
            final String fileName,
            final String targetSubPath) throws IOException {
        File source = new File(sourcePath);
        // A blank subpath gives Environment.DIRECTORY_DOWNLOADS alone. Otherwise the subpath is
        // stripped of '/' and joined to it; for example, "/Shared/" gives "Download/Shared".
        String baseFolder =
                StringUtils.isBlank(targetSubPath) ?Environment.DIRECTORY_DOWNLOADS : (Environment.DIRECTORY_DOWNLOADS + "/" + StringUtils.trim(targetSubPath, '/'));
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver r = getContentResolver();
            ContentValues values = new ContentValues();
            values.put("_display_name", fileName);
            values.put("relative_path", baseFolder);
            // Keep the entry hidden until the copy is complete.
            values.put("is_pending", Integer.valueOf(1));
            Uri collection =
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            Checks.checkNotNullValue(collection, "EXTERNAL_CONTENT_URI");
            Uri resultUri =
                    r.insert(collection, values);
            // A failed insert stops the export before any data is written.
            if (resultUri == null) {
                throw new IllegalStateException("Could not create Downloads entry");
            }
            OutputStream outputStream = r.openOutputStream(resultUri);
            boolean closeHandled = false;
            Throwable closeThrowable = null;
            try {
                try {
                    FileInputStream inputStream = new FileInputStream(source);
                    boolean closeHandled2 = false;
                    Throwable closeThrowable2 = null;
                    try {
                        try {
                            Checks.checkNotNull(outputStream);
                            Streams.copy(inputStream, outputStream);
                        } catch (Throwable t) {
                            closeThrowable2 = t;
                            closeHandled2 = true;
                            throw t;
                        }
                    } finally {
                        if (!closeHandled2 || closeThrowable2 == null) {
                            inputStream.close();
                        } else {
                            Closeables.closeFinally(inputStream, closeThrowable2);
                        }
                    }
                } catch (Throwable t3) {
                    closeThrowable = t3;
                    closeHandled = true;
                    throw t3;
                }
            } finally {
                if (closeHandled && closeThrowable != null) {
                    Closeables.closeFinally(outputStream, closeThrowable);
                    // The copy failed: drop the pending entry rather than leave it empty.
                    r.delete(resultUri, null, null);
                } else {
                    outputStream.close();
                }
            }
            // Only after a successful copy is is_pending set back to 0, which makes the entry
            // visible to other apps. A failed copy throws before reaching this step.
            values.clear();
            values.put("is_pending", Integer.valueOf(0));
            r.update(resultUri, values, null, null);
            // Returns the content URI of the new entry rather than a file path.
            return Maps.of(new Pair("display", baseFolder + "/" + fileName),
                    new Pair("uri", resultUri.toString()));
        }
        // The result of mkdirs is not checked here. A folder that cannot be created surfaces
        // later, when the destination is opened.
        File folder = Environment.getExternalStoragePublicDirectory(baseFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File destination = new File(folder, fileName);
        // The source is checked only after the target folder has been created, so a missing source
        // can still leave an empty folder behind.
        if (!source.exists()) {
            throw new FileOperationException(source, null, "The source file doesn't exist.");
        }
        // An existing destination is deleted first. File.delete fails on a non-empty directory,
        // which raises FileOperationException here.
        if (destination.exists() && !destination.delete()) {
            throw new FileOperationException(source, destination, "Tried to overwrite the destination, but failed to delete it.");
        }
        // A directory source produces only an empty destination directory; the files inside the
        // source are not copied by this branch.
        if (source.isDirectory()) {
            if (!destination.mkdirs()) {
                throw new DirectoryException(source, destination, "Failed to create target directory.");
            }
        } else {
            File parentDir = destination.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
            FileInputStream inputStream = new FileInputStream(source);
            boolean closeHandled = false;
            Throwable closeThrowable = null;
            try {
                try {
                    // The output stream is closed before the input stream, mirroring the cache
                    // copy above.
                    FileOutputStream fileOutputStream = new FileOutputStream(destination);
                    boolean closeHandled2 = false;
                    Throwable closeThrowable2 = null;
                    try {
                        try {
                            Streams.copy(inputStream, fileOutputStream);
                        } catch (Throwable t) {
                            closeThrowable2 = t;
                            closeHandled2 = true;
                            throw t;
                        }
                    } finally {
                        if (!closeHandled2 || closeThrowable2 == null) {
                            fileOutputStream.close();
                        } else {
                            Closeables.closeFinally(fileOutputStream, closeThrowable2);
                        }
                    }
                } catch (Throwable t3) {
                    closeThrowable = t3;
                    closeHandled = true;
                    throw t3;
                }
            } finally {
                if (closeHandled && closeThrowable != null) {
                    Closeables.closeFinally(inputStream, closeThrowable);
                } else {
                    inputStream.close();
                }
            }
        }
        // On this path the uri is a file URI of the destination.
        return Maps.of(new Pair("display", baseFolder + "/" + fileName),
                new Pair("uri", Uri.fromFile(destination).toString()));
    }

    /**
     * Loads a 384 by 384 thumbnail for the media id, writes it as JPEG at quality 80 to
     * "thumb_<id>.jpg" in the cache, and returns the path. A file already there for the same id is
     * overwritten. It throws UnsupportedOperationException below API 29. loadThumbnail throws
     * IOException when no thumbnail can be made.
     */
    public final String createThumbnail(final String mediaId) throws IOException {
        if (Build.VERSION.SDK_INT < 29) {
            throw new UnsupportedOperationException("Thumbnails need Android 10+");
        }
        Uri uri = ContentUris.withAppendedId(getFilesContentUri(), Long.parseLong(mediaId));
        Checks.checkNotNullValue(uri, "withAppendedId(...)");
        Bitmap thumbnail =
                getContentResolver().loadThumbnail(uri, new Size(384, 384), null);
        Checks.checkNotNullValue(thumbnail, "loadThumbnail(...)");
        File output = new File(getCacheDir(), "thumb_" + mediaId + ".jpg");
        OutputStream outputStream = new FileOutputStream(output);
        try {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (Throwable e) {
            // Closes the stream while keeping the compression failure, then rethrows it. A partly
            // written file may remain in the cache.
            Closeables.closeFinally(outputStream, e);
            throw e;
        }
        outputStream.close();
        String absolutePath = output.getAbsolutePath();
        Checks.checkNotNullValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }
}
