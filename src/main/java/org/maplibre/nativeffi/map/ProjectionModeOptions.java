package org.maplibre.nativeffi.map;

import java.util.List;

import org.jsoup.nodes.NodeUtils;

/**
 * Each field is nullable, and null means unset.
 */
public final class ProjectionModeOptions {
    public Boolean axonometric;
    public Double xSkew;
    public Double ySkew;

    /**
     * Equality and hashCode are built from the same three fields in the same order, so equal
     * objects hash alike.
     */
    public boolean equals(Object other) {
        return (other instanceof ProjectionModeOptions) && NodeUtils.listOf(this.axonometric, this.xSkew, this.ySkew).equals(NodeUtils.listOf(((ProjectionModeOptions) other).axonometric, ((ProjectionModeOptions) other).xSkew, ((ProjectionModeOptions) other).ySkew));
    }

    public int hashCode() {
        return NodeUtils.listOf(this.axonometric, this.xSkew, this.ySkew).hashCode();
    }
}
