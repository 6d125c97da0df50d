package androidx.compose.ui

import androidx.compose.runtime.Composer

/**
 * The modifier calls that the minifier merged under `ZIndexModifierKt` (imported under that name;
 * the library class keeps its own): the UI library's own functions.
 */
object ZIndexModifierMerged {
    /** Materializes the composed parts of [modifier] in the composition that [composer] builds. */
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

    @JvmStatic
    fun zIndex(modifier: Modifier, zIndex: Float): Modifier = modifier.zIndex(zIndex)
}
