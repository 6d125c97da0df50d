/*
 * Names the four padding presets of ListSupportingText and exposes them through the Padding value,
 * so call sites read like a nested type: ListSupportingTextDefaults.Padding.Default. Each preset
 * is a singleton object. A JVM-static helper builds dp paddings from plain floats.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.ui.unit.dp

/** The paddings of [ListSupportingText], by name: `ListSupportingTextDefaults.Padding.Default`. */
object ListSupportingTextDefaults {
    /**
     * Padding is a property holding the Paddings object, not a type, so the dotted call-site form
     * resolves through this value.
     */
    val Padding = Paddings

    /**
     * Every property returns the same object instance each time, so presets can be compared by
     * equality.
     */
    object Paddings {
        val None: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$None`
        val Default: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$Default`
        val SmallLeadingContent: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$SmallLeadingContent`
        val LargeLeadingContent: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$LargeLeadingContent`
    }

    /** Paddings in dp (start, top, end, bottom) for Java code, which cannot build them itself. */
    @JvmStatic
    @JvmName("paddingValues")
    internal fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValuesImpl =
        PaddingValues(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp) as PaddingValuesImpl
}
