/*
 * Stand-in for React Native's ReactContextBaseJavaModule: a native module that keeps the context it
 * was created in.
 */
package com.facebook.react.bridge

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule
