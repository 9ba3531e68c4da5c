/*
 * Launches MainActivity under Robolectric and checks the wiring the JavaScript side relies on. The
 * application must be MainApplication, and each name in MODULOS must find a module whose getName
 * returns that same name.
 */
package com.talnevex.concord

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
  @Test
  fun `o app inicia com os seis modulos por nome e a atividade da frente`() {
    val app = abrirApp()
    assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
    val contexto = contextoReact()
    for (nome in MODULOS) {
      assertEquals(nome, contexto.getNativeModule(nome)!!.getName())
    }
    // On resume the React context takes the activity in front as its current activity.
    assertSame(app.get(), contexto.currentActivity)
    // Destroying that activity must clear currentActivity, so modules reading it afterwards find
    // null.
    app.pause().stop().destroy()
    assertNull(contexto.currentActivity)
  }
}
