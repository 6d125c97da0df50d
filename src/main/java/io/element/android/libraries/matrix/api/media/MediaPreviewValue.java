package io.element.android.libraries.matrix.api.media;

import okio.Path$Companion;

public enum MediaPreviewValue {
    On,
    Off,
    Private;

    public static final Path$Companion Companion = new Path$Companion();
    /**
     * DEFAULT is On. Changing it changes behaviour for every caller that falls back to DEFAULT.
     */
    public static final MediaPreviewValue DEFAULT = On;

    MediaPreviewValue() {
    }
}
