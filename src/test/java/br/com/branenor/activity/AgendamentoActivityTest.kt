/*
 * Drives the reminder screen from the main screen's drawer. It checks what setting or cancelling
 * the daily reminder leaves behind: the saved hour and status in settings, the toast, the
 * scheduled repeating alarm and whether the boot receiver is enabled. setUp clears static caches
 * before starting the main screen, so every test begins as a first start, and the screen shows
 * that start's default reminder hour. definir is shared by both tests: it picks an hour, presses
 * Definir and checks that the alarm lands on the next hora:00, which is how the second test proves
 * that an hour already passed moves to tomorrow.
 */
package br.com.branenor.activity

import android.app.AlarmManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Color
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import br.com.branenor.R
import br.com.branenor.abrirPeloMenu
import br.com.branenor.iniciarApp
import br.com.branenor.receiver.SampleBootReceiver
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * The class-wide Portuguese qualifier fixes the language of the toast and notice texts asserted
 * below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "pt-rBR")
class AgendamentoActivityTest {

    private lateinit var main: MainActivity
    /**
     * A getter, so every read looks at the alarm manager as it is now; after a cancel,
     * scheduledAlarms is empty.
     */
    private val alarmes get() = shadowOf(main.getSystemService(AlarmManager::class.java))
    /**
     * Enabled state of the boot receiver's component: the tests expect it enabled while a reminder
     * is set and disabled after a cancel.
     */
    private val boot get() = main.packageManager.getComponentEnabledSetting(ComponentName(main, SampleBootReceiver::class.java))

    @Before
    fun setUp() {
        // Must run before iniciarApp, or settings and texts cached by an earlier test would carry
        // into this one.
        reiniciarEstado()
        main = iniciarApp()
    }

    private fun abrirAgendamento() = abrirPeloMenu(main, R.id.nav_agendamento, AgendamentoActivity::class.java)

    /** Defines hora:00 and checks that the alarm is the next hora:00, today or tomorrow. */
    private fun definir(hora: Int) {
        val tela = abrirAgendamento()
        // Minute 0, so the expected trigger time is exactly hora:00.
        tela.findViewById<TimePicker>(R.id.timePicker1).apply { currentHour = hora; currentMinute = 0 }
        tela.findViewById<Button>(R.id.btnDefinir).performClick()

        assertEquals(hora, main.settings!!.getInt("horaAgendamento", -1))
        assertEquals("S", main.settings!!.getString("statusAlarme", ""))
        assertEquals("Lembrete agendado com sucesso", ShadowToast.getTextOfLatestToast())
        assertTrue(tela.isFinishing)
        // single() fails if the first start's alarm is still there beside the new one, so setting
        // a reminder must replace it, not add to it.
        val alarme = alarmes.scheduledAlarms.single()
        val disparo = Calendar.getInstance().apply { timeInMillis = alarme.triggerAtTime }
        assertEquals(hora, disparo.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, disparo.get(Calendar.MINUTE))
        // falta is the time left until the trigger and must be above zero and at most one day. For
        // example, at 14:30 asking for 13 gives 13:00 tomorrow, 22.5 hours away.
        val falta = alarme.triggerAtTime - System.currentTimeMillis()
        assertTrue("$hora:00 must be the next one, not ${disparo.time}", falta > 0 && falta <= AlarmManager.INTERVAL_DAY)
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.interval)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, boot)
    }

    @Test
    fun mostraHorarioDefineECancela() {
        val tela = abrirAgendamento()
        assertEquals(22, tela.findViewById<TimePicker>(R.id.timePicker1).currentHour)
        assertTrue(tela.findViewById<TimePicker>(R.id.timePicker1).is24HourView)
        assertEquals("Lembrete diário ativado", tela.findViewById<TextView>(R.id.txtAviso).text.toString())
        assertEquals(Color.BLUE, tela.findViewById<TextView>(R.id.txtAviso).currentTextColor)

        // (hour + 2) % 24 stays in 0..23; at 23h it gives 1, which is then past midnight, so the
        // alarm falls tomorrow.
        definir((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24)

        // A new screen instance, since the first one finished after Definir.
        val outra = abrirAgendamento()
        outra.findViewById<Button>(R.id.btnCancelar).performClick()
        assertTrue(alarmes.scheduledAlarms.isEmpty())
        assertEquals("N", main.settings!!.getString("statusAlarme", ""))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, boot)
        assertEquals("Lembrete cancelado", ShadowToast.getTextOfLatestToast())
        // After a cancel the screen sends the user back to the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(outra).nextStartedActivity.component!!.className)
        // Opened once more so the notice is read from the stored N status.
        val desligado = abrirAgendamento().findViewById<TextView>(R.id.txtAviso)
        assertEquals("Lembrete diário desativado", desligado.text.toString())
        assertEquals(Color.RED, desligado.currentTextColor)
    }

    @Test
    fun horarioQueJaPassouFicaParaAmanha() {
        // (hour + 23) % 24 is the hour before now, e.g. 0 at 1h and 23 at 0h. That hora:00 has
        // already passed today, so definir's range check holds only if the alarm moves to
        // tomorrow.
        definir((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 23) % 24)
    }
}
