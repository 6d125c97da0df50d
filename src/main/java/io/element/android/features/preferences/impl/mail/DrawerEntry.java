/*
 * Pairs a role string with a display label as an immutable value whose equality, hash and text all
 * use both fields.
 */
package io.element.android.features.preferences.impl.mail;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;

public final class DrawerEntry {
    public final String role;
    public final String label;

    public DrawerEntry(final String role, final String label) {
        this.role = role;
        this.label = label;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DrawerEntry)) {
            return false;
        }
        final DrawerEntry drawerEntry = (DrawerEntry)other;
        return this.role.equals(drawerEntry.role) && this.label.equals(drawerEntry.label);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 * role hash + label hash; for example, role hash 1 and label
        // hash 2 give 33. Both fields must be non-null, or this method and equals throw.
        return this.label.hashCode() + (this.role.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return ZoomValue$$ExternalSyntheticOutline0.m("DrawerEntry(role=", this.role, ", label=", this.label, ")");
    }
}
