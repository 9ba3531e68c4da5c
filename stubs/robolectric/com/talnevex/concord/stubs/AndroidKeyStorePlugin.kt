/*
 * Part of the stand-in for Android's keystore: registers the AndroidKeyStore provider for every
 * Robolectric run, as the platform does for every app, each run starting with no keys.
 */
package com.talnevex.concord.stubs

import java.security.Security
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class AndroidKeyStorePlugin : TestEnvironmentLifecyclePlugin {
  override fun onSetupApplicationState() {
    Security.removeProvider("AndroidKeyStore")
    Security.addProvider(AndroidKeyStoreStandIn())
  }
}
