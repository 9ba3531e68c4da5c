package com.talnevex.concord

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Cache local de texto (JSON) e de mídias.
 *
 * CACHE. A chave vira nome de arquivo em `filesDir/concord-cache`; gravação
 * atômica via .tmp + rename, em série numa única thread. Falha na leitura
 * devolve null.
 *
 * MÍDIA. Baixada uma vez para `filesDir/concord-midia`, com o ID convertido
 * em nome de arquivo seguro; a cópia incompleta fica em .tmp. Até dois
 * downloads em paralelo, e a pasta é podada pelo uso menos recente.
 */

class CacheLocalModule(private val contexto: ReactApplicationContext) :
    ReactContextBaseJavaModule(contexto) {

    private val fila: ExecutorService = Executors.newSingleThreadExecutor()

    // Mídia baixa em paralelo, mas no máximo 2 de cada vez.
    private val downloads: ExecutorService = Executors.newFixedThreadPool(2)
    private val baixando = ConcurrentHashMap<String, Boolean>()

    // Teto da pasta de mídia (200 MB); acima disso, a poda apaga os arquivos
    // usados há mais tempo.
    private val LIMITE_MIDIA = 200L * 1024 * 1024

    override fun getName() = "CacheLocal"

    private val pastaTexto: File
        get() = File(contexto.filesDir, "concord-cache").apply { mkdirs() }

    private val pastaMidia: File
        get() = File(contexto.filesDir, "concord-midia").apply { mkdirs() }

    // Nome de arquivo só com letra/número/sublinhado/ponto/traço, até 120 caracteres.
    private fun seguro(nome: String): String =
        nome.replace(Regex("[^A-Za-z0-9_.-]"), "_").take(120)

    @ReactMethod
    fun gravar(nome: String, conteudo: String, promise: Promise) {
        fila.execute {
            try {
                val destino = File(pastaTexto, seguro(nome) + ".json")
                val temporario = File(pastaTexto, seguro(nome) + ".tmp")
                temporario.writeText(conteudo, Charsets.UTF_8)
                // Se o rename falhar, apaga o destino e tenta de novo.
                if (!temporario.renameTo(destino)) {
                    destino.delete()
                    temporario.renameTo(destino)
                }
                promise.resolve(true)
            } catch (e: Exception) {
                promise.reject("cache", e.message ?: "não consegui gravar", e)
            }
        }
    }

    @ReactMethod
    fun ler(nome: String, promise: Promise) {
        fila.execute {
            try {
                val arquivo = File(pastaTexto, seguro(nome) + ".json")
                promise.resolve(if (arquivo.exists()) arquivo.readText(Charsets.UTF_8) else null)
            } catch (e: Exception) {
                promise.resolve(null)
            }
        }
    }

    @ReactMethod
    fun apagarTudo(promise: Promise) {
        fila.execute {
            pastaTexto.deleteRecursively()
            pastaMidia.deleteRecursively()
            promise.resolve(true)
        }
    }

    // MARK: - Mídia

    // Existe arquivo não vazio para este ID? Retorna `file://` ou nulo. Atualiza
    // a data de modificação para a poda apagar pelo uso menos recente.
    @ReactMethod
    fun midiaLocal(id: String, promise: Promise) {
        val arquivo = File(pastaMidia, seguro(id))
        if (arquivo.exists() && arquivo.length() > 0) {
            arquivo.setLastModified(System.currentTimeMillis())
            promise.resolve("file://" + arquivo.absolutePath)
        } else {
            promise.resolve(null)
        }
    }

    // Baixa o endereço para o cache (.tmp + rename) e retorna `file://` ou nulo
    // em falha. Se já existe, responde na hora; se já está sendo baixado,
    // responde nulo.
    @ReactMethod
    fun guardarMidia(endereco: String, id: String, promise: Promise) {
        val nome = seguro(id)
        val destino = File(pastaMidia, nome)
        if (destino.exists() && destino.length() > 0) {
            promise.resolve("file://" + destino.absolutePath)
            return
        }
        // Outra chamada já baixa esta mídia: não duplicar a baixada.
        if (baixando.putIfAbsent(nome, true) != null) {
            promise.resolve(null)
            return
        }
        downloads.execute {
            val temporario = File(pastaMidia, "$nome.tmp")
            try {
                val conexao = URL(endereco).openConnection() as HttpURLConnection
                conexao.connectTimeout = 15000
                conexao.readTimeout = 30000
                if (conexao.responseCode != 200) {
                    conexao.disconnect()
                    throw IllegalStateException("status ${conexao.responseCode}")
                }
                conexao.inputStream.use { entrada ->
                    temporario.outputStream().use { saida -> entrada.copyTo(saida) }
                }
                if (!temporario.renameTo(destino)) throw IllegalStateException("não renomeou")
                limpar()
                promise.resolve("file://" + destino.absolutePath)
            } catch (e: Exception) {
                temporario.delete()
                promise.resolve(null)
            } finally {
                baixando.remove(nome)
            }
        }
    }

    // Mantém a pasta abaixo do LIMITE_MIDIA, ignorando os `.tmp` de downloads em
    // andamento. Apaga primeiro o que foi usado há mais tempo.
    private fun limpar() {
        val arquivos = pastaMidia.listFiles() ?: return
        val prontos = arquivos.filter { it.isFile && !it.name.endsWith(".tmp") }
        var total = prontos.sumOf { it.length() }
        if (total <= LIMITE_MIDIA) return
        // Apagar o mais antigo até voltar a 90% do limite
        for (arquivo in prontos.sortedBy { it.lastModified() }) {
            if (total <= LIMITE_MIDIA * 9 / 10) break
            total -= arquivo.length()
            arquivo.delete()
        }
    }
}
