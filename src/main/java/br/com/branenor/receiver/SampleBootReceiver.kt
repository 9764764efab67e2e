package br.com.branenor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import br.com.branenor.util.Constantes

/**
 * The implementation of a device [BroadcastReceiver][BroadcastReceiver] that restarts
 * the repeating alarm after the [Intent#ACTION_BOOT_COMPLETED][Intent] event.
 */
class SampleBootReceiver : BroadcastReceiver() {
    private var settings: SharedPreferences? = null
    private var hora: Int = 0
    private var minuto: Int = 0

    // The receiver that schedules the daily alarm.
    internal var alarm = SampleAlarmReceiver()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null && intent.action == "android.intent.action.BOOT_COMPLETED") {
            // Set the alarm here.

            settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // -1 marks a time that was never stored. Only hora is checked; when it is -1, both
            // values take the defaults and are saved, so later boots read the stored pair.
            hora = settings!!.getInt("horaAgendamento", -1)
            minuto = settings!!.getInt("minutoAgendamento", -1)

            //Verifique se o horario foi alterado alguma vez
            //Se não, defina o horário padrão
            if(hora == -1){
                hora = Constantes.HORA_PADRAO
                minuto = Constantes.MINUTO_PADRAO
                val editor = settings!!.edit()
                editor.putInt("horaAgendamento", hora)
                editor.putInt("minutoAgendamento", minuto)
                editor.commit()
            }

            // Alarms set with AlarmManager are cleared on restart, so each boot must schedule the
            // alarm again.
            alarm.setAlarm(context,hora,minuto)
        }
    }

    companion object {

        private val PREFS_NAME = "MyPrefsFile"
    }
}
