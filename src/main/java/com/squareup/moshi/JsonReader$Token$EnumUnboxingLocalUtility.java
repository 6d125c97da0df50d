package com.squareup.moshi;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.NoWhenBranchMatchedException;

/**
 * Outlined helpers that the minifier left under this name: a flag's text for toString, and the
 * replace groups of composable branches (a label read in its own group, and the empty group of
 * an unmatched branch).
 */
public final class JsonReader$Token$EnumUnboxingLocalUtility {
    private JsonReader$Token$EnumUnboxingLocalUtility() {
    }

    /** {@code prefix}, the flag and {@code suffix} as one string. */
    public static String m(String prefix, String suffix, boolean value) {
        return prefix + value + suffix;
    }

    /**
     * Opens and closes the replace group {@code key} of a branch that no case matched, and returns
     * the exception that the caller throws. {@code isNode} is false: the group holds no node.
     */
    public static NoWhenBranchMatchedException m(int key, Composer composer, boolean isNode) {
        composer.startReplaceGroup(key);
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }

    /**
     * Reads the string resource {@code resId} inside the replace group {@code key} and returns it.
     * {@code isNode} is false: the group holds no node.
     */
    public static String m(Composer composer, int key, int resId, Composer reader, boolean isNode) {
        composer.startReplaceGroup(key);
        String text = StringResources_androidKt.stringResource(resId, reader, 0);
        reader.endReplaceGroup();
        return text;
    }
}
