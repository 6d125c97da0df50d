package io.element.android.features.invite.impl

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.callnative.impl.analytics.ElementXCallAnalytics
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.preferences.impl.mail.TuBodyMailPresenter
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.features.messages.impl.appearance.RoomWallpaperFiles
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.datasource.DefaultFocusedTimelineMediaGalleryDataSourceFactory
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import io.element.android.libraries.emoji.impl.recentemojis.DefaultGetRecentEmojis
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.features.roommembermoderation.impl.RoomMemberModerationPresenter
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsPresenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import io.element.android.libraries.matrix.impl.privacy.DefaultTuBodyPrivacyRepository
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.features.preferences.impl.accounts.AccountsManagementPresenter
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootPresenter
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.troubleshoot.CurrentPushProviderTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * Declines the invite to a room by leaving it. With blockUser the inviter is blocked too: the
 * inviter of a direct chat is its one other member; a room invite names none, so none is blocked.
 */
class DefaultDeclineInvite(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomId: RoomId, blockUser: Boolean): Result<RoomId> = runCatching {
        val room = client.getRoom(roomId) ?: error("No invite to ${roomId.value}")
        room.use {
            val inviters = if (blockUser && it.info().isDm) {
                it.innerRoom.members().filter { member -> member.userId != client.sessionId.value && member.membership == Membership.JOINED }
            } else {
                emptyList()
            }
            withContext(Dispatchers.IO) { it.innerRoom.leave() }
            inviters.forEach { member -> client.ignoreUser(UserId(member.userId)).getOrThrow() }
        }
        roomId
    }

    /**
     * One factory class for several bindings of three providers each: [classId] picks what
     * [invoke] builds, and each call builds a new one. The ids the graphs use: 0 (made by [create]
     * from the json, the dispatchers and the http client factory) the enterprise service; 3 the
     * chat wallpaper files (context, room appearance store, dispatchers); 1 the call analytics (app
     * scope, analytics service, extra analytics); 7 the mail presenter (context, mail repository,
     * matrix client). The graphs' other ids (8, 14 emoji base, 25 a push test) build other parts'
     * classes, which are added here once they exist.
     */
    class MetroFactory(
        @JvmField val first: Provider<*>,
        @JvmField val second: Provider<*>,
        @JvmField val third: Provider<*>,
        @JvmField val classId: Int,
    ) : Factory<Any> {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> DefaultTuBodyAdminRepository(first.invoke() as RustMatrixClient, second.invoke() as DatabaseSessionStore, third.invoke() as CoroutineDispatchers)
            61 -> DefaultTuBodyFriendsRepository(first.invoke() as RustMatrixClient, second.invoke() as DatabaseSessionStore, third.invoke() as CoroutineDispatchers)
            62 -> DefaultTuBodyPrivacyRepository(first.invoke() as RustMatrixClient, second.invoke() as DatabaseSessionStore, third.invoke() as CoroutineDispatchers)
            63 -> DefaultTuBodyRewardsRepository(first.invoke() as RustMatrixClient, second.invoke() as DatabaseSessionStore, third.invoke() as CoroutineDispatchers)
            64 -> DefaultNativeCallEntryPoint(first.invoke() as Context, second.invoke() as DefaultElementCallControllers, third.invoke() as CoroutineScope)
            65 -> AndroidLocalMediaFactory(first.invoke() as Context)
            66 -> DefaultDeclineInvite(first.invoke() as RustMatrixClient)
            67 -> DefaultStartDMAction(first.invoke() as RustMatrixClient)
            68 -> AccountsManagementPresenter(first.invoke() as DatabaseSessionStore, second.invoke() as SessionId)
            69 -> ResetIdentityRootPresenter()
            0 -> DefaultEnterpriseService()
            1 -> ElementXCallAnalytics(
                first.invoke() as CoroutineScope,
                second.invoke() as AnalyticsService,
                third.invoke() as Set<Any>,
            )
            3 -> RoomWallpaperFiles(
                first.invoke() as Context,
                second.invoke() as DefaultRoomAppearanceStore,
                third.invoke() as CoroutineDispatchers,
            )
            7 -> TuBodyMailPresenter(
                first.invoke() as Context,
                second.invoke() as DefaultTuBodyMailRepository,
                third.invoke() as RustMatrixClient,
            )
            // Room graph: local media, the focused gallery source factory, media sending, recent emojis,
            // member moderation and the roles and permissions screen.
            29 -> AndroidLocalMediaFactory(first.invoke() as Context)
            28 -> DefaultFocusedTimelineMediaGalleryDataSourceFactory()
            27 -> DefaultMediaSenderFactory(first.invoke() as Context, second.invoke() as JoinedRustRoom)
            26 -> DefaultGetRecentEmojis(first.invoke() as RustMatrixClient, second.invoke() as DefaultEmojibaseProvider)
            23 -> RoomMemberModerationPresenter(first.invoke() as JoinedRustRoom)
            22 -> RolesAndPermissionsPresenter(first.invoke() as JoinedRustRoom)
            14 -> DefaultEmojibaseProvider(first.invoke() as Context, second.invoke() as CoroutineDispatchers, third.invoke() as CoroutineScope)
            // Session graph: the notification troubleshooting test of the session's push provider (push service, client, strings).
            25 -> CurrentPushProviderTest((second.invoke() as RustMatrixClient).sessionId, first.invoke() as DefaultPushService, third.invoke() as AndroidStringProvider)
            24 -> io.element.android.features.roomcall.impl.RoomCallStatePresenter(first.invoke() as JoinedRustRoom, second.invoke() as io.element.android.features.call.impl.utils.DefaultCurrentCallService, third.invoke() as SessionId)
            else -> error("No binding with id $classId in DefaultDeclineInvite.MetroFactory")
        }

        companion object {
            @JvmStatic
            fun create(json: Provider<*>, dispatchers: Provider<*>, httpClientFactory: Provider<*>) =
                MetroFactory(json, dispatchers, httpClientFactory, 0)
        }
    }
}
