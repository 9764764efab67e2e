/*
 * Follows the main screen's draw button into the text screen. The draw marks one text as read and
 * puts four things on the intent: its number, its chapter, an HTML page in msg and a plain version
 * in msgSemHtml. The text screen loads that HTML, keeps its zoom for later pages, shares
 * msgSemHtml from its menu and returns home. No qualifier is set, so the expected strings are
 * English.
 */
package br.com.branenor.activity

import android.content.Intent
import android.view.Menu
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.view.menu.MenuBuilder
import br.com.branenor.R
import br.com.branenor.abrir
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.iniciarApp
import br.com.branenor.pagina
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelaTextoActivityTest {

    @Before
    fun setUp() = reiniciarEstado()

    /**
     * Presses the draw button and returns the intent it started, from which TelaTextoActivity is
     * built.
     */
    private fun lerTrecho(main: MainActivity): Intent {
        main.findViewById<Button>(R.id.btnTrecho).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun botaoTrechoAbreTextoSorteadoEMarcaLido() {
        val main = iniciarApp()
        val intent = lerTrecho(main)

        assertEquals(TelaTextoActivity::class.java.name, intent.component!!.className)
        // The drawn number; retornaSorteado looks that text up so the mark the draw made can be
        // checked.
        val n = intent.getIntExtra("numeroTexto", 0)
        val texto = TextoRealm.getInstance(main).retornaSorteado(n)!!
        // Status 1 with an access date is what a read mark looks like.
        assertEquals(1, texto.status)
        assertNotNull(texto.dataAcesso)
        val capitulo = texto.id_capitulo
        assertEquals(capitulo, intent.getIntExtra("capitulo", 0))
        val msg = intent.getStringExtra("msg")!!
        // On a fresh start the drawn text is the only read one, so the count is 1 of 173.
        assertTrue(msg.contains("<p>1 of 173 passages read</p>"))
        assertTrue(msg.contains("Passage $n<br><br>Text of passage $n."))
        assertTrue(msg.contains("Text found in Chapter $capitulo"))
        // The plain text joins the Portuguese app title, the passage title, the body and the
        // chapter line, with blank lines between them.
        assertEquals("Trechos do Evangelho segundo o Espiritismo\n\nPassage $n\n\nText of passage $n.\n\nText found in Chapter $capitulo",
            intent.getStringExtra("msgSemHtml"))

        val tela = abrir(TelaTextoActivity::class.java, intent)
        assertEquals(msg, pagina(tela.findViewById(R.id.webView2)))
        // The screen title follows the current language, unlike the first part of msgSemHtml.
        assertEquals("Passages of the Gospel according to Spiritism", tela.title.toString())
    }

    @Test
    fun telaDeTextoAmpliaCompartilhaEVoltaAoInicio() {
        val main = iniciarApp()
        val intent = lerTrecho(main)
        val tela = abrir(TelaTextoActivity::class.java, intent)
        val webView = tela.findViewById<WebView>(R.id.webView2)

        tela.findViewById<ImageView>(R.id.imageAumenta).performClick()
        tela.findViewById<ImageView>(R.id.imageAumenta).performClick()
        tela.findViewById<ImageView>(R.id.imageReduz).performClick()
        // Two steps up and one down leave the zoom at 115.
        assertEquals(115, webView.settings.textZoom)
        // the zoom is kept for the next page
        val proxima = abrir(TelaTextoActivity::class.java, lerTrecho(main))
        // The next page opens at 115, so the zoom is stored, not kept per screen.
        assertEquals(115, proxima.findViewById<WebView>(R.id.webView2).settings.textZoom)

        val menu = MenuBuilder(tela)
        tela.onCreateOptionsMenu(menu)
        val compartilhar = menu.findItem(Menu.FIRST)
        // The title is picked from the array at index codigoIdioma - 1; code 2 gives index 1,
        // Share.
        assertEquals("Share", compartilhar.title.toString())
        // Selecting the item starts a chooser that wraps a plain-text SEND of msgSemHtml.
        tela.onOptionsItemSelected(compartilhar)
        val chooser = shadowOf(tela).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val envio = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals(intent.getStringExtra("msgSemHtml"), envio.getStringExtra(Intent.EXTRA_TEXT))

        tela.findViewById<Button>(R.id.btnHome).performClick()
        // btnHome starts the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(tela).nextStartedActivity.component!!.className)
    }
}
