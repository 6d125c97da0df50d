/*
 * A value holder for one verification emoji, identified only by its integer number. Equality, hash
 * code and string form all derive from that number, so instances with equal numbers act as the
 * same key in sets and maps.
 */
package io.element.android.libraries.matrix.api.verification;

public final class VerificationEmoji {
    public final int number;

    public VerificationEmoji(int number) {
        this.number = number;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VerificationEmoji) {
            return this.number == ((VerificationEmoji) obj).number;
        }
        return false;
    }

    public final int hashCode() {
        return Integer.hashCode(this.number);
    }

    public final String toString() {
        return "VerificationEmoji(number=" + this.number + ")";
    }
}
