/*
 * Builds and posts the app's single daily notification when the alarm receiver enqueues work.
 * onHandleWork releases the wake lock through the receiver's companion and then picks one of two
 * notification paths by API level. Each path reads the shared preferences file, lets definirTextos
 * fill the three text fields from the stored language code, and only then builds the notification,
 * so that order must be kept. The fields hold state between these private methods rather than
 * passing values as parameters.
 */
package br.com.branenor.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import br.com.branenor.R
import br.com.branenor.activity.MainActivity

/**
 * This `JobIntentService` does the app's actual work.
 * `SampleAlarmReceiver` (a `WakefulBroadcastReceiver`)
 * enqueues this work. When the work runs, it calls `completeWakefulIntent()`
 * to release the wake lock and then shows the notification.
 */
class SampleSchedulingService : JobIntentService() {

    /**
     * Opened by both notification paths from the same preferences file.
     */
    internal var editor: SharedPreferences.Editor? = null
    private var mNotificationManager: NotificationManager? = null

    /**
     * Title, long body and short line of the notification; they are only written by definirTextos.
     */
    private var tituloNotificacao: String? = null
    private var textoNotificacao: String? = null
    private var txtCurtoNotificacao: String? = null
    private var settings: SharedPreferences? = null

    /**
     * Runs on the JobIntentService background worker, one enqueued intent at a time.
     */
    override fun onHandleWork(intent: Intent) {
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        SampleAlarmReceiver.completeWakefulIntent(intent)
        // Called after the wake lock is released, so building the notification does not happen
        // under that lock.
        callNotification()
    }

    private fun callNotification() {
        // Channels only exist from Oreo (API 26), so the Oreo path creates one and passes its id
        // to the builder; older devices use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendNotificationOreo()
        } else {
            sendNotification()
        }
    }

    /**
     * Posts a notification in the notification bar.
     * If the user clicks the notification, control goes to the MainActivity.
     */
    private fun sendNotification() {
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val context = this
        val notifyIntent = Intent(context, MainActivity::class.java)

        //Pega as configurações atualizadas
        this.settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        this.editor = settings!!.edit()

        // Must run after settings is assigned, because definirTextos dereferences settings with !!
        // and would throw if it were still null.
        definirTextos()

        // Request code 0 and no flags; tapping opens MainActivity directly, without the back stack
        // built on the Oreo path.
        val notificationPendingIntent = PendingIntent.getActivity(context,
                0, notifyIntent, 0)

        val notificationBuilder = NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.iconapp)
                .setContentTitle(tituloNotificacao)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(textoNotificacao))
                .setContentText(txtCurtoNotificacao)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The large icon is decoded from the same drawable as the small icon.
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.iconapp))
        }

        notificationBuilder.setContentIntent(notificationPendingIntent)
        // Auto-cancel removes the notification from the bar once the user taps it.
        notificationBuilder.setAutoCancel(true)


        // The fixed NOTIFICATION_ID means each daily notification replaces the previous one
        // instead of stacking.
        mNotificationManager!!.notify(NOTIFICATION_ID, notificationBuilder.build())

    }

    /**
     * Sends the notification in devices running Android Oreo (API 26) or later
     */
    private fun sendNotificationOreo() {
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val context = this
        val notifyIntent = Intent(context, MainActivity::class.java)

        //Pega as configurações atualizadas
        this.settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        this.editor = settings!!.edit()

        definirTextos()
        //Tratamento para canal de notificação
        //Cria canal
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The id "channel-01" must match the id given to the builder below. Creating a channel
            // that already exists with the same values does nothing, so repeating this call each
            // day is harmless.
            val notificationChannel = NotificationChannel("channel-01", "Channel Name", importance)
            mNotificationManager!!.createNotificationChannel(notificationChannel)
        }
        //Devices has Oreo or greater
        //Cria notificacao
        val notificationBuilder = NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.iconapp)
                .setContentTitle(tituloNotificacao)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(textoNotificacao))
                .setContentText(txtCurtoNotificacao)

        // Wraps MainActivity in a task stack so the tap launches it as a fresh task with normal
        // back navigation.
        val backStackBuilder = TaskStackBuilder.create(context)
        backStackBuilder.addNextIntent(notifyIntent)

        // FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 0 and replaces
        // its extras.
        val notificationPendingIntent = backStackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT)

        notificationBuilder.setContentIntent(notificationPendingIntent)
        notificationBuilder.setAutoCancel(true)

        //Build notification and issues it with notification manager
        mNotificationManager!!.notify(NOTIFICATION_ID, notificationBuilder.build())

    }

    fun definirTextos(){
        val res = getResources()

        // The code is read from the key "codigoIdioma", with -1 as the default. Only values 1 to 4
        // are handled. Any other value, including -1, matches no branch and leaves the three text
        // fields unchanged, which means null if they were never set in this instance.
        when (this.settings!!.getInt("codigoIdioma", -1)) {
            // Português
            1 -> {
                tituloNotificacao = res.getText(R.string.titulo_notificacao).toString()
                textoNotificacao = res.getText(R.string.texto_notificacao).toString()
                txtCurtoNotificacao = res.getText(R.string.texto_curto_notificacao).toString()
            }
            // Inglês
            2 -> {
                tituloNotificacao = res.getText(R.string.titulo_notificacao_en).toString()
                textoNotificacao = res.getText(R.string.texto_notificacao_en).toString()
                txtCurtoNotificacao = res.getText(R.string.texto_curto_notificacao_en).toString()
            }
            // Espanhol
            3 -> {
                tituloNotificacao = res.getText(R.string.titulo_notificacao_es).toString()
                textoNotificacao = res.getText(R.string.texto_notificacao_es).toString()
                txtCurtoNotificacao = res.getText(R.string.texto_curto_notificacao_es).toString()
            }
            // Francês
            4 -> {
                tituloNotificacao = res.getText(R.string.titulo_notificacao_fr).toString()
                textoNotificacao = res.getText(R.string.texto_notificacao_fr).toString()
                txtCurtoNotificacao = res.getText(R.string.texto_curto_notificacao_fr).toString()}
        }
    }

    companion object {

        /**
         * JobIntentService needs the same job id on every enqueue for this class.
         */
        val JOB_ID = 1

        val NOTIFICATION_ID = 1

        /**
         * Same file name that SampleBootReceiver uses to store the scheduled hour and minute.
         */
        private val PREFS_NAME = "MyPrefsFile"

        /**
         * Entry point used by SampleAlarmReceiver.onReceive to hand the work to this service.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, SampleSchedulingService::class.java, JOB_ID, work)
        }
    }

}
