package com.talnevex.concord

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

// Baixa um arquivo para a pasta pública pelo gerenciador de downloads, com
// título e notificação. Imagens em Pictures, vídeos em Movies, áudios em
// Music e o resto em Download, sempre na subpasta Concord.
class BaixarModule(private val contexto: ReactApplicationContext) :
    ReactContextBaseJavaModule(contexto) {

    override fun getName() = "Baixar"

    @ReactMethod
    fun baixar(endereco: String, nome: String, mime: String, promise: Promise) {
        try {
            val pasta: String = when {
                mime.startsWith("image/") -> Environment.DIRECTORY_PICTURES
                mime.startsWith("video/") -> Environment.DIRECTORY_MOVIES
                mime.startsWith("audio/") -> Environment.DIRECTORY_MUSIC
                else -> Environment.DIRECTORY_DOWNLOADS
            }
            val limpo = nome.replace(Regex("[\\\\/:*?\"<>|]"), "_").take(80)

            val pedido = DownloadManager.Request(Uri.parse(endereco))
                .setTitle(limpo)
                .setDescription("Concord")
                .setMimeType(mime)
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setDestinationInExternalPublicDir(pasta, "Concord/$limpo")

            // Antes do Android 10, pede ao scanner de mídia que indexe o arquivo.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                pedido.allowScanningByMediaScanner()
            }

            val gerenciador =
                contexto.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val id = gerenciador.enqueue(pedido)
            promise.resolve(id.toDouble())
        } catch (e: Exception) {
            promise.reject("baixar", e.message ?: "não consegui baixar", e)
        }
    }
}
