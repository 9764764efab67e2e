/*
 * Covers the read-passages screen: the order of its list, what a tap on a row opens, and the
 * switch that turns marking of read texts on and off. Marks are written straight through
 * TextoRealm with chosen dates, so the expected order follows only from those dates. The switch
 * test checks the stored setting, the list's visibility, and that the main screen's draw adds no
 * mark while marking is off.
 */
package br.com.branenor.activity

import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.R
import br.com.branenor.abrir
import br.com.branenor.abrirPeloMenu
import br.com.branenor.celulas
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.iniciarApp
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ListaTrechosLidosActivityTest {

    @Before
    fun setUp() = reiniciarEstado()

    @Test
    fun listaLidosDoMaisRecenteETocarReabreSemMudarMarcas() {
        val main = iniciarApp()
        val textoRealm = TextoRealm.getInstance(main)
        // Dates 1000, 3000 and 2000 are written out of id order, so a newest-first list must come
        // out 9, 7, 5.
        textoRealm.atualizarStatusLido(5, Date(1000))
        textoRealm.atualizarStatusLido(9, Date(3000))
        textoRealm.atualizarStatusLido(7, Date(2000))
        val lista = abrirPeloMenu(main, R.id.nav_listar_trechos_lidos, ListaTrechosLidosActivity::class.java)
        val linhas = celulas(lista.findViewById(R.id.recycler_trechos_lidos))

        assertEquals(listOf("Passage 9", "Passage 7", "Passage 5"), linhas.map { it.findViewById<TextView>(R.id.txtTrecho).text.toString() })

        // Index 1 is Passage 7.
        linhas[1].findViewById<View>(R.id.card_trechos_lidos).performClick()
        val intent = shadowOf(lista).nextStartedActivity
        assertEquals(TelaTextoActivity::class.java.name, intent.component!!.className)
        assertEquals(7, intent.getIntExtra("numeroTexto", 0))
        // Opening a text from the list adds no mark and keeps text 7's date at 2000.
        assertEquals(listOf(5, 7, 9), textoRealm.retornaLidos().map { it.id }.sorted())
        assertEquals(Date(2000), textoRealm.retornaSorteado(7)!!.dataAcesso)
    }

    @Test
    fun chaveLigaEDesligaAMarcacaoEOBotaoPrincipalSegue() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Opened directly, not from the drawer, while the main screen is kept so it can be
        // restarted later.
        val lista = abrir(ListaTrechosLidosActivity::class.java)
        val chave = lista.findViewById<Switch>(R.id.switch_trechos)
        val recycler = lista.findViewById<RecyclerView>(R.id.recycler_trechos_lidos)
        // Marking is on by default after a first start.
        assertTrue(chave.isChecked)

        chave.performClick()
        assertEquals(View.INVISIBLE, recycler.visibility)
        // The setting is stored as 0 when off and 1 when on.
        assertEquals(0, lista.settings!!.getInt("codigoAtivarTrechosLidos", -1))
        // A fresh screen reads the stored 0 and shows the switch off.
        assertFalse(abrir(ListaTrechosLidosActivity::class.java).findViewById<Switch>(R.id.switch_trechos).isChecked)

        // back on the main screen, the button now draws without marking
        controller.restart()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        main.findViewById<Button>(R.id.btnTrecho).performClick()
        // Empty, because marking was off during the draw and no mark had been written before it.
        assertTrue(TextoRealm.getInstance(main).retornaLidos().isEmpty())

        // The first screen's switch still works and turns marking back on.
        chave.performClick()
        assertEquals(View.VISIBLE, recycler.visibility)
        assertEquals(1, lista.settings!!.getInt("codigoAtivarTrechosLidos", -1))
    }
}
