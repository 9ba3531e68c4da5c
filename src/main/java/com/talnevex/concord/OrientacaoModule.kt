/*
 * Gives JavaScript control over the current activity and window: orientation locks, showing over
 * the lock screen, asking to dismiss the keyguard, and checking and opening the full-screen-intent
 * permission. Methods that act on the activity read currentActivity on each call, do nothing if
 * there is none, and make their changes on the UI thread. The permission check and the settings
 * screen use only the application context.
 */
package com.talnevex.concord

import android.app.AppOpsManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Process
import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

// Deixa o app prender a tela na vertical, em paisagem ou liberar. Usa a
// orientação pedida pela atividade, então não mexe na orientação do
// aparelho, só no app.
class OrientacaoModule(contexto: ReactApplicationContext) : ReactContextBaseJavaModule(contexto) {

  override fun getName(): String = "Orientacao"

  private fun aplicar(modo: Int) {
    // With no activity in front, for example while the app is in the background, the request is
    // dropped without any result.
    val atividade = reactApplicationContext.currentActivity ?: return
    atividade.runOnUiThread {
      atividade.requestedOrientation = modo
    }
  }

  @ReactMethod
  fun travarRetrato() = aplicar(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

  @ReactMethod
  fun liberar() = aplicar(ActivityInfo.SCREEN_ORIENTATION_SENSOR)

  // Deixa em paisagem, virando pelo sensor pra qualquer um dos dois lados.
  @ReactMethod
  fun paisagem() = aplicar(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)

  // Deixa a janela abrir por cima da tela de bloqueio e acender a tela.
  // No Android 8.1 pra cima isso é pedido à atividade; antes, vai por
  // flags da janela.
  @ReactMethod
  fun definirSobreBloqueio(ligado: Boolean) {
    val atividade = reactApplicationContext.currentActivity ?: return
    atividade.runOnUiThread {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        // The same boolean turns both behaviours on or off together.
        atividade.setShowWhenLocked(ligado)
        atividade.setTurnScreenOn(ligado)
      } else {
        val janela = atividade.window
        if (ligado) {
          janela.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
          )
        } else {
          // Turning it off clears both flags at once.
          janela.clearFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
          )
        }
      }
    }
  }

  // No Android 14+ a tela cheia só vale com a permissão de intent de tela
  // cheia concedida, e ela pode ser revogada. Checar é o único jeito de saber.
  @ReactMethod
  fun podeTelaCheia(promessa: Promise) {
    // Below API 34 the permission does not exist, so the answer is always true.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      promessa.resolve(true)
      return
    }
    val operacoes = reactApplicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val modo = operacoes.unsafeCheckOpNoThrow(
      "android:use_full_screen_intent",
      Process.myUid(),
      reactApplicationContext.packageName
    )
    // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, resolves false.
    promessa.resolve(modo == AppOpsManager.MODE_ALLOWED)
  }

  // A permissão não tem como o próprio app pedir por botão: abre só a tela de
  // ajustes dela, com o app já escolhido.
  @ReactMethod
  fun abrirAjusteTelaCheia() {
    val endereco = Uri.parse("package:${reactApplicationContext.packageName}")
    // API 34 is the same threshold used in podeTelaCheia; older versions open the app's details page.
    val intencao = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", endereco)
    } else {
      Intent("android.settings.APPLICATION_DETAILS_SETTINGS", endereco)
    }
    // Needed because the activity is started from the application context instead of an activity.
    intencao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
      // A device without this settings screen throws here, which leads to the fallback below.
      reactApplicationContext.startActivity(intencao)
    } catch (e: Exception) {
      // Se essa tela não abrir, cai nos detalhes do app nos ajustes.
      reactApplicationContext.startActivity(
        Intent("android.settings.APPLICATION_DETAILS_SETTINGS", endereco)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      )
    }
  }

  // Se a tela estiver bloqueada, pede ao sistema o desbloqueio (Android 8+).
  @ReactMethod
  fun pedirDesbloqueio() {
    val atividade = reactApplicationContext.currentActivity ?: return
    val chaves = atividade.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager ?: return
    // An unlocked screen returns without doing anything.
    if (!chaves.isKeyguardLocked) return
    atividade.runOnUiThread {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The callback is null, so the outcome is not reported; below API 26 nothing happens at
        // all.
        chaves.requestDismissKeyguard(atividade, null)
      }
    }
  }
}
