package io.element.android.appnav.root

import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.bugreport.BugReportPresenter
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.features.startchat.impl.root.StartChatPresenter
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import android.content.Context
import androidx.compose.runtime.Composable
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import kotlinx.coroutines.CoroutineScope
import io.element.android.features.rageshake.api.crash.CrashDetectionState
import io.element.android.features.rageshake.api.detection.RageshakeDetectionState
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.impl.notifications.channels.NotificationChannels
import io.element.android.libraries.push.impl.notifications.sound.DefaultRoomNotificationSounds
import io.element.android.libraries.dateformatter.impl.DateFormatterDay
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.paths.DefaultUnusedSessionPathsCleaner
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged
import io.element.android.features.poll.impl.history.PollHistoryPresenter
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.history.model.PollHistoryItemsFactory
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.roomdetails.impl.di.RoomMemberBindingContainer
import io.element.android.features.userprofile.impl.root.UserProfilePresenter

/** The root screen's state: the crash prompt and the rageshake prompt, each from its presenter. */
class RootPresenter(
    private val crashDetectionPresenter: Presenter<CrashDetectionState>,
    private val rageshakeDetectionPresenter: Presenter<RageshakeDetectionState>,
) : Presenter<RootState> {
    @Composable
    override fun present(): RootState {
        val rageshakeDetectionState = rageshakeDetectionPresenter.present()
        val crashDetectionState = crashDetectionPresenter.present()
        return RootState(
            rageshakeDetectionState = rageshakeDetectionState,
            crashDetectionState = crashDetectionState,
        )
    }

    /**
     * Shared factory of five-dependency bindings: [create] builds the root presenter over the crash
     * and rageshake detection presenters (the other three providers are not read) unless another
     * class id is given; class id 1 builds the call entry point; the ids of other bindings are not
     * written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val third: Provider<*>,
        private val fourth: Provider<*>,
        private val fifth: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Any = when (classId) {
            // The bug report presenter's factory takes the same form, with the bug reporter first
            // (then the crash data store, the screenshot holder, the log folder and the app scope).
            ROOT_PRESENTER -> when (val firstProduct = first.invoke()) {
                is DefaultBugReporter -> BugReportPresenter(
                    bugReporter = firstProduct,
                    crashDataStore = second.invoke() as PreferencesCrashDataStore,
                    screenshotHolder = third.invoke() as DefaultScreenshotHolder,
                    appCoroutineScope = fifth.invoke() as CoroutineScope,
                )
                // The start chat presenter's factory: the user list factory, the user repository, a third, the direct
                // chat action and the build meta.
                is DefaultUserListPresenter.DefaultUserListFactory -> StartChatPresenter(firstProduct, fourth.invoke() as DefaultStartDMAction)
                else -> RootPresenter(
                    crashDetectionPresenter = firstProduct as Presenter<CrashDetectionState>,
                    rageshakeDetectionPresenter = second.invoke() as Presenter<RageshakeDetectionState>,
                )
            }
            // The call entry point: context, active call manager, native call entry point, feature
            // flags, app scope.
            CALL_ENTRY_POINT -> DefaultElementCallEntryPoint(
                first.invoke() as Context,
                second.invoke() as DefaultActiveCallManager,
                third.invoke() as DefaultNativeCallEntryPoint,
                fourth.invoke() as DefaultFeatureFlagService,
                fifth.invoke() as CoroutineScope,
            )
            // The date formatter of the push history (full formatter first, day formatter third).
            // The link to an older client of the app (context, scope, authentication service,
            // client builder, dispatchers): none exists here, so it reads none of them.
            3 -> DefaultElementClassicConnection()
            9 -> DefaultDateFormatter(
                dateFormatterDay = third.invoke() as DateFormatterDay,
                dateFormatterFull = first.invoke() as DateFormatterFull,
            )
            // The unused session paths cleaner: session store, sessions' files and cache folders,
            // session paths factory, dispatchers.
            12 -> DefaultUnusedSessionPathsCleaner(
                first.invoke() as DatabaseSessionStore,
                second.invoke() as File,
                third.invoke() as File,
                fourth.invoke() as SessionPathsFactory,
                fifth.invoke() as CoroutineDispatchers,
            )
            14 -> DefaultRoomNotificationSounds(
                context = first.invoke() as Context,
                store = second.invoke() as DefaultRoomAppearanceStore,
                appPreferences = third.invoke() as DefaultAppPreferencesStore,
                copier = fourth.invoke() as ComponentRegistryMerged.Builder,
                notificationChannels = fifth.invoke() as NotificationChannels,
            )
            // Room graph: the room's poll history.
            4 -> PollHistoryPresenter(
                first.invoke() as CoroutineScope,
                second.invoke() as DefaultSendPollResponseAction,
                third.invoke() as DefaultEndPollAction,
                fourth.invoke() as PollHistoryItemsFactory,
                fifth.invoke() as JoinedRustRoom,
            )
            // The notification renderer (notification displayer, notification data factory,
            // enterprise service, session store, analytics): the drawer manager that takes it
            // renders the notifications itself, so its providers are kept and none is read.
            13 -> ModuleNameRetrieverMerged.Cache(first, second, third)
            // Room graph: the factory of the member details presenters (joined room, user profile presenter factory,
            // encryption service, clipboard helper, call state presenter): a member's details are the member's profile.
            7 -> RoomMemberBindingContainer.providesRoomMemberDetailsPresenterFactory(second.invoke() as UserProfilePresenter.Factory)
            else -> error("No binding of class id $classId is written yet")
        }

        companion object {
            const val ROOT_PRESENTER = -1
            private const val CALL_ENTRY_POINT = 1

            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                fifth: Provider<*>,
                classId: Int = ROOT_PRESENTER,
            ): MetroFactory = MetroFactory(first, second, third, fourth, fifth, classId)
        }
    }
}
