/*
 * Five timestamp placements, with Default as a static alias for Aligned.
 */
package io.element.android.features.messages.impl.timeline.components;

public enum TimestampPosition {
    Overlay, Aligned, Below, FloatingPill, Hidden;

    public static final TimestampPosition Default = Aligned;
}
