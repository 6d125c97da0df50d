/*
 * Holds a single Modifier and an id. When invoked with a composer, it calls one of nineteen
 * composables that each take only a modifier, a composer and a changed mask. The id is given at
 * construction and chooses the branch: ids 0 to 17 each map to one composable, and every other
 * value, negative ones included, falls to BottomSheetDragHandle. The incoming changedObject is
 * never read, because each branch passes a mask derived from the constant 1 or 7.
 */
package io.element.android.features.joinroom.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.core.os.BundleCompatMerged as BundleCompat
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListEmpty
import io.element.android.features.messages.impl.timeline.components.TimelineItemReadMarkerView
import io.element.android.features.ftue.impl.notifications.NotificationsOptInHeader
import io.element.android.features.home.impl.components.RoomSummaryPlaceholderRow
import io.element.android.features.leaveroom.impl.LeaveRoomProgressDialog
import io.element.android.features.messages.impl.CantSendMessageBanner
import io.element.android.features.messages.impl.messagecomposer.DisabledComposerView
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemLegacyCallInviteView
import io.element.android.features.networkmonitor.api.ui.ConnectivityIndicator__orJrPs
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminDivider
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailDivider
import io.element.android.features.preferences.impl.rewards.SelectedMark
import io.element.android.features.roomdirectory.impl.root.LoadMoreIndicator
import io.element.android.libraries.designsystem.theme.components.BottomSheetDragHandle
import io.element.android.libraries.designsystem.atomic.atoms.BetaLabel
import io.element.android.libraries.designsystem.atomic.atoms.LoadingButtonAtom

// Shared composable lambda capturing only a modifier; the class id selects the composable to invoke.
class JoinRoomViewKtExternalSyntheticLambda38(modifier: Modifier, changed: Int, classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Read once per invoke. An id of 18 or more, or below 0, selects the final branch.
     */
    @JvmField val `$r8$classId`: Int = classId
    /**
     * The only captured value, passed unchanged to whichever composable runs.
     */
    @JvmField val `f$0`: Modifier = modifier

    /**
     * Returns Unit in every branch. Throws ClassCastException if composerObject is not a
     * GapComposer, since that cast runs before any branch.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val modifier = `f$0`
        val composer = composerObject as GapComposer
        when (classId) {
            0 -> {
                IsKnockedLoadedContent(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            1 -> {
                // Branches 1, 7, 11 and 15 use the constant 7 instead of 1. Changing the constant
                // changes the mask that branch's composable receives.
                NotificationsOptInHeader(modifier, composer, Updater.updateChangedFlags(7))
                return unit
            }
            2 -> {
                RoomSummaryPlaceholderRow(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            3 -> {
                UnknownRoomContent(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            4 -> {
                // Called through BundleCompat, with the same modifier-only shape as the other
                // branches.
                BundleCompat.KnockRequestsEmptyList(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            5 -> {
                LeaveRoomProgressDialog(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            6 -> {
                CantSendMessageBanner(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            7 -> {
                DisabledComposerView(modifier, composer, Updater.updateChangedFlags(7))
                return unit
            }
            8 -> {
                PinnedMessagesListEmpty(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            9 -> {
                TimelineItemLegacyCallInviteView(modifier, composer,
                    Updater.updateChangedFlags(1))
                return unit
            }
            10 -> {
                TimelineItemReadMarkerView(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            11 -> {
                ConnectivityIndicator__orJrPs(modifier, composer, Updater.updateChangedFlags(7))
                return unit
            }
            12 -> {
                AdminDivider(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            13 -> {
                MailDivider(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            14 -> {
                SelectedMark(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            15 -> {
                LoadMoreIndicator(modifier, composer, Updater.updateChangedFlags(7))
                return unit
            }
            16 -> {
                BetaLabel(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            17 -> {
                LoadingButtonAtom(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
            else -> {
                // Default branch for every id outside 0 to 17, so a new id needs its own branch
                // placed before this one.
                BottomSheetDragHandle(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }
        }
    }
}
