/*
 * Stores named strings for the JavaScript side in an app-private SharedPreferences file, encrypted
 * with AES-GCM under a 256-bit Android Keystore key kept under a fixed alias. guardar encrypts a
 * value and writes it as "iv:ciphertext", each part in Base64. ler splits that string and decrypts
 * it with the saved IV. apagar removes the entry. All three share the same preferences file and
 * the same key, which chave creates on first use.
 */
package com.talnevex.concord

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

// O que o celular guarda em cofre no aparelho. Não guarda direto: guarda
// embaralhado, com uma chave do aparelho. Essa chave fica presa ao aparelho
// e nem o app lê.
class CofreModule(private val contexto: ReactApplicationContext) : ReactContextBaseJavaModule(contexto) {

  override fun getName(): String = "Cofre"

  /**
   * Alias of the Keystore entry. With a different alias, chave generates a new key, so every value
   * saved under the old alias fails to decrypt and ler deletes it.
   */
  private val apelido = "concord-cofre-v1"
  private val prefs: SharedPreferences by lazy {
    contexto.getSharedPreferences("concord-cofre", Context.MODE_PRIVATE)
  }

  /**
   * Returns the stored key if the alias exists, otherwise generates one. The key is limited to GCM
   * with no padding, which matches the "AES/GCM/NoPadding" transformation used in guardar and ler.
   */
  private fun chave(): SecretKey {
    val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    (store.getEntry(apelido, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
    val gerador = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
    gerador.init(KeyGenParameterSpec.Builder(apelido, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
      .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
      .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
      .setKeySize(256)
      .build())
    return gerador.generateKey()
  }

  @ReactMethod
  fun guardar(nome: String, valor: String, promise: Promise) {
    try {
      // No IV is supplied, so each encryption gets a fresh one, read back through cifra.iv;
      // storing the same value twice gives different strings.
      val cifra = Cipher.getInstance("AES/GCM/NoPadding")
      cifra.init(Cipher.ENCRYPT_MODE, chave())
      val cifrado = cifra.doFinal(valor.toByteArray(Charsets.UTF_8))
      // Base64 never contains ':', so ler always splits this into exactly two parts.
      val tudo = Base64.encodeToString(cifra.iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(cifrado, Base64.NO_WRAP)
      prefs.edit().putString(nome, tudo).commit()
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("cofre", e.message ?: "não consegui guardar", e)
    }
  }

  @ReactMethod
  fun ler(nome: String, promise: Promise) {
    try {
      val tudo = prefs.getString(nome, null)
      // A name that was never stored resolves null, the same result as an entry that could not be
      // read.
      if (tudo == null) { promise.resolve(null); return }
      val partes = tudo.split(":")
      val iv = Base64.decode(partes[0], Base64.NO_WRAP)
      val cifrado = Base64.decode(partes[1], Base64.NO_WRAP)
      val cifra = Cipher.getInstance("AES/GCM/NoPadding")
      // The 128-bit tag length has to match the one used when encrypting; a wrong key or altered
      // bytes make doFinal throw, which leads to the catch below.
      cifra.init(Cipher.DECRYPT_MODE, chave(), GCMParameterSpec(128, iv))
      promise.resolve(String(cifra.doFinal(cifrado), Charsets.UTF_8))
    } catch (e: Exception) {
      // Se a chave do aparelho se perdeu, o que estava guardado não abre mais.
      prefs.edit().remove(nome).apply()
      // Any failure, including a malformed stored string, deletes the entry with asynchronous
      // apply and resolves null instead of rejecting.
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun apagar(nome: String, promise: Promise) {
    // Resolves true whether or not the name existed.
    prefs.edit().remove(nome).commit()
    promise.resolve(true)
  }
}
