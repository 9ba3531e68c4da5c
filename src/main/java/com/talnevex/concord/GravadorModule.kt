/*
 * Records mono AAC voice audio into an MPEG-4 file in the cache "voz" folder and returns it to
 * JavaScript as Base64. A single recorder, its file and its start time are shared fields. iniciar
 * sets them, nivel reads the live amplitude, and parar or cancelar ends the recording. Calling
 * iniciar again releases any earlier recorder and empties the folder, so only one recording exists
 * at a time.
 */
package com.talnevex.concord

import android.media.MediaRecorder
import android.os.Build
import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

// Grava áudio do microfone no formato AAC num arquivo comprimido (m4a),
// com "iniciar() → parar()".
class GravadorModule(private val contexto: ReactApplicationContext) : ReactContextBaseJavaModule(contexto) {

  override fun getName(): String = "Gravador"

  /**
   * Set as soon as iniciar makes the recorder, so that a failed start releases it; null again after
   * that failure, parar or cancelar.
   */
  private var gravador: MediaRecorder? = null
  private var arquivo: File? = null
  private var inicio = 0L

  /**
   * Release errors are swallowed, so this cleanup inside catch blocks cannot replace the original
   * error.
   */
  private fun soltar() {
    try { gravador?.release() } catch (e: Exception) { }
    gravador = null
  }

  @ReactMethod
  fun iniciar(promise: Promise) {
    try {
      soltar()
      // Limpa cortes antigos que tenham ficado da outra vez.
      val pasta = File(contexto.cacheDir, "voz").apply { mkdirs() }
      // Deletes every file in the folder, including a clip left by an interrupted earlier
      // recording.
      pasta.listFiles()?.forEach { it.delete() }
      val corte = File(pasta, "gravacao-${System.currentTimeMillis()}.m4a")
      // From API 31 the recorder is built with a context; older versions use the deprecated
      // no-argument constructor.
      val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(contexto) else @Suppress("DEPRECATION") MediaRecorder()
      gravador = r
      // MediaRecorder needs the source and format set before the encoder and output file, and
      // prepare before start; changing this order makes it throw.
      r.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
      r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
      r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
      r.setAudioChannels(1)
      // At 32 kbit/s the audio is about 4,000 bytes per second. A full 301 s clip is about 1.2 MB,
      // which Base64 grows to about 1.6 MB.
      r.setAudioSamplingRate(24000)
      r.setAudioEncodingBitRate(32000)
      // Writing stops at 301000 ms, five minutes and one second. duracao in parar comes from the
      // wall clock, so it can be larger than that.
      r.setMaxDuration(301000)
      r.setOutputFile(corte.absolutePath)
      r.prepare()
      r.start()
      arquivo = corte
      // Taken after start(), so prepare time is not counted in duracao.
      inicio = System.currentTimeMillis()
      promise.resolve(true)
    } catch (e: Exception) {
      soltar()
      promise.reject("gravador", e.message ?: "não consegui gravar", e)
    }
  }

  // Onda que sobe quando a pessoa fala. Quanto maior, mais alto o microfone
  // captou agora. Valor de 0 a uns 32000.
  @ReactMethod
  fun nivel(promise: Promise) {
    // maxAmplitude gives the peak since the previous call, so each poll reports the loudest moment
    // since the last one; with no recorder the result is 0.
    try { promise.resolve((gravador?.maxAmplitude ?: 0).toDouble()) } catch (e: Exception) { promise.resolve(0.0) }
  }

  @ReactMethod
  fun parar(promise: Promise) {
    val r = gravador
    val corte = arquivo
    if (r == null || corte == null) { promise.reject("gravador", "nada gravando"); return }
    // Wall-clock span; for example, a start at 10,000 ms and a parar at 13,500 ms gives 3500.
    val duracao = System.currentTimeMillis() - inicio
    try { r.stop() } catch (e: Exception) {
      // Parar cedo demais não finaliza o arquivo. Não há nada pra mandar.
      soltar()
      corte.delete()
      promise.reject("curta", "gravação curta demais"); return
    }
    // The recorder is released before the file is read.
    soltar()
    try {
      val bytes = corte.readBytes()
      // The file is deleted before resolving, so the Base64 string is the only copy left.
      corte.delete()
      val resposta = Arguments.createMap().apply {
        putString("base64", Base64.encodeToString(bytes, Base64.NO_WRAP))
        putDouble("duracao", duracao.toDouble())
        // Raw file size, not the length of the Base64 text.
        putDouble("bytes", bytes.size.toDouble())
      }
      promise.resolve(resposta)
    } catch (e: Exception) {
      promise.reject("gravador", e.message ?: "não consegui ler a gravação", e)
    }
  }

  @ReactMethod
  fun cancelar() {
    try { gravador?.stop() } catch (e: Exception) { }
    soltar()
    arquivo?.delete()
    arquivo = null
  }
}
