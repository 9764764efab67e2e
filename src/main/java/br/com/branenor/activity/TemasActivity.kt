/*
 * Shows a single-column list of four theme cells and titles the screen from the stored language
 * code. onCreate inflates the layout and calls init. init reads codigoIdioma from the settings,
 * then sets the title and builds the RecyclerView, and the adapter receives the same code.
 */
package br.com.branenor.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import br.com.branenor.R
import br.com.branenor.adapter.TemasAdapter
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.model.CellTemaModel
import br.com.branenor.model.TemaEnum
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.Tracker
import kotlinx.android.synthetic.main.temas.*
import java.util.ArrayList

class TemasActivity : AppCompatActivity() {

    /**
     * Stays 0 until init reads the setting; a missing key yields -1, which no branch in
     * definirTextos matches.
     */
    var codigoIdioma: Int = 0

    var temasAdapter : TemasAdapter? = null

    /**
     * With 1 column the GridLayoutManager lays the cells out as a vertical list.
     */
    var numberColumns = 1
    var mLayoutManager: GridLayoutManager? = null

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    internal var application: AnalyticsApplication? = null
    private var mTracker: Tracker? = null

    /**
     * Builds a new list on every call, ordered TEMA1 to TEMA4, so the adapter gets exactly four
     * cells.
     */
    fun getTemaCells(): List<CellTemaModel> {

        val cellArray: MutableList<CellTemaModel>

        val tema1 = CellTemaModel(TemaEnum.TEMA1)
        val tema2 = CellTemaModel(TemaEnum.TEMA2)
        val tema3 = CellTemaModel(TemaEnum.TEMA3)
        val tema4 = CellTemaModel(TemaEnum.TEMA4)

        cellArray = ArrayList<CellTemaModel>()
        cellArray.add(tema1)
        cellArray.add(tema2)
        cellArray.add(tema3)
        cellArray.add(tema4)

        return cellArray
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.temas)

        init()

    }

    /**
     * Treats the toolbar up arrow as back; returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {

        // The cast throws ClassCastException if the application is not an AnalyticsApplication; a
        // failing tracker lookup is only printed and leaves mTracker null.
        application = getApplication() as AnalyticsApplication
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        codigoIdioma = settings!!.getInt("codigoIdioma", -1)

        // Both calls below read codigoIdioma, so they must come after the getInt above.
        definirTextos()

        configureRecyclerView()

        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }

    }

    fun configureRecyclerView(){

        mLayoutManager = GridLayoutManager(this, numberColumns)
        recycler_temas.layoutManager = mLayoutManager
        recycler_temas.setHasFixedSize(true)

        temasAdapter = TemasAdapter(getTemaCells(), codigoIdioma)
        recycler_temas.adapter = temasAdapter
    }

    fun definirTextos(){

        // Codes 1 to 4 each set a title; any other value, including the -1 default, leaves the
        // current title unchanged.
        when (this.codigoIdioma) {
            1 -> title = "Trechos do Evangelho segundo o Espiritismo"
            2 -> title = resources.getText(R.string.app_name_en)
            3 -> title = resources.getText(R.string.app_name_es)
            4 -> title = resources.getText(R.string.app_name_fr)

        }

    }
}
