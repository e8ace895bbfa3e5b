// Stand-in for Play's install state: the install status and the error code (0 for none).
package com.google.android.play.core.install;

public final class zza {
    public final int installStatus;
    public final int installErrorCode;

    public zza(final int status, final int errorCode) {
        this.installStatus = status;
        this.installErrorCode = errorCode;
    }
}
