/*
 * Checks the Orientacao module against the activity in front. It covers orientation requests,
 * showing over the lock screen, the full-screen intent permission and its settings screen, and
 * asking the keyguard to dismiss only when it is locked. A KeyguardManager shadow registered
 * through Config counts dismiss requests. Once the activity is destroyed, each call is expected to
 * change nothing.
 */
package com.talnevex.concord

import android.app.Activity
import android.app.AppOpsManager
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowKeyguardManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OrientacaoTest.PedidosDeDesbloqueio::class])
class OrientacaoTest {
  /** Counts the keyguard dismiss requests, which Robolectric's keyguard keeps no trace of. */
  @Implements(KeyguardManager::class)
  class PedidosDeDesbloqueio : ShadowKeyguardManager() {
    @Implementation
    override fun requestDismissKeyguard(activity: Activity, callback: KeyguardManager.KeyguardDismissCallback?) {
      pedidos++
    }
    /**
     * The count lives in the companion, so the test reads it through the class. All tests share
     * it, which is why abrir resets it to zero.
     */
    companion object { var pedidos = 0 }
  }

  private val app get() = RuntimeEnvironment.getApplication()
  private lateinit var tela: ActivityController<MainActivity>
  private lateinit var orientacao: OrientacaoModule

  @Before fun abrir() { tela = abrirApp(); orientacao = modulo("Orientacao"); PedidosDeDesbloqueio.pedidos = 0 }

  @Test
  fun `trava e libera a orientacao, e sem atividade nao faz nada`() {
    orientacao.travarRetrato()
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tela.get().requestedOrientation)
    orientacao.paisagem()
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, tela.get().requestedOrientation)
    orientacao.liberar()
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, tela.get().requestedOrientation)

    // After destroy the React context has no current activity, so the next three calls find none.
    // The activity still reports the SENSOR request that liberar set, and showWhenLocked stays
    // off.
    tela.pause().stop().destroy()
    orientacao.travarRetrato()
    orientacao.definirSobreBloqueio(true)
    orientacao.pedirDesbloqueio()
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, tela.get().requestedOrientation)
    assertFalse(shadowOf(tela.get()).showWhenLocked)
  }

  @Test
  fun `mostra sobre a tela de bloqueio e deixa de mostrar`() {
    orientacao.definirSobreBloqueio(true)
    // true must set show-when-locked and turn-screen-on together, and false must clear both.
    assertTrue(shadowOf(tela.get()).showWhenLocked && shadowOf(tela.get()).turnScreenOn)
    orientacao.definirSobreBloqueio(false)
    assertFalse(shadowOf(tela.get()).showWhenLocked || shadowOf(tela.get()).turnScreenOn)
  }

  @Test
  fun `permissao de tela cheia e sua tela de ajustes`() {
    val operacoes = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
    // podeTelaCheia follows the android:use_full_screen_intent app op for this uid and package.
    // MODE_ALLOWED reads true and MODE_ERRORED reads false.
    operacoes.setMode("android:use_full_screen_intent", Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    assertEquals(true, chamar(orientacao::podeTelaCheia).valor)
    operacoes.setMode("android:use_full_screen_intent", Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
    assertEquals(false, chamar(orientacao::podeTelaCheia).valor)

    orientacao.abrirAjusteTelaCheia()
    val ajuste = shadowOf(app).nextStartedActivity
    // The settings screen opens for this package through a package: URI.
    assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", ajuste.action)
    assertEquals(Uri.parse("package:com.talnevex.concord"), ajuste.data)
  }

  @Test
  fun `pede o desbloqueio so com a tela bloqueada`() {
    val chaves = shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
    orientacao.pedirDesbloqueio()
    // While the keyguard is not locked, no dismiss request may be made.
    assertEquals(0, PedidosDeDesbloqueio.pedidos)
    chaves.setKeyguardLocked(true)
    orientacao.pedirDesbloqueio()
    assertEquals(1, PedidosDeDesbloqueio.pedidos)
  }
}
