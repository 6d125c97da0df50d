/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator share one map
 * of secret keys by alias. A key generated after an init with a KeyGenParameterSpec is stored
 * under that spec's alias. The Store reads, lists, overwrites and deletes entries in the same map.
 * It keeps no certificates, and its load and store ignore streams, so install must run before any
 * code asks for the provider.
 */
package io.element.android.tests

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Tests only: the platform's "AndroidKeyStore" (absent on the JVM), holding AES keys made by its
 * key generator in memory by alias, so that code sealing secrets with it runs under Robolectric.
 */
object TestAndroidKeyStore {
    /**
     * Shared by every Generator and Store that the provider creates, so a key made by one
     * generator is seen by any later KeyStore instance.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    /** The JVM's providers outlive a sandbox: one installed by another sandbox's copy of this class is replaced. */
    fun install() {
        // removeProvider does nothing when no provider has that name, so the first install simply
        // adds this one.
        if (Security.getProvider("AndroidKeyStore") !is AndroidKeyStoreProvider) {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }

    class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory keys for tests") {
        init {
            // The JCA creates these engines from their class names by reflection, so both classes
            // need public no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }
    }

    class Generator : KeyGeneratorSpi() {
        /**
         * Null until an init with a parameter spec; a key generated while it is null is returned
         * but not stored.
         */
        private var alias: String? = null

        override fun engineInit(random: SecureRandom?) = Unit

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // A spec of any other type throws ClassCastException here.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }

        /**
         * The key size is ignored: every key is 32 random bytes, that is 256 bits.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit

        /**
         * Generating again for the same alias replaces the key stored under it.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { key -> alias?.let { keys[it] = key } }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? = keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // A key that is not a SecretKey throws ClassCastException, and an existing alias is
            // overwritten.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Copies the aliases at the time of the call, so later changes to the map do not change
         * the enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        /**
         * Loading does nothing, so KeyStore.load(null) succeeds and the keys stored earlier stay
         * in the map.
         */
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) = Unit
    }
}
