/*
 * The rate-limit case of TuBodyDevicesException: the no-argument form passes a fixed message and
 * no cause, and the other form passes both through unchanged.
 */
package io.element.android.libraries.matrix.api.devices;

public final class TuBodyDevicesException$RateLimited extends TuBodyDevicesException {
    public TuBodyDevicesException$RateLimited() {
        super("Unauthorized", null);
    }

    public TuBodyDevicesException$RateLimited(String message, Throwable cause) {
        super(message, cause);
    }
}
