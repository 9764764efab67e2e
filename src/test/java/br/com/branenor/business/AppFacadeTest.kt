/*
 * Drives the random passage draw through MainActivity, either directly via appFacade.mostrarTexto
 * or by tapping btnTrecho. Each test resets state, prepares read marks or the marking setting,
 * starts the app and triggers a draw. It then inspects three things: the started intent, which
 * carries the passage number under "numeroTexto" and the HTML to show under "msg"; the latest
 * toast; and the read marks stored in TextoRealm.
 */
package br.com.branenor.business

import android.content.Context
import android.widget.Button
import br.com.branenor.R
import br.com.branenor.activity.MainActivity
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.iniciarApp
import br.com.branenor.marcarLidos
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The rules of the random passage: only unread texts, reset when none is left, marking off. */
@RunWith(RobolectricTestRunner::class)
class AppFacadeTest {

    @Before
    fun setUp() = reiniciarEstado()

    @Test
    @Config(qualifiers = "pt-rBR")
    fun sorteioSoEntreNaoLidosEContaOsLidos() {
        val main = iniciarApp()
        // Marks 172 passages, leaving 42 as the only unread one, so the draw has exactly one
        // candidate.
        marcarLidos(main, (1..173) - 42)

        main.appFacade!!.mostrarTexto(null)

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(42, intent.getIntExtra("numeroTexto", 0))
        // The count reads 173 of 173 because the draw has just marked 42; the text is Portuguese
        // because of the pt-rBR qualifier.
        assertTrue(intent.getStringExtra("msg")!!.contains("<p>173 de 173 trechos lidos</p>"))
        assertTrue(intent.getStringExtra("msg")!!.contains("Trecho 42<br><br>Texto do trecho 42."))
        // Status 1 on passage 42 shows the drawn passage was stored as read.
        assertEquals(1, TextoRealm.getInstance(main).retornaSorteado(42)!!.status)
    }

    @Test
    fun semNaoLidosAvisaEReiniciaAsMarcas() {
        val main = iniciarApp()
        // Every passage is marked, so no unread candidate is left.
        marcarLidos(main, 1..173)

        main.findViewById<Button>(R.id.btnTrecho).performClick()

        // No activity is started; the app shows the English notice instead and clears all marks.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(main.getString(R.string.informacao_limpeza_en), ShadowToast.getTextOfLatestToast())
        assertTrue(TextoRealm.getInstance(main).retornaLidos().isEmpty())
    }

    @Test
    fun marcacaoDesligadaNaoMarcaNemConta() {
        // Written before iniciarApp so the app starts with marking turned off (0).
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            .edit().putInt("codigoAtivarTrechosLidos", 0).commit()
        val main = iniciarApp()

        main.findViewById<Button>(R.id.btnTrecho).performClick()

        val intent = shadowOf(main).nextStartedActivity
        val n = intent.getIntExtra("numeroTexto", 0)
        // Any of the 173 passages may be drawn, so only the range is checked, and the message is
        // then matched against the drawn number n.
        assertTrue(n in 1..173)
        // With marking off, the message carries no read count.
        assertFalse(intent.getStringExtra("msg")!!.contains("173 passages read"))
        assertTrue(intent.getStringExtra("msg")!!.contains("Passage $n<br>"))
        assertTrue(TextoRealm.getInstance(main).retornaLidos().isEmpty())
    }
}
