/*
 * Taps a chapter in the chapter list and follows the intent it starts. The HTML in msg must hold
 * the chapter label, its description and every text of that chapter in order. The chapter screen
 * must then load exactly that HTML into its WebView.
 */
package br.com.branenor.activity

import android.view.View
import android.widget.TextView
import br.com.branenor.R
import br.com.branenor.abrir
import br.com.branenor.abrirPeloMenu
import br.com.branenor.celulas
import br.com.branenor.iniciarApp
import br.com.branenor.pagina
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ListaCapitulosActivityTest {

    @Before
    fun setUp() = reiniciarEstado()

    @Test
    @Config(qualifiers = "pt-rBR")
    fun capituloTocadoMostraTituloDescricaoETodosOsTextos() {
        val main = iniciarApp()
        val lista = abrirPeloMenu(main, R.id.nav_lista_capitulos, ListaCapitulosActivity::class.java)
        val capitulos = celulas(lista.findViewById(R.id.recycler_capitulos))
        // 27 rows, one per chapter; celulas lays the list out tall enough that every row has a
        // view.
        assertEquals(27, capitulos.size)
        // Index 2 is the third row, chapter 3.
        val celula = capitulos[2]
        assertEquals("Capítulo 3", celula.findViewById<TextView>(R.id.txtCapitulo).text.toString())

        celula.findViewById<View>(R.id.card_capitulos).performClick()

        val intent = shadowOf(lista).nextStartedActivity
        assertEquals(TelaCapituloActivity::class.java.name, intent.component!!.className)
        val msg = intent.getStringExtra("msg")!!
        assertTrue(msg.contains("<small>Capítulo 3</small>"))
        assertTrue(msg.contains("Descrição do capítulo 3."))
        // chapter 3 holds texts 12 to 18, in id order
        val posicoes = (12..18).map { msg.indexOf("Trecho $it<br><br>Texto do trecho $it.") }
        // Every index above 0 means each text was found, and equality with the sorted list means
        // they appear in id order.
        assertTrue(posicoes.all { it > 0 } && posicoes == posicoes.sorted())
        // The trailing < stops longer ids such as 110 or 190 from matching, so only the
        // neighbouring texts 11 and 19 themselves are ruled out.
        assertFalse(msg.contains("Trecho 11<") || msg.contains("Trecho 19<"))
        val tela = abrir(TelaCapituloActivity::class.java, intent)
        // pagina decodes the Base64 page the screen loaded, which must equal msg character for
        // character.
        assertEquals(msg, pagina(tela.findViewById(R.id.webView2)))
    }
}
