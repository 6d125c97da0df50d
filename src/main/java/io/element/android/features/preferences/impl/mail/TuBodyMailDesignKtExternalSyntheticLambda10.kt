/*
 * Repeats a call to one of two avatar composables with stored arguments. The class id arrives as
 * the last constructor argument. Id 0 calls MailInitialAvatar_942rkJo again with `f$0` read as a
 * name, and any other id calls AvatarRow again with `f$0` read as a list. Both paths set the
 * lowest bit of the stored changed flags and pass the stored defaults mask unchanged.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.x.merged.UuidKtMerged as UuidKt
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailInitialAvatar_942rkJo
import kotlinx.collections.immutable.ImmutableList

/**
 * Restart lambda for the initial avatar (class id 0) and the avatar row (other class ids).
 */
class `TuBodyMailDesignKt$$ExternalSyntheticLambda10` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Modifier?
    @JvmField val `f$2`: Float
    @JvmField val `f$3`: Boolean
    @JvmField val `f$4`: Int
    @JvmField val `f$5`: Int

    /**
     * One constructor serves every id, so the caller must give a classId that matches the type of
     * value: a String for 0, an ImmutableList otherwise. A mismatched non-null value makes the
     * cast in invoke throw.
     */
    constructor(value: Any?, modifier: Modifier?, size: Float, flag: Boolean, changed: Int, defaults: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = value
        `f$1` = modifier
        `f$2` = size
        `f$3` = flag
        `f$4` = changed
        `f$5` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val changedFlags = `f$4`
        val value0 = `f$0`
        return when (classId) {
            0 -> {
                val name = value0 as String?
                val composer = composerArg as GapComposer
                // For example, a stored changed of 4 becomes updateChangedFlags(5). The modifier,
                // size and flag are passed on as stored.
                val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
                MailInitialAvatar_942rkJo(name, `f$1`, `f$2`, `f$3`, composer, updateChangedFlags, `f$5`)
                unit
            }
            1 -> {
                val avatars = value0 as ImmutableList<*>?
                val composer = composerArg as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
                UuidKt.AvatarRow(avatars, `f$1`, `f$2`, `f$3`, composer, updateChangedFlags, `f$5`)
                unit
            }
            else -> {
                // Any id other than 0 or 1 takes exactly the same path as id 1.
                val avatars = value0 as ImmutableList<*>?
                val composer = composerArg as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
                UuidKt.AvatarRow(avatars, `f$1`, `f$2`, `f$3`, composer, updateChangedFlags, `f$5`)
                unit
            }
        }
    }
}
