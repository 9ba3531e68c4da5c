/*
 * Stand-in for Android's keystore, the device's "AndroidKeyStore" security provider, which
 * Robolectric lacks: an in-memory KeyStore, and an AES KeyGenerator that takes a
 * KeyGenParameterSpec, makes a key of its size and keeps it under its alias. Keys never leave the
 * process, as on a device they never leave the keystore.
 */
package com.talnevex.concord.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The KeyStore and the AES KeyGenerator share one alias map, so a key the generator makes is found
 * by alias in the store while this provider instance lives.
 */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for Android's keystore") {
  private val secretKeys = ConcurrentHashMap<String, SecretKey>()

  init {
    putService(object : Service(this, "KeyStore", "AndroidKeyStore", MemoryKeyStore::class.java.name, null, null) {
      override fun newInstance(constructorParameter: Any?): Any = MemoryKeyStore(secretKeys)
    })
    putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
      override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator(secretKeys)
    })
  }

  private class MemoryKeyStore(private val keys: MutableMap<String, SecretKey>) : KeyStoreSpi() {
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}

    override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
      keys[alias]?.let { KeyStore.SecretKeyEntry(it) }

    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases() = Collections.enumeration(keys.keys.toList())
    override fun engineSize() = keys.size
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
      keys[alias] = key as SecretKey
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
      throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCreationDate(alias: String): Date? = null
    override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
  }

  private class AesKeyGenerator(private val keys: MutableMap<String, SecretKey>) : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random = SecureRandom()

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
      spec = params as? KeyGenParameterSpec ?: throw IllegalArgumentException("KeyGenParameterSpec required")
      random?.let { this.random = it }
    }

    override fun engineInit(random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")

    override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("KeyGenParameterSpec required")

    override fun engineGenerateKey(): SecretKey {
      val spec = spec ?: throw IllegalStateException("not initialized")
      val bytes = ByteArray(spec.keySize / 8).also(random::nextBytes)
      // Unlike Android's keystore, whose keys give null from getEncoded() and are held to the
      // spec's purposes, block modes and paddings, this returns raw key bytes and uses only the
      // spec's size and alias.
      return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
    }
  }
}
