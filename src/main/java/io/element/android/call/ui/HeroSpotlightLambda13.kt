/*
 * Calls one of five composables on the composer passed as the first argument, picked by variant,
 * and hands each one the stored firstValue, secondValue and modifier. The second argument is
 * ignored and the result is always Unit. Variants 0 to 3 pass changed flags derived from 1. The
 * remaining branch derives its flags from firstValue or 1 and does not pass firstValue anywhere
 * else.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import coil3.util.PinIndicators
import io.element.android.features.messages.impl.attachments.preview.GalleryCarouselPill
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminLoading

class HeroSpotlightLambda13 : Function2<Any?, Any?, Any?> {
    // Selects which composable this instance re-invokes.
    val variant: Int
    val firstValue: Int
    val secondValue: Int
    val modifier: Modifier

    constructor(modifier: Modifier, firstValue: Int, secondValue: Int) {
        // Variant 4 matches no numbered branch, so instances built with this constructor always
        // call AdminLoading.
        variant = 4
        this.modifier = modifier
        this.firstValue = firstValue
        this.secondValue = secondValue
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val second = this.secondValue
        val first = this.firstValue
        val modifier = this.modifier
        // The cast throws ClassCastException if the first argument is not a GapComposer.
        val composer = p1 as GapComposer
        when (variant) {
            0 -> HeroDots(first, second, Updater.updateChangedFlags(1), composer, modifier)
            1 -> HeroPositionPill(first, second, Updater.updateChangedFlags(1), composer, modifier)
            2 -> GalleryCarouselPill(first, second, Updater.updateChangedFlags(1), composer, modifier)
            3 -> PinIndicators(first, second, Updater.updateChangedFlags(1), composer, modifier)
            else -> AdminLoading(Updater.updateChangedFlags(first or 1), second, composer, modifier)
        }
        return unit
    }

    constructor(firstValue: Int, secondValue: Int, modifier: Modifier, marker: Int, variant: Int) {
        this.variant = variant
        this.firstValue = firstValue
        this.secondValue = secondValue
        this.modifier = modifier
    }
}
