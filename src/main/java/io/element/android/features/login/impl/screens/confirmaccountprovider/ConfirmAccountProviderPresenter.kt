/*
 * Produces the confirm-server screen's state and handles its two events. The server is chosen once
 * per composition. For account creation it is the enterprise service's default homeserver URL;
 * otherwise it is the data source's current sign-in provider. The access-control check on that
 * server name is also remembered once. The login mode is read from the shared login helper's
 * StateFlow, so a submit launched on Continue reports back through that flow rather than through
 * state held here. Factory.Impl builds its holder of providers once and calls those providers
 * again for each presenter it creates.
 */
package io.element.android.features.login.impl.screens.confirmaccountprovider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import coil3.ComponentRegistryMerged as ComponentRegistry
import dev.zacsweers.metro.Provider
import io.element.android.libraries.dateformatter.impl.`DateFormatterFull$MetroFactory`
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.login.impl.accesscontrol.DefaultAccountProviderAccessControl
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.accountprovider.AccountProvider
import kotlinx.coroutines.launch

/**
 * Shows the server a sign-in or account creation will use (account creation always uses the app's
 * own server) and checks it on "continue", if this app may connect to it.
 */
class ConfirmAccountProviderPresenter(
    private val params: ConfirmAccountProviderPresenterParams,
    private val accountProviderDataSource: AccountProviderDataSource,
    private val loginHelper: LoginHelper,
    private val accountProviderAccessControl: DefaultAccountProviderAccessControl,
    private val enterpriseService: DefaultEnterpriseService,
) : Presenter<ConfirmAccountProviderState> {
    fun interface Factory {
        fun create(params: ConfirmAccountProviderPresenterParams): ConfirmAccountProviderPresenter

        /**
         * Builds the presenter from the providers that the graph keeps in [slots]: the account
         * provider source, the login helper, the account-provider check (whose access control
         * this presenter reads), the app preferences and the enterprise service.
         */
        class Impl(private val slots: ComponentRegistry.Builder) : Factory {
            /**
             * Built once per Impl. create invokes these providers every time and casts each result
             * to the type the constructor takes.
             */
            private val delegateFactory = MetroFactory(
                accountProviderDataSource = slots.interceptors as Provider<*>,
                loginHelper = slots.mappers as Provider<*>,
                accountProviderAccessControl = (slots.keyers as `DateFormatterFull$MetroFactory`).third,
                enterpriseService = slots.lazyDecoderFactories as Provider<*>,
            )

            /**
             * with(delegateFactory) lets the provider fields be named directly. params is passed
             * through unchanged.
             */
            override fun create(params: ConfirmAccountProviderPresenterParams) = with(delegateFactory) {
                ConfirmAccountProviderPresenter(
                    params = params,
                    accountProviderDataSource = accountProviderDataSource.invoke() as AccountProviderDataSource,
                    loginHelper = loginHelper.invoke() as LoginHelper,
                    accountProviderAccessControl = accountProviderAccessControl.invoke() as DefaultAccountProviderAccessControl,
                    enterpriseService = enterpriseService.invoke() as DefaultEnterpriseService,
                )
            }
        }
    }

    /** The providers of the presenter's dependencies, in constructor order. */
    class MetroFactory(
        @JvmField val accountProviderDataSource: Provider<*>,
        @JvmField val loginHelper: Provider<*>,
        @JvmField val accountProviderAccessControl: Provider<*>,
        @JvmField val enterpriseService: Provider<*>,
    )

    @Composable
    override fun present(): ConfirmAccountProviderState {
        val coroutineScope = rememberCoroutineScope()
        /**
         * remember has no key here, so the provider is chosen on the first composition only. A
         * later change in the data source is not seen by this presenter instance.
         */
        val accountProvider = remember {
            if (params.isAccountCreation) {
                AccountProvider.Generic(enterpriseService.defaultHomeserverUrl())
            } else {
                accountProviderDataSource.getAccountProvider(isAccountCreation = false)
            }
        }
        /**
         * Also checked only once. isAllowed gates both the Continue event below and the enabled
         * state of the view's button.
         */
        val isAllowed = remember { accountProviderAccessControl.isAllowedToConnectToAccountProvider(accountProvider.serverName) }
        /**
         * collectAsState without an initial value is the StateFlow form: it starts from the flow's
         * current value and recomposes on each emission. The node reacts when this value becomes a
         * Success.
         */
        val loginMode by loginHelper.loginMode.collectAsState()

        fun handleEvent(event: ConfirmAccountProviderEvents) {
            when (event) {
                // On a disallowed server, Continue does nothing. The submit runs in the
                // composition's scope, so it is cancelled if this presenter leaves the
                // composition.
                ConfirmAccountProviderEvents.Continue -> if (isAllowed) {
                    coroutineScope.launch { loginHelper.submit(params.isAccountCreation, accountProvider.serverName) }
                }
                // Only the helper's state is reset; this presenter keeps no error state of its
                // own.
                ConfirmAccountProviderEvents.ClearError -> loginHelper.clearError()
            }
        }

        /**
         * A new state object is built on each recomposition. eventSink points at the local
         * handleEvent, which captures this composition's accountProvider and isAllowed.
         */
        return ConfirmAccountProviderState(
            accountProvider = accountProvider,
            isAccountCreation = params.isAccountCreation,
            isAllowed = isAllowed,
            loginMode = loginMode,
            eventSink = ::handleEvent,
        )
    }
}
