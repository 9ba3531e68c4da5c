/*
 * Stand-in for React Native's Promise: the answer a module gives to a JavaScript call, either a
 * value or a rejection with a code.
 */
package com.facebook.react.bridge

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, throwable: Throwable?)
  fun reject(code: String, message: String?)
  fun reject(code: String, message: String?, throwable: Throwable?)
}
