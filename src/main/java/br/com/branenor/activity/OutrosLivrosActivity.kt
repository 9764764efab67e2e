/*
 * Shows a screen of buttons, each of which opens a store listing for another app by its fixed
 * package name. The screen title, the button labels and which buttons are visible come from a
 * stored language code. onCreate inflates the layout first, so that later view lookups find their
 * views. init then reads the shared settings and rewrites texts through definirTextos, and only
 * after that does each abrirPlay method attach a click listener to its button. The five abrirPlay
 * methods differ only in package name and button id.
 */
package br.com.branenor.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.util.Constantes

import com.google.android.gms.analytics.Tracker

class OutrosLivrosActivity : AppCompatActivity() {

    /**
     * Assigned in init from Constantes.getSettings; definirTextos dereferences it with !!, so init
     * must set it before that call runs.
     */
    var settings: SharedPreferences? = null
    var  editor:SharedPreferences.Editor? = null

    private var mTracker: Tracker? = null
    internal  var application: AnalyticsApplication? = null

    /**
     * setContentView must come before init and the abrirPlay calls, because both look views up by
     * id; a lookup that finds nothing would throw when used as a non-null Button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.outroslivros)
        init()
        abrirPlay()
        abrirPlay2()
        abrirPlay3()
        abrirPlay4()
        abrirPlay5()

    }

    fun init(){
        // The cast throws ClassCastException unless the running Application is an
        // AnalyticsApplication; only the tracker lookup below is inside the try block.
        application = getApplication() as AnalyticsApplication
        // Any exception from fetching the tracker is printed and leaves mTracker null, so screen
        // setup still continues.
        try{
            mTracker = application!!.getDefaultTracker()
        }catch (e: Exception) {
            e.printStackTrace()
        }
        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
           // Called only after settings is assigned above, because definirTextos reads it with !!.
           definirTextos()
        // window.statusBarColor exists only from API 21, so on older devices this step is skipped.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)

        }


    }

    /**
     * The action-bar Up arrow is handled as a Back press; returning true marks the navigation
     * event as consumed.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun abrirPlay(){
        val appPackageName = "com.devexemplo.trechoslivroespiritos"
        val btn = findViewById<Button>(R.id.btnTrechosEspiritos)
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The market scheme is handled only where a store app is installed; with no
                // handler, startActivity throws ActivityNotFoundException, which is only logged.
                intent.data = Uri.parse("market://details?id=$appPackageName")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
        })
    }
    /**
     * Same pattern as abrirPlay, for btnTrechosCeuInferno; language codes 2, 3 and 4 hide this
     * button.
     */
    fun abrirPlay2(){
        val appPackageName = "com.devexemplo.trechosceuinferno"
        val btn = findViewById<Button>(R.id.btnTrechosCeuInferno)
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$appPackageName")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Same pattern as abrirPlay, for btnLivroMediuns; it stays visible only when no code from 2 to
     * 4 applies.
     */
    fun abrirPlay3(){
        val appPackageName = "com.devexemplo.tlm"
        val btn = findViewById<Button>(R.id.btnLivroMediuns)
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$appPackageName")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
        })
    }
    /**
     * Same pattern as abrirPlay, for btnAGenese.
     */
    fun abrirPlay4(){
        val appPackageName = "com.devexemplo.tag"
        val btn = findViewById<Button>(R.id.btnAGenese)
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$appPackageName")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
        })
    }
    /**
     * Same pattern as abrirPlay, for btnOqueEspiritismo. The listener stays attached even when
     * definirTextos sets the button GONE, but a GONE view cannot receive clicks.
     */
    fun abrirPlay5(){
        val appPackageName = "com.devexemplo.toqe"
        val btn = findViewById<Button>(R.id.btnOqueEspiritismo)
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$appPackageName")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
        })
    }
    /**
     * Reads the code stored under codigoIdioma and defaults to -1 when it is absent. -1, or any
     * value outside 1 to 4, matches no branch, so the layout's own texts and visibilities remain.
     */
    fun definirTextos(){
        when(settings!!.getInt("codigoIdioma",-1)){

            // Code 1 sets the title and the first button's label from literals and forces
            // btnTrechosCeuInferno visible. It leaves txtInfoSobre and the other three buttons as
            // the layout defines them.
            1 -> {
                title ="Trechos do Evangelho segundo o Espiritismo"
                val btnEspiritos = findViewById<Button>(R.id.btnTrechosEspiritos)
                btnEspiritos.setText("Trechos do Livro dos Espíritos")
                val btnCeuInferno  = findViewById<Button>(R.id.btnTrechosCeuInferno)
                btnCeuInferno.visibility = View.VISIBLE
            }
            // Codes 2, 3 and 4 share one shape. Each loads the title and info text from resources,
            // relabels btnTrechosEspiritos, and sets the other four buttons GONE.
            2 -> {
                title = resources.getText(R.string.app_name_en)
                val btnEspiritos = findViewById<Button>(R.id.btnTrechosEspiritos)
                btnEspiritos.setText("Book of Spirits - Texts")
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.sobre_en)
                val btnCeuInferno  = findViewById<Button>(R.id.btnTrechosCeuInferno)
                btnCeuInferno.visibility = View.GONE
                val btnLivroMediuns = findViewById<Button>(R.id.btnLivroMediuns)
                btnLivroMediuns.visibility = View.GONE
                val btnGenese = findViewById<Button>(R.id.btnAGenese)
                btnGenese.visibility = View.GONE
                val btnOque = findViewById<Button>(R.id.btnOqueEspiritismo)
                btnOque.visibility = View.GONE
            }
            // Same shape as code 2, taking the title and info text from the string resources with
            // the es suffix.
            3->{
                title = resources.getText(R.string.app_name_es)
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.livro_espiritos_es)
                val btnEspiritos = findViewById<Button>(R.id.btnTrechosEspiritos)
                btnEspiritos.setText("Textos del Livro de los Espíritus")
                val btnCeuInferno  = findViewById<Button>(R.id.btnTrechosCeuInferno)
                btnCeuInferno.visibility = View.GONE
                val btnLivroMediuns = findViewById<Button>(R.id.btnLivroMediuns)
                btnLivroMediuns.visibility = View.GONE
                val btnGenese = findViewById<Button>(R.id.btnAGenese)
                btnGenese.visibility = View.GONE
                val btnOque = findViewById<Button>(R.id.btnOqueEspiritismo)
                btnOque.visibility = View.GONE

            }
            // Same shape as code 2 with the fr resources. GONE, unlike INVISIBLE, also frees the
            // hidden buttons' space, so the remaining views move up.
            4 ->{
                title = resources.getText(R.string.app_name_fr)
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.sobre_fr)
                val txtLivroEspiritos = findViewById<Button>(R.id.btnTrechosEspiritos)
                txtLivroEspiritos.text = "Livre des Esprits - Textes"
                val btnCeuInferno  = findViewById<Button>(R.id.btnTrechosCeuInferno)
                btnCeuInferno.visibility = View.GONE
                val btnLivroMediuns = findViewById<Button>(R.id.btnLivroMediuns)
                btnLivroMediuns.visibility = View.GONE
                val btnGenese = findViewById<Button>(R.id.btnAGenese)
                btnGenese.visibility = View.GONE
                val btnOque = findViewById<Button>(R.id.btnOqueEspiritismo)
                btnOque.visibility = View.GONE
            }

        }
    }





}
