/*
 * Drives the Gravador module with RECORD_AUDIO granted and the concord.microfone property pointing
 * at a temporary file holding som. The tests check the level reading, and that stopping delivers
 * the recorded bytes in Base64 and deletes the clip from the voz cache folder. They check the
 * rejection codes for stopping with nothing recorded and for starting without permission.
 * Cancelling or starting again must delete clips.
 */
package com.talnevex.concord

import android.Manifest
import android.util.Base64
import com.facebook.react.bridge.WritableMap
import com.talnevex.concord.stubs.ShadowMicrophone
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GravadorTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val voz get() = File(app.cacheDir, "voz")
  // Samples 100, -3000, 2500 as 16-bit little-endian PCM.
  private val som = byteArrayOf(100, 0, 0x48, 0xF4.toByte(), 0xC4.toByte(), 0x09)
  private lateinit var gravador: GravadorModule

  @Before fun abrir() {
    abrirApp()
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    gravador = modulo("Gravador")
    val microfone = File.createTempFile("microfone", ".pcm").apply { writeBytes(som); deleteOnExit() }
    // A system property outlives the test, so silenciar clears it afterwards.
    System.setProperty("concord.microfone", microfone.path)
  }

  @After fun silenciar() { System.clearProperty("concord.microfone") }

  @Test
  fun `grava, mede o nivel e entrega o corte em base64`() {
    assertEquals(true, chamar(gravador::iniciar).valor)
    // 3000 is the largest magnitude among the three samples.
    assertEquals(3000.0, chamar(gravador::nivel).valor)
    // Waits so that the reported duration is at least 50 ms.
    Thread.sleep(50)

    val corte = (chamar(gravador::parar).valor as WritableMap).toHashMap()
    assertArrayEquals(som, Base64.decode(corte["base64"] as String, Base64.NO_WRAP))
    assertEquals(som.size.toDouble(), corte["bytes"])
    assertTrue((corte["duracao"] as Double) >= 50)
    assertEquals(0, voz.list()!!.size)
  }

  @Test
  fun `parar sem gravacao ou sem som, e iniciar sem permissao, rejeitam e soltam o gravador`() {
    assertEquals("nada gravando", chamar(gravador::parar).mensagem)

    // With the property cleared there is no sound to record, so parar must reject with code curta
    // and leave no clip.
    System.clearProperty("concord.microfone")
    chamar(gravador::iniciar)
    assertEquals("curta", chamar(gravador::parar).codigo)
    assertEquals(0, voz.list()!!.size)

    shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
    val abertos = ShadowMicrophone.held.get()
    assertEquals("gravador", chamar(gravador::iniciar).codigo)
    // The rejected start must leave the held count where it was, so no microphone stays taken.
    assertEquals(abertos, ShadowMicrophone.held.get())
  }

  @Test
  fun `cancelar e um novo inicio apagam os cortes`() {
    chamar(gravador::iniciar)
    gravador.cancelar()
    assertEquals(0, voz.list()!!.size)

    // A leftover clip from an earlier session, which the next iniciar is expected to delete.
    File(voz, "gravacao-1.m4a").writeBytes(som)
    chamar(gravador::iniciar)
    assertEquals(0, voz.list()!!.size)
  }
}
