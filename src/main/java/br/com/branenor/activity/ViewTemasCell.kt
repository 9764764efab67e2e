/*
 * Shows one colour theme as a card whose WebView previews a title in that theme's colours, and
 * saves the theme when tapped. `bind` takes the theme and a language code from the caller, picks
 * the title and confirmation text for that code, then builds a full HTML page from the theme's
 * colours and loads it. Two handlers can choose the theme: a lifted finger on the WebView and a
 * click on `rl_cell`. Both write the theme's number under "codigoTema", commit, show the message
 * and finish the hosting activity. The handlers are attached in the constructor and read
 * `temaEnum` only when fired, so a tap before `bind` saves no theme.
 */
package br.com.branenor.activity

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import br.com.branenor.R
import br.com.branenor.model.CellTemaModel
import br.com.branenor.model.TemaEnum
import br.com.branenor.util.Constantes

class ViewTemasCell : LinearLayout {

    var temaEnum: TemaEnum? = null
    var texto: String? = null
    var mensagemSucesso: String? = null
    /**
     * Given by `bind` rather than read from the preferences; values 1 to 4 choose the texts in
     * `definirTextos`.
     */
    var codigoIdioma: Int = 0
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.cell_temas, this)
        settings = Constantes.getSettings(context)
        editor = settings!!.edit()

        selecionar()
        cardClick()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    fun bind(cellTemaModel: CellTemaModel, codigoIdioma: Int) {
        temaEnum = cellTemaModel.temaEnum
        // The qualified `this` points at the field, since the parameter has the same name.
        this@ViewTemasCell.codigoIdioma = codigoIdioma

        // Must run before the HTML is built, because it fills `texto`, which goes into the
        // paragraph below.
        definirTextos()

        val wv = findViewById<WebView>(R.id.webViewTemas)
        wv.settings.setDefaultTextEncodingName("utf-8")
        val htmlText = "<p>$texto</p>"
        val summary = montarTextoWebView(htmlText)
        // Passing the page as base64, and telling `loadData` so, keeps characters such as '#' and
        // '%' from being read as URL syntax. Kotlin's `toByteArray` gives UTF-8 bytes, which
        // matches the declared charset, so accented letters survive.
        val encodedHtml = Base64.encodeToString(summary.toByteArray(), Base64.DEFAULT)
        findViewById<WebView>(R.id.webViewTemas).loadData(encodedHtml, "text/html; charset=utf-8", "base64")
    }

    /**
     * Joins four pieces in order. First comes `HTML_SUP` formatted with the theme's background
     * colour, then `CSS` formatted with its text colour, then the content, then `HTML_INF`. Each
     * format string gets the colour as its only argument.
     */
    fun montarTextoWebView(conteudo: String): String {
        val sup = String.format(Constantes.HTML_SUP, temaEnum!!.backgroundColor)
        val css = String.format(Constantes.CSS, temaEnum!!.textColor)
        return sup + css + conteudo + Constantes.HTML_INF
    }

    fun selecionar() {
        findViewById<WebView>(R.id.webViewTemas).setOnTouchListener(object: OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Only the finger lifting ends a tap; a scroll of the list cancels the touch
                // instead, so it chooses nothing. Only a move is consumed; other events still reach
                // the WebView.
                if (event!!.action != MotionEvent.ACTION_UP) return event.action == MotionEvent.ACTION_MOVE
                // A null theme skips the write, but the commit, toast and finish below still run.
                if (temaEnum != null) {
                    when(temaEnum) {
                        TemaEnum.TEMA1 -> {
                            editor!!.putInt("codigoTema", 1)
                        }
                        TemaEnum.TEMA2 -> {
                            editor!!.putInt("codigoTema", 2)
                        }
                        TemaEnum.TEMA3 -> {
                            editor!!.putInt("codigoTema", 3)
                        }
                        TemaEnum.TEMA4 -> {
                            editor!!.putInt("codigoTema", 4)
                        }
                        else -> {}
                    }
                }

                // `commit` is synchronous, so the chosen theme is stored before the activity
                // closes.
                editor!!.commit()

                Toast.makeText(context, mensagemSucesso, Toast.LENGTH_SHORT).show()
                (context as Activity).finish()

                // The lifted finger is passed on to the WebView too.
                return false
            }
        })
    }

    fun cardClick() {
        // Repeats the touch handler's steps for clicks that land on `rl_cell` instead of the
        // WebView.
        findViewById<RelativeLayout>(R.id.rl_cell).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                if (temaEnum != null) {
                    when(temaEnum) {
                        TemaEnum.TEMA1 -> {
                            editor!!.putInt("codigoTema", 1)
                        }
                        TemaEnum.TEMA2 -> {
                            editor!!.putInt("codigoTema", 2)
                        }
                        TemaEnum.TEMA3 -> {
                            editor!!.putInt("codigoTema", 3)
                        }
                        TemaEnum.TEMA4 -> {
                            editor!!.putInt("codigoTema", 4)
                        }
                        else -> {}
                    }
                }

                editor!!.commit()

                Toast.makeText(context, mensagemSucesso, Toast.LENGTH_SHORT).show()
                (context as Activity).finish()
            }
        })
    }

    fun definirTextos() {

        // Any other code leaves `texto` and `mensagemSucesso` as they were, which is null on a
        // fresh cell.
        when(codigoIdioma) {
            1 -> {
                // Code 1 uses a literal title, while codes 2 to 4 take it from string resources.
                // For example, code 3 shows `app_name_es`.
                texto = "Trechos do Evangelho segundo o Espiritismo"
                mensagemSucesso = "Tema escolhido com sucesso"
            }
            2 -> {
                texto = resources.getText(R.string.app_name_en).toString()
                mensagemSucesso = "Theme successfully chosen"
            }
            3 -> {
                texto = resources.getText(R.string.app_name_es).toString()
                mensagemSucesso = "El tema elegido con éxito"
            }
            4 -> {                texto = resources.getText(R.string.app_name_fr).toString()
                mensagemSucesso = "Thème choisi avec succès"
            }
            else -> {}
        }
    }
}
