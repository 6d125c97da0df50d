package io.element.android.libraries.matrix.api.accountprovider

/**
 * Holds the account providers.
 */
public class AccountProvider {
    /**
     * An account provider for a generic server.
     *
     * @param serverName The server name.
     */
    public data class Generic(val serverName: String) {
        public fun serverNameOrBaseUrl(): String =
            serverName.trim().lowercase()
                .removePrefix("https://")
                .removeSuffix("/")

        /**
         * Same normalisation as serverNameOrBaseUrl.
         */
        public fun friendlyServerName(): String =
            serverName.trim().lowercase()
                .removePrefix("https://")
                .removeSuffix("/")
    }
}
