// Stand-in for the device's media store, which Robolectric lacks: a ContentProvider for the
// authority "media" over a folder (root) that plays the device's shared storage. Its rows are the
// files under root, read anew for each request; queries run in SQLite with the caller's
// projection, selection, arguments and order.
package mediastore;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MediaStoreStandIn extends ContentProvider {
    /** The folder that plays the device's shared storage; set before the provider is set up. */
    public static File root;
    private SQLiteDatabase db;
    // The URIs of the delete request that waits for the user's answer
    private final List<Uri> pendingDelete = new ArrayList<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " relative_path TEXT, _display_name TEXT, _size INTEGER, date_modified INTEGER,"
                + " media_type INTEGER, mime_type TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** Brings the rows in line with the files under root: new files get rows, gone files lose them. */
    private void scan() {
        try (Cursor rows = db.query("files", new String[]{"_data"}, null, null, null, null, null)) {
            while (rows.moveToNext()) {
                if (!new File(rows.getString(0)).isFile()) {
                    db.delete("files", "_data = ?", new String[]{rows.getString(0)});
                }
            }
        }
        scan(root.getAbsoluteFile());
    }

    private void scan(final File folder) {
        File[] children = folder.listFiles();
        for (File file : children == null ? new File[0] : children) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            ContentValues values = describe(file);
            if (db.update("files", values, "_data = ?", new String[]{file.getPath()}) == 0) {
                db.insert("files", null, values);
            }
        }
    }

    private ContentValues describe(final File file) {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        String kind = mimeType == null ? "" : mimeType.substring(0, mimeType.indexOf('/'));
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // The folder below root with a trailing slash, such as "DCIM/Camera/"; "" at root itself
        values.put("relative_path", root.getAbsoluteFile().toURI().relativize(file.getParentFile().toURI()).getPath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        // Audio gets 0 here; the device's MediaStore gives it 2, its audio type.
        values.put("media_type", kind.equals("image") ? 1 : kind.equals("video") ? 3 : 0);
        values.put("mime_type", mimeType);
        return values;
    }

    /** Fills where with the selection, limited to the URI's row where it names one, and gives the arguments. */
    private String[] select(final Uri uri, final String selection, final String[] args, final StringBuilder where) {
        scan();
        List<String> all = new ArrayList<>();
        where.append("1");
        String last = uri.getLastPathSegment();
        // Only a numeric last segment narrows the rows, so every collection URI sees all files;
        // the device's MediaStore keeps images, video and other kinds apart.
        if (last != null && last.matches("\\d+")) {
            where.append(" AND _id = ?");
            all.add(last);
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(')');
        }
        all.addAll(Arrays.asList(args == null ? new String[0] : args));
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args, final String order) {
        StringBuilder where = new StringBuilder();
        String[] all = select(uri, selection, args, where);
        // Pending rows match like any other here; the device's MediaStore leaves them out of
        // queries unless asked to match them.
        return db.query("files", projection, where.toString(), all, null, null, order);
    }

    private String column(final Uri uri, final String name) {
        try (Cursor row = query(uri, new String[]{name}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public String getType(final Uri uri) {
        return column(uri, "mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        String path = column(uri, "_data");
        if (path == null) {
            throw new FileNotFoundException("No media for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** With a size in opts (as ContentResolver.loadThumbnail asks), a JPEG thumbnail no larger than that size. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String filter, final Bundle opts) throws FileNotFoundException {
        Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE);
        if (size == null) {
            return super.openTypedAssetFile(uri, filter, opts);
        }
        Bitmap image = BitmapFactory.decodeFile(String.valueOf(column(uri, "_data")));
        if (image == null) {
            throw new FileNotFoundException("No image for " + uri);
        }
        float scale = Math.min(1f, Math.min((float) size.x / image.getWidth(), (float) size.y / image.getHeight()));
        File thumbnail = new File(getContext().getCacheDir(), "media_thumbnail");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
    }

    /** Makes an empty file named _display_name under relative_path, and its row. */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        File file = new File(new File(root, values.getAsString("relative_path")), values.getAsString("_display_name"));
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = describe(file.getAbsoluteFile());
        if (values.containsKey("is_pending")) {
            row.put("is_pending", values.getAsInteger("is_pending"));
        }
        // On a name clash the device's MediaStore picks a new name such as "a (1).jpg"; here the
        // insert gives null.
        long id = db.insert("files", null, row);
        // -1: a row for that file is already there, and the provider refuses the new one
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
        StringBuilder where = new StringBuilder();
        String[] all = select(uri, selection, args, where);
        return db.update("files", values, where.toString(), all);
    }

    /** Deletes the files of the rows that match, and the rows. */
    @Override
    public int delete(final Uri uri, final String selection, final String[] args) {
        StringBuilder where = new StringBuilder();
        String[] all = select(uri, selection, args, where);
        try (Cursor rows = db.query("files", new String[]{"_data"}, where.toString(), all, null, null, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return db.delete("files", where.toString(), all);
    }

    /** The delete request of MediaStore.createDeleteRequest: a PendingIntent for the system's dialog. */
    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        ClipData clip = extras.getParcelable("clip_data");
        pendingDelete.clear();
        for (int index = 0; index < clip.getItemCount(); index++) {
            pendingDelete.add(clip.getItemAt(index).getUri());
        }
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(
                getContext(), 0, new Intent("android.intent.action.DELETE"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user's answer in the system's dialog: when allowed, the requested rows and files go. */
    public void answerDeleteRequest(final boolean allow) {
        if (allow) {
            for (Uri uri : pendingDelete) {
                delete(uri, null, null);
            }
        }
        pendingDelete.clear();
    }
}
