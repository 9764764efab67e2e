/*
 * Covers the daily reminder from alarm to notification. Starting the app schedules an alarm, and
 * firing it enqueues a job for SampleSchedulingService. The service posts a notification in the
 * stored language, and the boot receiver schedules the alarm again. notificar stores a language
 * code, creates the service and calls its non-public onHandleWork by reflection in place of the
 * job scheduler, then reads the one posted notification. The stored language and the alarm time
 * live in the "MyPrefsFile" preferences, which the tests both write and check.
 */
package br.com.branenor.receiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import br.com.branenor.activity.MainActivity
import br.com.branenor.iniciarApp
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotificacaoTest {

    /**
     * Getters, so each access uses the application and system-service shadows of the current test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val settings get() = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
    private val alarmes get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() = reiniciarEstado()

    /** Runs the work that SampleAlarmReceiver enqueued, as the job scheduler would. */
    private fun notificar(codigoIdioma: Int): Notification {
        settings.edit().putInt("codigoIdioma", codigoIdioma).commit()
        val servico = Robolectric.buildService(SampleSchedulingService::class.java).create().get()
        SampleSchedulingService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(servico, Intent())
        // single() fails unless exactly one notification has been posted.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    }

    @Test
    fun alarmeDisparaONotificacaoQueAbreOInicio() {
        iniciarApp()
        // Starting the app must leave exactly one scheduled alarm. Idling the main looper after
        // firing it lets the receiver's work enqueue the job under JOB_ID.
        alarmes.fireAlarm(alarmes.scheduledAlarms.single())
        ShadowLooper.idleMainLooper()
        val trabalho = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(SampleSchedulingService.JOB_ID)
        assertEquals(SampleSchedulingService::class.java.name, trabalho.service.className)

        // Language code 2 yields the English title and texts, posted on "channel-01".
        val notificacao = notificar(2)
        assertEquals("channel-01", notificacao.channelId)
        assertEquals("Passage of the day", notificacao.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Time to read a passage", notificacao.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Take a moment to read today's passage.", notificacao.extras.getString(Notification.EXTRA_BIG_TEXT))
        // The notification's content intent targets MainActivity, so tapping it opens the start
        // screen.
        assertEquals(MainActivity::class.java.name, shadowOf(notificacao.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun notificacaoNoIdiomaGuardado() {
        // Code 4 yields the French title; no app start is needed for the service to post.
        assertEquals("Extrait du jour", notificar(4).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun bootRefazOAlarmeComOHorarioGuardadoOuOPadrao() {
        val boot = SampleBootReceiver()
        // A package-replaced broadcast schedules nothing; only boot completed re-creates the
        // alarm.
        boot.onReceive(app, Intent("android.intent.action.MY_PACKAGE_REPLACED"))
        assertTrue(alarmes.scheduledAlarms.isEmpty())

        boot.onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // With no stored time, boot writes the default 22:00 to settings and schedules the alarm
        // for it.
        assertEquals(22, settings.getInt("horaAgendamento", -1))
        assertEquals(0, settings.getInt("minutoAgendamento", -1))
        assertEquals(22 to 0, horario())

        // A stored 7:30 is used on the next boot instead of the default.
        settings.edit().putInt("horaAgendamento", 7).putInt("minutoAgendamento", 30).commit()
        boot.onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(7 to 30, horario())
    }

    /**
     * Turns the alarm's trigger time into hour and minute in the default time zone. single() also
     * shows that a repeated boot replaces the alarm instead of adding another.
     */
    private fun horario() = Calendar.getInstance().apply { timeInMillis = alarmes.scheduledAlarms.single().triggerAtTime }
        .let { it.get(Calendar.HOUR_OF_DAY) to it.get(Calendar.MINUTE) }
}
