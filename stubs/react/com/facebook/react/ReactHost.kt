/*
 * Stand-in for React Native's ReactHost (there an interface over a native JavaScript runtime). On
 * start it makes one ReactApplicationContext and creates each package's native modules in it once;
 * the activity in front is handed to that context on resume and taken back on destroy.
 */
package com.facebook.react

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext

class ReactHost internal constructor(private val context: Context, private val packages: List<ReactPackage>) {
  @Volatile var currentReactContext: ReactApplicationContext? = null
    private set

  @Synchronized fun start() {
    if (currentReactContext != null) return
    val reactContext = ReactApplicationContext(context)
    packages.flatMap { it.createNativeModules(reactContext) }.forEach(reactContext::addNativeModule)
    currentReactContext = reactContext
  }

  fun onHostResume(activity: Activity?) {
    currentReactContext?.currentActivity = activity
  }

  fun onHostDestroy(activity: Activity?) {
    val reactContext = currentReactContext ?: return
    if (reactContext.currentActivity === activity) reactContext.currentActivity = null
  }
}
