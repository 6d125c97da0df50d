package io.element.android.libraries.oauth.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.oauth.api.OAuthAction
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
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
     * (over the preferences data store factory), 7 the fallback notification factory (clock), 9 the
     * push counter (push data store); the others are not written yet.
     */
    class MetroFactory(
        private val dependency: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            3 -> DefaultPermissionsStore(dependency.invoke() as DefaultPreferencesDataStoreFactory)
            7 -> FallbackNotificationFactory(dependency.invoke() as SystemClock)
            9 -> DefaultIncrementPushCounter(dependency.invoke() as DefaultPushDataStore)
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
