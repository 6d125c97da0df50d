package io.element.android.libraries.matrix.api.devices;

/**
 * Wrong-password case of TuBodyDevicesException, always built with the fixed message "Invalid
 * password" and a null cause.
 */
public final class TuBodyDevicesException$WrongPassword extends TuBodyDevicesException {
    public TuBodyDevicesException$WrongPassword() {
        super("Invalid password", null);
    }
}
