/*
 * Shows a donation screen whose title and two texts follow the language code stored in the app
 * settings. onCreate runs init first and then cliqueDoacao. init gets the analytics tracker and
 * the settings, then calls definirTextos, which fills the texts from string resources for codes 1
 * to 4. The second text is picked at random from two site strings on each creation. Tapping that
 * text only sends an analytics event.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import java.util.Random

class DoacaoActivity : AppCompatActivity() {

    /**
     * Stays null when getDefaultTracker throws; the click handler's try block then catches the
     * failure and only prints it.
     */
    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    internal var resources: Resources? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doacao)

        init()

        cliqueDoacao()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Settings must be loaded before definirTextos runs, because it reads codigoIdioma from them.
     */
    fun init() {

        this.application = getApplication() as AnalyticsApplication
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        definirTextos()

        // Window.statusBarColor exists only from API 21, so older devices keep the theme's status
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ContextCompat.getColor(this.applicationContext, R.color.colorPrimary)
        }

    }

    fun cliqueDoacao() {

        // The handler records an event whose category, action and label are all "Doacao"; it does
        // not navigate or open anything itself.
        findViewById<View>(R.id.txtInfoSobre2).setOnClickListener {
            try {
                mTracker!!.send(HitBuilders.EventBuilder().setCategory("Doacao").setAction("Doacao")
                        .setLabel("Doacao").build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun definirTextos() {

        this.resources = getResources()

        // A missing key gives -1, which matches no branch below, so the title and both texts stay
        // as the layout and manifest define them.
        val codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        // randomly pick one of the two donation site texts
        val ran = Random().nextInt(2) + 1
        // Branch 1 sets a fixed Portuguese title and unsuffixed strings, while 2, 3 and 4 use the
        // _en, _es and _fr resources; for example, code 3 with ran 2 gives title app_name_es,
        // doacao_es and doacao_site_2_es.
        when (codigoIdioma) {

            1 -> {
                title = "Trechos do Evangelho segundo o Espiritismo"
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao)
                if (ran == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2)
                }
            }
            2 -> {
                title = resources!!.getText(R.string.app_name_en)
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao_en)
                if (ran == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_en)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2_en)
                }
            }
            3 -> {
                title = resources!!.getText(R.string.app_name_es)
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao_es)
                if (ran == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_es)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2_es)
                }
            }
            4 -> {
                title = resources!!.getText(R.string.app_name_fr)
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao_fr)
                if (ran == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_fr)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2_fr)
                }
            }
        }
    }

}
