/*
 * Shows a list of CellCapituloModel items in a RecyclerView, one row each: RecyclerView asks for a
 * ViewHolder wrapping a new ViewCapitulosCell, then binds it by handing the cell the model at its
 * position.
 */
package br.com.branenor.adapter

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.activity.ViewCapitulosCell
import br.com.branenor.model.CellCapituloModel

class CapitulosAdapter(private val cellCapituloModelList: List<CellCapituloModel>) : RecyclerView.Adapter<CapitulosAdapter.ViewHolder>() {

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    /**
     * viewType is ignored because every row uses the same cell class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapitulosAdapter.ViewHolder {
        val context = parent.context
        val cell = ViewCapitulosCell(context)

        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: CapitulosAdapter.ViewHolder, position: Int) {
        holder.cell.bind(cellCapituloModelList[position])
    }

    override fun getItemCount(): Int {
        return cellCapituloModelList.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v){

        internal var cell: ViewCapitulosCell
        init {
            // The cast throws ClassCastException if the view is not a ViewCapitulosCell.
            cell = v as ViewCapitulosCell
        }

    }
}
