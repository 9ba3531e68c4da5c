/*
 * Stand-in for the device's microphone and encoder: a Robolectric shadow of MediaRecorder. The
 * microphone hears the 16-bit little-endian PCM samples of the file that the system property
 * "concord.microfone" names. stop() writes those bytes to the output file, and maxAmplitude gives
 * the largest absolute sample. With no such file nothing was heard, and stop() throws, as a real
 * recorder stopped before any data does. Without the RECORD_AUDIO permission setAudioSource fails,
 * and [held] counts the recorders made and not yet released, as the device's native recorders.
 */
package com.talnevex.concord.stubs

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

@Implements(MediaRecorder::class)
class ShadowMicrophone : ShadowMediaRecorder() {
  init { held.incrementAndGet() }

  private fun heard(): ByteArray? =
    System.getProperty("concord.microfone")?.let(::File)?.takeIf { it.length() > 0 }?.readBytes()

  @Implementation
  override fun setAudioSource(audioSource: Int) {
    val app = RuntimeEnvironment.getApplication()
    if (app.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      throw RuntimeException("setAudioSource failed.")
    }
    super.setAudioSource(audioSource)
  }

  @Implementation
  override fun release() {
    if (state != STATE_RELEASED) held.decrementAndGet()
    super.release()
  }

  @Implementation
  override fun stop() {
    super.stop()
    val sound = heard() ?: throw RuntimeException("stop failed: no data recorded")
    File(outputPath).writeBytes(sound)
  }

  @Implementation
  fun getMaxAmplitude(): Int {
    val sound = heard() ?: return 0
    return (0 until sound.size / 2).maxOfOrNull { i ->
      abs(((sound[2 * i + 1].toInt() shl 8) or (sound[2 * i].toInt() and 0xff)).toShort().toInt())
    } ?: 0
  }

  companion object {
    val held = AtomicInteger()
  }
}
