/*
 * Picks a text from the Realm store, either at random or by number, turns its localized string
 * resources into an HTML page and a plain shareable version, and opens an activity with both in a
 * Bundle. The language code kept in shared preferences is set by verificarIdioma, and
 * definirTextos then turns it into labels and a suffix that is added to resource names such as
 * "a12TituloEN". Because of this, definirTextos has to run after the language code is known and
 * before any retorna* builder reads idiomaDescricao, the labels or resources. The theme code
 * chooses the colors used for the HTML wrapper. The class also handles one-time database loading,
 * scheduling the daily alarm, tinting the toolbar overflow icon, and listing read texts for backup
 * and restore.
 */
package br.com.branenor.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import br.com.branenor.R
import br.com.branenor.activity.TelaCapituloActivity
import br.com.branenor.activity.TelaTextoActivity
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.model.TEE
import br.com.branenor.model.TemaEnum
import br.com.branenor.model.Texto
import br.com.branenor.model.TextoBackup
import br.com.branenor.model.TextoComparable
import br.com.branenor.model.TextoPesquisa
import br.com.branenor.receiver.SampleAlarmReceiver
import br.com.branenor.util.Constantes
import br.com.branenor.util.Sorteio

import java.util.Calendar
import java.util.Locale

/**
 * The context is used for preferences, resources, Realm access and startActivity.
 */
class AppFacade(private val context: Context) {

    /**
     * Alarm hour and minute; verificaAlarme loads them from preferences or fills in defaults.
     */
    private var hora: Int = 0
    private var minuto: Int = 0


    /**
     * The !! throws at construction if Constantes.getSettings returns null.
     */
    private val settings: SharedPreferences =
        Constantes.getSettings(context)!!

    /**
     * One editor is shared by every method, and each method that writes to it calls commit itself.
     */
    private val editor: SharedPreferences.Editor =
        settings.edit()

    /**
     * Only definirTextos assigns this, so reading it earlier (montarTextoWebViewShare, for
     * example) throws UninitializedPropertyAccessException.
     */
    internal lateinit var resources: Resources
    /**
     * Values 1 to 4 map to the BR, EN, ES and FR resources in definirTextos, and -1 means no value
     * was read.
     */
    private var codigoIdioma: Int = 0
    /**
     * Suffix added to resource names; it stays null until definirTextos sees a code from 1 to 4.
     */
    private var idiomaDescricao: String? = null
    var tituloApp: String? = null
    private var textoPresente: String? = null
    private var de: String? = null
    private var trechosLidos: String? = null
    private var informacaoLimpeza: String? = null
    var alarm: SampleAlarmReceiver? = null
    private var statusAlarme: String? = null
    lateinit var temaEnum: TemaEnum

    /**
     * Every access calls TextoRealm.getInstance again instead of keeping a reference.
     */
    val textoRealm: TextoRealm
        get() = TextoRealm.getInstance(context)

    /**
     * This runs after the settings and editor initializers above, so preferences can already be
     * used here.
     */
    init {
        verificarIdioma()
        setTemaEnum()

    }

    /**
     * A missing key (-1) or an unknown code falls back to TEMA1.
     */
    fun setTemaEnum(){
        when (settings.getInt("codigoTema", -1)) {
            1 -> temaEnum = TemaEnum.TEMA1
            2 -> temaEnum = TemaEnum.TEMA2
            3 -> temaEnum = TemaEnum.TEMA3
            4 -> temaEnum = TemaEnum.TEMA4
            else -> temaEnum = TemaEnum.TEMA1
        }
    }

    /**
     * Listens for global layouts until a view whose content description is the overflow
     * description shows up, tints it with the color resource id, then removes itself; while
     * nothing matches it keeps running on every layout, and the cast throws if the first match is
     * not an AppCompatImageView.
     */
    fun setOverflowButtonColor(activity: Activity, color: Int) {
        val overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description)
        val decorView = activity.window.decorView as ViewGroup
        val viewTreeObserver = decorView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val outView = ArrayList<View>()
                    decorView.findViewsWithText(
                        outView,
                        overflowDescription,
                        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
                    )
                    if (outView.isEmpty()) {
                        return
                    }
                    val overflow = outView[0] as AppCompatImageView
                    overflow.setColorFilter(activity.resources.getColor(color))
                    removeOnGlobalLayoutListener(decorView, this)
                }
            }
        )
    }

    fun removeOnGlobalLayoutListener(
        v: View,
        listener: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * Loads the base data only while the "statusConversaoRealm" flag is empty, then sets it to "S"
     * so later calls do nothing.
     */
    fun tratarConversaoRealm() {
        if (settings.getString("statusConversaoRealm", "") == "") {
            BaseDeDados.carregarBaseDeDados(context)
            editor.putString("statusConversaoRealm", "S")
        }
        editor.commit()
    }

    /**
     * A fresh install has no "horaAgendamento", so the defaults are stored and, because
     * "statusAlarme" is also empty, the alarm is set; minuto is replaced only when hora is
     * missing.
     */
    fun verificaAlarme() {
        alarm = SampleAlarmReceiver()
        hora = settings.getInt("horaAgendamento", -1)
        minuto = settings.getInt("minutoAgendamento", -1)
        if (hora == -1) {
            hora = Constantes.HORA_PADRAO
            minuto = Constantes.MINUTO_PADRAO
            editor.putInt("horaAgendamento", hora)
            editor.putInt("minutoAgendamento", minuto)
            editor.commit()
        }
        statusAlarme = settings.getString("statusAlarme", "")
        if (statusAlarme == "")
            alarm!!.setAlarm(context, hora, minuto)
    }

    /**
     * Writes a language code only when none is stored. If the "hora" key already exists the code
     * becomes 1 whatever the locale; otherwise the locale decides, so a first launch on an "es"
     * device stores 3. The stored value is read back and returned.
     */
    fun verificarIdioma(): Int {
        codigoIdioma = settings.getInt("codigoIdioma", -1)

        val language = Locale.getDefault().language

        val horaPrimeiroAcessoApp = settings.getInt("hora", -1)

        if (codigoIdioma == -1) {
            if (horaPrimeiroAcessoApp != -1) {
                editor.putInt("codigoIdioma", 1)
            } else {
                if (language.equals("en", ignoreCase = true)) {
                    editor.putInt("codigoIdioma", 2)
                } else if (language.equals("es", ignoreCase = true)) {
                    editor.putInt("codigoIdioma", 3)
                } else if (language.equals("fr", ignoreCase = true)) {
                    editor.putInt("codigoIdioma", 4)
                } else {
                    editor.putInt("codigoIdioma", 1)
                }
            }
        }

        editor.commit()

        codigoIdioma = settings.getInt("codigoIdioma", -1)

        return codigoIdioma
    }


    /**
     * Marks each backed-up text as read with its saved date; a null dataAcesso throws at the !!.
     */
    fun restaurarBackup(tee: TEE, context: Context) {
        for (textoBackup in tee.textosBackup) {
            textoRealm.atualizarStatusLido(textoBackup.id, textoBackup.dataAcesso!!)
        }
    }





    fun retornaTexto(valor: Int): Texto? {

        return textoRealm.retornaSorteado(valor)

    }



    /**
     * A null numero draws a random unread text and marks it read with the current time. When
     * nothing is unread, a toast is shown, every status is reset and no activity opens. A given
     * numero opens that text and leaves its status as it is.
     */
    fun mostrarTexto(numero: Int?) {

        lateinit var msg: String
        lateinit var msgSemHtml: String

        verificarIdioma()
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        definirTextos()

        // verificarNovos is checked only when no number was passed in.
        if (numero == null && !textoRealm.verificarNovos()) {
            Toast.makeText(context, informacaoLimpeza, Toast.LENGTH_SHORT).show()
            textoRealm.resetarStatus()
        } else {
            val numeroTexto: Int
            if (numero == null) {
                val disponiveis = textoRealm.retornaDisponiveis()

                // The draw comes only from the texts retornaDisponiveis returns.
                numeroTexto = Sorteio.sorteia(disponiveis)

                textoRealm.atualizarStatusLido(numeroTexto, Calendar.getInstance().time)
            } else {
                numeroTexto = numero
            }

            // The !! throws if no text has this number.
            val texto = textoRealm.retornaSorteado(numeroTexto)!!

            val intent = Intent(context, TelaTextoActivity::class.java)
            val bundle = Bundle()

            // retornaInfoTexto reads index 0 as the read count and index 1 as the unread count.
            val lidosNaoLidos = textoRealm.retornaLidosENaoLidos()

            //Descobre o capitulo do texto
            val textoCapitulo = retornaTextoCapitulo(texto.id_capitulo)

            //Quantos textos foram lidos, em HTML.
            val infoTexto = retornaInfoTexto(lidosNaoLidos)

            //Título, texto e capítulo do texto em formato HTML.
            val conteudoTexto = retornaConteudoTexto(texto.id, texto.id_capitulo).replace("\\\\n".toRegex(), "<br>")

            //Título, texto e capítulo do texto sem HTML.
            val conteudoTextoSemHtml = retornaConteudoTextoSemHtml(texto.id, texto.id_capitulo).replace("\\\\n".toRegex(), "")

            msg = infoTexto + textoCapitulo + conteudoTexto
            msgSemHtml = conteudoTextoSemHtml

            // This must come after every HTML fragment is joined, because it adds the page header,
            // CSS and footer around them.
            msg = montarTextoWebView(msg)

            msgSemHtml = montarTextoWebViewShare(msgSemHtml)

            // The Bundle carries the HTML page, the share text, the chapter id and the text
            // number.
            bundle.putString("msg", msg)
            bundle.putString("msgSemHtml", msgSemHtml)
            bundle.putInt("capitulo", texto.id_capitulo)
            bundle.putInt("numeroTexto", numeroTexto)


            intent.putExtras(bundle)

            context.startActivity(intent)
        }
    }

    /**
     * The number comes from Sorteio.sorteia(null). Unlike the other overload it updates no read
     * status and leaves out the read-count header.
     */
    fun mostrarTexto() {

        lateinit var msg: String
        lateinit var msgSemHtml: String

        verificarIdioma()
        codigoIdioma = settings.getInt("codigoIdioma", -1)

        definirTextos()

        val numeroTexto: Int = Sorteio.sorteia(null)

        val texto = textoRealm.retornaSorteado(numeroTexto)!!
        val intent = Intent(context, TelaTextoActivity::class.java)

        val bundle = Bundle()

        // Descobre o capitulo do texto
        val textoCapitulo = retornaTextoCapitulo(texto.id_capitulo)
        // Descobre o texto do texto
        val conteudoTexto = retornaConteudoTexto(texto.id, texto.id_capitulo).replace("\\\\n".toRegex(), "<br>")

        //Título, texto e capítulo do texto sem HTML.
        val conteudoTextoSemHtml = retornaConteudoTextoSemHtml(texto.id, texto.id_capitulo).replace("\\\\n".toRegex(), "")

        msg = textoCapitulo + conteudoTexto
        msgSemHtml = conteudoTextoSemHtml
        msg = montarTextoWebView(msg)
        msgSemHtml = montarTextoWebViewShare(msgSemHtml)

        bundle.putString("msg", msg)
        bundle.putString("msgSemHtml", msgSemHtml)

        bundle.putInt("capitulo", texto.id_capitulo)
        bundle.putInt("numeroTexto", numeroTexto)

        intent.putExtras(bundle)

        context.startActivity(intent)
    }


    /**
     * Reads "capitulo" from params (getInt gives 0 when it is absent), joins every text of that
     * chapter under the chapter heading, and writes the HTML back into the same Bundle, which is
     * then passed to TelaCapituloActivity. The localized names depend on definirTextos, which this
     * method reaches only through retornaConteudoTextoParaCapitulo inside the loop or through an
     * earlier call.
     */
    fun mostrarCapitulo(params: Bundle) {

        verificarIdioma()

        val capitulo = params.getInt("capitulo")

        //Recuperando os textos que possuam o mesmo id do capítulo
        val textos = textoRealm.recuperarPorCapitulo(capitulo)

        val msgBuilder = StringBuilder()

        // The leading break separates the first text from the chapter heading.
        msgBuilder.append("<br>")

        for (texto in textos) {
            msgBuilder.append(retornaConteudoTextoParaCapitulo(texto.id).replace("\\\\n".toRegex(), "<br>"))
        }

        //Concatenando o texto
        var msg = msgBuilder.toString()

        //Montando a mensagem com html
        msg = retornaConteudoCapitulo(capitulo, msg).replace("\\\\n".toRegex(), "<br>")
        msg = montarTextoWebView(msg)

        params.putString("msg", msg)
        params.putInt("capitulo", capitulo)

        //Iniciando a activity
        val intent = Intent(context, TelaCapituloActivity::class.java)

        intent.putExtras(params)

        context.startActivity(intent)


    }

    /**
     * Labels each read text with its localized title, so definirTextos runs first to set the
     * suffix.
     */
    fun retornaTextosComparableLidos(): List<TextoComparable> {
        verificarIdioma()

        definirTextos()

        val resultado = textoRealm.retornaLidos()

        val textos = ArrayList<TextoComparable>()

        for (texto in resultado) {
            textos.add(TextoComparable(texto.id, getResourceString("a" + texto.id + "Titulo" + idiomaDescricao, context), texto.dataAcesso))
        }
        return textos
    }

    /**
     * Only the id and access date are kept, the same two fields restaurarBackup reads back.
     */
    fun retornaTextosLidos(): List<TextoBackup> {

        val resultado = textoRealm.retornaLidos()

        val textosLidos = ArrayList<TextoBackup>()

        for (texto in resultado) {
            textosLidos.add(TextoBackup(texto.id, texto.dataAcesso))
        }
        return textosLidos
    }

    fun atualizarStatusNaoLido(numeroTexto: Int) {
        textoRealm.atualizarStatusNaoLido(numeroTexto)
    }

    fun resetarStatus() {
        textoRealm.resetarStatus()
    }

    fun <T> iniciarTela(c: Class<T>) {
        val intent = Intent(context, c)
        context.startActivity(intent)
    }

    /**
     * Any code other than 1 to 4 leaves the earlier labels and suffix as they were.
     */
    private fun definirTextos() {
        resources = context.resources

        when (codigoIdioma) {
            1 -> {
                textoPresente = this.resources.getText(R.string.texto_presente).toString()
                de = resources.getText(R.string.de).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza).toString()
                idiomaDescricao = "BR"
                tituloApp = resources.getText(R.string.app_name).toString()
            }
            2 -> {
                textoPresente = resources.getText(R.string.texto_presente_en).toString()
                de = resources.getText(R.string.de_en).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos_en).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza_en).toString()
                idiomaDescricao = "EN"
                tituloApp = resources.getText(R.string.app_name_en).toString()
            }
            3 -> {
                textoPresente = resources.getText(R.string.texto_presente_es).toString()
                de = resources.getText(R.string.de_es).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos_es).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza_es).toString()
                idiomaDescricao = "ES"
                tituloApp = resources.getText(R.string.app_name_es).toString()
            }
            4 -> {
                textoPresente = resources.getText(R.string.texto_presente_fr).toString()
                de = resources.getText(R.string.de_fr).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos_fr).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza_fr).toString()
                idiomaDescricao = "FR"
                tituloApp = resources.getText(R.string.app_name_fr).toString()
            }
        }
    }

    /**
     * In each iteration the title lookup runs definirTextos before the content lookup, because
     * Kotlin evaluates constructor arguments from left to right, so the content lookup already has
     * the suffix.
     */
    fun retornaTodosTextos(): List<TextoPesquisa> {
        val resultado = textoRealm.recuperarTodos()
        val textos = ArrayList<TextoPesquisa>()
        for (texto in resultado) {
            textos.add(TextoPesquisa(texto.id, retornaTituloTextoPesquisa(texto.id), retornaConteudoTextoPesquisa(texto.id)))
        }
        return textos
    }

    /**
     * Reloads the theme first, so a theme changed in preferences takes effect on the next page;
     * the background color goes into HTML_SUP and the text color into CSS.
     */
    fun montarTextoWebView(conteudo: String): String {

        setTemaEnum()

        return String.format(Constantes.HTML_SUP, temaEnum.backgroundColor) + String.format(Constantes.CSS, temaEnum.textColor) + conteudo + Constantes.HTML_INF
    }

    /**
     * Always adds the R.string.app_name title, whatever the language, and needs resources to be
     * set already.
     */
    fun montarTextoWebViewShare(conteudo: String): String {
        return resources.getText(R.string.app_name).toString() + "\n\n" + conteudo
    }

    /**
     * The chapter name is looked up as "cap<n><suffix>", for example cap2EN.
     */
    fun retornaTextoCapitulo(capitulo: Int): String {
        val textoCapitulo = getResourceString("cap$capitulo$idiomaDescricao", context)
        return "<p><b><small>$textoPresente $textoCapitulo</small></b></p>"
    }

    /**
     * With lidosNaoLidos = [3, 7] this produces "3 <de> 10 <trechosLidos>", so the total is read
     * plus unread.
     */
    fun retornaInfoTexto(lidosNaoLidos: List<Int>): String {
        return "<h6><p>" + lidosNaoLidos[0] + " " + de + " " + (lidosNaoLidos[0] + lidosNaoLidos[1]) + " " + trechosLidos + "</p></h6>"
    }

    /**
     * For text 12 in chapter 2 with suffix EN, it looks up a12TituloEN, a12EN and cap2EN, and any
     * that is missing throws.
     */
    fun retornaConteudoTexto(texto: Int, capitulo: Int): String {
        val titulo = getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
        val textResource = getResourceString("a" + texto + idiomaDescricao, context)
        val capTitle = getResourceString("cap$capitulo$idiomaDescricao", context)
        return "<br><p align=\"justified\">$titulo<br><br>$textResource<br> <br> <b><small> $textoPresente $capTitle</small></b></p>"
    }

    /**
     * Calls definirTextos itself, so it also works when the caller has set no labels.
     */
    fun retornaConteudoTextoParaCapitulo(texto: Int): String {
        definirTextos()
        val titulo = getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
        val textResource = getResourceString("a" + texto + idiomaDescricao, context)
        return "<br><p align=\"justified\">$titulo<br><br>$textResource</p>"
    }

    /**
     * Uses the same three resources as retornaConteudoTexto, but joins them with blank lines and
     * no markup, for sharing.
     */
    fun retornaConteudoTextoSemHtml(texto: Int, capitulo: Int): String {
        val titulo = getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
        val textResource = getResourceString("a" + texto + idiomaDescricao, context)
        val capTitle = getResourceString("cap$capitulo$idiomaDescricao", context)
        return titulo + "\n\n" +
                textResource + "\n\n" +
                textoPresente + " " + capTitle
    }

    /**
     * Adds the chapter description, "descCap<n><suffix>", between the chapter title and the joined
     * texts.
     */
    fun retornaConteudoCapitulo(capitulo: Int, texto: String): String {
        val tituloCapitulo = getResourceString("cap$capitulo$idiomaDescricao", context)
        val descricaoCapitulo = getResourceString("descCap$capitulo$idiomaDescricao", context)
        return "<br><p><b><small>$tituloCapitulo</small></b></p><br><br><p align=\"justified\">$descricaoCapitulo<br><br><br><p align=\"justified\">$texto</p>"
    }

    fun retornaTituloTextoPesquisa(texto: Int): String {
        definirTextos()
        return getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
    }

    fun retornaConteudoTextoPesquisa(texto: Int): String {
        return getResourceString("a$texto$idiomaDescricao", context)
    }

    companion object {

        /**
         * getIdentifier returns 0 when no string resource has this name, and that case is turned
         * into an IllegalArgumentException instead of a failed lookup by id.
         */
        fun getResourceString(name: String, context: Context): String {
            val nameResourceID = context.resources.getIdentifier(
                name, "string",
                context.applicationInfo.packageName
            )
            if (nameResourceID == 0) {
                throw IllegalArgumentException("No resource string found with name $name")
            } else {
                return context.getString(nameResourceID)
            }
        }

    }

}
