/*
 * Lets the user pick a time on a 24-hour TimePicker and then schedule or cancel an alarm through
 * SampleAlarmReceiver. The chosen hour, the minute and an "S"/"N" status are kept in the shared
 * preferences returned by Constantes.getSettings. onCreate inflates the layout, and init then
 * localizes the texts and restores the saved time and status before the two button listeners are
 * wired. Each listener writes to the preferences, shows a localized toast and finishes the
 * activity. The localized strings live in fields that definirTextos fills and that init and the
 * listeners read later.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.receiver.SampleAlarmReceiver
import br.com.branenor.util.Constantes

import com.google.android.gms.analytics.Tracker

class AgendamentoActivity : AppCompatActivity() {

    /**
     * One receiver instance serves both buttons, so the define listener can cancel whatever was
     * scheduled before setting the new time.
     */
    var alarm = SampleAlarmReceiver()
    var appFacade: AppFacade? = null
    var editor: SharedPreferences.Editor? = null
    var settings: SharedPreferences? = null
    /**
     * Holds the stored hour, or -1 when none was saved, and is overwritten with the picker's value
     * on each click of btnDefinir.
     */
    var hora: Int = 0
    var minuto: Int = 0
    /**
     * These message fields are filled only by definirTextos and stay null for any language code
     * other than 1 to 4.
     */
    var alarmeAtivado: String? = null
    var statusAlarme: String? = null
    var alarmeDesativado: String? = null
    var agendamentoSucesso: String? = null
    var cancelamentoSucesso: String? = null
    var textoDefinirHorario: String? = null

    /**
     * Variaveis para análise
     */
    private var mTracker: Tracker? = null
    /**
     * Assigned in init by casting getApplication(), which throws if the running application is not
     * an AnalyticsApplication.
     */
    internal var application: AnalyticsApplication? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.agendamento)

        // init must run first so that appFacade and the message strings exist before any button
        // click reads them.
        this.init()
        this.definirAlarme()
        this.cancelarAlarme()
    }

    fun init() {

        this.appFacade = AppFacade(this)

        //Obter o tracker
        this.application = getApplication() as AnalyticsApplication
        // A failure here is only printed, which leaves mTracker null while the rest of the setup
        // continues.
        try {
            this.mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.settings = Constantes.getSettings(this)
        this.editor = settings!!.edit()

        findViewById<TimePicker>(R.id.timePicker1).setIs24HourView(true)

        // definirTextos reads codigoIdioma from settings, so it has to come after settings is
        // loaded.
        this.definirTextos()

        // -1 marks that no time was saved; for example, stored values 7 and 30 put the picker at
        // 07:30, while -1 leaves the picker's own default time in place.
        hora = settings!!.getInt("horaAgendamento", -1)
        minuto = settings!!.getInt("minutoAgendamento", -1)

        // Only the hour is tested because the define listener always writes the hour and minute
        // together.
        if (hora != -1) {
            findViewById<TimePicker>(R.id.timePicker1).currentHour = hora
            findViewById<TimePicker>(R.id.timePicker1).currentMinute = minuto
        }

        statusAlarme = settings!!.getString("statusAlarme", "")

        // A missing or empty status counts as "S", so on first use the notice shows the alarm as
        // active, in blue.
        if (statusAlarme == "") {
            statusAlarme = "S"
        }

        if (statusAlarme == "S") {
            findViewById<TextView>(R.id.txtAviso).text = alarmeAtivado
            findViewById<TextView>(R.id.txtAviso).setTextColor(Color.BLUE)
        } else {
            findViewById<TextView>(R.id.txtAviso).text = alarmeDesativado
            findViewById<TextView>(R.id.txtAviso).setTextColor(Color.RED)
        }

        /**
         * Altera a cor da barra de status do Android.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the status bar color needs API 21 (Lollipop) or higher, so older devices
            // keep their default.
            window.statusBarColor = ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimary
            )
        }
    }

    fun definirAlarme() {

        //recebe o valor do botão definir para executar a função de definição de alarme

        findViewById<Button>(R.id.btnDefinir).setOnClickListener {

            // The listener reloads the preferences and takes a fresh editor on every click instead
            // of reusing the one from init.
            settings = Constantes.getSettings(this@AgendamentoActivity)
            editor = settings!!.edit()

            //definition timepicker to a minute and hour
            hora = findViewById<TimePicker>(R.id.timePicker1).currentHour
            // The currentHour value is 0 to 23 because the picker was put in 24-hour mode in init.
            minuto = findViewById<TimePicker>(R.id.timePicker1).currentMinute

            //rotine to store the selected hour and minute in Share Preferences
            editor!!.putInt("horaAgendamento", hora)
            editor!!.putInt("minutoAgendamento", minuto)

            //Cancel the previous alarms
            alarm.cancelAlarm(this@AgendamentoActivity)
            //Set the alarm with the defined hour and minute
            alarm.setAlarm(this@AgendamentoActivity, hora, minuto)

            //Update status alarm in Shared Preferences
            editor!!.putString("statusAlarme", "S")
            // commit writes the hour, the minute and the "S" status in one synchronous step before
            // the toast appears.
            editor!!.commit()

            //Show the success message
            Toast.makeText(this@AgendamentoActivity, agendamentoSucesso, Toast.LENGTH_SHORT).show()

            //Go back to main activity - finish current activity
            this@AgendamentoActivity.finish()
        }
    }

    /**
     * Wires btnCancelar; unlike the define button, this listener also opens MainActivity after
     * finishing.
     */
    fun cancelarAlarme() {

        //recebe o valor do botão cancelar para executar a função de cancelar alarmes

        findViewById<Button>(R.id.btnCancelar).setOnClickListener {

            //Cancel the all alarm
            alarm.cancelAlarm(this@AgendamentoActivity)

            //Load file of Shared Preferences
            settings = Constantes.getSettings(this@AgendamentoActivity)
            editor = settings!!.edit()

            //Update status alarm to "N"
            editor!!.putString("statusAlarme", "N")
            // With "N" stored, the next init shows alarmeDesativado in red instead of the active
            // notice.
            editor!!.commit()

            //Show the cancellation message
            Toast.makeText(this@AgendamentoActivity, cancelamentoSucesso, Toast.LENGTH_SHORT).show()

            //Go back to main activity - finish current activity
            this@AgendamentoActivity.finish()
            // finish() only marks the activity to close, so the call still runs and starts
            // MainActivity through appFacade.
            appFacade!!.iniciarTela(MainActivity::class.java)
        }
    }

    override fun onSupportNavigateUp(): Boolean {

        // The toolbar's up arrow behaves exactly like the back button, and returning true marks
        // the event as handled.
        onBackPressed()

        return true
    }


    fun definirTextos() {

        // The code is read from the same preferences; -1 means no language was chosen, and because
        // the when has no else branch, the title and button labels then keep their layout values.
        val idiomaSelecionado = settings!!.getInt("codigoIdioma", -1)

        when (idiomaSelecionado) {
            1 //Português
            -> {
                // This branch sets a literal title, while the other languages take their title
                // from a string resource.
                title = "Trechos do Evangelho segundo o Espiritismo"
                alarmeAtivado = resources.getText(R.string.alarme_ativado).toString()
                alarmeDesativado = resources.getText(R.string.alarme_desativado).toString()
                agendamentoSucesso = resources.getText(R.string.agendamento_sucesso).toString()
                cancelamentoSucesso = resources.getText(R.string.cancelamento_sucesso).toString()
                textoDefinirHorario = resources.getText(R.string.texto_definir_horario).toString()
                // The on-screen label uses the CharSequence directly, while textoDefinirHorario
                // keeps the same text as a String.
                findViewById<TextView>(R.id.txtDefinirHorario).text =
                    resources.getText(R.string.texto_definir_horario)
                findViewById<Button>(R.id.btnDefinir).text =
                    resources.getText(R.string.botao_definir).toString()
                findViewById<Button>(R.id.btnCancelar).text =
                    resources.getText(R.string.botao_cancelar).toString()
            }
            4 //Francês
            -> {
                // Code 4 selects the _fr resource set; codes 3 and 2 below follow the same pattern
                // with _es and _en.
                title = resources.getText(R.string.app_name_fr)
                alarmeAtivado = resources.getText(R.string.alarme_ativado_fr).toString()
                alarmeDesativado = resources.getText(R.string.alarme_desativado_fr).toString()
                agendamentoSucesso = resources.getText(R.string.agendamento_sucesso_fr).toString()
                cancelamentoSucesso = resources.getText(R.string.cancelamento_sucesso_fr).toString()
                textoDefinirHorario = resources.getText(R.string.texto_definir_horario_fr).toString()
                findViewById<TextView>(R.id.txtDefinirHorario).text =
                    resources.getText(R.string.texto_definir_horario_fr)
                findViewById<Button>(R.id.btnDefinir).text =
                    resources.getText(R.string.botao_definir_fr).toString()
                findViewById<Button>(R.id.btnCancelar).text =
                    resources.getText(R.string.botao_cancelar_fr).toString()
            }
            3 //Espanhol
            -> {
                title = resources.getText(R.string.app_name_es)
                alarmeAtivado = resources.getText(R.string.alarme_ativado_es).toString()
                alarmeDesativado = resources.getText(R.string.alarme_desativado_es).toString()
                agendamentoSucesso = resources.getText(R.string.agendamento_sucesso_es).toString()
                cancelamentoSucesso = resources.getText(R.string.cancelamento_sucesso_es).toString()
                textoDefinirHorario = resources.getText(R.string.texto_definir_horario_es).toString()
                findViewById<TextView>(R.id.txtDefinirHorario).text =
                    resources.getText(R.string.texto_definir_horario_es)
                findViewById<Button>(R.id.btnDefinir).text =
                    resources.getText(R.string.botao_definir_es).toString()
                findViewById<Button>(R.id.btnCancelar).text =
                    resources.getText(R.string.botao_cancelar_es).toString()
            }
            2 //Inglês
            -> {
                title = resources.getText(R.string.app_name_en)
                alarmeAtivado = resources.getText(R.string.alarme_ativado_en).toString()
                alarmeDesativado = resources.getText(R.string.alarme_desativado_en).toString()
                agendamentoSucesso = resources.getText(R.string.agendamento_sucesso_en).toString()
                cancelamentoSucesso = resources.getText(R.string.cancelamento_sucesso_en).toString()
                textoDefinirHorario = resources.getText(R.string.texto_definir_horario_en).toString()
                findViewById<TextView>(R.id.txtDefinirHorario).text =
                    resources.getText(R.string.texto_definir_horario_en)
                findViewById<Button>(R.id.btnDefinir).text =
                    resources.getText(R.string.botao_definir_en).toString()
                findViewById<Button>(R.id.btnCancelar).text =
                    resources.getText(R.string.botao_cancelar_en).toString()
            }
        }
    }
}
