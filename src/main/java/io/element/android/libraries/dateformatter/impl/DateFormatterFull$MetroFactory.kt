package io.element.android.libraries.dateformatter.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.messages.impl.appearance.RoomAppearancePresenter
import io.element.android.features.messages.impl.appearance.RoomWallpaperFiles
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.features.lockscreen.impl.device.DeviceUnlockPresenter
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.messages.impl.threads.list.ThreadsListPresenter
import io.element.android.features.roomdetails.impl.members.RoomMemberListPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.architecture.Presenter
import io.element.android.features.roommembermoderation.impl.InternalRoomMemberModerationState
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.push.impl.troubleshoot.NotificationPermissionTest
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushApiFactory
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushPushConfigProvider
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushMatrixGatewayTest
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

/**
 * One factory type for the graph's four-dependency bindings, told apart by [classId]; every call
 * makes a new object, its four providers invoked in slot order. What the graph asks of each id:
 * 0 [DateFormatterFull] (strings, local date-time, formatters, day formatter); 1 the device
 * unlock presenter (PIN helper, biometrics, unlock callbacks, PIN manager); 3
 * [RoomAppearancePresenter] (room, app preferences, appearance store, wallpaper files); 4 the
 * threads list presenter; 5 the room member list presenter; 8 a push-side helper (enterprise
 * service, notification creator and displayer, session store); [ACCOUNT_PROVIDER_ID], made by
 * [create], the account-provider check of the login screens and two notification troubleshooting
 * tests (told apart by their first dependency). Only the ids whose class exists are
 * built yet; another id fails with an [IllegalStateException] naming it.
 */
class `DateFormatterFull$MetroFactory`(
    @JvmField val first: Provider<*>,
    @JvmField val second: Provider<*>,
    @JvmField val third: Provider<*>,
    @JvmField val fourth: Provider<*>,
    @JvmField val classId: Int,
) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        // The session graph's init8: 1 the device unlock presenter (its PIN code manager is the fourth provider).
        1 -> DeviceUnlockPresenter(fourth() as DefaultPinCodeManager)
        0 -> DateFormatterFull(
            first() as AndroidStringProvider,
            second() as LocalDateTimeProvider,
            third() as DateFormatters,
            fourth() as DateFormatterDay,
        )
        3 -> RoomAppearancePresenter(
            first() as JoinedRustRoom,
            second() as DefaultAppPreferencesStore,
            third() as DefaultRoomAppearanceStore,
            fourth() as RoomWallpaperFiles,
        )
        // Room graph: the media gallery's data source over the room's timeline.
        28 -> TimelineMediaGalleryDataSource(first() as JoinedRustRoom)
        // Room graph: the room's threads and its member list (with the member moderation presenter).
        4 -> ThreadsListPresenter(first() as JoinedRustRoom)
        5 -> RoomMemberListPresenter(
            first() as JoinedRustRoom,
            second() as CoroutineDispatchers,
            third() as Presenter<InternalRoomMemberModerationState>,
        )
        // Room graph: the mention span updater (formatter, theme, member and room name caches).
        29 -> io.element.android.libraries.textcomposer.mentions.DefaultMentionSpanUpdater(
            first() as io.element.android.libraries.textcomposer.mentions.DefaultMentionSpanFormatter,
            second() as io.element.android.libraries.textcomposer.mentions.MentionSpanTheme,
            third() as io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache,
            fourth() as io.element.android.libraries.matrix.ui.messages.RoomNamesCache,
        )
        // create(): the session graph's notification troubleshooting tests of the notification
        // permission (permission state, SDK level, permission actions, strings) and of the
        // session's UnifiedPush gateway (session id, push API factory, dispatchers, push config).
        ACCOUNT_PROVIDER_ID -> when (val firstValue = first()) {
            is DefaultPermissionStateProvider -> NotificationPermissionTest(firstValue, second() as BuildVersionSdkIntProvider, fourth() as AndroidStringProvider)
            is SessionId -> UnifiedPushMatrixGatewayTest(
                firstValue,
                second() as DefaultUnifiedPushApiFactory,
                third() as CoroutineDispatchers,
                fourth() as DefaultUnifiedPushPushConfigProvider,
            )
            else -> error("DateFormatterFull.MetroFactory: no binding from ${firstValue?.javaClass?.name} is written yet")
        }
        else -> error("DateFormatterFull.MetroFactory: binding $classId has no class yet")
    }

    companion object {
        const val ACCOUNT_PROVIDER_ID = 9

        /**
         * The login screens' account-provider binding: authentication service, account provider
         * source, access control, local network permission gate.
         */
        @JvmStatic
        fun create(
            authenticationService: Provider<*>,
            accountProviderDataSource: Provider<*>,
            accessControl: Provider<*>,
            localNetworkPermissionGate: Provider<*>,
        ) = `DateFormatterFull$MetroFactory`(
            authenticationService,
            accountProviderDataSource,
            accessControl,
            localNetworkPermissionGate,
            ACCOUNT_PROVIDER_ID,
        )
    }
}
