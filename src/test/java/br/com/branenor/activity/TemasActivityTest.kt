/*
 * Tests the theme screen. It has four rows, each a WebView preview drawn in that theme's colours,
 * and a theme is chosen by tapping the row or by a tap on its preview. A choice stores codigoTema,
 * shows a toast and closes the screen, and it colours later text pages, the bottom bar and the
 * status bar. A scroll gesture that starts on a preview must not choose anything.
 */
package br.com.branenor.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TemasActivityTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        reiniciarEstado()
        main = iniciarApp()
    }

    /**
     * Opens the screen from the drawer and returns its laid-out rows.
     */
    private fun abrirTemas(): List<View> {
        return celulas(abrirPeloMenu(main, R.id.nav_tema, TemasActivity::class.java).findViewById(R.id.recycler_temas))
    }

    @Test
    fun temaEscolhidoColoreAsTelasDeTexto() {
        val celulas = abrirTemas()
        assertEquals(4, celulas.size)
        val paginas = celulas.map { pagina(it.findViewById(R.id.webViewTemas)) }
        // Expected background and letter colour for each row, in code order 1 to 4, as they must
        // appear in the page's bgcolor and CSS color.
        listOf("#ffab5b" to "black", "#F5F5DC" to "black", "black" to "white", "white" to "black").forEachIndexed { i, (fundo, letra) ->
            assertTrue(paginas[i].contains("bgcolor=\"$fundo\"") && paginas[i].contains("color: $letra;"))
            // Every preview shows the English app title as its sample text.
            assertTrue(paginas[i].contains("<p>Passages of the Gospel according to Spiritism</p>"))
        }

        // Row index 2 is theme 3, black background with white letters.
        celulas[2].findViewById<View>(R.id.rl_cell).performClick()

        assertEquals(3, main.settings!!.getInt("codigoTema", -1))
        assertEquals("Theme successfully chosen", ShadowToast.getTextOfLatestToast())
        // The row's context is the theme screen itself, so it can be checked for finishing.
        assertTrue((celulas[2].context as TemasActivity).isFinishing)
        main.findViewById<Button>(R.id.btnTrecho).performClick()
        val tela = abrir(TelaTextoActivity::class.java, shadowOf(main).nextStartedActivity)
        // A text page opened after the choice starts with a black body.
        assertTrue(pagina(tela.findViewById<WebView>(R.id.webView2)).startsWith("<html><head></head><body bgcolor=\"black\">"))
        assertEquals(Color.BLACK, (tela.findViewById<View>(R.id.rl_bottom).background as ColorDrawable).color)
        // The status bar colour follows the theme as well.
        assertEquals(Color.BLACK, tela.window.statusBarColor)
    }

    @Test
    fun toqueNaPaginaDoTemaTambemEscolhe() {
        val pagina = abrirTemas()[0].findViewById<WebView>(R.id.webViewTemas)
        // One timestamp serves every event dispatched below.
        val agora = SystemClock.uptimeMillis()
        // Dispatches a single-pointer event at (1, 1) with the given action straight to the
        // preview.
        val toque = { acao: Int -> pagina.dispatchTouchEvent(MotionEvent.obtain(agora, agora, acao, 1f, 1f, 0)) }
        // a scroll that starts on the page: the list takes the move and cancels the touch
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL).forEach { toque(it) }
        // the theme stays the first start's default, the second one
        assertEquals(2, main.settings!!.getInt("codigoTema", -1))
        // After the cancelled touch the screen stays open.
        assertFalse((pagina.context as TemasActivity).isFinishing)

        // A plain down then up counts as a tap on the first preview and chooses code 1.
        toque(MotionEvent.ACTION_DOWN)
        toque(MotionEvent.ACTION_UP)
        assertEquals(1, main.settings!!.getInt("codigoTema", -1))
        assertTrue((pagina.context as TemasActivity).isFinishing)
    }
}
