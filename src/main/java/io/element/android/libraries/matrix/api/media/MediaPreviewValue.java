/*
 * A three-valued media preview setting whose DEFAULT constant is the same instance as On.
 */
package io.element.android.libraries.matrix.api.media;

public enum MediaPreviewValue {
    On,
    Off,
    Private;

    public static final MediaPreviewValue DEFAULT = On;

    MediaPreviewValue() {
    }
}
