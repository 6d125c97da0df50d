/*
 * Bundles optional drawing inputs: a heart path, lists of brushes, curves and eggs, and a scratch
 * path. The constructor resolves defaults from a bit mask, then stores the results in final
 * fields, and Empty is the shared instance with every default applied.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.AndroidPath_androidKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class CoverAnimationExtras {
    /**
     * Mask 31 is 1+2+4+8+16: bit 2 makes heart null, and bits 4, 8 and 16 swap brushes, curves and
     * eggs for EmptyList, so Empty never holds null lists.
     */
    public static final CoverAnimationExtras Empty = new CoverAnimationExtras(null, null, null, null, 31);
    public final List<Brush> brushes;
    public final List<float[]> curves;
    public final List<EasterEgg> eggs;
    public final AndroidPath heart;
    public final AndroidPath scratch;

    // Each set bit in defaultsMask replaces the matching argument with its default value.
    public CoverAnimationExtras(AndroidPath androidPath, List list, ArrayList list2, ArrayList list3, int defaultsMask) {
        // scratch never comes from an argument; each instance builds its own new Path.
        AndroidPath scratch = (AndroidPath) AndroidPath_androidKt.Path();
        EmptyList emptyList = EmptyList.INSTANCE;
        // Example: mask 6 (2+4) gives a null heart and empty brushes but keeps the curves and eggs
        // that were passed in.
        androidPath = (defaultsMask & 2) != 0 ? null : androidPath;
        List list4 = list;
        if ((defaultsMask & 4) != 0) {
            list4 = emptyList;
        }
        List list5 = list2;
        if ((defaultsMask & 8) != 0) {
            list5 = emptyList;
        }
        List list6 = list3;
        if ((defaultsMask & 16) != 0) {
            list6 = emptyList;
        }
        this.scratch = scratch;
        this.heart = androidPath;
        this.brushes = list4;
        this.curves = list5;
        this.eggs = list6;
    }
}
