/*
 * Builds the React host lazily from the autolinked packages plus ConcordPackage, which makes the
 * app's own native modules available. onCreate loads React Native when the process starts.
 */
package com.talnevex.concord

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultReactHost

class MainApplication : Application(), ReactApplication {
    override val reactHost: ReactHost by lazy {
        DefaultReactHost.getDefaultReactHost(
            applicationContext,
            PackageList(this).packages.apply { add(ConcordPackage()) }
        )
    }
    override fun onCreate() { super.onCreate(); ReactNativeApplicationEntryPoint.loadReactNative(this) }
}
