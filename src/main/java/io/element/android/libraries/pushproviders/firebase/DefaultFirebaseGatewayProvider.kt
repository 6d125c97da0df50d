package io.element.android.libraries.pushproviders.firebase

import io.element.android.features.enterprise.impl.DefaultEnterpriseService

/**
 * The push gateway that pushes sent through the vendor's push service go to: the notify endpoint
 * of the app's homeserver (the enterprise service names the homeserver).
 */
class DefaultFirebaseGatewayProvider(
    private val enterpriseService: DefaultEnterpriseService,
) {
    fun getFirebaseGateway(): String = enterpriseService.defaultHomeserverUrl().trimEnd('/') + "/_matrix/push/v1/notify"
}
