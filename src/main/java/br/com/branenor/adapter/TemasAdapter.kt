/*
 * Lists CellTemaModel items in a RecyclerView, one ViewTemasCell per row, and passes codigoIdioma
 * along with each model when a row is bound.
 */
package br.com.branenor.adapter

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.activity.ViewTemasCell
import br.com.branenor.model.CellTemaModel

/**
 * A new value of codigoIdioma reaches a row only when onBindViewHolder runs for that row again;
 * rows already bound are not refreshed by this class.
 */
class TemasAdapter(private val cellTemasModelList: List<CellTemaModel>, internal var codigoIdioma: Int) : RecyclerView.Adapter<TemasAdapter.ViewHolder>() {

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemasAdapter.ViewHolder {
        val context = parent.context
        val cell = ViewTemasCell(context)

        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: TemasAdapter.ViewHolder, position: Int) {
        holder.cell.bind(cellTemasModelList[position], codigoIdioma)
    }

    override fun getItemCount(): Int {
        return cellTemasModelList.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v){

        internal var cell: ViewTemasCell
        init {
            // Fails with ClassCastException for any view that is not a ViewTemasCell.
            cell = v as ViewTemasCell
        }

    }
}
