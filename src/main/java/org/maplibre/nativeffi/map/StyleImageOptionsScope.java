/*
 * Groups a native style image options struct with two optional stretch structs, one for X and one
 * for Y. close() releases each stretch struct that is non-null and then the options struct, so the
 * options struct is always released last, whichever stretches exist.
 */
package org.maplibre.nativeffi.map;

import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC;
import org.maplibre.nativeffi.style.StyleImageOptions;

public final class StyleImageOptionsScope implements AutoCloseable {
    public final MaplibreNativeC.mln_image_stretch stretchX;
    public final MaplibreNativeC.mln_image_stretch stretchY;
    public final MaplibreNativeC.mln_style_image_options options;

    public StyleImageOptionsScope(StyleImageOptions imageOptions) {
        this.options = MaplibreNativeC.mln_style_image_options_default();
        this.stretchX = null;
        this.stretchY = null;
        throw null;
    }

    @Override
    public void close() {
        if (this.stretchX != null) {
            this.stretchX.close();
        }
        if (this.stretchY != null) {
            this.stretchY.close();
        }
        this.options.close();
    }
}
