/*
 * Immutable description of an inspect session: a token, the target address, an expiry time and a
 * read-only flag. Value equality and hashing span all four fields.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailInspectSession {
    public final long expiresAt;
    public final String inspectToken;
    public final boolean readOnly;
    public final String targetEmail;

    /**
     * Positional order is expiresAt, inspectToken, targetEmail, readOnly, unlike the field order,
     * so check argument order at call sites.
     */
    public TuBodyMailInspectSession(long expiresAt, String inspectToken, String targetEmail, boolean readOnly) {
        this.inspectToken = inspectToken;
        this.targetEmail = targetEmail;
        this.expiresAt = expiresAt;
        this.readOnly = readOnly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TuBodyMailInspectSession) && this.inspectToken.equals(((TuBodyMailInspectSession) obj).inspectToken) && this.targetEmail.equals(((TuBodyMailInspectSession) obj).targetEmail) && this.expiresAt == ((TuBodyMailInspectSession) obj).expiresAt && this.readOnly == ((TuBodyMailInspectSession) obj).readOnly;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains inspectToken, targetEmail, expiresAt and readOnly with multiplier 31, the same
        // fields equals compares.
        return Boolean.hashCode(this.readOnly) + ((((this.inspectToken.hashCode() * 31 + this.targetEmail.hashCode()) * 31) + Long.hashCode(this.expiresAt)) * 31);
    }

    /**
     * The printed form contains the full inspectToken value.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailInspectSession(inspectToken=");
        sb.append(this.inspectToken);
        sb.append(", targetEmail=");
        sb.append(this.targetEmail);
        sb.append(", expiresAt=");
        sb.append(this.expiresAt);
        sb.append(", readOnly=");
        sb.append(this.readOnly);
        sb.append(")");
        return sb.toString();
    }
}
