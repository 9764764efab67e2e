/*
 * Robolectric tests of the passage search screen: each test resets state, starts the app and opens
 * TrechosPesquisaActivity, then types into the search field and checks the result list and the
 * result label. The first test checks that matching ignores case, covers titles and texts, and
 * that tapping a result starts an activity with that passage's number. The second checks that
 * under three letters nothing is searched and that an empty result is reported in the configured
 * language.
 */
package br.com.branenor.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.R
import br.com.branenor.abrir
import br.com.branenor.celulas
import br.com.branenor.iniciarApp
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TrechosPesquisaActivityTest {

    /**
     * Assigned fresh in setUp before each test; recycler and resultado are getters, so every
     * access looks up the views of the current activity.
     */
    private lateinit var pesquisa: TrechosPesquisaActivity
    private val recycler get() = pesquisa.findViewById<RecyclerView>(R.id.recycler_pesquisa)
    private val resultado get() = pesquisa.findViewById<TextView>(R.id.txtResultado)

    @Before
    fun setUp() {
        // Order matters: state is reset, then the app is started, and only then is the search
        // screen opened on top of it.
        reiniciarEstado()
        iniciarApp()
        pesquisa = abrir(TrechosPesquisaActivity::class.java)
    }

    private fun digitar(texto: String) = pesquisa.findViewById<EditText>(R.id.edtPesquisa).setText(texto)

    @Test
    fun encontraPeloTituloOuTextoSemDiferenciarMaiusculasETocarAbre() {
        // Upper-case input finds "Passage 17" and also "Passage 170" to "173", so matching is by
        // substring without regard to case, and results come in passage order.
        digitar("PASSAGE 17")
        assertEquals(View.VISIBLE, recycler.visibility)
        val titulos = celulas(recycler).map { it.findViewById<TextView>(R.id.txtTrecho).text.toString() }
        assertEquals(listOf("Passage 17", "Passage 170", "Passage 171", "Passage 172", "Passage 173"), titulos)

        // The trailing period keeps "passage 30." and similar from matching, so the first cell is
        // passage 3.
        digitar("text of passage 3.")
        celulas(recycler)[0].findViewById<View>(R.id.card_trechos_lidos).performClick()
        // The default 0 makes the check fail if the started intent has no "numeroTexto" extra.
        assertEquals(3, shadowOf(pesquisa).nextStartedActivity.getIntExtra("numeroTexto", 0))
    }

    @Test
    @Config(qualifiers = "es")
    fun menosDeTresLetrasNaoBuscaENadaEncontradoAvisaNoIdioma() {
        // Two letters: neither the list nor the "no result" label is shown.
        digitar("ex")
        assertEquals(View.GONE, recycler.visibility)
        assertEquals(View.GONE, resultado.visibility)

        // Three letters with no match hide the list and show the label, in Spanish because of the
        // "es" qualifier.
        digitar("xyz")
        assertEquals(View.GONE, recycler.visibility)
        assertEquals(View.VISIBLE, resultado.visibility)
        assertEquals("Ningún resultado encontrado", resultado.text.toString())
    }
}
