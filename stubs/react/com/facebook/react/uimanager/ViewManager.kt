/*
 * Stand-in for React Native's ViewManager: a native view for JavaScript. The project provides none.
 */
package com.facebook.react.uimanager

abstract class ViewManager<T, C>
