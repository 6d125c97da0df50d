/*
 * Runs an interactive check that posts a real notification and passes only when the user taps it.
 * `run` shows the notification with a session-scoped tag and a fixed id, then launches a coroutine
 * in the caller's scope. That coroutine waits for the first emission of
 * `NotificationClickHandler.state`, removes the notification and moves `state` to Success. `reset`
 * undoes this: it stops the wait, removes the notification and returns to Idle. The `_state` flow
 * and `job` are shared between `run` and `reset`, so either may be called again at any time. The
 * nested factory builds several unrelated bindings, choosing by the runtime type of its first
 * dependency or by a class id.
 */
package io.element.android.libraries.push.impl.troubleshoot

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditPresenter
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiver
import io.element.android.libraries.pushproviders.firebase.DefaultFirebaseGatewayProvider
import io.element.android.libraries.pushproviders.firebase.DefaultIsPlayServiceAvailable
import io.element.android.libraries.pushproviders.firebase.FirebasePushProvider
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTest
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState.Status
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ua.tubody.messenger.R

/**
 * The troubleshooting test that shows a notification and waits for the user to tap it: it passes
 * on the tap, and fails at once when the notification cannot be shown.
 */
class NotificationTest(
    private val sessionId: SessionId,
    private val notificationDisplayer: DefaultNotificationDisplayer,
    private val notificationClickHandler: NotificationClickHandler,
    private val stringProvider: AndroidStringProvider,
) : NotificationTroubleshootTest {
    /**
     * This is a constant, so every instance reports the same order whatever its session.
     */
    override val order = 50

    private val _state = MutableStateFlow(stateOf(Status.Idle))
    override val state: StateFlow<NotificationTroubleshootTestState> = _state

    /**
     * This is the coroutine waiting for the tap. It is kept so that a rerun or `reset` can cancel
     * it, and it stays null until a notification has first been shown.
     */
    private var job: Job? = null

    override fun run(coroutineScope: CoroutineScope) {
        // The previous wait is cancelled first. Without this, a rerun would leave two collectors
        // that could both set Success.
        job?.cancel()
        _state.value = stateOf(Status.InProgress)
        val context = notificationDisplayer.context
        // Request code 0 with FLAG_UPDATE_CURRENT makes every run reuse one PendingIntent.
        // FLAG_IMMUTABLE is needed because Android 12 and later reject a PendingIntent that states
        // no mutability.
        val tapIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, TestNotificationReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // This runs before posting because on Android 8 and later a notification sent to a channel
        // that does not exist is not shown.
        DefaultNotificationDrawerManager.ensureChannel(context)
        // Because of `setAutoCancel(true)`, tapping the notification removes it from the shade and
        // also sends the tap broadcast.
        val notification = NotificationCompat.Builder(context, DefaultNotificationDrawerManager.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(stringProvider.getString(R.string.notification_test_title))
            .setContentText(stringProvider.getString(R.string.notification_test_content))
            .setContentIntent(tapIntent)
            .setAutoCancel(true)
            .build()
        // If the displayer reports false, the test fails at once. No wait is started, and any
        // earlier job has already been cancelled.
        if (!notificationDisplayer.showNotification(tag(), TEST_NOTIFICATION_ID, notification)) {
            _state.value = stateOf(Status.Failure())
            return
        }
        // The state is set to WaitingForUser before the collector is launched, so observers never
        // see Success before WaitingForUser.
        _state.value = stateOf(Status.WaitingForUser)
        job = coroutineScope.launch {
            // `first()` suspends until the next emission. The handler's shared flow has no replay,
            // so only taps emitted after this subscription can complete the wait.
            notificationClickHandler.state.first()
            // The notification is removed using the same tag and id it was posted with, so it is
            // gone even when it was not auto-cancelled.
            notificationDisplayer.cancelNotification(tag(), TEST_NOTIFICATION_ID)
            _state.value = stateOf(Status.Success)
        }
    }

    /**
     * The notification is cancelled even if it was never shown, so reset is harmless in any state.
     */
    override fun reset() {
        job?.cancel()
        notificationDisplayer.cancelNotification(tag(), TEST_NOTIFICATION_ID)
        _state.value = stateOf(Status.Idle)
    }

    private fun tag() = "TEST_${sessionId.value}"

    /**
     * The name and description are always the same two strings; only `status` differs between
     * states.
     */
    private fun stateOf(status: Status) = NotificationTroubleshootTestState(
        name = stringProvider.getString(R.string.notification_test_title),
        description = stringProvider.getString(R.string.notification_test_content),
        status = status,
    )

    private companion object {
        const val TEST_NOTIFICATION_ID = 888
    }

    /**
     * Shared factory of six-dependency bindings. The graph builds two of them through [create]
     * without a class id: the Firebase push provider (from the Firebase store) and the app
     * developer settings presenter (from the feature flag service); what the first dependency
     * gives tells them apart. Class ids of other bindings are not written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val third: Provider<*>,
        private val fourth: Provider<*>,
        private val fifth: Provider<*>,
        private val sixth: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * The cast to `Presenter<RageshakePreferencesState>` is unchecked because of erasure, so
         * only the Presenter type is verified at runtime. A provider of the wrong type fails with
         * ClassCastException when `invoke` runs.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Any = when (classId) {
            // The first provider is invoked once per `invoke`, and the branch is picked by its
            // value's runtime type. Other providers are invoked only when a branch needs them: the
            // Firebase branch skips the fourth and fifth, and the SessionId branch skips the
            // second and sixth. A null value matches no branch and reports "null" as its class
            // name.
            BY_FIRST_DEPENDENCY -> when (val firstValue = first.invoke()) {
                is SharedPreferencesFirebaseStore -> FirebasePushProvider(
                    firebaseStore = firstValue,
                    pusherSubscriber = second.invoke() as DefaultPusherSubscriber,
                    isPlayServiceAvailable = third.invoke() as DefaultIsPlayServiceAvailable,
                    firebaseGatewayProvider = sixth.invoke() as DefaultFirebaseGatewayProvider,
                )
                is DefaultFeatureFlagService -> AppDeveloperSettingsPresenter(
                    featureFlagService = firstValue,
                    rageshakePresenter = second.invoke() as Presenter<RageshakePreferencesState>,
                    appPreferencesStore = third.invoke() as DefaultAppPreferencesStore,
                    buildMeta = fourth.invoke() as BuildMeta,
                    clipboardHelper = fifth.invoke() as AndroidClipboardHelper,
                    toastHelper = sixth.invoke() as AndroidToastHelper,
                )
                // The session's notification test (session id, notification creator, displayer, click handler, strings).
                is SessionId -> NotificationTest(
                    sessionId = firstValue,
                    notificationDisplayer = third.invoke() as DefaultNotificationDisplayer,
                    notificationClickHandler = fourth.invoke() as NotificationClickHandler,
                    stringProvider = fifth.invoke() as AndroidStringProvider,
                )
                else -> error("No binding from ${firstValue?.javaClass?.name} is written yet")
            }
            // The room details editor works on the joined room; the avatar dependencies are not read.
            ROOM_DETAILS_EDIT_PRESENTER -> RoomDetailsEditPresenter(first.invoke() as JoinedRustRoom)
            else -> error("No binding of class id $classId is written yet")
        }

        /**
         * `create` always passes BY_FIRST_DEPENDENCY, so the room details branch is reached only
         * through the constructor with class id 2.
         */
        companion object {
            private const val BY_FIRST_DEPENDENCY = -1
            private const val ROOM_DETAILS_EDIT_PRESENTER = 2

            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                fifth: Provider<*>,
                sixth: Provider<*>,
            ): MetroFactory = MetroFactory(first, second, third, fourth, fifth, sixth, BY_FIRST_DEPENDENCY)
        }
    }
}
