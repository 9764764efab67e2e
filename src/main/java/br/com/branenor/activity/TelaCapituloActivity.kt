/*
 * Shows one chapter of text passed in by the caller, and lets the reader change its font size.
 * onCreate sets the layout, then init loads the shared preferences, sets the localized title,
 * loads the chapter HTML into the WebView and restores the saved zoom. The two zoom buttons then
 * change the fontZoom field and save it under the "fontZoom" key, so the next chapter opens at the
 * same size. On newer Android versions the colors come from the theme that AppFacade exposes.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.util.Constantes

import com.google.android.gms.analytics.Tracker

import kotlin.text.Charsets

open class TelaCapituloActivity : AppCompatActivity() {

    internal var application: AnalyticsApplication? = null

    /**
     * The order matters: settings must be assigned before definirTextos runs, because that method
     * reads the language code from it.
     */
    fun init() {
        application = getApplication() as AnalyticsApplication
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val myWebView = findViewById<WebView>(R.id.webView2)
        myWebView.getSettings().setDefaultTextEncodingName("utf-8")
        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        definirTextos()


        if (intent != null) {
            params = intent.extras
            if (params != null) {

                val msg = params!!.getString("msg")
                val data = msg!!.toByteArray(Charsets.UTF_8)
                // The text is sent to loadData as Base64, so accented characters reach the WebView
                // unchanged; with a plain string, characters such as '#' or '%' would be read as
                // URL syntax.
                val base64 = Base64.encodeToString(data, Base64.DEFAULT)
                findViewById<WebView>(R.id.webView2).loadData(base64, "text/html; charset=utf-8", "base64")
                // A value of -1 means no zoom has been saved yet, so the WebView keeps its default
                // size; both click handlers check for -1 and start from the WebView's current zoom
                // instead.
                fontZoom = settings!!.getInt("fontZoom", -1)
                if (fontZoom != -1) {
                    findViewById<WebView>(R.id.webView2).getSettings().textZoom = fontZoom
                }

            }
        }

        try {
            // Theming runs only above API 19, and any exception it throws is logged and ignored,
            // so the chapter still shows uncolored.
            if (android.os.Build.VERSION.SDK_INT > 19){
                changeColor()
            }
        } catch (e: Exception) {
            Log.i("erro", "normal")
        }
    }

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Holds the WebView text zoom as a percentage, or -1 until the user first changes it or a
     * saved value is read.
     */
    var fontZoom: Int = 0
    private var mTracker: Tracker? = null

    var params: Bundle? = null



    /**
     * The facade is built during field initialization, before onCreate, so it holds this activity
     * from the start.
     */
    var appFacade: AppFacade? = AppFacade(this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before init and the listener setup, since they all look up
        // views with findViewById.
        this.setContentView(R.layout.telacapitulo)
        this.init()
        this.voltarHome()
        this.reduzTamanhoTexto()
        this.aumentaTamanhoTexto()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Refreshes the facade's theme, then uses its background and text colors to tint the status
     * bar, action bar, title, back arrow, bottom bar, both zoom icons and the overflow button.
     */
    fun changeColor(){
        appFacade!!.setTemaEnum()
        val idStatusColor = appFacade!!.temaEnum.temaBackground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, idStatusColor)
        }
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getResources().getColor(idStatusColor)))
        // The title is wrapped in an HTML font tag so it is drawn in the theme's text color.
        supportActionBar!!.setTitle(Html.fromHtml("<font color='" + appFacade!!.temaEnum.textColor + "'>" + getTitle() + "</font>"))
        var upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        upArrow!!.setColorFilter(ContextCompat.getColor(this,appFacade!!.temaEnum.textoTemaBackground), PorterDuff.Mode.SRC_ATOP)
        supportActionBar!!.setHomeAsUpIndicator(upArrow)
        val layout = findViewById<RelativeLayout>(R.id.rl_bottom)
        layout.setBackgroundColor(getResources().getColor(appFacade!!.temaEnum.temaBackground))
        val imageAumenta = findViewById<ImageView>(R.id.imageAumenta)
        imageAumenta.setColorFilter(getResources().getColor(appFacade!!.temaEnum.textoTemaBackground))
        val imageReduz = findViewById<ImageView>(R.id.imageReduz)
        imageReduz.setColorFilter(getResources().getColor(appFacade!!.temaEnum.textoTemaBackground))
        appFacade!!.setOverflowButtonColor(this,appFacade!!.temaEnum.textoTemaBackground)
    }

    fun voltarHome() {
        findViewById<Button>(R.id.btnHome).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                appFacade!!.iniciarTela(MainActivity::class.java)
            }
        })
    }

    fun reduzTamanhoTexto() {
        val imageView = findViewById<ImageView>(R.id.imageReduz)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (fontZoom == -1) {
                    fontZoom = findViewById<WebView>(R.id.webView2).getSettings().textZoom
                }
                // Each tap lowers the zoom by 15 percentage points, while it stays above zero.
                if (fontZoom > 15) fontZoom -= 15
                val webview = findViewById<WebView>(R.id.webView2)
                webview.getSettings().textZoom = fontZoom
                editor!!.putInt("fontZoom", fontZoom)
                // commit writes to storage synchronously, so the new zoom is on disk before the
                // handler returns.
                editor!!.commit()
            }
        })
    }

    fun aumentaTamanhoTexto() {
        val imageView = findViewById<ImageView>(R.id.imageAumenta)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (fontZoom == -1) {
                    fontZoom = findViewById<WebView>(R.id.webView2).getSettings().textZoom
                }
                // Each tap adds 15 percentage points, for example 100 becomes 115, then 130; no
                // upper limit is set here.
                fontZoom += 15
                val webview = findViewById<WebView>(R.id.webView2)
                webview.getSettings().textZoom = fontZoom
                editor!!.putInt("fontZoom", fontZoom)
                editor!!.commit()
            }
        })
    }

    /**
     * Maps the stored language code to a title and a Home button label: 1 uses the hardcoded
     * title, and 2, 3 and 4 use the English, Spanish and French resources. Any other code,
     * including the -1 default, leaves the layout's texts unchanged.
     */
    fun definirTextos() {
        when (settings!!.getInt("codigoIdioma", -1)) {
            1 -> {
                title = "Trechos do Evangelho segundo o Espiritismo"
                findViewById<Button>(R.id.btnHome).text = (resources.getText(R.string.voltar_home))
            }
            2 -> {
                title = resources.getText(R.string.app_name_en)
                findViewById<Button>(R.id.btnHome).text = (resources.getText(R.string.voltar_home_en))
            }
            4 -> {
                title = (resources.getText(R.string.app_name_fr))
                findViewById<Button>(R.id.btnHome).text = (resources.getText(R.string.voltar_home_fr))
            }
            3 -> {
                title = (resources.getText(R.string.app_name_es))
                findViewById<Button>(R.id.btnHome).text = (resources.getText(R.string.voltar_home_es))
            }
        }
    }
}
