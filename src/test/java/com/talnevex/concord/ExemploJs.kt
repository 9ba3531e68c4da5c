/*
 * The start: launches MainActivity under Robolectric, as a user opens the app, then plays the
 * JavaScript side: takes modules by name from the running app's host, calls them and prints what
 * JavaScript would receive. Not part of the test run; README's start command runs it.
 */
package com.talnevex.concord

import com.facebook.react.bridge.WritableMap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExemploJs {
  private fun paraJs(valor: Any?) = if (valor is WritableMap) valor.toHashMap() else valor

  @Test
  fun iniciar() {
    val tela = abrirApp()
    println("${tela.get().javaClass.simpleName} aberta; módulos: ${MODULOS.filter { contextoReact().getNativeModule(it) != null }}")

    val atualizador: AtualizadorModule = modulo("Atualizador")
    println("Atualizador.versaoInstalada() -> ${paraJs(chamar(atualizador::versaoInstalada).valor)}")

    val cofre: CofreModule = modulo("Cofre")
    println("Cofre.guardar('senha', 'abacaxi') -> ${chamar { cofre.guardar("senha", "abacaxi", it) }.valor}")
    println("Cofre.ler('senha') -> ${chamar { cofre.ler("senha", it) }.valor}")

    val cache: CacheLocalModule = modulo("CacheLocal")
    println("CacheLocal.gravar('canais', '[\"geral\"]') -> ${chamar { cache.gravar("canais", "[\"geral\"]", it) }.valor}")
    println("CacheLocal.ler('canais') -> ${chamar { cache.ler("canais", it) }.valor}")
  }
}
