// Stand-in for the chat SDK: builds a Client for a homeserver (here the in-memory one of that
// server name).
package org.gallarel.rustcomponents.sdk

class ClientBuilder {
    private var server: String? = null
    private var username: String? = null
    private var dataPath: String? = null
    private var userAgent: String? = null

    fun homeserverUrl(url: String): ClientBuilder = apply { server = url }

    fun serverNameOrHomeserverUrl(serverNameOrUrl: String): ClientBuilder = apply { server = serverNameOrUrl }

    fun username(username: String): ClientBuilder = apply { this.username = username }

    /**
     * cachePath is ignored in this stub, unlike the SDK, which keeps the client's cache files
     * under that path.
     */
    fun sessionPaths(dataPath: String, cachePath: String): ClientBuilder = apply { this.dataPath = dataPath }

    fun userAgent(userAgent: String): ClientBuilder = apply { this.userAgent = userAgent }

    fun build(): Client {
        val name = server ?: username?.substringAfter(':', "")?.takeIf { it.isNotEmpty() }
            ?: throw ClientBuildException("no homeserver given")
        val url = if (name.contains("://")) name.trimEnd('/') else "https://$name"
        return Client(InMemoryHomeserver.forServer(name), url)
    }
}

class ClientBuildException(message: String) : Exception(message)
