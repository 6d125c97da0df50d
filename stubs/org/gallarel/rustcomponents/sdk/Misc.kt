// Stand-in for the chat SDK: smaller objects the app calls (homeserver capabilities, the
// continuation of a QR login grant, OAuth configuration, room power levels, a room's latest
// event).
package org.gallarel.rustcomponents.sdk

class HomeserverCapabilities internal constructor(private val client: Client) : Disposable {
    fun refresh() {
        client.session()
    }

    /**
     * This and canChangeDisplayname always return true in this stub, whereas the real SDK answers
     * from the capabilities the homeserver advertises.
     */
    fun canChangeAvatar(): Boolean = true

    fun canChangeDisplayname(): Boolean = true

    override fun destroy() = Unit
}

class ContinuationMessageSender(private val onConfirm: () -> Unit) : Disposable {
    fun confirm() = onConfirm()

    override fun destroy() = Unit
}

data class OAuthConfiguration(
    val clientName: String?,
    val redirectUri: String,
    val clientUri: String,
    val logoUri: String?,
    val tosUri: String?,
    val policyUri: String?,
    val staticRegistrations: Map<String, String>,
)

class RoomPowerLevels(private val ownLevel: Long, private val redactLevel: Long) : Disposable {
    fun canOwnUserRedactOwn(): Boolean = true

    fun canOwnUserRedactOther(): Boolean = ownLevel >= redactLevel

    override fun destroy() = Unit
}

sealed class LatestEventValue : Disposable {
    override fun destroy() = Unit

    object None : LatestEventValue()

    data class Remote(
        val timestamp: ULong,
        val sender: String,
        val isOwn: Boolean,
        val profile: ProfileDetails,
        val content: TimelineItemContent,
    ) : LatestEventValue()

    data class Local(
        val timestamp: ULong,
        val sender: String,
        val profile: ProfileDetails,
        val content: TimelineItemContent,
        val state: uniffi.matrix_sdk_ui.LatestEventValueLocalState,
    ) : LatestEventValue()

    data class RemoteInvite(val timestamp: ULong, val inviter: String?, val inviterProfile: ProfileDetails) : LatestEventValue()
}
