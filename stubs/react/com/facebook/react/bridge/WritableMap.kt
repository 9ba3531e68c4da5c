/*
 * Stand-in for React Native's WritableMap (there an interface backed by a native map): keeps what
 * is put, readable back with toHashMap, nested arrays as lists.
 */
package com.facebook.react.bridge

class WritableMap internal constructor() {
  private val values = HashMap<String, Any?>()

  fun putString(key: String, value: String?) {
    values[key] = value
  }

  fun putDouble(key: String, value: Double) {
    values[key] = value
  }

  fun putArray(key: String, value: WritableArray?) {
    values[key] = value
  }

  fun toHashMap(): HashMap<String, Any?> =
    values.mapValuesTo(HashMap()) { (_, value) -> if (value is WritableArray) value.toArrayList() else value }
}
