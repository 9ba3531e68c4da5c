/*
 * Exercises CacheLocal's two stores under the app's files folder: text kept as JSON files in
 * concord-cache, and media fetched from a local server into concord-midia. The tests check the
 * safe file names and that apagarTudo clears both folders. They also check that a media key is
 * fetched only once, and that a failure or a second request for a key still downloading resolves
 * null. Going over the size cap must remove the least used media first.
 */
package com.talnevex.concord

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheLocalTest {
  private val arquivos get() = RuntimeEnvironment.getApplication().filesDir
  private val midia get() = File(arquivos, "concord-midia")
  private val foto = ByteArray(1000) { it.toByte() }
  /**
   * Counts hits on /foto, so a second guardarMidia for the same key can be shown to reuse the
   * stored file.
   */
  private val pedidos = AtomicInteger()
  /**
   * Holds /lenta open until released, keeping a download in progress. fechar also counts it down,
   * so a failed test does not leave a handler waiting ten seconds.
   */
  private val liberar = CountDownLatch(1)
  private val servidor = servidor(
    "/foto" to { pedidos.incrementAndGet(); responder(it, 200, foto) },
    "/lenta" to { liberar.await(10, TimeUnit.SECONDS); responder(it, 200, foto) },
  )
  private lateinit var cache: CacheLocalModule

  @Before fun abrir() { abrirApp(); cache = modulo("CacheLocal") }

  @After fun fechar() { liberar.countDown(); servidor.stop(0) }

  @Test
  fun `grava e le texto sob nome seguro, e apaga tudo`() {
    assertEquals(true, chamar { cache.gravar("conversas/1:2", """{"a":1}""", it) }.valor)
    assertEquals("""{"a":1}""", chamar { cache.ler("conversas/1:2", it) }.valor)
    // The key's slash and colon become underscores and .json is appended.
    assertEquals(listOf("conversas_1_2.json"), File(arquivos, "concord-cache").list()!!.toList())
    assertNull(chamar { cache.ler("nunca", it) }.valor)

    File(midia.apply { mkdirs() }, "m").writeBytes(foto)
    assertEquals(true, chamar(cache::apagarTudo).valor)
    assertFalse(File(arquivos, "concord-cache").exists() || midia.exists())
  }

  @Test
  fun `guarda a midia uma vez e responde nulo em falha ou baixando`() {
    val caminho = chamar { cache.guardarMidia(servidor.endereco("/foto"), "foto:1", it) }.valor as String
    assertArrayEquals(foto, File(caminho.removePrefix("file://")).readBytes())
    assertEquals(caminho, chamar { cache.guardarMidia(servidor.endereco("/foto"), "foto:1", it) }.valor)
    assertEquals(1, pedidos.get())
    assertEquals(caminho, chamar { cache.midiaLocal("foto:1", it) }.valor)
    assertNull(chamar { cache.midiaLocal("outra", it) }.valor)

    val recusa = Recusa(500)
    assertNull(chamar { cache.guardarMidia(recusa.endereco, "erro", it) }.valor)
    // A failed download must leave no partial .tmp file behind.
    assertFalse(File(midia, "erro.tmp").exists())
    assertTrue(recusa.clienteFechou())

    // Started without waiting, so the second call arrives while /lenta is still held and is
    // expected to resolve null. Only after release does the first call resolve, with the stored
    // path.
    val primeira = Resposta().also { cache.guardarMidia(servidor.endereco("/lenta"), "lenta", it) }
    assertNull(chamar { cache.guardarMidia(servidor.endereco("/lenta"), "lenta", it) }.valor)
    liberar.countDown()
    assertTrue((primeira.esperar().valor as String).endsWith("/lenta"))
  }

  @Test
  fun `acima do teto apaga o menos usado ate 90 por cento, sem tocar nos tmp`() {
    val mega = 1024L * 1024
    fun esparso(nome: String, tamanho: Long, idade: Long) = File(midia.apply { mkdirs() }, nome).also {
      RandomAccessFile(it, "rw").use { f -> f.setLength(tamanho) }
      it.setLastModified(System.currentTimeMillis() - idade)
    }
    // setLength gives each file its size without writing data. The ages push the modification
    // times back, oldest first: d.tmp, then a, b and c.
    val a = esparso("a", 80 * mega, 3_000_000)
    val b = esparso("b", 80 * mega, 2_000_000)
    val c = esparso("c", 50 * mega, 1_000_000)
    val baixando = esparso("d.tmp", 100 * mega, 4_000_000)
    // Reading a is expected to count as a use, which leaves b as the least used non-temporary
    // file.
    chamar { cache.midiaLocal("a", it) }

    chamar { cache.guardarMidia(servidor.endereco("/foto"), "nova", it) }
    // Only b may go. d.tmp is older and larger but is skipped as a download in progress, a was
    // just used, and the new file stays.
    assertEquals(listOf(true, false, true, true, true), listOf(a, b, c, baixando, File(midia, "nova")).map { it.exists() })
  }
}
