/*
 * Receives Firebase Cloud Messaging callbacks and routes each message by its data map.
 * Friend-request and pulse messages are reduced to ids and display names and passed to their own
 * handlers. All other messages go to the push handler, with a foreground fetch service started
 * first when the message is high priority. All handling is launched on the injected coroutine
 * scope, which the inject call in onCreate must set before any other callback runs.
 */
package io.element.android.libraries.pushproviders.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.push.DefaultFetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.pushproviders.api.PushSource
import io.element.android.libraries.pushproviders.api.toPushData
import io.element.android.x.di.AppGraph.Impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okio.PathCompanionMerged
import okio.SegmentedByteStringMerged as _SegmentedByteString

import retrofit2.RetrofitMerged as Retrofit

import timber.log.Timber

class VectorFirebaseMessagingService : FirebaseMessagingService() {
    lateinit var appPreferencesStore: DefaultAppPreferencesStore
    lateinit var fetchPushForegroundServiceManager: FetchPushForegroundServiceManager
    lateinit var pushHandler: DefaultPushHandler
    lateinit var firebaseNewInstallationIdHandler: Retrofit
    lateinit var pushParser: PathCompanionMerged

    lateinit var coroutineScope: CoroutineScope

    /**
     * The lateinit fields are assigned only by the injection call after super.onCreate(). Reading
     * one before that throws UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        super.onCreate()
        (_SegmentedByteString.bindings(this, Impl::class.java) as Impl).inject(this)
    }

    /**
     * This method is called when a message is received from FCM.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // The delivered and originally requested priorities can differ, so both are logged. Only
        // the delivered one drives the branch below.
        Timber.tag(loggerTag.symbol).w("New Firebase message. Priority: ${message.priority}/${message.originalPriority}")

        // Any value other than PRIORITY_HIGH, including normal or unknown, gives false.
        val treatAsHighPriority = message.priority == RemoteMessage.PRIORITY_HIGH

        // Either marker key selects this branch, and it is tested before the pulse branch, so a
        // message with both markers counts as a friend request. The id prefers request_id, else
        // event_id with its prefix removed, so that prefix followed by "abc" gives "abc". If
        // neither is usable, the id is empty.
        if (message.data["tubody_type"] == "friend_request" || message.data["type"] == "ua.tubody.friend_request") {
            // Friend request event: handled here instead of being processed as a Matrix event.
            val requestId = message.data["request_id"]?.takeIf { it.isNotBlank() }
                ?: message.data["event_id"]?.removePrefix("\$tubody_friend_req_")?.takeIf { it.isNotBlank() } ?: ""
            // Blank values fall through. With from_display_name blank, sender_display_name absent
            // and from_user_id "@a:b", the name is "@a:b". The last fallback, sender, is used even
            // if blank.
            val fromDisplayName = message.data["from_display_name"]?.takeIf { it.isNotBlank() }
                ?: message.data["sender_display_name"]?.takeIf { it.isNotBlank() }
                ?: message.data["from_user_id"]?.takeIf { it.isNotBlank() }
                ?: message.data["sender"] ?: ""
            // Target user id, if provided in the push data.
            val targetUserIdForKnock = message.data["target_user_id"]?.takeIf { it.isNotBlank() }
            // When both contexts are null, the friend request is dropped and nothing is launched.
            val appContext = baseContext?.applicationContext ?: baseContext
            if (appContext != null) {
                coroutineScope.launch {
                    FriendRequestKnockHandler.handles(
                        context = appContext,
                        roomId = requestId,
                        senderDisplayName = fromDisplayName,
                        targetUserId = targetUserIdForKnock,
                    )
                }
            }
        } else if (message.data["tubody_type"] == "pulse" || message.data["type"] == "ua.tubody.pulse") {
            // Pulse gesture event.
            val pulseId = message.data["pulse_id"]?.takeIf { it.isNotBlank() }
                ?: message.data["event_id"]?.removePrefix("\$tubody_pulse_")?.takeIf { it.isNotBlank() } ?: ""
            // A missing or blank gesture_type defaults to "pulse".
            val gestureType = message.data["gesture_type"]?.takeIf { it.isNotBlank() } ?: "pulse"
            val fromUserId = message.data["from_user_id"]?.takeIf { it.isNotBlank() }
                ?: message.data["sender"] ?: ""
            // This falls back to the sender id, so the label is empty when neither a name nor an
            // id is present.
            val fromDisplayName = message.data["from_display_name"]?.takeIf { it.isNotBlank() }
                ?: message.data["sender_display_name"]?.takeIf { it.isNotBlank() }
                ?: fromUserId
            // Target user id, if provided in the push data.
            val targetUserId = message.data["target_user_id"]?.takeIf { it.isNotBlank() }
            // This branch has no null check, so the pulse handler may receive a null context.
            val appContext = baseContext?.applicationContext ?: baseContext
            coroutineScope.launch {
                FindDmPresenceHandler.handles(
                    service = this@VectorFirebaseMessagingService,
                    context = appContext,
                    pulseId = pulseId,
                    gestureType = gestureType,
                    fromUserId = fromUserId,
                    senderLabel = fromDisplayName,
                    targetUserId = targetUserId,
                )
            }
        } else {
            // The service is requested before the handler coroutine is launched. The cast requires
            // the injected manager to be the default implementation; otherwise it throws
            // ClassCastException.
            if (treatAsHighPriority) {
                // Start a foreground service to fetch the notification payload.
                (fetchPushForegroundServiceManager as DefaultFetchPushForegroundServiceManager).start()
            }
            coroutineScope.launch {
                pushHandler.handle(message.data.toPushData(), PushSource.Fcm, treatAsHighPriority)
            }
        }
    }

    override fun onRegistered(token: String) {
        // Only the event is logged, not the token value.
        Timber.tag(loggerTag.symbol).w("New Firebase installation id")
        // The launch lets this callback return before the token reaches the bridge.
        coroutineScope.launch { WidgetDriverBridge.onRegistered(this@VectorFirebaseMessagingService, token) }
    }
}
