/*
 * Dispatches Flutter method-channel calls to operations on MainActivity, with one handler class
 * serving three channels picked by the kind given at construction. Each kind reads call.method,
 * pulls string arguments with call.argument, calls into the activity and answers through the
 * Result with a success value, an error code carrying the exception message, or notImplemented for
 * unknown names. Most branches answer before returning, but requestMediaPermission and deleteMedia
 * hand the Result to a callback that the activity invokes. The activity is the shared state: it
 * holds the permission request codes, the pending permission callback and every media and download
 * operation used here.
 */
package app.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import checks.Checks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import uk.co.zalvevel.myfileshare.MainActivity;
import uk.co.zalvevel.myfileshare.ShareForegroundService;

/**
 * Holds no state of its own beyond two final fields; anything that must outlive a single call,
 * such as the pending permission callback, is stored on the activity.
 */
public final class ShareChannelHandler implements MethodCallHandler {
    // 0: hosting service calls, 1: media calls, anything else: download calls
    public final int kind;
    /**
     * All three kinds run their calls against this one activity, which also supplies the request
     * codes passed to requestPermissions.
     */
    public final MainActivity activity;

    public ShareChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        // kind is fixed at construction, so a handler always routes through the same case; a name
        // that belongs to another kind's channel ends in notImplemented here.
        switch (kind) {
            case 0: {
                Checks.checkNotNullParameter(call, "call");
                String method = call.method;
                if (Checks.areEqual(method, "startHostingService")) {
                    // The API level is read once and used for both the permission check and the
                    // choice of start call.
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 33 POST_NOTIFICATIONS is a runtime permission, so older versions
                    // skip this check. The service is started right after, without waiting for any
                    // outcome of the request.
                    if (sdk >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        // requestPermissions returns at once, so the TRUE sent below does not
                        // reflect whether the user grants notifications.
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, activity.notificationPermissionRequestCode);
                    }
                    Intent intent = new Intent(activity, ShareForegroundService.class);
                    // From API 26 the start goes through ContextCompat.startForegroundService; older
                    // versions use the plain startService call.
                    if (sdk >= 26) {
                        ContextCompat.startForegroundService(activity, intent);
                    } else {
                        activity.startService(intent);
                    }
                    // TRUE only means the start call returned without throwing; an exception from
                    // it is not caught and never reaches result.
                    result.success(Boolean.TRUE);
                    return;
                }
                if (Checks.areEqual(method, "stopHostingService")) {
                    // Called whether or not the service is running, and the answer is TRUE
                    // regardless of what stopService returns.
                    activity.stopService(new Intent(activity, ShareForegroundService.class));
                    result.success(Boolean.TRUE);
                    return;
                }
                // Any method name other than the two above ends in result.notImplemented().
                result.notImplemented();
                return;
            }
            case 1: {
                Checks.checkNotNullParameter(call, "call");
                String method = call.method;
                // A null method name skips every branch and ends in result.notImplemented().
                if (method != null) {
                    if (Checks.areEqual(method, "listMedia")) {
                        // A missing relativePath is passed on as the empty string, so
                        // queryMediaFiles never receives null from this branch.
                        String relativePath = call.argument("relativePath");
                        if (relativePath == null) {
                            relativePath = "";
                        }
                        try {
                            result.success(activity.queryMediaFiles(relativePath));
                            return;
                        } catch (Exception e) {
                            // Any exception from the query becomes list_failed with only its
                            // message; no details object is sent.
                            result.error("list_failed", e.getMessage(), null);
                            return;
                        }
                    }
                    if (Checks.areEqual(method, "listMediaSubdirs")) {
                        // Same defaulting and the same list_failed code as listMedia, so Dart code
                        // handles both listings alike.
                        String relativePath = call.argument("relativePath");
                        if (relativePath == null) {
                            relativePath = "";
                        }
                        try {
                            result.success(activity.listSubfolders(relativePath));
                            return;
                        } catch (Exception e) {
                            result.error("list_failed", e.getMessage(), null);
                            return;
                        }
                    }
                    if (Checks.areEqual(method, "listBuckets")) {
                        // Takes no arguments and shares the list_failed code with the two listings
                        // above.
                        try {
                            result.success(activity.listMediaFolders());
                            return;
                        } catch (Exception e) {
                            result.error("list_failed", e.getMessage(), null);
                            return;
                        }
                    }
                    if (Checks.areEqual(method, "thumbnail")) {
                        String id = call.argument("id");
                        // Only a missing or null id reaches bad_args below; a failure inside
                        // createThumbnail becomes thumb_failed instead.
                        if (id != null) {
                            try {
                                result.success(activity.createThumbnail(id));
                                return;
                            } catch (Exception e) {
                                result.error("thumb_failed", e.getMessage(), null);
                                return;
                            }
                        }
                        result.error("bad_args", "id required", null);
                        return;
                    }
                    if (Checks.areEqual(method, "openMedia")) {
                        String id = call.argument("id");
                        if (id != null) {
                            try {
                                // The return value of copyMediaToCache is sent back unchanged;
                                // failures map to open_failed, the same code the download channel
                                // uses for openDownloads and openFile.
                                result.success(activity.copyMediaToCache(id));
                                return;
                            } catch (Exception e) {
                                result.error("open_failed", e.getMessage(), null);
                                return;
                            }
                        }
                        result.error("bad_args", "id required", null);
                        return;
                    }
                    if (Checks.areEqual(method, "hasMediaPermission")) {
                        // From API 33 both the image and the video read permission are required;
                        // below it only the single storage permission is checked.
                        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                        int length = permissions.length;
                        int index = 0;
                        boolean granted = false;
                        // granted becomes true only when every entry is granted. The first denied
                        // entry stops the loop with granted false.
                        while (true) {
                            // Example: on API 34 with images granted and video denied, index 0
                            // passes, index 1 fails and the loop breaks with granted still false,
                            // so Dart receives false.
                            if (index >= length) {
                                granted = true;
                                break;
                            } else {
                                if (ContextCompat.checkSelfPermission(activity, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                                    break;
                                }
                                index++;
                            }
                        }
                        result.success(Boolean.valueOf(granted));
                        return;
                    }
                    if (Checks.areEqual(method, "requestMediaPermission")) {
                        // Same all-or-nothing check as hasMediaPermission, used to skip the dialog
                        // when nothing is missing.
                        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                        int length = permissions.length;
                        int index = 0;
                        boolean granted = false;
                        while (true) {
                            if (index >= length) {
                                granted = true;
                                break;
                            } else if (ContextCompat.checkSelfPermission(activity, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                                break;
                            } else {
                                index++;
                            }
                        }
                        // Already granted: answers TRUE at once and shows no dialog.
                        if (granted) {
                            result.success(Boolean.TRUE);
                            return;
                        }
                        // Only one media permission request may be outstanding, so a second call
                        // gets busy rather than overwriting the first caller's callback.
                        if (activity.pendingPermissionCallback != null) {
                            result.error("busy", "A permission request is already in progress", null);
                            return;
                        }
                        // The Result is kept inside the callback and this branch returns without
                        // answering; setting it before requestPermissions means it is already in
                        // place whenever the activity handles the reply.
                        activity.pendingPermissionCallback = answer -> result.success(answer);
                        // The array is rebuilt with the same API check as above, so the dialog
                        // asks for exactly the set that was just found incomplete.
                        ActivityCompat.requestPermissions(activity, Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, activity.mediaPermissionRequestCode);
                        return;
                    }
                    if (Checks.areEqual(method, "deleteMedia")) {
                        // A missing id gets bad_args without calling deleteMediaById.
                        String id = call.argument("id");
                        if (id != null) {
                            try {
                                // result is answered through the callback that deleteMediaById
                                // gets, or here when deleteMediaById throws.
                                activity.deleteMediaById(id, answer -> result.success(answer));
                                return;
                            } catch (Exception e) {
                                result.error("delete_failed", e.getMessage(), null);
                                return;
                            }
                        }
                        result.error("bad_args", "id required", null);
                        return;
                    }
                }
                // Reached for a null method name and for any name matched by none of the branches
                // above.
                result.notImplemented();
                return;
            }
            default: {
                Checks.checkNotNullParameter(call, "call");
                String method = call.method;
                if (method != null) {
                    // The hash comparison only narrows the choice, and the equals check decides. A
                    // hash match with another name falls through to result.notImplemented().
                    int hashCode = method.hashCode();
                    // Each branch pairs one hash value with one name, so every accepted name has a
                    // single path; a name whose hash matches none of the three goes straight to
                    // notImplemented.
                    if (hashCode != -505062682) {
                        if (hashCode != 1140962753) {
                            if (hashCode == 2024307443 && method.equals("saveToDownloads")) {
                                String sourcePath = call.argument("sourcePath");
                                String fileName = call.argument("fileName");
                                String subDir = call.argument("subDir");
                                // subDir is optional and defaults to the empty string, while
                                // sourcePath and fileName have no default and must both be
                                // present.
                                if (subDir == null) {
                                    subDir = "";
                                }
                                if (sourcePath != null && fileName != null) {
                                    try {
                                        // The return value of exportToDownloads is sent back
                                        // unchanged; any exception becomes save_failed with its
                                        // message.
                                        result.success(activity.exportToDownloads(sourcePath, fileName, subDir));
                                        return;
                                    } catch (Exception e) {
                                        result.error("save_failed", e.getMessage(), null);
                                        return;
                                    }
                                }
                                result.error("bad_args", "sourcePath and fileName required", null);
                                return;
                            }
                        } else if (method.equals("openDownloads")) {
                            try {
                                // Any exception from startActivity, including no activity handling
                                // this action, becomes open_failed; unlike openFile, this branch
                                // has no separate no_app code.
                                Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                result.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                result.error("open_failed", e.getMessage(), null);
                                return;
                            }
                        }
                    } else if (method.equals("openFile")) {
                        String uri = call.argument("uri");
                        if (uri != null) {
                            try {
                                // TRUE is sent only after openMediaInViewer returns without
                                // throwing.
                                activity.openMediaInViewer(uri);
                                result.success(Boolean.TRUE);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // ActivityNotFoundException is caught before the general
                                // Exception, so a missing viewer gets its own no_app code with a
                                // fixed message instead of the exception text.
                                result.error("no_app", "No app can open this file", null);
                                return;
                            } catch (Exception e) {
                                result.error("open_failed", e.getMessage(), null);
                                return;
                            }
                        }
                        // Reached when uri is missing or null; openMediaInViewer is not called.
                        result.error("bad_args", "uri required", null);
                        return;
                    }
                }
                // Reached for a null method name, an unknown name, or a name whose hash matched a
                // branch but failed the equals check.
                result.notImplemented();
                return;
            }
        }
    }
}
