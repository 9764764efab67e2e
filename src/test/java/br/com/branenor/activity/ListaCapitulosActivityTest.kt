package br.com.branenor.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.R
import com.google.android.material.navigation.NavigationView
import br.com.branenor.abrir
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
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_lista_capitulos))
        val lista = abrir(ListaCapitulosActivity::class.java, shadowOf(main).nextStartedActivity)
        val recycler = lista.findViewById<RecyclerView>(R.id.recycler_capitulos)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 480, 4000)
        assertEquals(27, recycler.adapter!!.itemCount)
        val celula = recycler.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Capítulo 3", celula.findViewById<TextView>(R.id.txtCapitulo).text.toString())

        celula.findViewById<View>(R.id.card_capitulos).performClick()

        val intent = shadowOf(lista).nextStartedActivity
        assertEquals(TelaCapituloActivity::class.java.name, intent.component!!.className)
        val msg = intent.getStringExtra("msg")!!
        assertTrue(msg.contains("<small>Capítulo 3</small>"))
        assertTrue(msg.contains("Descrição do capítulo 3."))
        // chapter 3 holds texts 12 to 18, in id order
        val posicoes = (12..18).map { msg.indexOf("Trecho $it<br><br>Texto do trecho $it.") }
        assertTrue(posicoes.all { it > 0 } && posicoes == posicoes.sorted())
        assertFalse(msg.contains("Trecho 11<") || msg.contains("Trecho 19<"))
        val tela = abrir(TelaCapituloActivity::class.java, intent)
        assertEquals(msg, pagina(tela.findViewById(R.id.webView2)))
    }
}
