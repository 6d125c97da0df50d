/*
 * Packs a Modifier, a ComposableLambdaImpl and one Int into a two-argument function. When invoked
 * with a GapComposer, it makes one of eight composable calls. Three constructors fill the fields:
 * one fixes id 0, one fixes id 6, and the third takes the id from its caller and stores its
 * changed value in `f$0`. In most branches `f$0` is a changed mask that is passed with its lowest
 * bit set. In ids 0 and 6 it is handed over as a plain argument next to a fixed mask instead. The
 * second invoke argument is never read.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.components.BannerPaddingKt
import io.element.android.libraries.designsystem.components.BadgeKt

// The composable call to run is selected by $r8$classId.
class AdminDesignKtExternalSyntheticLambda30 private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Int,
    @JvmField val `f$1`: Modifier,
    @JvmField val `f$2`: ComposableLambdaImpl
) : Function2<Any?, Any?, Any?> {

    /**
     * The `changed` argument is dropped and only `value` is kept, so branch 0 always runs with the
     * fixed mask 385.
     */
    constructor(value: Int, modifier: Modifier, content: ComposableLambdaImpl, changed: Int) :
        this(0, value, modifier, content)

    /**
     * Here `defaults` is what lands in `f$0`, while `changed` is discarded, and branch 6 uses the
     * fixed mask 391.
     */
    constructor(modifier: Modifier, content: ComposableLambdaImpl, changed: Int, defaults: Int) :
        this(6, defaults, modifier, content)

    /**
     * The trailing Byte only sets this signature apart from the first constructor and is not
     * stored. classId picks the branch directly, and its `changed` ends up in `f$0`.
     */
    constructor(modifier: Modifier, content: ComposableLambdaImpl, changed: Int, classId: Int, marker: Byte) :
        this(classId, changed, modifier, content)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val classId = `$r8$classId`
        val unit = Unit
        val value = `f$0`
        val content = `f$2`
        val modifier = `f$1`
        val composer = composerArg as GapComposer
        when (classId) {
            0 -> {
                // `f$0` is passed here as AdminTileGrid's first argument, not as a mask.
                AdminDesignKt.AdminTileGrid(value, Updater.updateChangedFlags(385), composer, content, modifier)
                return unit
            }

            1 -> {
                // Ids 1 to 5 share one shape: modifier, content, composer, then the stored mask
                // with bit 0 set (for example 6 becomes 7).
                AndroidTextContextMenuToolbarProvider_androidKt.ProvidePlatformTextContextMenuToolbar(
                    modifier,
                    content,
                    composer,
                    Updater.updateChangedFlags(value or 1)
                )
                return unit
            }

            2 -> {
                AndroidTextContextMenuToolbarProvider_androidKt.`ProvidePlatformTextContextMenuToolbar$1`(
                    modifier,
                    content,
                    composer,
                    Updater.updateChangedFlags(value or 1)
                )
                return unit
            }

            3 -> {
                DefaultTextContextMenuDropdownProvider_androidKt.ProvideDefaultTextContextMenuDropdown(
                    modifier,
                    content,
                    composer,
                    Updater.updateChangedFlags(value or 1)
                )
                return unit
            }

            4 -> {
                AndroidTextContextMenuToolbarProvider_androidKt.ProvideDefaultPlatformTextContextMenuProviders(
                    modifier,
                    content,
                    composer,
                    Updater.updateChangedFlags(value or 1)
                )
                return unit
            }

            5 -> {
                AndroidTextContextMenuToolbarProvider_androidKt.ProvideBothDefaultProviders(
                    modifier,
                    content,
                    composer,
                    Updater.updateChangedFlags(value or 1)
                )
                return unit
            }

            6 -> {
                // Unlike id 0, the fixed mask comes first here and the stored defaults value
                // second.
                BannerPaddingKt.RoomListBannerContainer(
                    Updater.updateChangedFlags(391),
                    value,
                    composer,
                    content,
                    modifier
                )
                return unit
            }

            else -> {
                // Every id outside 0 to 6, including negative ones, ends up in this call.
                BadgeKt.AnnouncementSurface(modifier, content, composer, Updater.updateChangedFlags(value or 1))
                return unit
            }
        }
    }
}
