/*
 * Stand-in for React Native's Arguments: makes the maps and arrays that modules hand to JavaScript.
 */
package com.facebook.react.bridge

object Arguments {
  @JvmStatic fun createMap(): WritableMap = WritableMap()

  @JvmStatic fun createArray(): WritableArray = WritableArray()
}
