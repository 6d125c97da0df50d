/*
 * Immutable record of two size pairs used to lay content out around text: the full content width
 * and height, and the width and height reached by the end of the text's last line, which
 * ContentAvoidingLayoutMapper fills from text layouts. Value equality and hashing cover all four
 * ints.
 */
package io.element.android.libraries.ui.common.layout;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;

public final class ContentAvoidingLayoutData {
    /**
     * Mask 12 contains neither the 1 nor the 2 bit, so Integer.MAX_VALUE is kept for all four
     * fields instead of being reset to 0.
     */
    public static final ContentAvoidingLayoutData NotOverlapping = new ContentAvoidingLayoutData(Integer.MAX_VALUE, Integer.MAX_VALUE, 12);
    public final int contentHeight;
    public final int contentWidth;
    public final int nonOverlappingContentHeight;
    public final int nonOverlappingContentWidth;

    // Bits 1 and 2 of defaultsMask reset width and height to 0; the sizes are used for both pairs
    public ContentAvoidingLayoutData(int width, int height, int defaultsMask) {
        // Example: (100, 40, 1) yields contentWidth 0, contentHeight 40,
        // nonOverlappingContentWidth 0, nonOverlappingContentHeight 40; mask 3 yields all zeros.
        this((defaultsMask & 1) != 0 ? 0 : width, (defaultsMask & 2) != 0 ? 0 : height, (defaultsMask & 1) != 0 ? 0 : width, (defaultsMask & 2) != 0 ? 0 : height);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentAvoidingLayoutData)) {
            return false;
        }
        ContentAvoidingLayoutData contentAvoidingLayoutData = (ContentAvoidingLayoutData) obj;
        if (this.contentWidth != contentAvoidingLayoutData.contentWidth) {
            return false;
        }
        if (this.contentHeight != contentAvoidingLayoutData.contentHeight) {
            return false;
        }
        if (this.nonOverlappingContentWidth != contentAvoidingLayoutData.nonOverlappingContentWidth) {
            return false;
        }
        return this.nonOverlappingContentHeight == contentAvoidingLayoutData.nonOverlappingContentHeight;
    }

    public final int hashCode() {
        // Combines the four fields in constructor order with multiplier 31, adding
        // nonOverlappingContentHeight's hash last, so it agrees with equals.
        return Integer.hashCode(this.nonOverlappingContentHeight) + ZoomValue$$ExternalSyntheticOutline0.m(this.nonOverlappingContentWidth, ZoomValue$$ExternalSyntheticOutline0.m(this.contentHeight, Integer.hashCode(this.contentWidth) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder builder = ZoomValue$$ExternalSyntheticOutline0.m("ContentAvoidingLayoutData(contentWidth=", this.contentWidth, ", contentHeight=", this.contentHeight, ", nonOverlappingContentWidth=");
        builder.append(this.nonOverlappingContentWidth);
        builder.append(", nonOverlappingContentHeight=");
        builder.append(this.nonOverlappingContentHeight);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Main constructor: the two full-content sizes first, then the two sizes reached by the last
     * line.
     */
    public ContentAvoidingLayoutData(int contentWidth, int contentHeight, int nonOverlappingContentWidth, int nonOverlappingContentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.nonOverlappingContentWidth = nonOverlappingContentWidth;
        this.nonOverlappingContentHeight = nonOverlappingContentHeight;
    }
}
