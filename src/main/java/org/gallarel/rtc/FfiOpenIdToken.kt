/*
 * Carries an access token with its type and Matrix server name, plus a lifetime in seconds that,
 * as a ULong, is never negative.
 */
package org.gallarel.rtc

/**
 * OpenID token from the homeserver.
 */
data class FfiOpenIdToken(
    var accessToken: String,
    var tokenType: String,
    var matrixServerName: String,
    var expiresInSecs: ULong,
) {
    companion object
}
