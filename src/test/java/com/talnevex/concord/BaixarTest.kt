/*
 * Checks that Baixar enqueues each file with the system DownloadManager. Each request is titled
 * with a cleaned name and saved under a Concord subfolder of the public directory chosen by its
 * MIME type.
 */
package com.talnevex.concord

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaixarTest {
  @Test
  fun `pede ao gerenciador de downloads a pasta publica pelo tipo, com nome limpo`() {
    abrirApp()
    val baixar: BaixarModule = modulo("Baixar")
    val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
    val nome = "a\\b/c:d*e?f\"g<h>i|j" + "x".repeat(80)
    // Each of the nine characters not allowed in file names becomes an underscore, and the name is
    // cut to 80. The input is 19 characters plus 80 x's, 99 in all, so 19 characters plus 61 x's
    // remain.
    val limpo = ("a_b_c_d_e_f_g_h_i_j" + "x".repeat(80)).take(80)

    for ((mime, pasta) in listOf(
      "image/png" to Environment.DIRECTORY_PICTURES, "video/mp4" to Environment.DIRECTORY_MOVIES,
      "audio/ogg" to Environment.DIRECTORY_MUSIC, "application/pdf" to Environment.DIRECTORY_DOWNLOADS,
    )) {
      // The download id reaches JavaScript as a Double and is turned back into the Long that the
      // DownloadManager uses.
      val id = (chamar { baixar.baixar("http://127.0.0.1/arquivo", nome, mime, it) }.valor as Double).toLong()
      val pedido = shadowOf(downloads.getRequest(id))
      assertEquals(limpo, pedido.title)
      assertEquals("Concord", pedido.description)
      assertEquals(mime, pedido.mimeType)
      assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, pedido.notificationVisibility)
      assertTrue(pedido.destination.path!!.endsWith("/$pasta/Concord/$limpo"))
    }
    // Each call enqueues exactly one request, four in all.
    assertEquals(4, downloads.requestCount)
  }
}
