// Stands in for the Android keystore (part of the device, absent under Robolectric): a JCA provider named
// "AndroidKeyStore" with an in-memory KeyStore and an AES KeyGenerator, enough for MasterKey and Tink's AndroidKeystoreAesGcm.
package com.elnobex.stubs

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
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

object AndroidKeyStoreStub {
    /** Entries of the one in-memory key store, shared by every KeyStore.getInstance("AndroidKeyStore"). */
    val keys = ConcurrentHashMap<String, Key>()

    /** Adds the provider once per JVM; later calls do nothing. */
    @JvmStatic
    @Synchronized
    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }
}

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android keystore") {
    private class Svc(p: Provider, type: String, algorithm: String, cls: Class<*>, val make: () -> Any) :
        Service(p, type, algorithm, cls.name, null, null) {
        override fun newInstance(constructorParameter: Any?) = make()
    }

    init {
        putService(Svc(this, "KeyStore", "AndroidKeyStore", MemoryKeyStore::class.java) { MemoryKeyStore() })
        putService(Svc(this, "KeyGenerator", "AES", AesKeyGenerator::class.java) { AesKeyGenerator() })
    }
}

class MemoryKeyStore : KeyStoreSpi() {
    private val keys get() = AndroidKeyStoreStub.keys
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    /**
     * Returns the current time, not when the key was stored, unlike the Android keystore.
     */
    override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    /**
     * Store and load both ignore their arguments, whereas the Android keystore throws on store and
     * rejects a non-null stream on load.
     */
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
}

/** Takes android's KeyGenParameterSpec (read by reflection: getKeystoreAlias, getKeySize) and stores the key under its alias. */
class AesKeyGenerator : KeyGeneratorSpi() {
    private var alias: String? = null
    private var bits = 256
    private var random = SecureRandom()

    override fun engineInit(random: SecureRandom?) { random?.let { this.random = it } }
    override fun engineInit(keysize: Int, random: SecureRandom?) { bits = keysize; engineInit(random) }
    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        bits = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
        engineInit(random)
    }

    override fun engineGenerateKey(): SecretKey {
        // A plain SecretKeySpec, so getEncoded exposes the raw bytes, while Android keystore keys
        // do not expose their material.
        val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
        alias?.let { AndroidKeyStoreStub.keys[it] = key }
        return key
    }
}
