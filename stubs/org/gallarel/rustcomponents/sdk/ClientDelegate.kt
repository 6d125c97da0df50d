// Stand-in for the chat SDK: what a client tells the app of its session (an access token the
// server no longer accepts).
package org.gallarel.rustcomponents.sdk

interface ClientDelegate {
    fun didReceiveAuthError(isSoftLogout: Boolean)
}
