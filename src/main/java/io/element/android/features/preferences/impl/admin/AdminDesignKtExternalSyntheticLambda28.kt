/*
 * Holds the arguments of one AdminDesignKt.AdminInfoRow_yrwZFoE call and replays that call when
 * invoked, so the same row can be composed again with unchanged inputs. The first invoke argument
 * must be a GapComposer, and the second is ignored.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class AdminDesignKtExternalSyntheticLambda28(
    @JvmField val `f$0`: String,
    @JvmField val `f$1`: String,
    @JvmField val `f$2`: Modifier,
    @JvmField val `f$3`: ImageVector,
    @JvmField val `f$4`: Long,
    @JvmField val `f$5`: Int,
    @JvmField val `f$6`: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as GapComposer
        // The stored `f$5` is passed with its lowest bit set (for example 4 becomes 5), while
        // `f$6` goes through unchanged.
        val updateChangedFlags = Updater.updateChangedFlags(`f$5` or 1)
        AdminDesignKt.AdminInfoRow_yrwZFoE(
            `f$0`,
            `f$1`,
            `f$2`,
            `f$3`,
            `f$4`,
            composer,
            updateChangedFlags,
            `f$6`
        )
        return Unit
    }
}
