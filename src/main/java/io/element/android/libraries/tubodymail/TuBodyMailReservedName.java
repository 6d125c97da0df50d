/*
 * Immutable record of a reserved name, who added it, when, and whether it is built in; all four
 * fields drive equality, hashing and toString.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailReservedName {
    public final String addedBy;
    public final long createdAt;
    public final boolean isBuiltin;
    public final String name;

    /**
     * Positional order is createdAt, name, addedBy, isBuiltin, not the field order.
     */
    public TuBodyMailReservedName(long createdAt, String name, String addedBy, boolean isBuiltin) {
        this.name = name;
        this.isBuiltin = isBuiltin;
        this.addedBy = addedBy;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // A null or other-typed argument fails instanceof and falls through to false.
            if (obj instanceof TuBodyMailReservedName) {
                TuBodyMailReservedName tuBodyMailReservedName = (TuBodyMailReservedName) obj;
                if (this.name.equals(tuBodyMailReservedName.name) && this.isBuiltin == tuBodyMailReservedName.isBuiltin && this.addedBy.equals(tuBodyMailReservedName.addedBy) && this.createdAt == tuBodyMailReservedName.createdAt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds name, isBuiltin and addedBy with multiplier 31 before adding createdAt; isBuiltin
        // contributes 1231 when true and 1237 when false.
        int partialHash = (((this.name.hashCode() * 31 + Boolean.hashCode(this.isBuiltin)) * 31) + this.addedBy.hashCode()) * 31;
        return Long.hashCode(this.createdAt) + partialHash;
    }

    /**
     * Prints the fields in the order name, isBuiltin, addedBy, createdAt.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailReservedName(name=");
        sb.append(this.name);
        sb.append(", isBuiltin=");
        sb.append(this.isBuiltin);
        sb.append(", addedBy=");
        sb.append(this.addedBy);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(")");
        return sb.toString();
    }
}
