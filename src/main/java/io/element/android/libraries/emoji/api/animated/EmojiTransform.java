/*
 * Immutable value for how an animated emoji is transformed: scale on each axis, rotation around Z,
 * a translation factor on each axis and a packed transform origin. The constructor takes a bitmask
 * that swaps chosen arguments for neutral defaults. equals, hashCode and toString compare, hash
 * and print all six fields.
 */
package io.element.android.libraries.emoji.api.animated;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;

public final class EmojiTransform
{
    /**
     * 63 sets all six default bits, so every argument is ignored: scale 1, rotation 0, translation
     * factors 0 and origin at TransformOriginCalls.Center.
     */
    public static final EmojiTransform Identity = new EmojiTransform(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, 63);
    public final float scaleX;
    public final float scaleY;
    public final float rotationZ;
    public final float translationXFactor;
    public final float translationYFactor;
    /**
     * Origin packed into a long; it is compared and printed through TransformOriginCalls rather
     * than as a raw number.
     */
    public final long origin;
    
    // Each set bit in defaults replaces the matching argument with its default value
    public EmojiTransform(final float scaleX, final float scaleY, final float rotationZ, final float translationXFactor,
            final float translationYFactor, final long origin, final int defaults) {
        // Bit 1 resets scaleX to 1, 2 resets scaleY to 1, 4 resets rotationZ to 0, 8 and 0x10
        // reset the X and Y translation factors to 0, and 0x20 sets the origin to Center. For
        // example, defaults 0x21 with scaleX 2 gives scaleX 1 and a centred origin, with the other
        // arguments kept as passed.
        final long resolvedOrigin = (defaults & 0x20) != 0 ? TransformOriginCalls.Center : origin;
        final float resolvedScaleX = (defaults & 1) != 0 ? 1.0f : scaleX;
        final float resolvedScaleY = (defaults & 2) != 0 ? 1.0f : scaleY;
        final float resolvedRotationZ = (defaults & 4) != 0 ? 0.0f : rotationZ;
        final float resolvedTranslationXFactor = (defaults & 8) != 0 ? 0.0f : translationXFactor;
        final float resolvedTranslationYFactor = (defaults & 0x10) != 0 ? 0.0f : translationYFactor;
        this.scaleX = resolvedScaleX;
        this.scaleY = resolvedScaleY;
        this.rotationZ = resolvedRotationZ;
        this.translationXFactor = resolvedTranslationXFactor;
        this.translationYFactor = resolvedTranslationYFactor;
        this.origin = resolvedOrigin;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmojiTransform)) {
            return false;
        }
        final EmojiTransform emojiTransform = (EmojiTransform)o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals consistent with hashCode.
        return Float.compare(this.scaleX, emojiTransform.scaleX) == 0 && Float.compare(this.scaleY, emojiTransform.scaleY) == 0 && Float.compare(this.rotationZ, emojiTransform.rotationZ) == 0 && Float.compare(this.translationXFactor, emojiTransform.translationXFactor) == 0 && Float.compare(this.translationYFactor, emojiTransform.translationYFactor) == 0 && TransformOriginCalls.equals_impl0(this.origin, emojiTransform.origin);
    }
    
    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, ending with the hash of the
        // origin's long.
        int n = Float.hashCode(this.scaleX) * 31;
        int withScaleY = ZoomValue$$ExternalSyntheticOutline0.m(this.scaleY, n, 31);
        int withRotationZ = ZoomValue$$ExternalSyntheticOutline0.m(this.rotationZ, withScaleY, 31);
        int withTranslationX = ZoomValue$$ExternalSyntheticOutline0.m(this.translationXFactor, withRotationZ, 31);
        int withTranslationY = ZoomValue$$ExternalSyntheticOutline0.m(this.translationYFactor, withTranslationX, 31);
        return Long.hashCode(this.origin) + withTranslationY;
    }
    
    @Override
    public final String toString() {
        final String originText = TransformOriginCalls.toString_impl(this.origin);
        final StringBuilder sb = new StringBuilder();
        sb.append("EmojiTransform(scaleX=");
        sb.append(this.scaleX);
        sb.append(", scaleY=");
        sb.append(this.scaleY);
        sb.append(", rotationZ=");
        sb.append(this.rotationZ);
        sb.append(", translationXFactor=");
        sb.append(this.translationXFactor);
        sb.append(", translationYFactor=");
        sb.append(this.translationYFactor);
        sb.append(", origin=");
        sb.append(originText);
        sb.append(")");
        return sb.toString();
    }
}
