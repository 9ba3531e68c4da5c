/*
 * Stand-in for React Native's ReactApplicationContext, the context that native modules are created
 * in. It holds the modules by name, the activity in front, and the device-event listeners that the
 * JavaScript side registered, to which getJSModule(RCTDeviceEventEmitter) delivers events.
 */
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  @Volatile var currentActivity: Activity? = null
    internal set

  private val nativeModules = ConcurrentHashMap<String, NativeModule>()
  private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(Any?) -> Unit>>()
  private val deviceEventEmitter = RCTDeviceEventEmitter { eventName, data ->
    listeners[eventName]?.forEach { it(data) }
  }

  internal fun addNativeModule(module: NativeModule) {
    nativeModules.putIfAbsent(module.getName(), module)
  }

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]

  fun <T> getJSModule(jsInterface: Class<T>): T = jsInterface.cast(deviceEventEmitter)

  /** JavaScript's DeviceEventEmitter.addListener. */
  fun addDeviceEventListener(eventName: String, listener: (Any?) -> Unit) {
    listeners.getOrPut(eventName) { CopyOnWriteArrayList() }.add(listener)
  }
}
