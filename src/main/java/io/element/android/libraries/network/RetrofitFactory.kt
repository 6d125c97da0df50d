package io.element.android.libraries.network

import android.content.Context
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.dateformatter.impl.DateFormatterDay
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import io.element.android.features.invite.impl.acceptdecline.AcceptDeclineInvitePresenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryPresenter
import io.element.android.features.home.impl.datasource.RoomListRoomSummaryFactory
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import coil3.svg.internal.AndroidSvgMerged
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer
import io.element.android.libraries.push.impl.troubleshoot.PushProvidersTest
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * Builds Retrofit clients on the app's shared OkHttp client, reading and writing JSON with the app's [Json].
 * The client and the Json are taken only when a Retrofit is built.
 */
@Inject
class RetrofitFactory(
    private val okHttpClient: Provider<OkHttpClient>,
    private val json: Provider<Json>,
) {
    fun create(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient())
        .addConverterFactory(json().asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * One factory type serves several bindings of two dependencies: [classId] picks what [invoke]
     * builds, anew on every call, from the values of [first] and [second] (or, for this factory,
     * from the providers themselves, which it keeps to read lazily). [flag] is kept for the
     * bindings built with it. An id whose product is not written yet fails when it is asked for.
     */
    class MetroFactory(
        @JvmField val first: Provider<*>,
        @JvmField val second: Provider<*>,
        @JvmField val classId: Int,
        @JvmField val flag: Boolean,
    ) : Factory<Any> {
        constructor(first: Provider<*>, second: Provider<*>, classId: Int) : this(first, second, classId, false)

        override fun invoke(): Any = when (classId) {
            // The app graph's permission state (context, permissions store).
            13 -> DefaultPermissionStateProvider(first.invoke() as Context, second.invoke() as DefaultPermissionsStore)
            // The session graph's own bindings (ids 60 and up).
            60 -> AcceptDeclineInvitePresenter(first.invoke() as RustMatrixClient, second.invoke() as DefaultDeclineInvite)
            62 -> RoomDirectoryPresenter(first.invoke() as RustMatrixClient)
            64 -> RoomListRoomSummaryFactory()
            // This factory: the shared OkHttp client (given as a provider of its provider) and the
            // app's JSON provider.
            0 -> RetrofitFactory(
                okHttpClient = okHttpClientProvider(first.invoke()),
                json = Provider { (second.invoke() as DefaultJsonProvider).invoke() },
            )
            // The announcement service over its store (the second provider, the presenter holding the
            // same store, is not read).
            1 -> DefaultAnnouncementService(first.invoke() as DefaultMigrationStore)
            // The image loaders of the sessions (image loader factory, session observer).
            // The day names of dates (now and time zone, formatters).
            8 -> DateFormatterDay(first.invoke() as LocalDateTimeProvider, second.invoke() as DateFormatters)
            10 -> DefaultImageLoaderHolder(first.invoke() as TuBodyJmapClient, second.invoke() as DefaultSessionObserver)
            // The app's OkHttp client: the user agent interceptor, then the (dynamic) logging one.
            12 -> OkHttpClient.Builder()
                .addInterceptor(first.invoke() as Interceptor)
                .addInterceptor(second.invoke() as Interceptor)
                .build()
            // Room graph: the composer's draft service, holding the providers of its dependencies.
            5 -> AndroidSvgMerged(5, first, second)
            // Room graph: the attachments preview's renderer of the local media.
            11 -> DefaultLocalMediaRenderer()
            // Session graph: the notification troubleshooting test of the push providers (providers, strings).
            15 -> PushProvidersTest(first.invoke() as Set<PushProvider>, second.invoke() as AndroidStringProvider)
            6 -> io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerItemFactory(first.invoke() as io.element.android.libraries.core.coroutine.CoroutineDispatchers, second.invoke() as io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerFormatter)
            else -> error("No binding written for id $classId of RetrofitFactory.MetroFactory")
        }

        @Suppress("UNCHECKED_CAST")
        private fun okHttpClientProvider(value: Any?): Provider<OkHttpClient> = when (value) {
            is OkHttpClient -> Provider { value }
            is Lazy<*> -> Provider { value.value as OkHttpClient }
            else -> value as Provider<OkHttpClient>
        }
    }
}
