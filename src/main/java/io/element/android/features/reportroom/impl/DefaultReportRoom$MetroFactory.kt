package io.element.android.features.reportroom.impl

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.migration.impl.migrations.AppMigration02
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.features.space.impl.settings.SpaceSettingsPresenter
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.system.DefaultDateTimeObserver
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent
import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.androidutils.system.DeviceHasVulkanSupport
import io.element.android.features.location.impl.common.actions.AndroidLocationActions
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.logout.impl.direct.DirectLogoutPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.roomaliasresolver.impl.di.`RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1`

/**
 * The generated factory that the minifier merged across classes that need one dependency:
 * [classId] picks the product, built anew on each [invoke] from what [dependency] gives.
 * 0 builds [DefaultReportRoom] over the session's client; 18 the space settings presenter over
 * the space's joined room; 12 the app migration 02 over the application context; 15, 16, 20, 22 and 24 build the app-wide
 * helpers over the application context (shake detection, screenshot holder, clipboard, date and
 * time changes, locale changes). The other ids the graph passes name products not written yet.
 */
class `DefaultReportRoom$MetroFactory`(
    private val dependency: Provider<*>,
    private val classId: Int,
) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        // The session graph's own bindings (ids 60 and up).
        60 -> (dependency.invoke() as RustMatrixClient).encryptionService
        61 -> DefaultActiveLiveLocationShareManager(dependency.invoke() as LiveLocationSharingCoordinator)
        64 -> DirectLogoutPresenter(dependency.invoke() as DefaultLogoutUseCase)
        65 -> `RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1`(dependency)
        0 -> DefaultReportRoom(dependency.invoke() as RustMatrixClient)
        // Room graph: the composer's store of drafts (merged under the knock use case's name), over the client.
        9 -> io.element.android.features.joinroom.impl.di.DefaultKnockRoom(dependency.invoke() as RustMatrixClient)
        12 -> AppMigration02(dependency.invoke() as Context)
        15 -> DefaultRageShake(dependency.invoke() as Context)
        16 -> DefaultScreenshotHolder(dependency.invoke() as Context)
        13 -> io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryPresenter(dependency.invoke() as JoinedRustRoom)
        18 -> SpaceSettingsPresenter(dependency.invoke() as JoinedRustRoom)
        // Room graph: the user profile presenter factory, as the member details read it.
        19 -> dependency.invoke() as UserProfilePresenter.Factory
        20 -> AndroidClipboardHelper(dependency.invoke() as Context)
        22 -> DefaultDateTimeObserver(dependency.invoke() as Context)
        24 -> DefaultLocaleChangeObserver(dependency.invoke() as Context)
        // Room graph: the session scope read from the client, the timeline controller, the timeline's
        // item presenters (by item content class), the poll content states, the Vulkan check and the
        // location actions.
        29 -> (dependency.invoke() as RustMatrixClient).sessionCoroutineScope
        26 -> TimelineController(dependency.invoke() as JoinedRustRoom)
        23 -> TimelineItemPresenterFactories(mapOf(TimelineItemVoiceContent::class.java to dependency.invoke()!!))
        10 -> DefaultPollContentStateFactory()
        7 -> DeviceHasVulkanSupport(dependency.invoke() as Context)
        6 -> AndroidLocationActions(dependency.invoke() as Context)
        // The room's content scanner: the session's client, whose homeserver serves the media.
        28 -> dependency.invoke() as RustMatrixClient
        else -> error("No product $classId in DefaultReportRoom.MetroFactory")
    }
}
