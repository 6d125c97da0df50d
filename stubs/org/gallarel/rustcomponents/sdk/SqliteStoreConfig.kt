// Stand-in for the chat SDK's native library: what a SqliteStoreBuilder holds library-side.
package org.gallarel.rustcomponents.sdk

data class SqliteStoreConfig(
    val dataPath: String,
    val cachePath: String,
    val passphrase: ByteArray? = null,
    val journalSizeLimit: UInt? = null,
    val key: ByteArray? = null,
)
