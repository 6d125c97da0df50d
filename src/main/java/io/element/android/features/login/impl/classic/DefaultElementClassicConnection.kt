package io.element.android.features.login.impl.classic

/**
 * Link to an older client of this app on the same device, whose account could be carried over at
 * sign-in. The login flow holds it; no older client exists here, so it offers nothing yet.
 */
class DefaultElementClassicConnection
