/*
 * Stores the arguments of either AdminDesignKt.AdminRingGauge_WH_ejsw or Tags.TextAvatar_RfXq3Jk
 * and replays that call when invoked with a GapComposer. `$r8$classId` 0 selects the gauge, and
 * any other value selects the avatar. `f$0` and `f$5` hold the objects that differ between the two
 * calls (a fraction and a label, or colours and a shape) and are cast per branch. `f$7` holds the
 * gauge's defaults in id 0 and the avatar's changed mask otherwise.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import io.element.android.compound.theme.AvatarColors
import okhttp3.internal.TagsMerged as Tags

class AdminDesignKtExternalSyntheticLambda37
private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: String,
    @JvmField val `f$2`: String,
    @JvmField val `f$3`: Modifier,
    @JvmField val `f$4`: Float,
    @JvmField val `f$5`: Any,
    @JvmField val `f$7`: Int
) :
        Function2<Any?, Any?, Any?> {
    // `changed` is dropped and only `defaults` is kept, because the gauge gets a fixed mask.
    constructor(
        fraction: Float?,
        title: String,
        subtitle: String,
        modifier: Modifier,
        size: Float,
        label: String,
        changed: Int,
        defaults: Int
    ) : this(0, fraction, title, subtitle, modifier, size, label, defaults)

    // Here `changed` is kept in `f$7`. Size goes into `f$4` and text into `f$1`, reusing the
    // gauge's slots.
    constructor(
        text: String,
        size: Float,
        avatarColors: AvatarColors,
        description: String,
        shape: Shape,
        modifier: Modifier,
        changed: Int
    ) : this(1, avatarColors, text, description, modifier, size, shape, changed)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val classId = `$r8$classId`
        val unit = Unit
        val last = `f$5`
        val first = `f$0`
        when (classId) {
            0 -> {
                // The fraction may be null, and the cast keeps it nullable.
                val fraction = first as Float?
                val label = last as String
                val composer = composerArg as GapComposer
                // The mask is fixed at 24577 whatever the caller passed.
                val updateChangedFlags = Updater.updateChangedFlags(24577)
                AdminDesignKt.AdminRingGauge_WH_ejsw(
                    fraction,
                    `f$1`,
                    `f$2`,
                    `f$3`,
                    `f$4`,
                    label,
                    composer,
                    updateChangedFlags,
                    `f$7`
                )
                return unit
            }

            else -> {
                val colors = first as AvatarColors
                val shape = last as Shape
                val composer = composerArg as GapComposer
                // The stored changed value is passed with bit 0 set, for example 8 becomes 9.
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                Tags.TextAvatar_RfXq3Jk(`f$1`, `f$4`, colors, `f$2`, shape, `f$3`, composer, updateChangedFlags)
                return unit
            }
        }
    }
}
