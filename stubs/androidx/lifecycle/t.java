// Stand-in for an AndroidX outline of newer framework calls, handed to the framework.
package androidx.lifecycle;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

public final class t {
    private t() {
    }

    public static RecoverableSecurityException b(final Object exception) {
        return (RecoverableSecurityException) exception;
    }

    public static Bitmap c(final ContentResolver resolver, final Uri uri, final Size size) throws IOException {
        return resolver.loadThumbnail(uri, size, null);
    }
}
