package io.element.android.features.login.impl.accesscontrol

import io.element.android.features.enterprise.impl.DefaultEnterpriseService

/**
 * Which servers an account may be signed in on: any server, except in an enterprise build, which
 * only allows the app's own homeserver.
 */
class DefaultAccountProviderAccessControl(
    private val isEnterpriseBuild: Boolean,
    private val enterpriseService: DefaultEnterpriseService,
) {
    fun isAllowedToConnectToAccountProvider(accountProviderUrl: String): Boolean {
        if (!isEnterpriseBuild) return true
        return accountProviderUrl.normalized() == enterpriseService.defaultHomeserverUrl().normalized()
    }

    private fun String.normalized(): String = trim().removeSuffix("/").lowercase()
}
