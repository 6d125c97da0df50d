/*
 * Value type naming one call tile by id and user, with a hero flag; equality and hashing use all
 * three fields.
 */
package io.element.android.call.api.rtc;

/** Reference to one call tile. */
public final class MatrixRtcTileRef {
    public final MatrixRtcTileId id;
    public final String userId;
    public final boolean isHero;

    public MatrixRtcTileRef(MatrixRtcTileId id, String userId, boolean isHero) {
        this.id = id;
        this.userId = userId;
        this.isHero = isHero;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixRtcTileRef)) {
            return false;
        }
        MatrixRtcTileRef matrixRtcTileRef = (MatrixRtcTileRef) other;
        // id and userId must be non-null, since equals and hashCode call their methods directly.
        return this.id.equals(matrixRtcTileRef.id) && this.userId.equals(matrixRtcTileRef.userId) && this.isHero == matrixRtcTileRef.isHero;
    }

    @Override
    public final int hashCode() {
        // Equals ((hash(id)*31)+hash(userId))*31 + hash(isHero), where Boolean.hashCode gives 1231
        // for true and 1237 for false.
        return Boolean.hashCode(this.isHero) + ((this.id.hashCode() * 31) + this.userId.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MatrixRtcTileRef(id=");
        sb.append(this.id);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", isHero=");
        sb.append(this.isHero);
        sb.append(")");
        return sb.toString();
    }
}
