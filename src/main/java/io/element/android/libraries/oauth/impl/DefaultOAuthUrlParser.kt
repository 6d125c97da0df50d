package io.element.android.libraries.oauth.impl

import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import io.element.android.libraries.network.interceptors.UserAgentInterceptor
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.oauth.api.OAuthAction
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import io.element.android.libraries.push.impl.notifications.DefaultActiveNotificationsProvider
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.pushproviders.firebase.DefaultFirebaseGatewayProvider
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import kotlinx.coroutines.CoroutineScope
import io.element.android.libraries.push.impl.notifications.FallbackNotificationFactory
import io.element.android.libraries.push.impl.push.DefaultIncrementPushCounter
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Reads the URL that brought the app back from an OAuth sign-in page: only URLs under the app's
 * redirect URL count; an "access denied" error means the user left the page, a code means the
 * sign-in finished.
 */
class DefaultOAuthUrlParser(
    private val redirectUrl: () -> String,
) {
    fun parse(uriString: String): OAuthAction? {
        if (!uriString.startsWith(redirectUrl())) return null
        val query = uriString.substringAfter('?', "").substringBefore('#')
        val parameters = query.split('&').mapNotNull { part ->
            part.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0] to it[1] }
        }.toMap()
        return when {
            parameters["error"] == "access_denied" -> OAuthAction.GoBack
            parameters.containsKey("code") -> OAuthAction.Success(uriString)
            else -> null
        }
    }

    /**
     * Shared factory of one-dependency bindings, selected by class id: 3 is the permissions store
     * (over the preferences data store factory), 6 the active notifications (notification manager), 7 the fallback notification factory (clock), 8 the
     * notification action ids (build meta), 9 the push counter (push data store), 11 the vendor push
     * gateway (enterprise service), 14 the vendor push store (shared preferences), 15 the
     * distributor removal throttler (app scope), 16 the push client secret store (data store
     * factory); the others are not written yet.
     */
    class MetroFactory(
        private val dependency: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            // The app HTTP client's user agent interceptor.
            2 -> UserAgentInterceptor(dependency.invoke() as DefaultUserAgentProvider)
            3 -> DefaultPermissionsStore(dependency.invoke() as DefaultPreferencesDataStoreFactory)
            6 -> DefaultActiveNotificationsProvider(dependency.invoke() as NotificationManagerCompat)
            7 -> FallbackNotificationFactory(dependency.invoke() as SystemClock)
            8 -> NotificationActionIds(dependency.invoke() as BuildMeta)
            9 -> DefaultIncrementPushCounter(dependency.invoke() as DefaultPushDataStore)
            11 -> DefaultFirebaseGatewayProvider(dependency.invoke() as DefaultEnterpriseService)
            14 -> SharedPreferencesFirebaseStore(dependency.invoke() as SharedPreferences)
            15 -> UnifiedPushRemovedGatewayThrottler(dependency.invoke() as CoroutineScope)
            16 -> DataStorePushClientSecretStore(dependency.invoke() as DefaultPreferencesDataStoreFactory)
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
