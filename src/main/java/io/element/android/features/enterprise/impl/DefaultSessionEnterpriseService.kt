package io.element.android.features.enterprise.impl

/**
 * The enterprise service of a signed-in session: the servers of this build of the app
 * ([enterpriseService]); the session's screens take it as a dependency.
 */
class DefaultSessionEnterpriseService(
    val enterpriseService: DefaultEnterpriseService,
)
