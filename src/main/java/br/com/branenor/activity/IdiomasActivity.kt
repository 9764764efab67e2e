/*
 * Lists the four languages the app offers, in a RecyclerView whose names are written in the
 * currently stored language. init reads codigoIdioma from the settings, and definirTextos uses it
 * to set the title and prompt and to choose one of the companion arrays. configureRecyclerView
 * then builds cells from that array through idiomaCells and hands them to IdiomasAdapter. Each
 * cell carries a 1-based code that matches the codes used in definirTextos, so choosing a cell can
 * map straight back to a stored language code.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.R
import br.com.branenor.adapter.IdiomasAdapter
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.model.CellIdiomaModel
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.Tracker
import java.util.ArrayList

class IdiomasActivity : AppCompatActivity() {

    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var idiomasAdapter: IdiomasAdapter? = null
    var codigoIdioma: Int = 0
    var mLayoutManager: GridLayoutManager? = null
    /**
     * With one column, the GridLayoutManager lays the cells out as a plain vertical list.
     */
    var numberColumns = 1
    var opcoesIdiomas: Array<String>? = null

    /**
     * A new list is built on every read; index i gets code i + 1, so "Inglês(E.U.A.)" at index 1
     * becomes code 2, the same code definirTextos treats as English.
     */
    val idiomaCells: List<CellIdiomaModel>
        get() {

            val idiomas: MutableList<CellIdiomaModel> = ArrayList()

            for (i in opcoesIdiomas!!.indices) {
                idiomas.add(CellIdiomaModel(i + 1, opcoesIdiomas!![i]))
            }

            return idiomas
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.idiomas)
        init()

    }

    fun init() {

        this.application = getApplication() as AnalyticsApplication
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
        // This is the same key DoacaoActivity reads, and it defaults to -1 when nothing is stored.
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)

        definirTextos()

        // Must come after definirTextos, because idiomaCells reads the opcoesIdiomas array that
        // definirTextos sets.
        configureRecyclerView()

        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ContextCompat.getColor(this.applicationContext, R.color.colorPrimary)
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun configureRecyclerView() {
        mLayoutManager = GridLayoutManager(this, numberColumns)
        findViewById<RecyclerView>(R.id.recycler_idiomas).layoutManager = mLayoutManager
        // This tells the RecyclerView that adapter changes never alter its own size, so it can
        // skip measuring itself again on updates.
        findViewById<RecyclerView>(R.id.recycler_idiomas).setHasFixedSize(true)
        idiomasAdapter = IdiomasAdapter(idiomaCells)
        findViewById<RecyclerView>(R.id.recycler_idiomas).adapter = idiomasAdapter
    }

    fun definirTextos() {
        // Every branch sets three things together: the title, the prompt text, and the array of
        // language names written in that language.
        when (codigoIdioma) {
            1 -> {
                title = "Trechos do Evangelho segundo o Espiritismo"
                findViewById<TextView>(R.id.txtEscolherIdioma).text = resources.getText(R.string.escolha_opcao)
                opcoesIdiomas = opcoes
            }
            2 -> {
                title = resources.getText(R.string.app_name_en)
                findViewById<TextView>(R.id.txtEscolherIdioma).text = resources.getText(R.string.escolha_opcao_en)
                opcoesIdiomas = opcoes_en
            }
            3 -> {
                title = resources.getText(R.string.app_name_es)
                findViewById<TextView>(R.id.txtEscolherIdioma).text = resources.getText(R.string.escolha_opcao_es)
                opcoesIdiomas = opcoes_es
            }
            4 -> {
                title = resources.getText(R.string.app_name_fr)
                findViewById<TextView>(R.id.txtEscolherIdioma).text = resources.getText(R.string.escolha_opcao_fr)
                opcoesIdiomas = opcoes_fr
            }
        }
    }

    /**
     * The four arrays keep the same order, Portuguese, English, Spanish and French, so position +
     * 1 matches codes 1 to 4 whichever array is shown; only the language the names are written in
     * changes.
     */
    companion object {

        val opcoes = arrayOf("Português(Brasil)", "Inglês(E.U.A.)", "Espanhol(Espanha)", "Francês(França)")
        val opcoes_en = arrayOf("Portuguese(Brazil)", "English(U.S.A.)", "Spanish(Spain)", "French(France)")
        val opcoes_es = arrayOf("Portugués(Brasil)", "Inglés(EE.UU.)", "Español(España)", "Francés(Francia)")
        val opcoes_fr = arrayOf("Portugais(Brésil)", "Anglais(U.S.A.)", "Espagnol(Espagne)", "Français(France)")
    }

}
