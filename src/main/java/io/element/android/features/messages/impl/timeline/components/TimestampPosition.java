package io.element.android.features.messages.impl.timeline.components;

import kotlinx.io.files.NioMoverAdapter;

public enum TimestampPosition {
    Overlay, Aligned, Below, FloatingPill, Hidden;

    public static final NioMoverAdapter Companion = new NioMoverAdapter();
    /**
     * Default resolves to Aligned.
     */
    public static final TimestampPosition Default = Aligned;
}
