package io.element.android.x.oidc

import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * The redirect URL of the OAuth login: the app's own scheme (the `login_redirect_scheme` string),
 * which its callers read through [stringProvider] and complete with ":/".
 */
class DefaultOAuthRedirectUrlProvider(
    @JvmField val stringProvider: AndroidStringProvider,
) {
    /** The graph's name for the Java factory (a merged one: it builds by class id). */
    typealias MetroFactory = `DefaultOAuthRedirectUrlProvider$MetroFactory`
}
