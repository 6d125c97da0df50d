/*
 * Builds the welcome screen's state and starts a sign-in when asked. On OnSignIn, it takes the
 * link's provider URL, or else the data source's sign-in provider. It checks that URL against
 * access control, then either launches the login helper's submit or records a local refusal. The
 * screen's login mode is that refusal when one is set, and otherwise the helper's own flow. A
 * refusal therefore hides the helper's mode until ClearError resets both. The other fields come
 * from the build metadata, from whether the session store holds any session, and from the
 * rageshake availability flow.
 */
package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.wireguard.config.InterfaceMerged as Interface
import dev.zacsweers.metro.Provider
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.login.impl.accesscontrol.DefaultAccountProviderAccessControl
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.features.login.impl.login.LoginMode
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.launch

/**
 * The welcome screen: signing in goes to the account provider of the link that opened the app
 * ([Params.accountProvider]) or to the usual one, if this app may connect to it.
 */
class OnBoardingPresenter(
    private val params: Params,
    private val buildMeta: BuildMeta,
    private val enterpriseService: DefaultEnterpriseService,
    private val accountProviderAccessControl: DefaultAccountProviderAccessControl,
    private val rageshakeFeatureAvailability: DefaultRageshakeFeatureAvailability,
    private val loginHelper: LoginHelper,
    private val sessionStore: DatabaseSessionStore,
    private val accountProviderDataSource: AccountProviderDataSource,
) : Presenter<OnBoardingState> {
    /**
     * Both default to null, and the node uses these defaults when it gets no Inputs plugin.
     */
    data class Params(
        val accountProvider: String? = null,
        val loginHint: String? = null,
    )

    fun interface Factory {
        fun create(params: Params): OnBoardingPresenter

        /**
         * Builds the presenter from the providers that the graph keeps in [slots]' eight slots:
         * those of [MetroFactory] in its order, with the login helper fifth and, sixth, the
         * context (which the presenter does not take).
         */
        class Impl(private val slots: Interface.Builder) : Factory {
            /**
             * Built once per Impl, in the order of MetroFactory's parameters. create calls each
             * provider again for every presenter.
             */
            private val delegateFactory = MetroFactory(
                slots.addresses as Provider<*>,
                slots.dnsServers as Provider<*>,
                slots.dnsSearchDomains as Provider<*>,
                slots.excludedApplications as Provider<*>,
                slots.includedApplications as Provider<*>,
                slots.listenPort as Provider<*>,
                slots.mtu as Provider<*>,
            )

            override fun create(params: Params): OnBoardingPresenter = with(delegateFactory) {
                OnBoardingPresenter(
                    params = params,
                    buildMeta = buildMeta.invoke() as BuildMeta,
                    enterpriseService = enterpriseService.invoke() as DefaultEnterpriseService,
                    accountProviderAccessControl = accountProviderAccessControl.invoke() as DefaultAccountProviderAccessControl,
                    rageshakeFeatureAvailability = rageshakeFeatureAvailability.invoke() as DefaultRageshakeFeatureAvailability,
                    loginHelper = loginHelper.invoke() as LoginHelper,
                    sessionStore = sessionStore.invoke() as DatabaseSessionStore,
                    accountProviderDataSource = accountProviderDataSource.invoke() as AccountProviderDataSource,
                )
            }
        }
    }

    /** The providers of the presenter's dependencies, in constructor order. */
    class MetroFactory(
        @JvmField val buildMeta: Provider<*>,
        @JvmField val enterpriseService: Provider<*>,
        @JvmField val accountProviderAccessControl: Provider<*>,
        @JvmField val rageshakeFeatureAvailability: Provider<*>,
        @JvmField val loginHelper: Provider<*>,
        @JvmField val sessionStore: Provider<*>,
        @JvmField val accountProviderDataSource: Provider<*>,
    )

    @Composable
    override fun present(): OnBoardingState {
        val coroutineScope = rememberCoroutineScope()
        /**
         * Starts as false and becomes true once the session store returns at least one session.
         * Until then the screen is drawn as a first sign-in.
         */
        val isAddingAccount by produceState(initialValue = false) { value = sessionStore.getAllSessions().isNotEmpty() }
        /**
         * remember keeps the same flow across recompositions. false is shown until that flow
         * emits.
         */
        val canReportBug by remember { rageshakeFeatureAvailability.isAvailable() }.collectAsState(initial = false)
        /**
         * Read from the helper's StateFlow, so a submit launched below shows up here.
         */
        val helperLoginMode by loginHelper.loginMode.collectAsState()
        /**
         * A denied server's result; null means there is no refusal. When it is set, it takes
         * precedence over the helper's mode in loginMode.
         */
        var refusal by remember { mutableStateOf<AsyncData<LoginMode>?>(null) }

        fun handleEvent(event: OnBoardingEvents) {
            when (event) {
                OnBoardingEvents.OnSignIn -> {
                    // Evaluated on each tap, so a change of the usual provider between two taps is
                    // picked up.
                    val url = params.accountProvider ?: accountProviderDataSource.getAccountProvider(isAccountCreation = false).serverName
                    if (accountProviderAccessControl.isAllowedToConnectToAccountProvider(url)) {
                        // Dropping an earlier refusal lets the helper's mode show again while this
                        // submit runs.
                        refusal = null
                        coroutineScope.launch { loginHelper.submit(isAccountCreation = false, homeserverUrl = url) }
                    } else {
                        // No request is sent. This Failure shows in place of the helper's mode
                        // until ClearError.
                        refusal = AsyncData.Failure(AccountProviderNotAllowed(url))
                    }
                }
                OnBoardingEvents.ClearError -> {
                    // Both are cleared because the screen's mode can come from either source.
                    refusal = null
                    loginHelper.clearError()
                }
            }
        }

        /**
         * canCreateAccount is true when there is no link provider or it equals the default
         * homeserver. For example, a link to any other server gives false.
         * mustChooseAccountProvider is always false here.
         */
        return OnBoardingState(
            applicationName = buildMeta.applicationName,
            isAddingAccount = isAddingAccount,
            // Accounts are created on the app's own homeserver only.
            canCreateAccount = params.accountProvider == null || params.accountProvider == enterpriseService.defaultHomeserverUrl(),
            canReportBug = canReportBug,
            mustChooseAccountProvider = false,
            loginMode = refusal ?: helperLoginMode,
            eventSink = ::handleEvent,
        )
    }

    /** The app may not connect to the account provider at [url]. */
    class AccountProviderNotAllowed(val url: String) : Exception("Not allowed to connect to $url")
}
