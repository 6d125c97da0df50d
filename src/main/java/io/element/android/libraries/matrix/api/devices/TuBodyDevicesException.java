/*
 * Abstract checked-exception base for device errors, whose subclasses hand a message and a
 * possibly null cause straight to Exception.
 */
package io.element.android.libraries.matrix.api.devices;

public abstract class TuBodyDevicesException extends Exception {
    public TuBodyDevicesException(String message, Throwable cause) {
        super(message, cause);
    }
}
