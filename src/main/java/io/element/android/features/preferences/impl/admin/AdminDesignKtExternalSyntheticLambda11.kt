/*
 * Replays either AdminIconTile or TuBodyPresenceAvatar during recomposition, chosen by the
 * constructor used. Both calls share a modifier, a Float and the changed and defaults words. The
 * first two slots, f$0 and f$1, carry an icon and an accent for the tile, or a presence and a
 * ComposableLambdaImpl for the avatar. invoke casts those slots according to $r8$classId and sets
 * the lowest changed bit before the call.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceUiKt

// Shared recomposition restart lambda; `$r8$classId` selects which composable is called again.
class AdminDesignKtExternalSyntheticLambda11 : Function2<Any?, Any?, Any?> {
    /**
     * Written only by the constructors, 0 for the tile and 1 for the avatar, so the casts in
     * invoke match what was stored.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Modifier?
    @JvmField val `f$3`: Float
    @JvmField val `f$4`: Int
    @JvmField val `f$5`: Int

    constructor(vector: ImageVector?, accent: AdminAccent?, modifier: Modifier?, floatValue: Float,
            changed: Int, defaults: Int) {
        `$r8$classId` = 0
        `f$0` = vector
        `f$1` = accent
        `f$2` = modifier
        `f$3` = floatValue
        `f$4` = changed
        `f$5` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val changed = `f$4`
        val captured1 = `f$1`
        val captured0 = `f$0`
        when (classId) {
            0 -> {
                val vector = captured0 as ImageVector?
                val accent = captured1 as AdminAccent?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                AdminDesignKt.AdminIconTile__jt2gSs(vector, accent, `f$2`, `f$3`, composer, updateChangedFlags, `f$5`)
                return unit
            }
            else -> {
                val presence = captured0 as TuBodyPresence?
                val impl = captured1 as ComposableLambdaImpl?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                TuBodyPresenceUiKt.TuBodyPresenceAvatar_942rkJo(presence, `f$2`, `f$3`, impl, composer,
                        updateChangedFlags, `f$5`)
                return unit
            }
        }
    }

    /**
     * impl is accepted as Any? and only cast to ComposableLambdaImpl inside invoke, so a value of
     * another type fails with ClassCastException at recomposition time, not at construction.
     */
    constructor(presence: TuBodyPresence?, modifier: Modifier?, floatValue: Float,
            impl: Any?, changed: Int, defaults: Int) {
        `$r8$classId` = 1
        `f$0` = presence
        `f$2` = modifier
        `f$3` = floatValue
        `f$1` = impl
        `f$4` = changed
        `f$5` = defaults
    }
}
