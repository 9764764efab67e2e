/*
 * Shows an about screen whose title and info text follow a stored language code. onCreate inflates
 * the layout, and init loads the settings and applies definirTextos. After that, sendEmail and
 * abrirInstagram attach click listeners to the info text and the image button. Tapping the text
 * offers mail apps with a recipient already filled in, and tapping the button opens a web profile
 * link.
 */
package br.com.branenor.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.util.Constantes

import com.google.android.gms.analytics.Tracker

class SobreActivity : AppCompatActivity() {

    var settings: SharedPreferences? = null
    var  editor:SharedPreferences.Editor? = null

    private var mTracker: Tracker? = null
    internal  var application: AnalyticsApplication? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sobre)
        init()
        sendEmail()
        abrirInstagram()

    }

    fun init(){
        application = getApplication() as AnalyticsApplication
        try{
            // Tracker failures are printed and leave mTracker null.
            mTracker = application!!.getDefaultTracker()
        }catch (e: Exception) {
            e.printStackTrace()
        }
        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
           // Runs only after settings is set, because definirTextos reads it with !!.
           definirTextos()
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)

        }


    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Uri.fromParts with the mailto scheme makes the address the recipient, and ACTION_SENDTO
     * targets only apps that handle that scheme. createChooser asks the user to pick an app on
     * each tap; any exception from starting it is printed.
     */
    fun sendEmail(){
        val txtView = findViewById<TextView>(R.id.txtInfoSobre)
        txtView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intentEmail = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contato@devexemplo.example", null))
                try {
                    startActivity(Intent.createChooser(intentEmail, "Enviar e-mail..."))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * ACTION_VIEW on an https URI goes to whichever app handles the link. If none does,
     * ActivityNotFoundException is printed and the tap has no visible effect.
     */
    fun abrirInstagram(){
        val btn = findViewById<ImageButton>(R.id.btnInstagram)
        btn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try{
                    val uri = Uri.parse("https://www.instagram.com/devexemplo/")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }catch (e:ActivityNotFoundException){
                    e.printStackTrace()

                }

            }
        })
    }
    fun definirTextos(){
        // Unlike the other-books screen, only the title and txtInfoSobre change here. A missing
        // code (-1) or an unknown one leaves the layout's text in place.
        when(settings!!.getInt("codigoIdioma",-1)){

            1 -> {
                title ="Trechos do Evangelho segundo o Espiritismo"
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.sobre)
            }
            2 -> {
                title = resources.getText(R.string.app_name_en)
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.sobre_en)
            }
            3->{
                title = resources.getText(R.string.app_name_es)
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.sobre_es)
            }
            4 ->{
                title = resources.getText(R.string.app_name_fr)
                val textBook = findViewById<TextView>(R.id.txtInfoSobre)
                textBook.text = resources.getText(R.string.sobre_fr)
            }

        }
    }





}
