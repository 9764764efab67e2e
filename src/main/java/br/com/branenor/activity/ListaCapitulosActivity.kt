/*
 * Shows a one-column list of 27 chapter titles in the language chosen in the app's settings.
 * onCreate calls init, which gets the analytics tracker and the preferences, then runs
 * definirTextos before configureRecyclerView. That order matters because definirTextos sets
 * idiomaDescricao, the suffix that getCapituloCells appends to each resource name. With language
 * code 2, chapter 5 is looked up as "cap5EN".
 */
package br.com.branenor.activity

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import br.com.branenor.R
import br.com.branenor.adapter.CapitulosAdapter
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.model.CellCapituloModel
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.Tracker
import kotlinx.android.synthetic.main.lista_capitulos.*

class ListaCapitulosActivity : AppCompatActivity() {

    var lista: Array<Button?> = arrayOfNulls(27)

    var mLayoutManager: GridLayoutManager? = null
    var capitulosAdapter: CapitulosAdapter? = null

    var settings: android.content.SharedPreferences? = null
    var editor: android.content.SharedPreferences.Editor? = null

    // Column count for the grid; with 1 the grid lays out as a plain vertical list.
    var numberColumns: Int = 1

    internal var idiomaDescricao: String? = null
    internal var codigoIdioma: Int = 0

    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null

    // Builds one cell per chapter, numbered 1 to 27, pairing each number with its title text; the
    // count of 27 is fixed here and not read from the resources.
    fun getCapituloCells(): List<CellCapituloModel> {
        val capitulos = mutableListOf<CellCapituloModel>()

        // Chapter titles are stored as string resources named "cap<number><language suffix>"
        var i = 1
        while (i <= 27) {
            capitulos.add(
                CellCapituloModel(
                    i,
                    AppFacade.getResourceString("cap$i$idiomaDescricao", this)
                )
            )
            i++
        }

        return capitulos
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lista_capitulos)

        init()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {
        application = getApplication() as AnalyticsApplication

        // A failure while getting the tracker is only printed, so mTracker stays null and the
        // screen still opens.
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        definirTextos()

        configureRecyclerView()
    }

    fun configureRecyclerView() {
        this.mLayoutManager = GridLayoutManager(this, this.numberColumns)
        this.recycler_capitulos.layoutManager = this.mLayoutManager

        // The item count does not change after the adapter is set, because the cells are built
        // once from a fixed range.
        this.recycler_capitulos.setHasFixedSize(true)

        this.capitulosAdapter = CapitulosAdapter(this.getCapituloCells())
        this.recycler_capitulos.setAdapter(this.capitulosAdapter)
    }

    // Reads the saved language code, which is -1 when none is saved, and sets the title, the
    // header text and the resource suffix. For any code other than 1 to 4 nothing is changed and
    // idiomaDescricao stays null.
    fun definirTextos() {

        codigoIdioma = settings!!.getInt("codigoIdioma", -1)

        when (codigoIdioma) {
            1 -> {
                setTitle("Trechos do Evangelho segundo o Espiritismo")
                txtListaCapitulos.text = "Lista de capítulos"
                idiomaDescricao = "BR"
            }

            2 -> {
                setTitle(resources.getText(R.string.app_name_en))
                txtListaCapitulos.text = "Chapter List"
                idiomaDescricao = "EN"
            }

            3 -> {
                setTitle(resources.getText(R.string.app_name_es))
                txtListaCapitulos.text = "Lista de Capítulo"
                idiomaDescricao = "ES"
            }

            4 -> {
                setTitle(resources.getText(R.string.app_name_fr))
                txtListaCapitulos.text = "Liste des chapitres"
                idiomaDescricao = "FR"
            }
        }
    }
}
