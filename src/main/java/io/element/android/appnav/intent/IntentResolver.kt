package io.element.android.appnav.intent

import android.content.Intent
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.impl.utils.DefaultCallWidgetProvider
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.features.share.impl.ShareIntentHandler
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.recovery.DefaultPushRecoveryHandler
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinPresenter
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.preferences.impl.admin.AdminPanelPresenter
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsPresenter
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTest
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.messages.impl.voicemessages.timeline.VoiceMessagePresenter
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * Reads an intent that opened the app: a viewed link the permalink parser understands, or content
 * shared into the app. Anything else resolves to null (the app just opens).
 */
class IntentResolver(
    private val permalinkParser: DefaultPermalinkParser,
) {
    fun resolve(intent: Intent): ResolvedIntent? {
        return when (intent.action) {
            Intent.ACTION_VIEW -> {
                val data = intent.dataString ?: return null
                permalinkParser.parse(data)
                    .takeIf { it !is PermalinkData.FallbackLink }
                    ?.let { ResolvedIntent.Permalink(it) }
            }
            Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> ResolvedIntent.IncomingShare(intent)
            else -> null
        }
    }

    /**
     * Shared factory of four- and five-dependency bindings. The five-provider form builds the
     * intent resolver over the permalink parser (its fourth provider); [create] builds the login
     * helper (OAuth action flow, authentication service, local network gate, history saver), the
     * notification troubleshooting presenter (session id, tests, push store, analytics) or the share
     * intent handler unless another class id is given; class id 13 is the push recovery
     * handler (session store, push store factory, client provider, push service); the other id
     * forms are not written yet.
     */
    class MetroFactory private constructor(
        private val providers: List<Provider<*>>,
        private val classId: Int,
    ) : Factory<Any> {
        constructor(
            shareIntentHandler: Provider<*>,
            loginIntentResolver: Provider<*>,
            oAuthIntentResolver: Provider<*>,
            permalinkParser: Provider<*>,
            context: Provider<*>,
        ) : this(listOf(shareIntentHandler, loginIntentResolver, oAuthIntentResolver, permalinkParser, context), INTENT_RESOLVER)

        constructor(
            first: Any,
            second: Any,
            third: Any,
            fourth: Any,
            classId: Int,
        ) : this(listOf(first, second, third, fourth).map { it as Provider<*> }, classId)

        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> SetupPinPresenter(providers[0].invoke() as DefaultPinCodeManager)
            // The admin panel: its mail area reaches the mail repository through the JMAP client's second slot.
            61 -> AdminPanelPresenter(
                adminRepository = providers[0].invoke() as DefaultTuBodyAdminRepository,
                rewardsPresenter = providers[1].invoke() as AdminRewardsPresenter,
                vpnPresenter = providers[2].invoke() as DefaultTuBodyVpnRepository,
                mailPresenter = TuBodyJmapClient(null as Any?, providers[3].invoke()),
            )
            INTENT_RESOLVER -> IntentResolver(providers[3].invoke() as DefaultPermalinkParser)
            // The room graph's factory of the voice messages' players (media loader, the room's media player, session
            // scope, dispatchers): the first commit's assisted factory, whose delegate provides the presenters' maker.
            29 -> VoiceMessagePresenter.Factory.Impl(
                LogoutNode.MetroFactory(Provider {
                    VoiceMessagePresenter.Factory { content ->
                        VoiceMessagePresenter(
                            providers[0].invoke() as RustMediaLoader,
                            providers[1].invoke() as MediaPlayer,
                            providers[2].invoke() as CoroutineScope,
                            providers[3].invoke() as CoroutineDispatchers,
                            content,
                        )
                    }
                }),
            )
            LOGIN_HELPER -> LoginHelper(
                oAuthActionFlow = providers[0].invoke() as DefaultOAuthActionFlow,
                authenticationService = providers[1].invoke() as RustMatrixAuthenticationService,
                saveAccountProviderToHistory = providers[3].invoke() as SaveAccountProviderToHistory,
            )
            // The call widget provider (session cache, app preferences, the call widget's settings,
            // active rooms): it finds the call's room through the session's client, so it reads
            // the session cache only.
            CALL_WIDGET_PROVIDER -> DefaultCallWidgetProvider(providers[0].invoke() as MatrixSessionCache)
            // The push data store (push database, date formatter, dispatchers, data store factory).
            14 -> DefaultPushDataStore(
                pushDatabase = providers[0].invoke() as PushDatabase,
                dateFormatter = providers[1].invoke() as DefaultDateFormatter,
                dispatchers = providers[2].invoke() as CoroutineDispatchers,
                preferencesDataStoreFactory = providers[3].invoke() as DefaultPreferencesDataStoreFactory,
            )
            // The pusher subscriber (build meta, push client secret, push store factory, session store).
            9 -> DefaultPusherSubscriber(
                providers[0].invoke() as BuildMeta,
                providers[1].invoke() as DefaultPushClientSecret,
                providers[2].invoke() as DefaultUserPushStoreFactory,
                providers[3].invoke() as DatabaseSessionStore,
            )
            13 -> DefaultPushRecoveryHandler(
                sessionStore = providers[0].invoke() as DatabaseSessionStore,
                userPushStoreFactory = providers[1].invoke() as DefaultUserPushStoreFactory,
                matrixClientProvider = providers[2].invoke() as MatrixClientProvider,
                pushService = providers[3].invoke() as DefaultPushService,
            )
            // create() without a class id serves two bindings: the login helper (over the OAuth
            // action flow) and the share intent handler (over the media sender factory of the media chain).
            BY_FIRST_DEPENDENCY -> when (val first = providers[0].invoke()) {
                is DefaultOAuthActionFlow -> LoginHelper(
                    oAuthActionFlow = first,
                    authenticationService = providers[1].invoke() as RustMatrixAuthenticationService,
                    saveAccountProviderToHistory = providers[3].invoke() as SaveAccountProviderToHistory,
                )
                // The notification troubleshooting presenter (session id, tests, push store, analytics).
                is SessionId -> TroubleshootNotificationsPresenter(providers[1].invoke() as Set<NotificationTroubleshootTest>)
                else -> ShareIntentHandler(first as TuBodyJmapClient)
            }
            else -> error("No binding of class id $classId is written yet")
        }

        companion object {
            private const val INTENT_RESOLVER = -1
            private const val CALL_WIDGET_PROVIDER = 1
            const val LOGIN_HELPER = -2
            private const val BY_FIRST_DEPENDENCY = -3

            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                classId: Int = BY_FIRST_DEPENDENCY,
            ): MetroFactory = MetroFactory(listOf(first, second, third, fourth), classId)
        }
    }
}
