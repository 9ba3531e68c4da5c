/*
 * Drives the Atualizador module against a local HTTP server. A full download must reach the system
 * installer through a content URI and send progress events along the way. Version and
 * install-permission queries must follow the package manager. A failed or truncated download must
 * be rejected with code atualizacao and start no activity. The server is made with each test
 * instance and stopped after each test.
 */
package com.talnevex.concord

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.facebook.react.bridge.WritableMap
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AtualizadorTest {
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Seed 7 makes the 300 KiB payload the same on every run, so the file on disk and the bytes read
   * back through the URI can be compared byte for byte.
   */
  private val apk = Random(7).nextBytes(300 * 1024)
  private val servidor = servidor(
    "/Concord.apk" to { responder(it, 200, apk) },
    "/cortado.apk" to { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.write(apk, 0, 1000) },
  )
  private lateinit var atualizador: AtualizadorModule

  @Before fun abrir() { abrirApp(); atualizador = modulo("Atualizador") }

  @After fun fechar() = servidor.stop(0)

  @Test
  fun `baixa o APK e o entrega ao instalador pelo FileProvider`() {
    val avisos = CopyOnWriteArrayList<HashMap<String, Any?>>()
    contextoReact().addDeviceEventListener("atualizacaoProgresso") { avisos.add((it as WritableMap).toHashMap()) }
    val pasta = File(app.cacheDir, "atualizacao").apply { mkdirs() }
    // A leftover file in the update folder. The listing below expects only Concord.apk, so the
    // download is expected to clear older files.
    pasta.resolve("antigo.apk").writeText("velho")

    assertEquals(true, chamar { atualizador.baixarEInstalar(servidor.endereco("/Concord.apk"), it) }.valor)

    // The last progress event must report every byte, with baixado equal to total, both as
    // doubles.
    assertEquals(apk.size.toDouble(), avisos.last()["baixado"])
    assertEquals(apk.size.toDouble(), avisos.last()["total"])
    assertEquals(listOf("Concord.apk"), pasta.list()!!.toList())
    assertArrayEquals(apk, pasta.resolve("Concord.apk").readBytes())
    val instalar = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, instalar.action)
    assertEquals("application/vnd.android.package-archive", instalar.type)
    assertTrue(instalar.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    // The expected URI pairs the authority com.talnevex.concord.atualizacao with the path
    // atualizacao/Concord.apk. Reading it back through the content resolver checks that the
    // provider serves the downloaded bytes.
    assertEquals("content://com.talnevex.concord.atualizacao/atualizacao/Concord.apk", instalar.data.toString())
    assertArrayEquals(apk, app.contentResolver.openInputStream(instalar.data!!)!!.use { it.readBytes() })
  }

  @Test
  fun `versao instalada e permissao de instalar`() {
    val versao = (chamar(atualizador::versaoInstalada).valor as WritableMap).toHashMap()
    assertEquals("1.0", versao["nome"])
    assertEquals(1.0, versao["codigo"])
    assertEquals(Build.SUPPORTED_ABIS.toList(), versao["abis"])

    // podeInstalar follows the package manager's canRequestPackageInstalls, which stays false
    // until the shadow sets it.
    assertEquals(false, chamar(atualizador::podeInstalar).valor)
    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    assertEquals(true, chamar(atualizador::podeInstalar).valor)

    atualizador.abrirPermissao()
    val ajuste = shadowOf(app).nextStartedActivity
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ajuste.action)
    assertEquals(Uri.parse("package:com.talnevex.concord"), ajuste.data)
  }

  @Test
  fun `rejeita resposta de erro e download incompleto sem abrir o instalador`() {
    val recusa = Recusa(503)
    val erro = chamar { atualizador.baixarEInstalar(recusa.endereco, it) }
    assertEquals("atualizacao", erro.codigo)
    assertEquals("servidor respondeu 503", erro.mensagem)
    // After the error status the module must close the connection without reading the four-byte
    // body.
    assertTrue(recusa.clienteFechou())

    assertEquals("atualizacao", chamar { atualizador.baixarEInstalar(servidor.endereco("/cortado.apk"), it) }.codigo)
    // Neither failure may hand anything to the installer.
    assertNull(shadowOf(app).nextStartedActivity)
  }
}
