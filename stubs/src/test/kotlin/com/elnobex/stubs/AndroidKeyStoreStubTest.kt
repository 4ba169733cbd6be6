// Checks the in-memory "AndroidKeyStore" provider the way MasterKey and Tink use it.
package com.elnobex.stubs

import java.security.KeyStore
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AndroidKeyStoreStubTest {
    /** Same getters as android.security.keystore.KeyGenParameterSpec. */
    class FakeSpec(private val alias: String) : AlgorithmParameterSpec {
        fun getKeystoreAlias() = alias
        fun getKeySize() = 256
    }

    @Test fun generatedKeyIsStoredUnderItsAliasAndEncrypts() {
        AndroidKeyStoreStub.install(); AndroidKeyStoreStub.install()
        KeyGenerator.getInstance("AES", "AndroidKeyStore").apply { init(FakeSpec("master")) }.generateKey()
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        assertTrue(ks.containsAlias("master"))
        val key = ks.getKey("master", null)
        val enc = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }
        val sealed = enc.doFinal("토큰".toByteArray())
        val dec = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, enc.iv)) }
        assertArrayEquals("토큰".toByteArray(), dec.doFinal(sealed))
    }
}
