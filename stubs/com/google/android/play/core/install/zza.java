// Stand-in for Play's install state: a is the install status, d the error code (0 for none).
package com.google.android.play.core.install;

public final class zza {
    public final int a;
    public final int d;

    public zza(final int status, final int errorCode) {
        this.a = status;
        this.d = errorCode;
    }
}
