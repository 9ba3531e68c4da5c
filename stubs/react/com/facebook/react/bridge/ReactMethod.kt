/*
 * Stand-in for React Native's ReactMethod annotation: marks a module method that JavaScript calls.
 */
package com.facebook.react.bridge

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod
