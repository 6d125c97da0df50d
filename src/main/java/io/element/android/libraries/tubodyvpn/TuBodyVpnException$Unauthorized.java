/*
 * Checked exception with the fixed message "Unauthorized" and no cause.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$Unauthorized extends TuBodyVpnException {
    public TuBodyVpnException$Unauthorized() {
        super("Unauthorized", null);
    }
}
