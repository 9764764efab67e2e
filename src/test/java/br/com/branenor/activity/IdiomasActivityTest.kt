/*
 * Checks the language screen opened from the drawer: its four rows, the bold row for the current
 * language, and what a tap on a row does. The tap must store the new code, toast in that language,
 * close the screen and bring the main screen back in that language. The main screen is held as a
 * controller so it can be restarted, as it is when the closed screen returns to it.
 */
package br.com.branenor.activity

import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import br.com.branenor.R
import br.com.branenor.abrirPeloMenu
import br.com.branenor.celulas
import br.com.branenor.reiniciarEstado
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IdiomasActivityTest {

    @Before
    fun setUp() = reiniciarEstado()

    @Test
    fun escolherIdiomaGuardaAvisaFechaEOInicioVoltaNele() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val idiomas = abrirPeloMenu(controller.get(), R.id.nav_mudar_idioma, IdiomasActivity::class.java)
        val celulas = celulas(idiomas.findViewById(R.id.recycler_idiomas))
        val nomes = celulas.map { it.findViewById<TextView>(R.id.txtIdiomas) }
        assertEquals(IdiomasActivity.opcoes_en.toList(), nomes.map { it.text.toString() })
        // Only the second row is bold: with no locale qualifier the first start stores code 2, the
        // language of the English labels above.
        assertEquals(listOf(false, true, false, false), nomes.map { it.typeface?.style == Typeface.BOLD })

        // Row index 2 stands for code 3, which the texts below show to be Spanish.
        celulas[2].findViewById<View>(R.id.card_view).performClick()

        assertEquals(3, idiomas.settings!!.getInt("codigoIdioma", -1))
        assertEquals("Lengua utilizada con éxito", ShadowToast.getTextOfLatestToast())
        assertTrue(idiomas.isFinishing)
        // After the restart, the intent the main screen started is used to build the new main
        // screen checked below.
        controller.restart()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        assertEquals("Leer un extracto", main.findViewById<Button>(R.id.btnTrecho).text.toString())
        assertEquals("Idioma", main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_mudar_idioma).title.toString())
        assertEquals("Extractos del Evangelio según el Espiritismo", main.title.toString())
    }
}
