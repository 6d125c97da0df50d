package io.element.android.libraries.matrix.impl.proxy

import android.content.Context
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.permissions.impl.AndroidPermissionActions
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader
import io.element.android.libraries.pushproviders.firebase.DefaultIsPlayServiceAvailable
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import io.element.android.libraries.push.impl.push.DefaultFetchPushForegroundServiceManager
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.matrix.impl.media.RustMediaPreviewService
import io.element.android.libraries.matrix.ui.room.LoadingRoomStateFlowFactory
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers

/** The HTTP proxy the device is set to use ("host:port"), for the chat SDK's connections. */
class DefaultProxyProvider(
    private val context: Context,
) {
    fun provides(): String? {
        val global = Settings.Global.getString(context.contentResolver, Settings.Global.HTTP_PROXY)
        if (!global.isNullOrBlank() && global != ":0") return global
        val host = System.getProperty("http.proxyHost")?.takeIf { it.isNotBlank() } ?: return null
        val port = System.getProperty("http.proxyPort")?.takeIf { it.isNotBlank() } ?: "80"
        return "$host:$port"
    }

    /**
     * Shared factory of bindings made from the app's context, selected by class id (the
     * three-provider form builds the notification bitmap loader; `create$2` builds the permission actions,
     * `create$3` gives the context itself).
     */
    class MetroFactory private constructor(
        private val dependency: Provider<*>,
        private val classId: Int,
        private val extra: List<Provider<*>>,
    ) : Factory<Any> {
        constructor(context: Provider<*>, classId: Int) : this(context, classId, emptyList())

        constructor(context: Provider<*>, sdkInt: Provider<*>, mxcTools: Provider<*>) : this(context, NOTIFICATION_BITMAP_LOADER, listOf(sdkInt, mxcTools))

        // Some ids take the session's client rather than the context: the dependency is cast
        // in the branch of the product that needs it.
        override fun invoke(): Any = when (classId) {
            // The session graph's bindings of its client (60 to 68) and its picker (69).
            60 -> client().syncService
            61 -> client().sessionCoroutineScope
            62 -> client().sessionId
            63 -> RustSessionVerificationService(client().innerClient.getSessionVerificationController())
            64 -> client().notificationSettingsService
            65 -> client().roomListService
            66 -> RustMediaPreviewService(client())
            67 -> client().roomMembershipObserver
            68 -> LoadingRoomStateFlowFactory(client())
            69 -> DefaultPickerProvider()
            // The UnifiedPush distributor source: the push provider and its test list the
            // distributors over the context themselves.
            70 -> context()
            0 -> DefaultProxyProvider(context())
            11 -> RustSpaceService(dependency.invoke() as RustMatrixClient)
            19 -> DefaultPreferencesDataStoreFactory(context())
            20 -> NotificationManagerCompat.from(context())
            // The push database (the history of the pushes received).
            21 -> PushDatabase(context())
            23 -> DefaultFetchPushForegroundServiceManager(context())
            24 -> DefaultIsPlayServiceAvailable(context())
            // The database of the stored sessions.
            27 -> context().openOrCreateDatabase("session_database.db", Context.MODE_PRIVATE, null)
            NOTIFICATION_BITMAP_LOADER -> DefaultNotificationBitmapLoader(context(), extra[0].invoke() as BuildVersionSdkIntProvider, extra[1].invoke() as DefaultMxcTools)
            PERMISSION_ACTIONS -> AndroidPermissionActions(context())
            MEDIA_PRE_PROCESSOR_CONTEXT -> context()
            // Room graph: the pinned events of the room.
            29 -> DefaultPinnedEventsTimelineProvider(dependency.invoke() as JoinedRustRoom)
            // Room graph (28) and session graph (71, the avatar viewer's): the media loader of the session's client,
            // loading on the session's dispatcher.
            28, 71 -> (dependency.invoke() as RustMatrixClient).let { client ->
                RustMediaLoader(CoroutineDispatchers(client.sessionDispatcher, Dispatchers.Default), client.innerClient)
            }
            else -> error("No binding of class id $classId is written yet")
        }

        private fun context(): Context = dependency.invoke() as Context

        private fun client(): RustMatrixClient = dependency.invoke() as RustMatrixClient

        companion object {
            private const val NOTIFICATION_BITMAP_LOADER = -1
            private const val PERMISSION_ACTIONS = -2
            private const val MEDIA_PRE_PROCESSOR_CONTEXT = -3

            @JvmStatic
            fun `create$2`(context: Provider<*>) = MetroFactory(context, PERMISSION_ACTIONS, emptyList())

            @JvmStatic
            fun `create$3`(context: Provider<*>) = MetroFactory(context, MEDIA_PRE_PROCESSOR_CONTEXT, emptyList())
        }
    }
}
