/*
 * Carries a request to turn media compression on or off as a MediaSettingsEvent. The single
 * boolean drives equality, hashing and the text form, so two events with the same flag are equal.
 */
package io.element.android.features.preferences.impl.media;

import com.squareup.moshi.JsonReader$Token$EnumUnboxingLocalUtility;

public final class MediaSettingsEvent$SetCompressMedia implements MediaSettingsEvent {
    public final boolean compress;

    public MediaSettingsEvent$SetCompressMedia(final boolean compress) {
        this.compress = compress;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaSettingsEvent$SetCompressMedia)) {
            return false;
        }
        final MediaSettingsEvent$SetCompressMedia setCompressMedia = (MediaSettingsEvent$SetCompressMedia)other;
        return this.compress == setCompressMedia.compress;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.compress);
    }

    @Override
    public final String toString() {
        // Passes the prefix, the closing parenthesis and the flag to a shared formatting helper.
        return JsonReader$Token$EnumUnboxingLocalUtility.m("SetCompressMedia(compress=", ")", this.compress);
    }
}
