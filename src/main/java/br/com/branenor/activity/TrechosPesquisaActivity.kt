/*
 * Provides a live, case-insensitive text search over all passages returned by AppFacade and lists
 * the titles that match. onCreate calls init, which loads settings, hides the result views, sets
 * the labels and fills listaTrechos. Only then does pesquisarTexto attach the watcher that filters
 * that list. Each text change rebuilds the adapter with the matching cells and switches between
 * the list and the no-results message.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import br.com.branenor.R
import br.com.branenor.adapter.TrechosLidosAdapter
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.model.CellTrechosLidosModel
import br.com.branenor.model.TextoPesquisa
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.Tracker
import kotlinx.android.synthetic.main.trechos_pesquisa.*
import java.util.ArrayList
import kotlin.text.contains

class TrechosPesquisaActivity : AppCompatActivity() {

    var listaTrechos: List<TextoPesquisa>? = null
    var codigoIdioma: Int? = null
    var codigoAtivarTrechosLidos: Int = 0

    var trechosLidosAdapter: TrechosLidosAdapter? = null

    var numberColumns = 1
    var mLayoutManager: GridLayoutManager? = null

    var params: Bundle? = null

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    internal var application: AnalyticsApplication? = null
    private var mTracker: Tracker? = null


    /**
     * Created during field initialization, so it already exists when init calls carregaTextos.
     */
    var appFacade: AppFacade? = AppFacade(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trechos_pesquisa)

        init()
        // Must run after init, because the watcher dereferences listaTrechos with !!, and
        // carregaTextos is what fills it.
        pesquisarTexto()
    }

    fun init(){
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

        // Both views start hidden until a query of at least 3 characters has been evaluated.
        recycler_pesquisa.visibility = View.GONE
        txtResultado.visibility = View.GONE

        definirTextos()
        carregaTextos()

        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun pesquisarTexto(){

        edtPesquisa.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override  fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // A fresh list is built for each change; the short-query branch passes it empty to
                // clear earlier results.
                var lista = ArrayList<CellTrechosLidosModel>()

                // Only search once at least 3 characters have been typed
                if(edtPesquisa.text.length < 3){
                    configureRecyclerView(lista)
                    recycler_pesquisa.visibility = View.GONE
                    txtResultado.visibility = View.GONE
                    return
                }

                for (trecho in listaTrechos!!) {
                    // Matches against title and body joined by a space. For example, the query
                    // "AMOR" matches titulo "Cap. 1" with texto "o amor ao próximo". The joining
                    // space also lets a query span the end of the title and the start of the body.
                    if(foundText(edtPesquisa.text.toString(), trecho.titulo + " " + trecho.texto)){
                        // Each cell gets the passage id and the title from montaTexto, in the same
                        // order as listaTrechos.
                        lista.add(CellTrechosLidosModel(trecho.id, montaTexto(trecho)))
                    }
                }
                if(lista.size != 0){
                    recycler_pesquisa.visibility = View.VISIBLE
                    txtResultado.visibility = View.GONE
                }
                else{
                    recycler_pesquisa.visibility = View.GONE
                    txtResultado.visibility = View.VISIBLE
                }
                // Runs on every qualifying change and replaces both the layout manager and the
                // adapter, rather than updating the existing adapter.
                configureRecyclerView(lista)
            }
        })

    }

    fun foundText(pesquisa: String, texto: String) : Boolean {
        // Both sides are lowercased with the default locale, so the check ignores case. An empty
        // query would match everything, but the 3-character gate stops it from reaching this call.
        return texto.toLowerCase().contains(pesquisa.toLowerCase())
    }

    fun configureRecyclerView(lista: List<CellTrechosLidosModel>){

        mLayoutManager = GridLayoutManager(this, numberColumns)
        recycler_pesquisa.layoutManager = mLayoutManager
        recycler_pesquisa.setHasFixedSize(true)

        trechosLidosAdapter = TrechosLidosAdapter(lista)
        recycler_pesquisa.adapter = trechosLidosAdapter

    }

    fun montaTexto(t: TextoPesquisa) : String {

        // Removes literal "\n" sequences (backslash followed by n) from the title
        val strippingString = "\\\\n"

        // For example, a title stored as Cap. 3 followed by backslash-n and then A caridade
        // becomes Cap. 3A caridade, with nothing put in place of the pair. A null titulo throws
        // here.
        return t.titulo!!.replace(strippingString.toRegex(), "")
    }

    fun carregaTextos(){
        // Loads the whole collection once per activity creation; each search then filters this
        // list in memory instead of querying again.
        listaTrechos= appFacade!!.retornaTodosTextos()
    }

    fun definirTextos(){

        // Reads the setting again instead of using the codigoIdioma field. Values outside 1 to 4,
        // such as the -1 default, leave the title, heading, hint and message as the layout defines
        // them.
        val codigoIdioma = settings!!.getInt("codigoIdioma", -1)

        when (codigoIdioma) {
            1 -> { title = "Trechos do Evangelho segundo o Espiritismo"
                txtTitulo.text = resources.getText(R.string.pesquisar_trechos)
                edtPesquisa.hint = resources.getText(R.string.minimo_caracteres)
                txtResultado.text = resources.getText(R.string.nenhum_resultado)
            }
            2 -> { title = resources.getText(R.string.app_name_en)
                txtTitulo.text = resources.getText(R.string.pesquisar_trechos_en)
                edtPesquisa.hint = resources.getText(R.string.minimo_caracteres_en)
                txtResultado.text = resources.getText(R.string.nenhum_resultado_en)
            }
            3 -> { title = resources.getText(R.string.app_name_es)
                txtTitulo.text = resources.getText(R.string.pesquisar_trechos_es)
                edtPesquisa.hint = resources.getText(R.string.minimo_caracteres_es)
                txtResultado.text = resources.getText(R.string.nenhum_resultado_es)
            }
            4 -> { title = resources.getText(R.string.app_name_fr)
                txtTitulo.text = resources.getText(R.string.pesquisar_trechos_fr)
                edtPesquisa.hint = resources.getText(R.string.minimo_caracteres_fr)
                txtResultado.text = resources.getText(R.string.nenhum_resultado_fr)
            }
        }
    }
}
