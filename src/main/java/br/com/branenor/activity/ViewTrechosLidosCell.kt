/*
 * Shows the text of one `CellTrechosLidosModel` on a card and, when the card is tapped, hands the
 * model's id to `AppFacade.mostrarTexto`. The constructor inflates the layout, creates the facade
 * and attaches the click handler. `bind` later stores the model and puts its text on screen, so it
 * must run before the first tap.
 */
package br.com.branenor.activity

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import br.com.branenor.R
import br.com.branenor.business.AppFacade
import br.com.branenor.model.CellTrechosLidosModel
import br.com.branenor.util.Constantes

class ViewTrechosLidosCell : RelativeLayout {

    var cellTrechosLidosModel: CellTrechosLidosModel? = null
    var appFacade: AppFacade? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.cell_trechos_lidos, this)
        // Each cell creates its own `AppFacade` from its context.
        appFacade = AppFacade(context)
        settings = Constantes.getSettings(context)
        editor = settings!!.edit()
        menuClick()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    fun bind(cellTrechosLidosModel: CellTrechosLidosModel) {
        this.cellTrechosLidosModel = cellTrechosLidosModel
        findViewById<TextView>(R.id.txtTrecho).text = this.cellTrechosLidosModel!!.texto
    }

    fun menuClick() {
        // The lambda reads `cellTrechosLidosModel` at click time, so a later `bind` changes the id
        // passed without registering a new listener.
        findViewById<CardView>(R.id.card_trechos_lidos).setOnClickListener { appFacade!!.mostrarTexto(cellTrechosLidosModel!!.id) }
    }
}
