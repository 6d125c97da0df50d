package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import org.jsoup.safety.CleanerMerged

/**
 * Picks the push gateway for a new endpoint from what its push server answered: its own Matrix
 * gateway; or, when the server relays none, the notify endpoint of the app's homeserver; when the
 * server could not be asked, the gateway used before for the same registration, if any.
 */
class UnifiedPushGatewayUrlResolver(
    private val unifiedPushStore: SharedPreferencesUnifiedPushStore,
    private val enterpriseService: DefaultEnterpriseService,
) {
    /** The form the app graph builds: the enterprise service comes in the one slot of [enterpriseServiceSlot]. */
    constructor(unifiedPushStore: SharedPreferencesUnifiedPushStore, enterpriseServiceSlot: CleanerMerged) :
        this(unifiedPushStore, enterpriseServiceSlot.safelist as DefaultEnterpriseService)

    fun resolve(result: DefaultUnifiedPushGatewayResolver.Result, clientSecret: String): String = when (result) {
        is DefaultUnifiedPushGatewayResolver.Gateway -> result.gateway
        is DefaultUnifiedPushGatewayResolver.Error -> unifiedPushStore.getPushGateway(clientSecret) ?: defaultGateway()
        DefaultUnifiedPushGatewayResolver.ErrorInvalidUrl,
        DefaultUnifiedPushGatewayResolver.NoMatrixGatewayResp -> defaultGateway()
    }

    private fun defaultGateway() = enterpriseService.defaultHomeserverUrl().trimEnd('/') + "/_matrix/push/v1/notify"
}
