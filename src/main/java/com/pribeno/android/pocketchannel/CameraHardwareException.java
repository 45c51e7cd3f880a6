/*
 * Checked exception for camera hardware failures, which can wrap the underlying cause.
 */
package com.pribeno.android.pocketchannel;

public class CameraHardwareException extends Exception {
    private static final long serialVersionUID = -4453804913829319918L;

    public CameraHardwareException() {}

    public CameraHardwareException(Throwable throwable) {
       super(throwable);
    }
}
