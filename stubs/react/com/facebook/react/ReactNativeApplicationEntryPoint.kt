/*
 * Stand-in for React Native's ReactNativeApplicationEntryPoint. React Native loads its native
 * libraries here; the stand-in has none to load.
 */
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
  @JvmStatic fun loadReactNative(context: Context) {}
}
