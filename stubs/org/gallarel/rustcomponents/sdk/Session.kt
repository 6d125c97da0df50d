// Stand-in for the chat SDK: a logged-in session, as the app stores and restores it.
package org.gallarel.rustcomponents.sdk

data class Session(
    val accessToken: String,
    val refreshToken: String?,
    val userId: String,
    val deviceId: String,
    val homeserverUrl: String,
)
