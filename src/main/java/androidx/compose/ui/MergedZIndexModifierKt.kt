package androidx.compose.ui

import androidx.compose.runtime.Composer

/**
 * Modifier functions that the minifier merged under the name `ZIndexModifierKt`; Kotlin callers
 * import this object as `ZIndexModifierKt`.
 */
object MergedZIndexModifierKt {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

    @JvmStatic
    fun zIndex(modifier: Modifier, zIndex: Float): Modifier = modifier.zIndex(zIndex)
}
