/*
 * Stand-in for React Native's DefaultNewArchitectureEntryPoint. There is no Fabric renderer here.
 */
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled: Boolean = false
}
