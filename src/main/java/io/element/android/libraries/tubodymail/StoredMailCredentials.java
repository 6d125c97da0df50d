/*
 * Carries an email, an appPassword and a jmapUrl as three final strings, which are compared,
 * hashed and printed field by field.
 */
package io.element.android.libraries.tubodymail;

import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

public final class StoredMailCredentials {
    public final String appPassword;
    public final String email;
    public final String jmapUrl;

    public StoredMailCredentials(String email, String appPassword, String jmapUrl) {
        this.email = email;
        this.appPassword = appPassword;
        this.jmapUrl = jmapUrl;
    }

    /**
     * Equal only when email, appPassword and jmapUrl all match. All three are dereferenced, so
     * they must be non-null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoredMailCredentials)) {
            return false;
        }
        StoredMailCredentials storedMailCredentials = (StoredMailCredentials) obj;
        return this.email.equals(storedMailCredentials.email) && this.appPassword.equals(storedMailCredentials.appPassword) && this.jmapUrl.equals(storedMailCredentials.jmapUrl);
    }

    public final int hashCode() {
        // email's hash times 31 is combined with appPassword, then jmapUrl's hash is added,
        // covering every field that equals checks.
        return this.jmapUrl.hashCode() + SurfaceKt$$ExternalSyntheticOutline0.m(this.email.hashCode() * 31, 31, this.appPassword);
    }

    /**
     * Writes all three field values verbatim in the order email, appPassword, jmapUrl, so the
     * returned text carries whatever each one holds.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("StoredMailCredentials(email=");
        sb.append(this.email);
        sb.append(", appPassword=");
        sb.append(this.appPassword);
        sb.append(", jmapUrl=");
        sb.append(this.jmapUrl);
        sb.append(")");
        return sb.toString();
    }
}
