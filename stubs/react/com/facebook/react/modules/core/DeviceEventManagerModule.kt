/*
 * Stand-in for React Native's DeviceEventManagerModule, here only for its RCTDeviceEventEmitter:
 * the JavaScript module through which native code emits events to JavaScript's listeners.
 */
package com.facebook.react.modules.core

class DeviceEventManagerModule private constructor() {
  fun interface RCTDeviceEventEmitter {
    fun emit(eventName: String, data: Any?)
  }
}
