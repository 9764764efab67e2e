/*
 * Renders one chapter entry in a list. When its card is tapped, it hands the chapter id to
 * AppFacade.mostrarCapitulo in a Bundle. The single-Context constructor inflates the layout and
 * wires the click, and bind must supply the model before any tap.
 */
package br.com.branenor.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import br.com.branenor.R
import br.com.branenor.business.AppFacade
import br.com.branenor.model.CellCapituloModel
import br.com.branenor.util.Constantes
import kotlinx.android.synthetic.main.cell_lista_capitulos.view.*

class ViewCapitulosCell : RelativeLayout {

    var cellCapituloModel: CellCapituloModel? = null

    var appFacade: AppFacade? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    constructor(context: Context) : super(context) {
        RelativeLayout.inflate(context, R.layout.cell_lista_capitulos, this)

        appFacade = AppFacade(context)
        settings = Constantes.getSettings(context)
        editor = settings!!.edit()

        menuClick()

    }

    // This constructor neither inflates the layout nor sets appFacade, settings or the click
    // listener.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){

    }

    fun bind(cellCapituloModel: CellCapituloModel) {

        this.cellCapituloModel = cellCapituloModel

        txtCapitulo.text = this.cellCapituloModel!!.texto

    }

    fun menuClick(){
        card_capitulos.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // Reads the model at tap time, so the id comes from the most recent bind; before
                // any bind, the !! throws.
                bundle.putInt("capitulo", cellCapituloModel!!.id)

                appFacade!!.mostrarCapitulo(bundle)

            }
        })
    }
}
