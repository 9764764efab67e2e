package br.com.branenor.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.legacy.content.WakefulBroadcastReceiver
import java.util.Calendar

/**
 * This `BroadcastReceiver` receives the system broadcast notifying that the
 * alarm has expired. It then enqueues the work of `SampleSchedulingService`,
 * which shows the notification.
 */
class SampleAlarmReceiver : WakefulBroadcastReceiver() {

    // The app's AlarmManager, which provides access to the system alarm
    // services.
    private var alarmMgr: AlarmManager? = null
    // The pending intent that is triggered when the alarm fires.
    private var alarmIntent: PendingIntent? = null

    /**
     * Receives an intent from the AlarmManager.
     *
     * @param context
     * the `Context` in which the receiver is running.
     * @param intent
     * the `Intent` being received.
     */
    override fun onReceive(context: Context, intent: Intent) {

        // Build the intent to call the service.
        val serviceIntent = Intent()

        // Start the service, keeping the device awake while it is launching.
        SampleSchedulingService.enqueueWork(context, serviceIntent)
    }

    /**
     * Sets a repeating alarm that runs once a day at approximately the given hour and minute.
     * When the alarm fires, the app broadcasts an Intent to this WakefulBroadcastReceiver.
     * @param context
     */
    fun setAlarm(context: Context, hora: Int, minuto:Int) {
        alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = Intent(context, SampleAlarmReceiver::class.java)
        // Request code 0 plus an intent for this receiver with no extras identifies the alarm.
        // cancelAlarm rebuilds the same pair, so the PendingIntent it gets matches this one and
        // cancels it.
        this.alarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0)
        // Adicionando verificação para configurar o alarme para o próximo dia quando o horário definido em 'hora' e 'minuto' já tiver sido atingido
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY,hora)
        calendar.set(Calendar.MINUTE, minuto)
        calendar.set(Calendar.SECOND,0)
        // If the time has already passed today, the first alarm is tomorrow. Called at 10:00 with
        // hora 8 and minuto 30, it first fires tomorrow at 08:30; with hora 14 it fires today at
        // 14:00. Milliseconds keep their current value.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1)
        }
        // RTC_WAKEUP wakes the device at a wall-clock time, so the alarm follows clock changes.
        // The system may delay the first firing and each daily repeat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With setInexactRepeating(), you have to use one of the AlarmManager interval
            // constants--in this case, AlarmManager.INTERVAL_DAY.
            alarmMgr!!.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis, AlarmManager.INTERVAL_DAY, this.alarmIntent)
        } else {
            // On older versions, use setRepeating() with a
            // repeating interval.
              alarmMgr!!.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis, AlarmManager.INTERVAL_DAY, this.alarmIntent)
        }
        // Enable {@link SampleBootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        val receiver = ComponentName(context, SampleBootReceiver::class.java)
        // The boot receiver is enabled only after the alarm is set, so it reschedules on the next
        // boot. DONT_KILL_APP keeps the running process alive.
        context.packageManager.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }

    /**
     * Cancels the alarm.
     * @param context
     */
    fun cancelAlarm(context: Context) {
        alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = Intent(context, SampleAlarmReceiver::class.java)
        this.alarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0)
        // If the alarm has been set, cancel it.
        if (alarmMgr != null) {
             alarmMgr!!.cancel(this.alarmIntent)
        }

        // Disable {@link SampleBootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        val receiver = ComponentName(context, SampleBootReceiver::class.java)
        context.packageManager.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    }

    companion object {

        const val ACTION_NOTIFY = "..."

        // Releases the wake lock held for the given intent.
        fun completeWakefulIntent(intent: Intent): Boolean {
            // This releases the wake lock only for an intent started through this receiver's
            // wakeful start; the call returns whether there was one to release.
            return WakefulBroadcastReceiver.completeWakefulIntent(intent)
        }
    }

}
