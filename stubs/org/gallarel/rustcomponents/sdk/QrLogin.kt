// Stand-in for the chat SDK's sign-in of a new device by QR code: the signed-in device that grants
// the login and the new device meet at a rendezvous of the in-memory homeserver, which the QR code
// names (in QrCodeData's form: "MATRIX", version 2, the intent, a key, the rendezvous URL and, in
// the code the signed-in device shows, the server name). The new device's check code must reach the
// granting side (typed there, or confirmed on the new device for the code the granting side
// shows); then the new device is signed in as a new session of the account.
package org.gallarel.rustcomponents.sdk

import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred

class QrLoginRendezvous private constructor(private val server: InMemoryHomeserver, val url: String) {
    /** The check code (0 to 99) both sides must agree on. */
    val checkCode: Int = Random.nextInt(100)
    internal val scanned = CompletableDeferred<Unit>()
    internal val enteredCode = CompletableDeferred<Int>()
    private val session = CompletableDeferred<InMemoryHomeserver.ServerSession>()

    /** This rendezvous as a QR code: [intent] 1 when the signed-in device shows it (with the server name), 0 for the new device. */
    fun qrCode(intent: Int): ByteArray = ByteArrayOutputStream().apply {
        fun writeString(value: String) = value.toByteArray(StandardCharsets.UTF_8).let { write(it.size shr 8); write(it.size and 0xFF); write(it) }
        write("MATRIX".toByteArray(StandardCharsets.US_ASCII))
        write(2)
        write(intent)
        write(Random.nextBytes(32))
        writeString(url)
        if (intent == 1) writeString(server.serverName)
    }.toByteArray()

    /** The new device tells the check code that it reads on the granting side (a computer that was scanned). */
    fun enterCheckCode(code: Int) {
        enteredCode.complete(code)
    }

    /** The new device's session, once the login was granted. */
    suspend fun awaitSession(): InMemoryHomeserver.ServerSession = session.await()

    internal suspend fun grant(userId: String) {
        if (enteredCode.await() != checkCode) {
            throw `HumanQrGrantLoginException$InvalidCheckCode`("The check codes do not match")
        }
        session.complete(server.newSession(userId))
    }

    companion object {
        private val open = ConcurrentHashMap<String, QrLoginRendezvous>()

        /** A new rendezvous on [server]. */
        fun create(server: InMemoryHomeserver): QrLoginRendezvous =
            QrLoginRendezvous(server, "https://${server.serverName}/_matrix/client/unstable/org.matrix.msc4108/rendezvous/${server.newId("")}")
                .also { open[it.url] = it }

        /** The new device scanned [qrCode] that a signed-in device shows: the rendezvous, whose check code it then shows. */
        fun scan(qrCode: ByteArray): QrLoginRendezvous {
            val decoded = QrCodeData.decode(qrCode)
            return open[decoded.rendezvousUrl]?.also { it.scanned.complete(Unit) }
                ?: throw `HumanQrGrantLoginException$NotFound`("No rendezvous at ${decoded.rendezvousUrl}")
        }

        internal fun find(url: String): QrLoginRendezvous? = open[url]
    }
}

/** Sends the check code that the new device shows to the granting side. */
fun interface CheckCodeSender {
    fun send(code: UByte)
}

abstract class GrantGeneratedQrLoginProgress {
    class QrReady(val qrCode: ByteArray) : GrantGeneratedQrLoginProgress()

    class QrScanned(val checkCodeSender: CheckCodeSender) : GrantGeneratedQrLoginProgress()

    object Done : GrantGeneratedQrLoginProgress()
}

fun interface GrantGeneratedQrLoginProgressListener {
    fun onUpdate(progress: GrantGeneratedQrLoginProgress)
}

fun interface GrantQrLoginProgressListener {
    fun onUpdate(progress: GrantQrLoginProgress)
}

/** Grants a new device a login to the account of [client]. */
class GrantLoginWithQrCodeHandler internal constructor(private val client: Client) {
    /** This device shows the QR code, the new device (a phone) scans it and shows the check code, typed here. */
    suspend fun generate(progressListener: GrantGeneratedQrLoginProgressListener) {
        val userId = client.current().userId
        val rendezvous = QrLoginRendezvous.create(client.server)
        progressListener.onUpdate(GrantGeneratedQrLoginProgress.QrReady(rendezvous.qrCode(intent = 1)))
        rendezvous.scanned.await()
        progressListener.onUpdate(GrantGeneratedQrLoginProgress.QrScanned { code -> rendezvous.enterCheckCode(code.toInt()) })
        rendezvous.grant(userId)
        progressListener.onUpdate(GrantGeneratedQrLoginProgress.Done)
    }

    /** This device scanned the QR code of the new device (a computer) and shows the check code, confirmed there. */
    suspend fun scan(qrCodeData: QrCodeData, progressListener: GrantQrLoginProgressListener) {
        val userId = client.current().userId
        val rendezvous = QrLoginRendezvous.find(qrCodeData.rendezvousUrl())
            ?: throw `HumanQrGrantLoginException$NotFound`("No rendezvous at ${qrCodeData.rendezvousUrl()}")
        rendezvous.scanned.complete(Unit)
        progressListener.onUpdate(`GrantQrLoginProgress$EstablishingSecureChannel`("%02d".format(rendezvous.checkCode), rendezvous.checkCode.toByte()))
        rendezvous.grant(userId)
        progressListener.onUpdate(`GrantQrLoginProgress$Done`)
    }
}
