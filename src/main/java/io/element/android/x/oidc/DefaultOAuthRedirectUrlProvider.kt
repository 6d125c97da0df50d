package io.element.android.x.oidc

import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * The redirect URL of the OAuth login: the app's own scheme (the `login_redirect_scheme` string),
 * which its callers read through [stringProvider] and complete with ":/".
 */
class DefaultOAuthRedirectUrlProvider(
    @JvmField val stringProvider: AndroidStringProvider,
)
// The graph names its factory `DefaultOAuthRedirectUrlProvider.MetroFactory`: the nested type alias
// to the Java factory comes back in this class once that factory compiles.
