/*
 * Registers six native modules with React Native, each exposed to JavaScript under its getName
 * value; no custom views are provided.
 */
package com.talnevex.concord

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ConcordPackage : ReactPackage {
  override fun createNativeModules(contexto: ReactApplicationContext): List<NativeModule> =
    listOf(OrientacaoModule(contexto), AtualizadorModule(contexto), GravadorModule(contexto), BaixarModule(contexto), CofreModule(contexto), CacheLocalModule(contexto))

  override fun createViewManagers(contexto: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
