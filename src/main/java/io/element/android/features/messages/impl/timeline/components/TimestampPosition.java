package io.element.android.features.messages.impl.timeline.components;

import kotlinx.io.files.NioMover;

public enum TimestampPosition {
    Overlay, Aligned, Below, FloatingPill, Hidden;

    public static final NioMover Companion = new NioMover();
    /**
     * Default resolves to Aligned.
     */
    public static final TimestampPosition Default = Aligned;
}
