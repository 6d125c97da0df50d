/*
 * Runs one of eight composables according to classId, and each forwards the two stored callbacks
 * in the order first, second. In every branch value1 is cast to the composer. Only branch 0 reads
 * value2, as an Int of change flags, and only branch 0 can skip its work. The other branches
 * ignore value2 and pass updateChangedFlags(1). Every branch returns Unit.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater

import io.element.android.features.analytics.impl.AnalyticsOptInViewKt
import io.element.android.features.home.impl.components.BannerPaddingKt
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricViewKt
import io.element.android.features.preferences.impl.developer.DeveloperSettingsViewKt
import io.element.android.features.userprofile.shared.blockuser.BlockUserDialogsKt

import io.element.android.x.merged.AutoCloseableKtMerged as AutoCloseableKt

/**
 * Several merged two-callback composable lambdas; [classId] selects which body [invoke] runs.
 */
class SpaceViewLambda37(
    val first: Function0<Unit>,
    val second: Function0<Unit>,
    marker: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixes both marker and classId at 0, so an instance built this way always runs the
     * InviteButtonsRowMolecule branch; marker is not stored by either constructor.
     */
    public constructor(first: Function0<Unit>, second: Function0<Unit>) : this(first, second, 0, 0)

    /**
     * A value1 that is not a GapComposer, or a non-Int value2 when classId is 0, makes the casts
     * throw ClassCastException before any composable runs.
     */
    public override fun invoke(value1: Any?, value2: Any?): Any? {
        val function = second
        val function1 = first
        val unit = Unit
        return when (classId) {
            0 -> {
                val composer = value1 as GapComposer
                val intValue = value2 as Int
                // Bit 0 and the low two bits of the flags drive the skip check. Flags 2 (binary
                // 10) give intValue2 = 0 and a false second argument. Flags 3 give 1 and true.
                val intValue2 = intValue and 1
                if (composer.shouldExecute(intValue2, (intValue and 3) != 2)) {
                    // The three nulls fill optional parameters, and 0 is passed as its own change
                    // flags.
                    AutoCloseableKt.InviteButtonsRowMolecule(first, second, null, null, null, composer, 0)
                } else {
                    // Reached when shouldExecute returns false. The group is skipped and both
                    // callbacks go unused on this pass.
                    composer.skipToGroupEnd()
                }
                unit
            }

            1 -> {
                val composer = value1 as GapComposer
                // Branches 1 to 6 and else share one shape: only the composable differs. Swapping
                // function1 and function would swap which callback each slot receives.
                AnalyticsOptInViewKt.AnalyticsOptInFooter(function1, function, composer, Updater.updateChangedFlags(1))
                unit
            }

            2 -> {
                val composer = value1 as GapComposer
                BannerPaddingKt.MultiAccountAnnouncementBottomSheet(
                    function1,
                    function,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                unit
            }

            3 -> {
                val composer = value1 as GapComposer
                SetupBiometricViewKt.SetupBiometricFooter(function1, function, composer, Updater.updateChangedFlags(1))
                unit
            }

            4 -> {
                val composer = value1 as GapComposer
                DeveloperSettingsViewKt.NotificationCategory(
                    function1,
                    function,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                unit
            }

            5 -> {
                val composer = value1 as GapComposer
                SpaceViewKt.EmptySpaceView(function1, function, composer, Updater.updateChangedFlags(1))
                unit
            }

            6 -> {
                val composer = value1 as GapComposer
                BlockUserDialogsKt.UnblockConfirmationDialog(
                    function1,
                    function,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                unit
            }

            else -> {
                // Any classId outside 0 to 6, including negative values, ends here.
                val composer = value1 as GapComposer
                BlockUserDialogsKt.BlockConfirmationDialog(
                    function1,
                    function,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                unit
            }
        }
    }
}
