/*
 * Stand-in for React Native's ReactActivityDelegate: starts the application's React host when the
 * activity is created, hands it the activity on resume and takes it back on destroy.
 */
package com.facebook.react

import android.app.Activity

open class ReactActivityDelegate(private val activity: Activity, mainComponentName: String?) {
  private val reactHost: ReactHost
    get() = (activity.application as ReactApplication).reactHost

  fun onCreate() = reactHost.start()

  fun onResume() = reactHost.onHostResume(activity)

  fun onDestroy() = reactHost.onHostDestroy(activity)
}
