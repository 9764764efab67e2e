/*
 * Backs a RecyclerView listing CellTrechosLidosModel entries: each row is a new
 * ViewTrechosLidosCell, and binding gives it the entry at the row's position.
 */
package br.com.branenor.adapter

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.activity.ViewTrechosLidosCell
import br.com.branenor.model.CellTrechosLidosModel

/**
 * The constructor list is read directly on every count and bind, so its order is the display order
 * and an empty list shows no rows.
 */
class TrechosLidosAdapter(private val cellTrechosLidosModelList: List<CellTrechosLidosModel>) : RecyclerView.Adapter<TrechosLidosAdapter.ViewHolder>() {

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrechosLidosAdapter.ViewHolder {
        val context = parent.context
        val cell = ViewTrechosLidosCell(context)

        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: TrechosLidosAdapter.ViewHolder, position: Int) {
        holder.cell.bind(cellTrechosLidosModelList[position])
    }

    override fun getItemCount(): Int {
        return cellTrechosLidosModelList.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v){

        internal var cell: ViewTrechosLidosCell
        init {
            // The cast holds because onCreateViewHolder only ever passes a ViewTrechosLidosCell.
            cell = v as ViewTrechosLidosCell
        }

    }
}
