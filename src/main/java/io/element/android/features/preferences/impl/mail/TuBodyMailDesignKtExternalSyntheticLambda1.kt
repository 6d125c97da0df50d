/*
 * Holds every argument of one MailDialog call so that the call can be repeated. invoke ignores its
 * own changed argument and calls MailDialog again with the stored values, the composer it receives
 * and the stored defaults mask.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda as ComposableLambdaImpl

/**
 * Restart lambda that recomposes [MailDialog] with the captured arguments.
 */
class `TuBodyMailDesignKt$$ExternalSyntheticLambda1` : Function2<Any?, Any?, Any?> {
    /**
     * The fields follow constructor order from `f$0` to `f$10`, and invoke passes `f$0` to `f$8`
     * to MailDialog in that same order.
     */
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$2`: String?
    @JvmField val `f$3`: Function0<*>?
    @JvmField val `f$4`: String?
    @JvmField val `f$5`: Boolean
    @JvmField val `f$6`: Boolean
    @JvmField val `f$7`: Boolean
    @JvmField val `f$8`: ComposableLambdaImpl?
    @JvmField val `f$9`: Int
    @JvmField val `f$10`: Int

    constructor(
        title: String?,
        onDismissRequest: Function0<*>?,
        primaryLabel: String?,
        onPrimaryClick: Function0<*>?,
        secondaryLabel: String?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        content: ComposableLambdaImpl?,
        changed: Int,
        defaults: Int,
    ) {
        `f$0` = title
        `f$1` = onDismissRequest
        `f$2` = primaryLabel
        `f$3` = onPrimaryClick
        `f$4` = secondaryLabel
        `f$5` = firstFlag
        `f$6` = secondFlag
        `f$7` = thirdFlag
        `f$8` = content
        `f$9` = changed
        `f$10` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        // The lowest bit of the stored flags is set before updateChangedFlags; for example, a
        // stored changed of 6 becomes 7.
        val updateChangedFlags = Updater.updateChangedFlags(`f$9` or 1)
        MailDialog(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, composer, updateChangedFlags, `f$10`)
        return Unit
    }
}
