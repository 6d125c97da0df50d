/*
 * Holds an account id plus API, upload and download URLs as four final strings, with value
 * equality, a hash and a readable toString over all of them.
 */
package io.element.android.libraries.tubodymail;

import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

public final class JmapSession {
    public final String accountId;
    public final String apiUrl;
    public final String downloadUrl;
    public final String uploadUrl;

    /**
     * The parameters put uploadUrl before downloadUrl, the reverse of the field declarations, so
     * positional callers must follow this signature.
     */
    public JmapSession(String accountId, String apiUrl, String uploadUrl, String downloadUrl) {
        this.accountId = accountId;
        this.apiUrl = apiUrl;
        this.uploadUrl = uploadUrl;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Two sessions are equal only when all four strings match. Each field is dereferenced, so none
     * may be null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JmapSession)) {
            return false;
        }
        JmapSession jmapSession = (JmapSession) obj;
        return this.accountId.equals(jmapSession.accountId) && this.apiUrl.equals(jmapSession.apiUrl) && this.uploadUrl.equals(jmapSession.uploadUrl) && this.downloadUrl.equals(jmapSession.downloadUrl);
    }

    public final int hashCode() {
        // Seeds with accountId's hash times 31, folds in apiUrl and then uploadUrl with the
        // multiplier 31, and adds downloadUrl's hash last, covering the same fields that equals
        // compares.
        return this.downloadUrl.hashCode() + SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(this.accountId.hashCode() * 31, 31, this.apiUrl), 31, this.uploadUrl);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("JmapSession(accountId=");
        sb.append(this.accountId);
        sb.append(", apiUrl=");
        sb.append(this.apiUrl);
        sb.append(", uploadUrl=");
        sb.append(this.uploadUrl);
        sb.append(", downloadUrl=");
        sb.append(this.downloadUrl);
        sb.append(")");
        return sb.toString();
    }
}
