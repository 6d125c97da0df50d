package io.element.android.features.forward.impl

import java.util.Locale
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.location.impl.share.DefaultShareLocationEntryPoint
import io.element.android.features.location.impl.show.DefaultShowLocationEntryPoint
import okio.ByteStringCompanionMerged
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme
import io.element.android.features.messages.impl.timeline.sendfailure.TuBodySendRetryCoordinator
import io.element.android.features.location.impl.DefaultLocationService
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.deactivation.impl.DefaultAccountDeactivationEntryPoint
import io.element.android.features.analytics.impl.DefaultAnalyticsEntryPoint

/**
 * One factory type for the graph's bindings that need no dependency, told apart by [classId];
 * every call makes a new object. What the graph asks of each id (by the field it fills):
 * [FORWARD_ENTRY_POINT_ID] this module's entry point; [ACCEPT_DECLINE_INVITE_VIEW_ID] the
 * invite's accept/decline view; [DECLINE_AND_BLOCK_ENTRY_POINT_ID] its decline-and-block screen;
 * [SHARE_LOCATION_ENTRY_POINT_ID], [SHOW_LOCATION_ENTRY_POINT_ID] and
 * [USER_LOCATION_STATE_FACTORY_ID] the location screens' entry points and user location;
 * 2 the language tag; 4, 5 SDK-side settings of the client and of the authentication service;
 * 6 the enterprise-build flag; 19 the device unlock callbacks; 21 the video compression preset
 * selector; 10, 22, 25, 26 helpers of the space flow. The constructor with one [dependency] is
 * the graph's one-dependency binding of the room list. Only the ids whose class exists are built
 * yet; another fails with an [IllegalStateException] naming it.
 */
class `DefaultForwardEntryPoint$MetroFactory` private constructor(
    @JvmField val classId: Int,
    @JvmField val dependency: Provider<*>?,
) : Factory<Any> {
    constructor(classId: Int) : this(classId, null)

    constructor(dependency: Provider<*>) : this(DEPENDENT_ID, dependency)

    override fun invoke(): Any = when (classId) {
        // The session graph's own bindings (ids 60 and up). 13 is the invite screen's people renderer.
        13 -> DefaultInvitePeopleRenderer()
        60 -> DefaultTuBodyStoriesRepository()
        61 -> MentionSpanTheme()
        62 -> TuBodySendRetryCoordinator()
        63 -> DefaultLocationService()
        64 -> DefaultSessionEnterpriseService(DefaultEnterpriseService())
        65 -> InternalLeaveRoomRenderer()
        66 -> DefaultDirectLogoutView()
        67 -> DefaultAccountDeactivationEntryPoint()
        68 -> DefaultAnalyticsEntryPoint()
        FORWARD_ENTRY_POINT_ID -> DefaultForwardEntryPoint()
        ACCEPT_DECLINE_INVITE_VIEW_ID -> DefaultAcceptDeclineInviteView()
        DECLINE_AND_BLOCK_ENTRY_POINT_ID -> DefaultDeclineAndBlockEntryPoint()
        // The enterprise-build flag: this build's enterprise module (DefaultEnterpriseService)
        // is present, so sign-in is kept to the servers it offers.
        6 -> true
        SHARE_LOCATION_ENTRY_POINT_ID -> DefaultShareLocationEntryPoint()
        SHOW_LOCATION_ENTRY_POINT_ID -> DefaultShowLocationEntryPoint()
        USER_LOCATION_STATE_FACTORY_ID -> DefaultUserLocationStateFactory()
        // Room graph: the link presenter's link checker and the knock requests list entry point.
        29 -> ByteStringCompanionMerged()
        28 -> DefaultKnockRequestsListEntryPoint()
        // The language tag the call widget is opened in: the current locale's.
        2 -> Locale.getDefault().toLanguageTag()
        else -> error("DefaultForwardEntryPoint.MetroFactory: binding $classId has no class yet")
    }

    companion object {
        // The session graph's own init, which would fix these three ids, is not in the first
        // commit: they take ids that no graph line uses.
        const val FORWARD_ENTRY_POINT_ID = 0
        const val ACCEPT_DECLINE_INVITE_VIEW_ID = 1
        const val DECLINE_AND_BLOCK_ENTRY_POINT_ID = 3

        // The room graph's init, which would fix these, is not in the first commit either.
        const val SHARE_LOCATION_ENTRY_POINT_ID = 40
        const val SHOW_LOCATION_ENTRY_POINT_ID = 41
        const val USER_LOCATION_STATE_FACTORY_ID = 42
        private const val DEPENDENT_ID = -1
    }
}
