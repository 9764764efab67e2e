/*
 * Shows one language choice as a tappable card and saves it as the stored language. The
 * constructor inflates the layout, opens the shared preferences and registers the click handler
 * before any model exists. `bind` then supplies the model and reads the stored code to mark the
 * current choice. A tap saves the model's id under "codigoIdioma", sets the confirmation text in
 * that language, shows it and closes the hosting activity.
 */
package br.com.branenor.activity

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import br.com.branenor.R
import br.com.branenor.model.CellIdiomaModel
import br.com.branenor.util.Constantes

class ViewIdiomasCell : LinearLayout {

    /**
     * Set by `definirTextos` just before the toast is shown. It keeps its earlier value, null on a
     * fresh cell, when the id is outside 1 to 4.
     */
    public var mensagemSucesso: String? = null
    var cellIdiomaModel: CellIdiomaModel? = null
    /**
     * Holds the stored choice read in `bind`. It is -1 when the key has never been saved, which
     * matches none of the ids 1 to 4.
     */
    internal var codigoIdioma: Int = 0
    var settings: SharedPreferences? = null
    /**
     * One editor is taken per cell in the constructor and reused for every tap.
     */
    var editor: SharedPreferences.Editor? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.cell_idiomas, this)
        settings = Constantes.getSettings(context)
        editor = settings!!.edit()

        cardClick()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    fun bind(cellIdiomaModel: CellIdiomaModel) {
        this.cellIdiomaModel = cellIdiomaModel
        findViewById<TextView>(R.id.txtIdiomas).text = this.cellIdiomaModel!!.nome

        // The currently selected language is shown in bold
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        if (codigoIdioma == cellIdiomaModel.id) {
            findViewById<TextView>(R.id.txtIdiomas).setTypeface(null, Typeface.BOLD)
        }
    }

    fun cardClick() {
        findViewById<CardView>(R.id.card_view).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                // Ids 1 to 4 are stored as they are. Any other id writes nothing, so the commit
                // below leaves the saved language unchanged.
                when(cellIdiomaModel!!.id) {
                    1 -> {
                        editor!!.putInt("codigoIdioma", 1)
                    }
                    2 -> {
                        editor!!.putInt("codigoIdioma", 2)
                    }
                    3 -> {
                        editor!!.putInt("codigoIdioma", 3)
                    }
                    4 -> {
                        editor!!.putInt("codigoIdioma", 4)
                    }
                    else -> {}
                }

                // `commit` writes synchronously, so the choice is stored before `finish` closes
                // the activity.
                editor!!.commit()
                // Runs after the save so the message is in the language just chosen: for id 3 the
                // toast reads "Lengua utilizada con éxito".
                definirTextos()
                Toast.makeText(context, mensagemSucesso, Toast.LENGTH_SHORT).show()
                (context as Activity).finish()
            }
        })
    }

    fun definirTextos() {

        when(cellIdiomaModel!!.id) {
            1 -> {
                mensagemSucesso = "Idioma escolhido com sucesso"
            }
            2 -> {
                mensagemSucesso = "Language succesfully chosen"
            }
            3 -> {
                mensagemSucesso = "Lengua utilizada con éxito"
            }
            4 -> {
                mensagemSucesso = "Langue choisie avec succès"
            }
            else -> {}
        }
    }
}
