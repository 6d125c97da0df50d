/*
 * Wraps a Modifier and an Int into a two-argument function that, when invoked with a composer,
 * calls one of several composables chosen by classId. One of the constructors sets all three
 * fields once, and invoke only reads them, so repeated calls always reach the same composable with
 * the same inputs. Branches 0 to 9 pass flags as a separate argument beside a changed value
 * computed from a constant. Branches 10 and up instead merge flags into that value with a bitwise
 * or. Any classId outside 0 to 14 falls through to StopButton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.element.android.call.ui

import androidx.compose.foundation.layout.BoxKtMerged.Box
import androidx.compose.foundation.text.DefaultCursorHandle
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.features.login.impl.screens.classic.root.RootView
import io.element.android.features.login.impl.screens.onboarding.OnBoardingLogo
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt.PremiumDivider
import io.element.android.libraries.designsystem.components.async.AsyncLoading
import io.element.android.libraries.matrix.ui.components.SpaceHeaderRootView
import io.element.android.x.merged.ReplyToErrorContent
import io.element.android.x.merged.ReplyToLoadingContent
import io.element.android.x.merged.ReplyToNotFoundContent
import io.element.android.x.merged.ReplyToInvalidContent
import io.element.android.x.merged.TimelineSample
import okio.StartButton
import okio.StopButton

/**
 * Implements Function2 so an instance can go wherever a two-argument lambda is expected; every
 * branch returns Unit.
 */
class CallTileKtExternalSyntheticLambda8 : Function2<Any?, Any?, Any?> {
    // Selects which composable this shared lambda class invokes.
    val classId: Int
    /**
     * Passed unchanged to branches 0 to 9, but merged into the changed value for branches 10 and
     * up.
     */
    val flags: Int
    /**
     * Forwarded as the modifier to whichever composable classId selects.
     */
    val modifier: Modifier

    /**
     * The three constructors differ only in parameter order, and each one sets the same classId,
     * flags and modifier fields.
     */
    constructor(flags: Int, modifier: Modifier, unused: Int, classId: Int) {
        this.classId = classId
        this.flags = flags
        this.modifier = modifier
    }

    constructor(modifier: Modifier, flags: Int, classId: Int) {
        this.classId = classId
        this.modifier = modifier
        this.flags = flags
    }

    constructor(modifier: Modifier, unused: Int, flags: Int, classId: Int) {
        this.classId = classId
        this.modifier = modifier
        this.flags = flags
    }

    /**
     * The first argument must be a GapComposer and the second an Int, otherwise the casts throw
     * ClassCastException before any composable runs.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val composer = composerArg as GapComposer
        changedArg as Int
        when (classId) {
            0 -> {
                ElementCallRaisedHandBadge(flags, Updater.updateChangedFlags(1), composer, modifier)
                return unit
            }
            1 -> {
                // For example, flags 6 becomes 6 or 1 = 7 and flags 7 stays 7, so bit 0 is always
                // set before updateChangedFlags is applied.
                Box(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            2 -> {
                DefaultCursorHandle(Updater.updateChangedFlags(1), flags, composer, modifier)
                return unit
            }
            3 -> {
                MemberCountPill(flags, Updater.updateChangedFlags(1), composer, modifier)
                return unit
            }
            4 -> {
                RootView(Updater.updateChangedFlags(1), flags, composer, modifier)
                return unit
            }
            5 -> {
                OnBoardingLogo(flags, Updater.updateChangedFlags(1), composer, modifier)
                return unit
            }
            6 -> {
                // Unlike the neighbouring branches, this one computes the changed value from 49
                // rather than 1.
                TimelineSample(flags, Updater.updateChangedFlags(49), composer, modifier)
                return unit
            }
            7 -> {
                PremiumDivider(Updater.updateChangedFlags(1), flags, composer, modifier)
                return unit
            }
            8 -> {
                AsyncLoading(Updater.updateChangedFlags(1), flags, composer, modifier)
                return unit
            }
            9 -> {
                SpaceHeaderRootView(flags, Updater.updateChangedFlags(1), composer, modifier)
                return unit
            }
            10 -> {
                ReplyToErrorContent(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            11 -> {
                ReplyToLoadingContent(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            12 -> {
                ReplyToNotFoundContent(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            13 -> {
                ReplyToInvalidContent(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            14 -> {
                StartButton(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            else -> {
                // Reached for any classId other than 0 to 14, including negative values.
                StopButton(modifier, composer, Updater.updateChangedFlags(flags or 1))
                return unit
            }
        }
    }
}
