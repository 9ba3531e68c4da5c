/*
 * Checks that Cofre keeps values in the concord-cofre SharedPreferences without the plain text
 * appearing there, and reads each name back. A missing, unreadable or deleted name must read null.
 */
package com.talnevex.concord

import android.content.Context
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CofreTest {
  private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("concord-cofre", Context.MODE_PRIVATE)
  private lateinit var cofre: CofreModule

  @Before fun abrir() { abrirApp(); cofre = modulo("Cofre") }

  @Test
  fun `guarda cifrado e le de volta cada nome`() {
    assertEquals(true, chamar { cofre.guardar("token", "segredo-1", it) }.valor)
    assertEquals(true, chamar { cofre.guardar("sessao", "segredo-2", it) }.valor)

    assertEquals("segredo-1", chamar { cofre.ler("token", it) }.valor)
    assertEquals("segredo-2", chamar { cofre.ler("sessao", it) }.valor)
    val guardado = prefs.all.values.joinToString()
    assertFalse(guardado.contains("segredo-1") || guardado.contains("segredo-2"))
  }

  @Test
  fun `nome ausente, entrada que nao abre e nome apagado leem null`() {
    assertNull(chamar { cofre.ler("nunca", it) }.valor)

    chamar { cofre.guardar("token", "segredo", it) }
    // Stored entries have the form iv:ciphertext in Base64. Keeping the IV and swapping the
    // ciphertext for 22 zero bytes gives an entry that must not open.
    val iv = prefs.getString("token", null)!!.substringBefore(":")
    prefs.edit().putString("token", iv + ":" + Base64.encodeToString(ByteArray(22), Base64.NO_WRAP)).commit()
    assertNull(chamar { cofre.ler("token", it) }.valor)
    // A failed read must also remove the broken entry.
    assertFalse(prefs.contains("token"))

    chamar { cofre.guardar("sessao", "segredo", it) }
    assertEquals(true, chamar { cofre.apagar("sessao", it) }.valor)
    assertNull(chamar { cofre.ler("sessao", it) }.valor)
  }
}
