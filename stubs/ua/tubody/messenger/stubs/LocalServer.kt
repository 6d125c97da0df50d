// Stand-in: the app's own HTTP services (VPN, rewards, and the others that add themselves to
// SERVICES) answered by one small in-memory server on this machine. The hosts named in the code
// stay in the code: start() points this JVM's ProxySelector at a local proxy for those hosts only,
// and makes the JVM trust the server's self-signed certificate (made by keytool at start).
package ua.tubody.messenger.stubs

import com.android.okhttp.HttpsHandler
import com.android.okhttp.internal.tls.OkHostnameVerifier
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.security.KeyStore
import java.security.Security
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory

object LocalServer {
    /** Every service of the server; a part adds its own object here. */
    private val SERVICES: List<LocalService> = listOf(
        VpnService, RewardsService, AdminService, MailAdminService, MailService, JmapService,
        FriendsService, UsernameService, ProfileService, PresenceService, UpdateService, RegistrationService, PushersService,
        AccountService, DevicesService, DeleteDevicesService, AccountDataService,
        BugReportService,
    )

    /** The services, as the admin monitoring lists them. */
    val services: List<LocalService> get() = SERVICES

    private val tokens = ConcurrentHashMap<String, String>()
    /** The tokens the homeserver replacement issued that the services know (their devices recorded). */
    private val issued = ConcurrentHashMap.newKeySet<String>()
    private val dropped = ConcurrentHashMap.newKeySet<String>()
    private val admins = ConcurrentHashMap.newKeySet<String>()
    private var started = false
    private lateinit var proxyAddress: InetSocketAddress

    /** host -> services on that host (matched by the longest path prefix). */
    val hosts: Set<String> get() = SERVICES.mapTo(mutableSetOf()) { it.host }

    /** Starts the server once per JVM and points this JVM's HTTP clients at it. Returns the proxy address. */
    @Synchronized
    fun start(): InetSocketAddress {
        if (started) {
            // Each Robolectric sandbox has its own copy of this object and its own server: the
            // latest caller's server takes the JVM's traffic again.
            route()
            return proxyAddress
        }
        // Robolectric puts its Conscrypt provider first for the whole JVM, and the JDK's TLS (this
        // server, HttpURLConnection) cannot start with it there.
        Security.removeProvider("Conscrypt")
        val loopback = InetAddress.getLoopbackAddress()
        val (keyStore, password) = makeKeyStore(hosts)
        val tls = SSLContext.getInstance("TLS", "SunJSSE")
        tls.init(
            KeyManagerFactory.getInstance("SunX509").apply { init(keyStore, password) }.keyManagers,
            null,
            null,
        )
        val executor = Executors.newCachedThreadPool { Thread(it, "local-server").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress(loopback, 0), 0).apply {
            createContext("/", ::dispatch)
            setExecutor(executor)
            start()
        }
        val proxy = ServerSocket(0, 50, loopback)
        Thread({ acceptLoop(proxy, tls, http.address.port) }, "local-server-proxy")
            .apply { isDaemon = true }
            .start()
        proxyAddress = InetSocketAddress(loopback, proxy.localPort)
        serverKeys = keyStore
        previousSelector = ProxySelector.getDefault()
        route()
        openHttpsAsAndroid()
        started = true
        return proxyAddress
    }

    private lateinit var serverKeys: KeyStore
    private var previousSelector: ProxySelector? = null

    /** Points this JVM's HTTP clients at this server: the proxy for the services' hosts, and trust in its certificate. */
    private fun route() {
        trust(serverKeys)
        val previous = previousSelector
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host?.lowercase() in hosts) {
                    listOf(Proxy(Proxy.Type.HTTP, proxyAddress))
                } else {
                    previous?.select(uri) ?: listOf(Proxy.NO_PROXY)
                }

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
    }

    /**
     * Opens this JVM's https URLs as Android does: with its own connection (the OkHttp that Robolectric's android-all
     * holds, which takes PATCH where the JDK's connection refuses it) and its default host name check. A JVM takes one
     * factory: the first sandbox's handler serves the others (the proxy it asks for is the latest server's).
     */
    private fun openHttpsAsAndroid() {
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE)
        val android = HttpsHandler()
        runCatching { URL.setURLStreamHandlerFactory { protocol -> android.takeIf { protocol == "https" } } }
    }

    /** Forgets all state: accounts and every service's data. */
    fun reset() {
        tokens.clear()
        issued.clear()
        admins.clear()
        SERVICES.forEach { it.reset() }
    }

    /** Registers an account and returns its bearer token (what the chat server hands out at login). */
    fun addUser(userId: String, admin: Boolean = false, token: String = "tok_" + UUID.randomUUID()): String {
        if (homeserverUser(token) != null) issued.add(token) else tokens[token] = userId
        if (admin) admins.add(userId) else admins.remove(userId)
        AdminService.loggedIn(userId, token)
        return token
    }

    /** Ends these sessions (admin logout, device removal, deactivation). */
    fun dropTokens(dropped: Collection<String>) {
        dropped.forEach(tokens::remove)
        this.dropped.addAll(dropped)
    }

    /**
     * The caller of [token]: one added by addUser that the homeserver replacement never issued, or one it issued (at a
     * sign-in, learned as addUser learns it), only while it still holds it (a sign-out ends it there).
     */
    fun userFor(token: String?): String? = token?.let { tokens[it] ?: signedIn(it) }

    private fun signedIn(token: String): String? = token.takeIf { it !in dropped }?.let(::homeserverUser)
        ?.also { if (issued.add(token)) AdminService.loggedIn(it, token) }

    private fun homeserverUser(token: String): String? =
        runCatching { InMemoryHomeserver.forServer(RegistrationService.host).authenticate(token).userId }.getOrNull()

    fun isAdmin(userId: String): Boolean = userId in admins

    private fun dispatch(exchange: HttpExchange) {
        val reply = try {
            val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':').lowercase()
            val path = exchange.requestURI.rawPath.orEmpty()
            val service = SERVICES
                .filter { it.host == host && (path == it.basePath || path.startsWith(it.basePath + "/")) }
                .maxByOrNull { it.basePath.length }
                ?: throw HttpError(404, "M_UNRECOGNIZED", "No service at $host$path")
            val call = Call(
                method = exchange.requestMethod,
                host = host,
                path = path.removePrefix(service.basePath).ifEmpty { "/" },
                query = parseQuery(exchange.requestURI.rawQuery),
                authorization = exchange.requestHeaders.getFirst("Authorization"),
                body = "",
                headers = exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.first() },
                bytes = exchange.requestBody.use { it.readBytes() },
            )
            service.handle(call)
        } catch (e: HttpError) {
            Reply(e.status, JSONObject().put("errcode", e.errcode).put("error", e.message))
        } catch (e: JSONException) {
            Reply(400, JSONObject().put("errcode", "M_BAD_JSON").put("error", e.message))
        } catch (e: Exception) {
            Reply(500, JSONObject().put("errcode", "M_UNKNOWN").put("error", e.toString()))
        }
        val bytes = reply.bytes ?: reply.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, List<String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.groupBy(
            { URLDecoder.decode(it.substringBefore('='), "UTF-8") },
            { URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") },
        )

    /**
     * The proxy: a CONNECT tunnel's TLS ends here (the JDK's SSLSocket, with the server's certificate) and
     * its requests go on in plain text to the HTTP server, as plain requests do.
     */
    private fun acceptLoop(proxy: ServerSocket, tls: SSLContext, httpPort: Int) {
        while (true) {
            val client = proxy.accept()
            Thread({ runCatching { serveProxy(client, tls, httpPort) }; client.close() }, "local-server-tunnel")
                .apply { isDaemon = true }
                .start()
        }
    }

    private fun serveProxy(client: Socket, tls: SSLContext, httpPort: Int) {
        val input = client.getInputStream()
        val head = ByteArrayOutputStream()
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) return
            head.write(b)
        }
        val requestLine = head.toString("ISO-8859-1").substringBefore("\r\n").split(' ')
        val connect = requestLine[0] == "CONNECT"
        val target = if (connect) requestLine[1].substringBefore(':') else URI(requestLine[1]).host
        if (target?.lowercase() !in hosts) {
            client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        Socket(InetAddress.getLoopbackAddress(), httpPort).use { upstream ->
            val downstream = if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                (tls.socketFactory.createSocket(client, null, true) as SSLSocket).apply {
                    useClientMode = false
                    // Android's connection asks for HTTP/1.1 by ALPN and wants it named in the answer.
                    sslParameters = sslParameters.apply { applicationProtocols = arrayOf("http/1.1") }
                }
            } else {
                upstream.getOutputStream().write(head.toByteArray())
                client
            }
            val back = Thread { pipe(upstream.getInputStream(), downstream.getOutputStream()); runCatching { downstream.shutdownOutput() } }
            back.isDaemon = true
            back.start()
            pipe(downstream.getInputStream(), upstream.getOutputStream())
            runCatching { upstream.shutdownOutput() }
            back.join()
        }
    }

    private fun pipe(from: InputStream, to: OutputStream) {
        runCatching {
            val buffer = ByteArray(16 * 1024)
            while (true) {
                val read = from.read(buffer)
                if (read < 0) break
                to.write(buffer, 0, read)
                to.flush()
            }
        }
    }

    /** A self-signed certificate for all the service hosts, made by the JDK's keytool. */
    private fun makeKeyStore(names: Set<String>): Pair<KeyStore, CharArray> {
        val password = "local-server"
        val file = File.createTempFile("local-server", ".p12").apply { delete(); deleteOnExit() }
        val san = (names.map { "dns:$it" } + "ip:127.0.0.1").joinToString(",")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "local", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=local-server", "-ext", "SAN=$san", "-validity", "3650",
            "-keystore", file.path, "-storetype", "PKCS12", "-storepass", password, "-keypass", password,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { "keytool failed: $output" }
        val keyStore = KeyStore.getInstance("PKCS12")
        file.inputStream().use { keyStore.load(it, password.toCharArray()) }
        return keyStore to password.toCharArray()
    }

    /** Makes this JVM (HttpURLConnection, and OkHttp through the default trust store) trust the server. */
    private fun trust(keyStore: KeyStore) {
        val trustStore = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("local-server", keyStore.getCertificate("local"))
        }
        val file = File.createTempFile("local-server-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trustStore.store(it, "local-server".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "local-server")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(trustStore) }.trustManagers
        val context = SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, trustManagers, null) }
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val address = start()
        println("Local server: proxy ${address.hostString}:${address.port} for ${hosts.sorted().joinToString()}")
        println("Trust store: ${System.getProperty("javax.net.ssl.trustStore")} (password local-server)")
        Thread.currentThread().join()
    }
}

/** One request as a service sees it; path is relative to the service's basePath. */
class Call(
    val method: String,
    val host: String,
    val path: String,
    val query: Map<String, List<String>>,
    val authorization: String?,
    body: String,
    /** The request body as sent (binary uploads); body is its UTF-8 text. */
    val bytes: ByteArray = body.toByteArray(Charsets.UTF_8),
    /** Request headers, names in lower case. */
    val headers: Map<String, String> = emptyMap(),
) {
    val body: String = if (body.isEmpty()) bytes.toString(Charsets.UTF_8) else body

    /** Path parameters filled by the matching route, e.g. "{id}". */
    val params = mutableMapOf<String, String>()

    val token: String? get() = authorization?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    /** The caller's user id; an unknown or missing token is a 401. */
    fun user(): String = (LocalServer.userFor(token) ?: throw HttpError(401, "M_UNKNOWN_TOKEN", "Unknown token"))
        .also { if (AdminService.isLocked(it)) throw HttpError(401, "M_USER_LOCKED", "Account locked") }

    /** The caller's user id, when that user is an admin; otherwise a 403. */
    fun admin(): String = user().also { if (!LocalServer.isAdmin(it)) throw HttpError(403, "M_FORBIDDEN", "Not an admin") }

    /** The body as a JSON object; a blank body is an empty object. */
    fun json(): JSONObject = if (body.isBlank()) JSONObject() else JSONObject(body)

    fun param(name: String): String = params.getValue(name)

    fun queryParam(name: String): String? = query[name]?.firstOrNull()
}

class Reply(val status: Int, val body: String, val contentType: String = "application/json") {
    /** Extra response headers (Content-Range of a partial download). */
    val headers = mutableMapOf<String, String>()

    /** Binary content sent instead of body (blob downloads). */
    var bytes: ByteArray? = null
        private set

    constructor(status: Int, bytes: ByteArray, contentType: String) : this(status, "", contentType) {
        this.bytes = bytes
    }

    constructor(status: Int, json: JSONObject) : this(status, json.toString())
    constructor(json: JSONObject) : this(200, json.toString())
}

/** Thrown by an endpoint: answered as {"errcode": ..., "error": ...} with this status. */
class HttpError(val status: Int, val errcode: String, message: String) : Exception(message)

/**
 * A service on one host under one base path. Endpoints are declared with on("GET", "/users/{id}"),
 * matched on the method and the path segments; "{x}" segments are read back with call.param("x").
 */
abstract class LocalService(val host: String, val basePath: String) {
    private class Endpoint(val method: String, val segments: List<String>, val block: (Call) -> Reply)

    private val endpoints = mutableListOf<Endpoint>()

    protected fun on(method: String, pattern: String, block: (Call) -> Reply) {
        endpoints += Endpoint(method, pattern.trim('/').split('/'), block)
    }

    /** Drops all state. */
    abstract fun reset()

    fun handle(call: Call): Reply {
        val segments = call.path.trim('/').split('/').map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        var pathMatched = false
        for (endpoint in endpoints) {
            if (endpoint.segments.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = endpoint.segments.zip(segments).all { (pattern, segment) ->
                if (pattern.startsWith("{") && pattern.endsWith("}")) {
                    params[pattern.substring(1, pattern.length - 1)] = segment
                    true
                } else {
                    pattern == segment
                }
            }
            if (!matches) continue
            pathMatched = true
            if (endpoint.method != call.method) continue
            call.params.putAll(params)
            return synchronized(this) { endpoint.block(call) }
        }
        if (pathMatched) throw HttpError(405, "M_UNRECOGNIZED", "Method not allowed")
        throw HttpError(404, "M_UNRECOGNIZED", "Unknown endpoint ${call.path}")
    }

    protected fun ok(json: JSONObject = JSONObject()) = Reply(json)

    protected fun <T> List<T>.toJsonArray(transform: (T) -> Any): JSONArray = JSONArray().also { array -> forEach { array.put(transform(it)) } }
}
