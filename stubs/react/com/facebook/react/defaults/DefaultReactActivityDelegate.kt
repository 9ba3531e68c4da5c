/*
 * Stand-in for React Native's DefaultReactActivityDelegate: the delegate with the Fabric switch,
 * which has no renderer to turn on here.
 */
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName)
