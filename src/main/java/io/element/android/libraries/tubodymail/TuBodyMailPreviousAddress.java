/*
 * Immutable record of an email address with two timestamps, changedAt and reservedUntil; equality
 * and hashing cover all three fields.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailPreviousAddress {
    public final long changedAt;
    public final String email;
    public final long reservedUntil;

    /**
     * Arguments follow the field order: email, changedAt, reservedUntil.
     */
    public TuBodyMailPreviousAddress(String email, long changedAt, long reservedUntil) {
        this.email = email;
        this.changedAt = changedAt;
        this.reservedUntil = reservedUntil;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Matches only when the address text and both timestamps are equal.
            return (obj instanceof TuBodyMailPreviousAddress) && this.email.equals(((TuBodyMailPreviousAddress) obj).email) && this.changedAt == ((TuBodyMailPreviousAddress) obj).changedAt && this.reservedUntil == ((TuBodyMailPreviousAddress) obj).reservedUntil;
        }
        return true;
    }

    public final int hashCode() {
        // For example, an email hash h with changedAt 0 and reservedUntil 5 gives (h*31+0)*31+5.
        return Long.hashCode(this.reservedUntil) + ((this.email.hashCode() * 31 + Long.hashCode(this.changedAt)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailPreviousAddress(email=");
        sb.append(this.email);
        sb.append(", changedAt=");
        sb.append(this.changedAt);
        sb.append(", reservedUntil=");
        sb.append(this.reservedUntil);
        sb.append(")");
        return sb.toString();
    }
}
