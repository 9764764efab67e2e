/*
 * Feeds a RecyclerView one ViewIdiomasCell row per CellIdiomaModel, built in onCreateViewHolder
 * and filled in onBindViewHolder from the list index.
 */
package br.com.branenor.adapter

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.activity.ViewIdiomasCell
import br.com.branenor.model.CellIdiomaModel

class IdiomasAdapter(private val cellIdiomaModelList: List<CellIdiomaModel>) : RecyclerView.Adapter<IdiomasAdapter.ViewHolder>() {

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdiomasAdapter.ViewHolder {
        val context = parent.context
        val cell = ViewIdiomasCell(context)

        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: IdiomasAdapter.ViewHolder, position: Int) {
        // Positions run from 0 to getItemCount() - 1, so this index stays in range as long as the
        // list is not changed.
        holder.cell.bind(cellIdiomaModelList[position])
    }

    override fun getItemCount(): Int {
        return cellIdiomaModelList.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v){

        internal var cell: ViewIdiomasCell
        init {
            // Only ViewIdiomasCell views are accepted; any other view fails this cast.
            cell = v as ViewIdiomasCell
        }

    }
}
