package io.element.android.libraries.matrix.session

/**
 * One stored session, a row of the session table: columns in this order (row mappers build it by
 * position).
 */
data class SessionData(
    val userId: String,
    val deviceId: String,
    val accessToken: String,
    val refreshToken: String?,
    val homeserverUrl: String,
    val loginTimestamp: Long?,
    val oidcData: String?,
    val isTokenValid: Long,
    val loginType: String?,
    val passphrase: String?,
    val sessionPath: String,
    val cachePath: String,
    val position: Long,
    val lastUsageIndex: Long,
    val userDisplayName: String?,
    val userAvatarUrl: String?,
    val extra: String?,
)
