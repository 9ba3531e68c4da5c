/*
 * The JavaScript side, as the tests and the example play it: start the app, take a module by name
 * from the running app's host, wait for a promise, listen to device events.
 */
package com.talnevex.concord

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

class Resposta : Promise {
  private val fim = CountDownLatch(1)
  @Volatile var valor: Any? = null
  @Volatile var codigo: String? = null
  @Volatile var mensagem: String? = null

  override fun resolve(value: Any?) { valor = value; fim.countDown() }
  override fun reject(code: String, throwable: Throwable?) = reject(code, throwable?.message, throwable)
  override fun reject(code: String, message: String?) = reject(code, message, null)
  override fun reject(code: String, message: String?, throwable: Throwable?) {
    codigo = code; mensagem = message; fim.countDown()
  }

  fun esperar(): Resposta = apply { check(fim.await(20, TimeUnit.SECONDS)) { "a promessa não respondeu" } }
}

/** Calls a module method with a new promise and waits for its answer. */
fun chamar(metodo: (Promise) -> Unit): Resposta = Resposta().also(metodo).esperar()

/** The names under which JavaScript finds the app's six modules. */
val MODULOS = listOf("Orientacao", "Atualizador", "Gravador", "Baixar", "Cofre", "CacheLocal")

fun abrirApp(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

fun contextoReact(): ReactApplicationContext =
  (RuntimeEnvironment.getApplication() as ReactApplication).reactHost.currentReactContext!!

@Suppress("UNCHECKED_CAST")
fun <T> modulo(nome: String): T = contextoReact().getNativeModule(nome) as T

/** An HTTP server on 127.0.0.1 answering each path with its handler. */
fun servidor(vararg rotas: Pair<String, (HttpExchange) -> Unit>): HttpServer =
  HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    for ((caminho, tratar) in rotas) createContext(caminho) { troca -> troca.use(tratar) }
    start()
  }

fun HttpServer.endereco(caminho: String) = "http://127.0.0.1:${address.port}$caminho"

fun responder(troca: HttpExchange, status: Int, corpo: ByteArray) {
  troca.sendResponseHeaders(status, if (corpo.isEmpty()) -1 else corpo.size.toLong())
  troca.responseBody.write(corpo)
}

/**
 * A server on 127.0.0.1 that answers one request with an error and a body that the client need not
 * read, then tells whether the client has closed the connection.
 */
class Recusa(status: Int) {
  private val porta = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
  val endereco = "http://127.0.0.1:${porta.localPort}/"
  private val cliente = CompletableFuture.supplyAsync {
    porta.accept().apply {
      val pedido = getInputStream().bufferedReader()
      while (pedido.readLine().isNotEmpty()) {}
      getOutputStream().write("HTTP/1.1 $status Erro\r\nContent-Length: 4\r\n\r\nerro".toByteArray())
    }
  }

  fun clienteFechou(): Boolean = cliente.get(20, TimeUnit.SECONDS).use { conexao ->
    porta.close()
    conexao.soTimeout = 2000
    try { conexao.getInputStream().read() == -1 } catch (e: SocketTimeoutException) { false }
  }
}
