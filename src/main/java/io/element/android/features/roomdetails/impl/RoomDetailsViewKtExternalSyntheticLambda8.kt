/*
 * Builds the content of a column on the room details screen from a RoomDetailsState and three
 * click callbacks, and the constructor decides which group of list items appears. The receiver
 * scope argument is ignored, while the composer and the changed mask control skipping. In the
 * second group, flags in the state decide which optional items are emitted. The callbacks are
 * matched to items by position, so primaryAction goes to the media gallery item or to the members
 * item depending on classId.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem

import ua.tubody.messenger.R

/**
 * Column content of the room details screen: the media/pinned/polls items (classId 0)
 * or the members/knock requests/roles items (classId 1).
 */
class RoomDetailsViewKtExternalSyntheticLambda8 : Function3<Any?, Any?, Any?, Any?> {
    val classId: Int
    val primaryAction: Function0<Unit>
    val state: RoomDetailsState
    val secondaryAction: Function0<Unit>
    val tertiaryAction: Function0<Unit>

    /**
     * The order of arguments picks the group: callback first gives classId 0 and state first gives
     * classId 1.
     */
    constructor(primaryAction: Function0<Unit>, state: RoomDetailsState, secondaryAction: Function0<Unit>, tertiaryAction: Function0<Unit>) {
        this.classId = 0
        this.primaryAction = primaryAction
        this.state = state
        this.secondaryAction = secondaryAction
        this.tertiaryAction = tertiaryAction
    }

    constructor(state: RoomDetailsState, primaryAction: Function0<Unit>, secondaryAction: Function0<Unit>, tertiaryAction: Function0<Unit>) {
        this.classId = 1
        this.state = state
        this.primaryAction = primaryAction
        this.secondaryAction = secondaryAction
        this.tertiaryAction = tertiaryAction
    }

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Here the skip test compares changed and 17 with 16, so changed = 16 gives low
                // bit 0 and false, allowing a skip, while 17 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    MediaGalleryItem(primaryAction, composer, 0)
                    PinnedMessagesItem(state.pinnedMessagesCount, secondaryAction, composer, 0)
                    PollsItem(tertiaryAction, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    MembersItem(state.memberCount, state.hasMemberVerificationViolations, primaryAction, composer, 0)
                    // Each side of this choice opens a replace group with its own key even when it
                    // emits nothing, so each value of canShowKnockRequests leaves a distinct
                    // group; the roles check below follows the same pattern.
                    if (state.canShowKnockRequests) {
                        composer.startReplaceGroup(-1171895753)
                        KnockRequestsItem(state.knockRequestsCount, secondaryAction, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1171646854)
                        composer.endReplaceGroup()
                    }
                    if (state.displayRolesAndPermissionsSettings) {
                        composer.startReplaceGroup(-1171536339)
                        // The roles and permissions row is a ListItem with the admin vector icon,
                        // and it also receives tertiaryAction and rolesAndPermissionsHeadline.
                        ListItem(null, null, ListItemContent.Icon(IconSource.Vector(DecodeUtils.vectorResource(R.drawable.ic_compound_admin, composer, 6)), null), null, null, false, false, tertiaryAction, rolesAndPermissionsHeadline, composer, 100663296, 123)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1171190534)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
