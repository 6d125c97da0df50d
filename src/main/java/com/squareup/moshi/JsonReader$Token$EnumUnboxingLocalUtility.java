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

    /**
     * In a row: emits a spacer {@code gap} dp wide, then returns {@code modifier} weighted
     * {@code weight} in that row (filling its share when {@code fill}), for the next child.
     */
    public static androidx.compose.ui.Modifier m(androidx.compose.ui.Modifier modifier, float gap, Composer composer, float weight, boolean fill) {
        androidx.compose.foundation.layout.OffsetKtMerged.Spacer(composer, androidx.compose.foundation.layout.SizeKtMerged.width_3ABfNKs(modifier, gap));
        return androidx.compose.foundation.layout.RowScopeInstance.INSTANCE.weight(modifier, weight, fill);
    }

    /**
     * Emits a spacer {@code gap} dp wide after a row's leading child and closes the replace group
     * of that child's branch. {@code isNode} is false: the group holds no node.
     */
    public static void m(androidx.compose.ui.Modifier modifier, float gap, Composer composer, boolean isNode) {
        androidx.compose.foundation.layout.OffsetKtMerged.Spacer(composer, androidx.compose.foundation.layout.SizeKtMerged.width_3ABfNKs(modifier, gap));
        composer.endReplaceGroup();
    }
}
