/*
 * Gathers several unrelated adapters on one class without fields: a diff callback that mirrors
 * list changes onto a cached list, a factory for Play Services Conscrypt socket adapters, a logger
 * factory that drops all output, and mappers from Rust SDK types to app types. The companion
 * object reads and writes a per-user privacy settings document through the Matrix client account
 * data endpoint; both calls build the URL with accountDataUrl and always disconnect in finally.
 * Its other helpers turn stored or wire strings into enums, most of them with a fallback value.
 */
package kotlinx.io.files

import dev.zacsweers.metro.internal.DoubleCheck
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.libraries.androidutils.diff.DiffCacheInvalidator
import io.element.android.libraries.androidutils.diff.MutableListDiffCache
import io.element.android.libraries.designsystem.components.tubody.TuBodyBadgeStyle
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import io.element.android.libraries.matrix.api.spaces.SpaceServiceFilter
import io.element.android.libraries.matrix.impl.spaces.SpaceRoomMapper
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccess
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import io.element.android.libraries.matrix.api.privacy.parseSettings
import io.element.android.libraries.matrix.api.privacy.serializeSettings
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.compose.map.MlnFfiMapSession
import org.gallarel.rustcomponents.sdk.FfiConverterByteArray
import org.gallarel.rustcomponents.sdk.QrCodeData
import org.gallarel.rustcomponents.sdk.QrCodeDecodeException
import org.gallarel.rustcomponents.sdk.SpaceFilter
import org.gallarel.rustcomponents.sdk.UniffiLib
import org.gallarel.rustcomponents.sdk.UniffiRustCallStatus
import org.gallarel.rustcomponents.sdk.uniffiCheckCallStatus
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLSocket
import org.gallarel.rustcomponents.sdk.BackupState as RustBackupState
import org.gallarel.rustcomponents.sdk.RecoveryState as RustRecoveryState

class NioMoverAdapter() : DiffCacheInvalidator<Any?>, DeferredSocketAdapter.Factory, ILoggerFactory {

    constructor(storageManager: LockBasedStorageManager) : this() {
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * The secondary constructors ignore their arguments and delegate to the no-arg constructor, so
     * every instance behaves the same.
     */
    constructor(value: Any?) : this()

    constructor(session: MlnFfiMapSession, otherSession: MlnFfiMapSession) : this()

    /**
     * Walks up the superclass chain from the socket's runtime class until it reaches a class whose
     * simple name is OpenSSLSocketImpl. If the chain ends at a null superclass first, it throws
     * AssertionError.
     */
    override fun create(sslSocket: SSLSocket): SocketAdapter {
        val socketClass: Class<*> = sslSocket.javaClass
        var possibleClass: Class<*> = socketClass
        while (possibleClass.simpleName != "OpenSSLSocketImpl") {
            possibleClass = possibleClass.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
        }
        @Suppress("UNCHECKED_CAST")
        return AndroidSocketAdapter(possibleClass as Class<in SSLSocket>)
    }

    /**
     * Every name gets the same no-op logger, so nothing logged through this factory is written
     * anywhere.
     */
    override fun getLogger(name: String): Logger = NOPLogger.NOP_LOGGER

    fun map(filter: SpaceFilter): SpaceServiceFilter {
        val spaceRoom = SpaceRoomMapper.map(filter.spaceRoom)
        // The level is narrowed with toInt before it is passed to SpaceServiceFilter.
        val level = filter.level.toInt()
        val descendants = filter.descendants.map { RoomId(it) }
        return SpaceServiceFilter(spaceRoom, level, descendants)
    }

    /**
     * Only sockets whose runtime class lives in the Play Services Conscrypt package match, and
     * create is then used to build their adapter.
     */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        sslSocket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")

    /**
     * Sets each slot in the changed range to null so the cached values for those rows are dropped,
     * while the list size stays the same. For example, position 2 and count 3 clear indices 2, 3
     * and 4, and count 0 touches nothing.
     */
    override fun onChanged(position: Int, count: Int, cache: MutableListDiffCache<Any?>) {
        for (index in position until position + count) {
            cache.mutableList[index] = null
        }
    }

    override fun onInserted(position: Int, count: Int, cache: MutableListDiffCache<Any?>) {
        // Each insert at the same position pushes the earlier nulls to the right, so count nulls
        // end up starting at position. For example, [a, b] with position 1 and count 2 becomes [a,
        // null, null, b].
        repeat(count) {
            cache.mutableList.add(position, null)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int, cache: MutableListDiffCache<Any?>) {
        val mutableList = cache.mutableList
        // removeAt runs first and shrinks the list, so toPosition is applied to the shortened
        // list. For example, [a, b, c, d] moved from 0 to 2 becomes [b, c, a, d].
        mutableList.add(toPosition, mutableList.removeAt(fromPosition))
    }

    override fun onRemoved(position: Int, count: Int, cache: MutableListDiffCache<Any?>) {
        // Removing at the same index count times works because later elements shift left after
        // each removal.
        repeat(count) {
            cache.mutableList.removeAt(position)
        }
    }

    companion object {
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun accountDataUrl(homeserverUrl: String, userId: String): String {
            // URLEncoder uses form encoding, which writes spaces as plus signs; a literal plus is
            // already encoded as %2B, so this replace only turns spaces into %20 for use in a
            // path.
            val encodedUserId = URLEncoder.encode(userId, "UTF-8").replace("+", "%20")
            // trimEnd strips every trailing slash, so a base URL ending in one or more slashes
            // still joins without a double slash.
            return homeserverUrl.trimEnd('/') + "/_matrix/client/v3/user/" + encodedUserId + "/account_data/ua.tubody.privacy.v1"
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun fetch(homeserverUrl: String, accessToken: String, userId: String): TuBodyPrivacySettings {
            val connection = TuBodyHttpSecurity.openSafeConnection("GET", accountDataUrl(homeserverUrl, userId), 10000, accessToken)
            try {
                connection.setRequestProperty("Accept", "application/json")
                // Reading responseCode sends the request, and a 404 is treated as the user having
                // no settings stored yet.
                val responseCode = connection.responseCode
                // No stored account data yet: fall back to defaults
                if (responseCode == 404) {
                    return TuBodyPrivacySettings()
                }
                val body = TuBodyHttpSecurity.readBoundedUtf8(
                    if (responseCode in 200..299) connection.inputStream else connection.errorStream
                )
                if (responseCode !in 200..299) {
                    throw IOException("Privacy fetch failed HTTP $responseCode")
                }
                // A malformed body makes the JSONObject constructor throw JSONException, which
                // propagates to the caller.
                return parseSettings(JSONObject(body))
            } finally {
                connection.disconnect()
            }
        }

        /**
         * A null or unknown id falls back to VIOLET.
         */
        @JvmStatic
        fun fromId(id: String?): TuBodyBadgeStyle =
            TuBodyBadgeStyle.entries.firstOrNull { it.id == id } ?: TuBodyBadgeStyle.VIOLET

        @JvmStatic
        fun fromStored(value: String?): TuBodyThemeMode = when (value) {
            "Light" -> TuBodyThemeMode.Light
            "Dark", "Black" -> TuBodyThemeMode.Dark
            "TuBodyAuto" -> TuBodyThemeMode.Auto
            else -> TuBodyThemeMode.DEFAULT
        }

        @JvmStatic
        fun fromWire(value: String?): TuBodyVpnAccess = when (value) {
            "service_disabled" -> TuBodyVpnAccess.SERVICE_DISABLED
            "quota_exceeded" -> TuBodyVpnAccess.QUOTA_EXCEEDED
            "active" -> TuBodyVpnAccess.ACTIVE
            "not_allowed" -> TuBodyVpnAccess.NOT_ALLOWED
            else -> TuBodyVpnAccess.UNKNOWN
        }

        @JvmStatic
        fun parse(bytes: ByteArray): QrCodeData {
            val status = UniffiRustCallStatus()
            val handle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_constructor_qrcodedata_from_bytes(
                FfiConverterByteArray.lowerIntoRustBuffer(bytes),
                status
            )
            // The call status is checked before the handle is wrapped, so a decode error surfaces
            // as an exception handled by QrCodeDecodeException.ErrorHandler instead of as a
            // QrCodeData object.
            uniffiCheckCallStatus(QrCodeDecodeException.ErrorHandler, status)
            return QrCodeData(handle)
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun save(homeserverUrl: String, accessToken: String, userId: String, settings: TuBodyPrivacySettings) {
            val connection = TuBodyHttpSecurity.openSafeConnection("PUT", accountDataUrl(homeserverUrl, userId), 10000, accessToken)
            try {
                // doOutput is set before outputStream is requested because the request carries a
                // body.
                connection.doOutput = true
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                val body = serializeSettings(settings).toString()
                // Closing the writer through use flushes the buffered body before responseCode is
                // read on the next line.
                BufferedWriter(OutputStreamWriter(connection.outputStream, Charsets.UTF_8), 8192).use { writer ->
                    writer.write(body)
                }
                val responseCode = connection.responseCode
                if (responseCode !in 200..299) {
                    throw IOException("Privacy save failed HTTP $responseCode")
                }
            } finally {
                connection.disconnect()
            }
        }

        /**
         * None of the factory arguments are used; the method always returns a new instance.
         */
        @JvmStatic
        fun create(
            shareEntryPointFactory: DefaultShareEntryPoint.MetroFactory,
            reportRoomFactory: DefaultReportRoom.MetroFactory,
            doubleCheck: DoubleCheck<*>,
            videoCompressorFactory: VideoCompressor.MetroFactory,
        ): NioMoverAdapter = NioMoverAdapter()

        @JvmStatic
        fun rewardKindFromWire(value: String?): TuBodyRewardKind? =
            TuBodyRewardKind.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }

        @JvmStatic
        fun map(state: RustRecoveryState): RecoveryState = when (state.ordinal) {
            0 -> RecoveryState.UNKNOWN
            1 -> RecoveryState.ENABLED
            2 -> RecoveryState.DISABLED
            3 -> RecoveryState.INCOMPLETE
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun map(state: RustBackupState): BackupState = when (state.ordinal) {
            0 -> BackupState.UNKNOWN
            1 -> BackupState.CREATING
            2 -> BackupState.ENABLING
            3 -> BackupState.RESUMING
            4 -> BackupState.ENABLED
            5 -> BackupState.DOWNLOADING
            6 -> BackupState.DISABLING
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
