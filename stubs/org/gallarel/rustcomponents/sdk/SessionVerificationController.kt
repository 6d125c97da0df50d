// Stand-in for the chat SDK's session verification: verifies one session of an account from
// another of its sessions on the same in-memory homeserver (request, accept, short authentication
// string, approve on both sides). Both sides derive the same emojis and decimals from the flow id
// and the two device ids, the way the SAS method does from its shared secret.
package org.gallarel.rustcomponents.sdk

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class SessionVerificationController internal constructor(private val client: Client) : Disposable, AutoCloseable {
    private class Flow(val flowId: String, val requester: SessionVerificationController) {
        var responder: SessionVerificationController? = null
        val approved: MutableSet<SessionVerificationController> = ConcurrentHashMap.newKeySet()
    }

    private var delegate: SessionVerificationControllerDelegate? = null
    private var flow: Flow? = null
    private val peers get() = registry.getOrPut(client.server to client.userId()) { CopyOnWriteArrayList() }

    fun setDelegate(delegate: SessionVerificationControllerDelegate?) {
        this.delegate = delegate
        if (delegate != null) peers.addIfAbsent(this) else peers.remove(this)
    }

    internal fun verificationState(): VerificationState =
        if (client.deviceId() in client.account().verifiedDevices) VerificationState.VERIFIED else VerificationState.UNVERIFIED

    internal fun markVerified() {
        client.account().verifiedDevices.add(client.deviceId())
    }

    /** Asks the other sessions of the account to verify this one. */
    fun requestDeviceVerification() {
        val newFlow = Flow(client.server.newId("flow_"), this)
        flow = newFlow
        val details = SessionVerificationRequestDetails(client.userId(), newFlow.flowId, client.deviceId(), null, System.currentTimeMillis().toULong())
        // In this stub the request reaches only controllers in this process that have a delegate
        // for the same account and server. Through the SDK it would reach the account's other
        // devices.
        peers.filter { it !== this }.forEach { peer ->
            peer.pending[newFlow.flowId] = newFlow
            peer.delegate?.didReceiveVerificationRequest(details)
        }
    }

    private val pending = ConcurrentHashMap<String, Flow>()

    fun acknowledgeVerificationRequest(senderId: String, flowId: String) {
        require(senderId == client.userId()) { "only sessions of the same account are verified here" }
        flow = pending.remove(flowId) ?: throw ClientException.Generic("unknown verification request $flowId")
    }

    fun acceptVerificationRequest() {
        val current = flow ?: throw ClientException.Generic("no verification request")
        current.responder = this
        current.requester.delegate?.didAcceptVerificationRequest()
    }

    fun startSasVerification() {
        val current = flow ?: throw ClientException.Generic("no verification request")
        val responder = current.responder ?: throw ClientException.Generic("the request was not accepted")
        for (side in listOf(current.requester, responder)) {
            side.delegate?.didStartSasVerification()
            // In this stub both sides get the data at once, with no key exchange over the server,
            // and always as emojis, never as decimals.
            side.delegate?.didReceiveVerificationData(side.sasData(current, if (side === responder) current.requester else responder))
        }
    }

    /** Confirms that the emojis match; once both sides confirmed, both sessions are verified. */
    fun approveVerification() {
        val current = flow ?: throw ClientException.Generic("no verification in progress")
        val responder = current.responder ?: throw ClientException.Generic("the request was not accepted")
        current.approved.add(this)
        if (current.approved.size == 2) {
            for (side in listOf(current.requester, responder)) {
                side.markVerified()
                side.flow = null
                side.delegate?.didFinish()
            }
        }
    }

    fun declineVerification() = cancelVerification()

    fun cancelVerification() {
        val current = flow ?: return
        for (side in listOfNotNull(current.requester, current.responder)) {
            side.flow = null
            side.delegate?.didCancel()
        }
    }

    private fun sasData(flow: Flow, other: SessionVerificationController): SessionVerificationData {
        val devices = listOf(client.deviceId(), other.client.deviceId()).sorted()
        val bytes = MessageDigest.getInstance("SHA-256").digest("${flow.flowId}|${devices.joinToString("|")}".toByteArray())
        return sasEmojis(bytes)
    }

    override fun destroy() {
        setDelegate(null)
    }

    override fun close() = destroy()

    companion object {
        private val registry = ConcurrentHashMap<Pair<InMemoryHomeserver, String>, CopyOnWriteArrayList<SessionVerificationController>>()

        /** Seven emojis: the first 42 bits of the shared bytes, six bits each. */
        @JvmStatic
        fun sasEmojis(bytes: ByteArray): `SessionVerificationData$Emojis` {
            var bits = 0L
            for (i in 0 until 6) bits = (bits shl 8) or (bytes[i].toLong() and 0xFF)
            bits = bits shr 6
            val indices = ByteArray(7) { i -> ((bits shr (6 * (6 - i))) and 0x3F).toByte() }
            val emojis = indices.map { SessionVerificationEmoji(UniffiLib.INSTANCE.register(it.toInt())) }
            return `SessionVerificationData$Emojis`(emojis, indices)
        }

        /** Three numbers from 1000 to 9191: the first 39 bits of the shared bytes, 13 bits each. */
        @JvmStatic
        fun sasDecimals(bytes: ByteArray): SessionVerificationData {
            val b = IntArray(5) { bytes[it].toInt() and 0xFF }
            val values = arrayListOf(
                ((b[0] shl 5) or (b[1] shr 3)) + 1000,
                (((b[1] and 0x7) shl 10) or (b[2] shl 2) or (b[3] shr 6)) + 1000,
                (((b[3] and 0x3F) shl 7) or (b[4] shr 1)) + 1000,
            ).map { it.toUShort() }
            return `SessionVerificationData$Decimals`(ArrayList(values))
        }
    }
}

data class SessionVerificationRequestDetails(
    val senderId: String,
    val flowId: String,
    val deviceId: String,
    val displayName: String?,
    val firstSeenTimestamp: ULong,
)

interface SessionVerificationControllerDelegate {
    fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails)

    fun didAcceptVerificationRequest()

    fun didStartSasVerification()

    fun didReceiveVerificationData(data: SessionVerificationData)

    fun didFail()

    fun didCancel()

    fun didFinish()
}
