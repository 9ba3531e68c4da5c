/*
 * Exposes the app's self-update steps to JavaScript as a React Native module named "Atualizador":
 * reading the installed version and the device ABIs, checking and requesting permission to install
 * packages, and downloading and installing an APK. baixarEInstalar runs on its own thread and
 * writes the file under cacheDir/atualizacao. While it downloads, it emits "atualizacaoProgresso"
 * events through avisar. It resolves its promise as soon as the installer activity is started, not
 * when installation finishes.
 */
package com.talnevex.concord

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

// Baixa a atualização e a entrega ao instalador do Android.
class AtualizadorModule(private val contexto: ReactApplicationContext) :
    ReactContextBaseJavaModule(contexto) {

    override fun getName() = "Atualizador"

    // Qual a versão que está instalada agora, e em que processador.
    @ReactMethod
    fun versaoInstalada(promise: Promise) {
        try {
            val info =
                contexto.packageManager.getPackageInfo(contexto.packageName, 0)
            val codigo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    info.longVersionCode
                else @Suppress("DEPRECATION") info.versionCode.toLong()

            val r = Arguments.createMap()
            r.putString("nome", info.versionName)
            // The bridge map has no long type, so the code travels as a double, which holds any
            // value up to 2^53 exactly.
            r.putDouble("codigo", codigo.toDouble())
            val abis = Arguments.createArray()
            // SUPPORTED_ABIS comes in the system's order of preference, and the array keeps that
            // order.
            for (abi in Build.SUPPORTED_ABIS) abis.pushString(abi)
            r.putArray("abis", abis)
            promise.resolve(r)
        } catch (e: Exception) {
            promise.reject("versao", e)
        }
    }

    // Pode instalar aplicativos daqui? A partir do Android 8, o usuário
    // precisa autorizar o app como fonte de instalação.
    @ReactMethod
    fun podeInstalar(promise: Promise) {
        // Below Android 8 there is no per-app install permission to check, so the answer is always
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            promise.resolve(contexto.packageManager.canRequestPackageInstalls())
        } else {
            promise.resolve(true)
        }
    }

    /**
     * Resolves nothing and does nothing below Android 8, where the settings screen for this
     * permission does not exist.
     */
    @ReactMethod
    fun abrirPermissao() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val intencao = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("package:${contexto.packageName}")
        )
        // The module starts activities from the application context, which requires a new task.
        intencao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        contexto.startActivity(intencao)
    }

    /**
     * Progress is sent as doubles; total is -1 when the server gave no length.
     */
    private fun avisar(baixado: Long, total: Long) {
        val m = Arguments.createMap()
        m.putDouble("baixado", baixado.toDouble())
        m.putDouble("total", total.toDouble())
        contexto
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("atualizacaoProgresso", m)
    }

    // Baixa o APK na pasta de cache do app, avisando o progresso no máximo
    // a cada 200 ms. Quando termina, entrega ao instalador do Android pelo
    // provedor de arquivos.
    @ReactMethod
    fun baixarEInstalar(endereco: String, promise: Promise) {
        // Network and file I/O run off the bridge thread, and every call starts a fresh thread.
        thread(name = "concord-atualizacao") {
            try {
                val pasta = File(contexto.cacheDir, "atualizacao")
                pasta.mkdirs()
                // Clears earlier APKs and leftovers so the folder holds only this download.
                pasta.listFiles()?.forEach { it.delete() }
                val apk = File(pasta, "Concord.apk")

                val conexao = URL(endereco).openConnection() as HttpURLConnection
                conexao.instanceFollowRedirects = true
                conexao.connectTimeout = 15000
                conexao.readTimeout = 30000
                conexao.connect()

                if (conexao.responseCode !in 200..299) {
                    conexao.disconnect()
                    throw Exception("servidor respondeu ${conexao.responseCode}")
                }

                // Returns -1 without a Content-Length header, which also turns off the
                // completeness check below.
                val total = conexao.contentLengthLong
                var baixado = 0L
                var ultimoAviso = 0L
                conexao.inputStream.use { entrada ->
                    apk.outputStream().use { saida ->
                        val bloco = ByteArray(64 * 1024)
                        while (true) {
                            val n = entrada.read(bloco)
                            if (n < 0) break
                            saida.write(bloco, 0, n)
                            baixado += n
                            val agora = System.currentTimeMillis()
                            // Because ultimoAviso starts at 0, the first read always notifies.
                            // With reads at 1000, 1150 and 1250 ms, events go out at 1000 and
                            // 1250.
                            if (agora - ultimoAviso > 200) {
                                ultimoAviso = agora
                                avisar(baixado, total)
                            }
                        }
                    }
                }
                // A last event reports the final byte count, which the throttle may have skipped.
                avisar(baixado, total)
                // Confere o total antes de entregar ao instalador.
                if (total > 0 && baixado != total) {
                    throw Exception("download incompleto")
                }

                // getUriForFile throws IllegalArgumentException if no FileProvider with this
                // authority covers the folder, and that ends in the reject below.
                val uri = FileProvider.getUriForFile(
                    contexto, "${contexto.packageName}.atualizacao", apk
                )
                val instalar = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The read grant lets the installer open the content URI without access to the
                    // app's cache.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                contexto.startActivity(instalar)
                promise.resolve(true)
            } catch (e: Exception) {
                // Falls back to "falhou" when the exception has no message.
                promise.reject("atualizacao", e.message ?: "falhou", e)
            }
        }
    }
}
