package br.com.branenor.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import br.com.branenor.R

/**
 * Shows one text like the chapter screen does, and shares it as plain text (msgSemHtml) from the
 * action bar menu.
 */
class TelaTextoActivity : TelaCapituloActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val compartilhar = arrayOf(R.string.compartilhar, R.string.compartilhar_en, R.string.compartilhar_es, R.string.compartilhar_fr)
        // codigoIdioma runs 1 to 4 and picks the labels in the array's order, so code 1 takes the
        // first one; any other stored value throws here, as does settings being null.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, compartilhar[settings!!.getInt("codigoIdioma", 1) - 1])
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != Menu.FIRST) {
            return super.onOptionsItemSelected(item)
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")
        // Shares msgSemHtml, not the HTML page; if the extra is missing, the shared text is null.
        shareIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("msgSemHtml"))
        startActivity(Intent.createChooser(shareIntent, item.title))
        return true
    }
}
