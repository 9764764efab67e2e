/*
 * Opens the other-books, donation and about screens from the drawer and checks their texts and the
 * intents their taps start. Other books shows five buttons in Portuguese but only the first in the
 * other languages, and a tap on a book starts a market: link for it. The donation and about tests
 * set no qualifier, so they expect the English strings.
 */
package br.com.branenor.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import br.com.branenor.R
import br.com.branenor.abrirPeloMenu
import br.com.branenor.iniciarApp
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

/** Other books, donation and about, each opened from its drawer item. */
@RunWith(RobolectricTestRunner::class)
class OutrasTelasTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        reiniciarEstado()
        main = iniciarApp()
    }

    /**
     * Button ids in screen order; the Spanish test's visibility list follows this order.
     */
    private val livros = listOf(R.id.btnTrechosEspiritos, R.id.btnTrechosCeuInferno, R.id.btnLivroMediuns, R.id.btnAGenese, R.id.btnOqueEspiritismo)

    @Test
    @Config(qualifiers = "pt-rBR")
    fun outrosLivrosEmPortuguesMostraOsCincoEAbreALoja() {
        val tela = abrirPeloMenu(main, R.id.nav_livro_espiritos, OutrosLivrosActivity::class.java)
        assertTrue(livros.all { tela.findViewById<Button>(it).visibility == View.VISIBLE })
        assertEquals("Trechos do Livro dos Espíritos", tela.findViewById<Button>(R.id.btnTrechosEspiritos).text.toString())

        tela.findViewById<Button>(R.id.btnAGenese).performClick()
        // The tap starts a VIEW intent on a market: link carrying the book's package id.
        val loja = shadowOf(tela).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, loja.action)
        assertEquals("market://details?id=com.devexemplo.tag", loja.dataString)
        // with no store app on the device the tap does nothing and the screen stays open
        shadowOf(tela.application).checkActivities(true)
        tela.findViewById<Button>(R.id.btnAGenese).performClick()
        assertFalse(tela.isFinishing)
    }

    @Test
    @Config(qualifiers = "es")
    fun outrosLivrosNosOutrosIdiomasMostraSoOPrimeiro() {
        val tela = abrirPeloMenu(main, R.id.nav_livro_espiritos, OutrosLivrosActivity::class.java)
        // Only the first button stays visible; the rest are GONE and take no space.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE), livros.map { tela.findViewById<Button>(it).visibility })
        assertEquals("Textos del Livro de los Espíritus", tela.findViewById<Button>(R.id.btnTrechosEspiritos).text.toString())
        assertEquals(tela.getString(R.string.livro_espiritos_es), tela.findViewById<TextView>(R.id.txtInfoSobre).text.toString())
    }

    @Test
    fun doacaoNoIdiomaAtual() {
        val tela = abrirPeloMenu(main, R.id.nav_doacao, DoacaoActivity::class.java)
        assertEquals(tela.getString(R.string.doacao_en), tela.findViewById<TextView>(R.id.txtInfoSobre).text.toString())
        // The second line may be either of the two donation texts, so the test accepts both.
        assertTrue(tela.findViewById<TextView>(R.id.txtInfoSobre2).text.toString() in
            listOf(tela.getString(R.string.doacao_site_en), tela.getString(R.string.doacao_site_2_en)))
    }

    @Test
    fun sobreAbreEmailEInstagram() {
        val tela = abrirPeloMenu(main, R.id.nav_sobre, SobreActivity::class.java)
        assertEquals(tela.getString(R.string.sobre_en), tela.findViewById<TextView>(R.id.txtInfoSobre).text.toString())

        tela.findViewById<TextView>(R.id.txtInfoSobre).performClick()
        // The email intent is wrapped in a chooser, and the extra holds the SENDTO intent itself.
        val email = shadowOf(tela).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // A mailto: uri, whose scheme-specific part is the address alone.
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("contato@devexemplo.example", email.data!!.schemeSpecificPart)

        tela.findViewById<ImageButton>(R.id.btnInstagram).performClick()
        // The image button starts a VIEW of the page link directly, with no chooser around it.
        assertEquals("https://www.instagram.com/devexemplo/", shadowOf(tela).nextStartedActivity.dataString)
    }
}
