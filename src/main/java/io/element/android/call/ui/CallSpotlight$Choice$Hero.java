/*
 * Spotlight choice that marks a tile as the hero, identified only by its tile id; two Hero values
 * are equal when their ids are equal.
 */
package io.element.android.call.ui;

public final class CallSpotlight$Choice$Hero implements CallSpotlight$Choice {
    public final String tileId;

    public CallSpotlight$Choice$Hero(String tileId) {
        this.tileId = tileId;
    }

    @Override
    public final String getTileId() {
        return this.tileId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // The instanceof check makes a Hero and a Speaker with the same id unequal; equals and
            // hashCode call methods on tileId, so they throw if it is null.
            return (other instanceof CallSpotlight$Choice$Hero) && this.tileId.equals(((CallSpotlight$Choice$Hero) other).tileId);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.tileId.hashCode();
    }

    @Override
    public final String toString() {
        return "Hero(tileId=" + this.tileId + ")";
    }
}
