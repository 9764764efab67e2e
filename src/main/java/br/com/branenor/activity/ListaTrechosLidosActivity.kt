/*
 * Shows the texts the user has already read, with a switch that shows or hides the list and saves
 * that choice. onCreate runs init and only then trechosLidos, so the switch state restored in init
 * does not fire the listener and rewrite the setting. init reads the language and switch settings,
 * sets the texts, loads and sorts the read texts through AppFacade, and then builds the adapter
 * from them. Loading must come before configureRecyclerView because getTrechosLidosCells
 * dereferences listaTrechosLidos with !!.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import br.com.branenor.R
import br.com.branenor.adapter.TrechosLidosAdapter
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.model.CellTrechosLidosModel
import br.com.branenor.model.TextoComparable
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.Tracker
import kotlinx.android.synthetic.main.lista_trechos_lidos.*
import java.util.Collections

class ListaTrechosLidosActivity : AppCompatActivity() {

    var mLayoutManager: GridLayoutManager? = null
    var trechosLidosAdapter: TrechosLidosAdapter? = null

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    var listaTrechosLidos: List<TextoComparable>? = null

    var params: Bundle? = null

    var numberColumns: Int = 1

    var codigoIdioma: Int? = null
    /**
     * Saved switch state: 1 means the list is shown, and a missing value reads as -1, which is
     * handled like 0.
     */
    var codigoAtivarTrechosLidos: Int = 0

    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null

    /**
     * Created along with the activity object, before onCreate runs; carregaTrechosLidos uses it to
     * fetch the read texts.
     */
    var appFacade: AppFacade? = AppFacade(this)

    /**
     * Maps each read text, in the order left by carregaTrechosLidos, to a cell holding its id and
     * its cleaned title.
     */
    fun getTrechosLidosCells(): List<CellTrechosLidosModel> {
        val trechos = mutableListOf<CellTrechosLidosModel>()

        for (textoComparable in listaTrechosLidos!!) {
            trechos.add(CellTrechosLidosModel(textoComparable.id, montaTexto(textoComparable)))
        }

        return trechos
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lista_trechos_lidos)

        init()
        trechosLidos()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {
        application = getApplication() as AnalyticsApplication

        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        params = Bundle()

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        codigoAtivarTrechosLidos = settings!!.getInt("codigoAtivarTrechosLidos", -1)

        // Any value other than 1, including the -1 default, hides the list; INVISIBLE keeps the
        // list's space in the layout.
        if (codigoAtivarTrechosLidos == 1) {
            this.switch_trechos.isChecked = true
        } else {
            this.recycler_trechos_lidos.visibility = View.INVISIBLE
        }

        definirTextos()
        carregaTrechosLidos()
        configureRecyclerView()

        // statusBarColor exists only from API level 21, so older devices keep the theme's status
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimary
            )
        }
    }

    fun trechosLidos() {
        // On each toggle, writes 1 or 0 and shows or hides the list to match; commit writes the
        // change before returning.
        this.switch_trechos.setOnCheckedChangeListener { buttonView, isChecked ->
            if (switch_trechos.isChecked) {
                editor!!.putInt("codigoAtivarTrechosLidos", 1)
                this.recycler_trechos_lidos.visibility = View.VISIBLE
            } else {
                editor!!.putInt("codigoAtivarTrechosLidos", 0)
                this.recycler_trechos_lidos.visibility = View.INVISIBLE
            }

            editor!!.commit()
        }
    }

    fun configureRecyclerView() {
        this.mLayoutManager = GridLayoutManager(this, this.numberColumns)
        this.recycler_trechos_lidos.layoutManager = this.mLayoutManager

        this.recycler_trechos_lidos.setHasFixedSize(true)

        this.trechosLidosAdapter = TrechosLidosAdapter(this.getTrechosLidosCells())
        this.recycler_trechos_lidos.setAdapter(this.trechosLidosAdapter)
    }

    /**
     * For example, a stored title "Cap. 1\nIntro" with a literal backslash and n becomes "Cap.
     * 1Intro"; a null title throws.
     */
    fun montaTexto(t: TextoComparable): String {
        // Removes literal "\n" sequences stored in the title text
        return t.titulo!!.replace(Regex("\\\\n"), "")
    }

    fun carregaTrechosLidos() {

        listaTrechosLidos = appFacade!!.retornaTextosComparableLidos()
        // Sorts by TextoComparable's own natural order before any cells are built, so the adapter
        // shows the texts in that order.
        Collections.sort(listaTrechosLidos)
    }

    /**
     * Reads the language code again from settings rather than using codigoIdioma; codes outside 1
     * to 4 leave the layout's own texts in place.
     */
    fun definirTextos() {

        when (settings!!.getInt("codigoIdioma", -1)) {
            1 -> {
                setTitle("Trechos do Evangelho segundo o Espiritismo")
                txtTrechosLidos.text = "Trechos lidos"
                txtAtivar.setText(R.string.ativar_desativar_trechos)
                txtAviso.setText(R.string.aviso_trechos_lidos)
            }

            2 -> {
                setTitle(resources.getText(R.string.app_name_en))
                txtTrechosLidos.text = "Texts read"
                txtAtivar.setText(R.string.ativar_desativar_trechos_en)
                txtAviso.setText(R.string.aviso_trechos_lidos_en)
            }

            3 -> {
                setTitle(resources.getText(R.string.app_name_es))
                txtTrechosLidos.text = "Leer extractos"
                txtAtivar.setText(R.string.ativar_desativar_trechos_es)
                txtAviso.setText(R.string.aviso_trechos_lidos_es)
            }

            4 -> {
                setTitle(resources.getText(R.string.app_name_fr))
                txtTrechosLidos.text = "Textes de lecture"
                txtAtivar.setText(R.string.ativar_desativar_trechos_fr)
                txtAviso.setText(R.string.aviso_trechos_lidos_fr)
            }
        }
    }
}
