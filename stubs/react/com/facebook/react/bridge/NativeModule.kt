/*
 * Stand-in for React Native's NativeModule (React Native itself is native code that cannot load on
 * a JVM): a module that JavaScript finds by its getName value.
 */
package com.facebook.react.bridge

interface NativeModule {
  fun getName(): String
}
