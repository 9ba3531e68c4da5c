/*
 * Stand-in for React Native's WritableArray (there an interface backed by a native array): keeps
 * what is pushed, readable back with toArrayList.
 */
package com.facebook.react.bridge

class WritableArray internal constructor() {
  private val values = ArrayList<Any?>()

  fun pushString(value: String?) {
    values.add(value)
  }

  fun toArrayList(): ArrayList<Any?> = ArrayList(values)
}
