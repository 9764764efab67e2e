/*
 * Checks the main screen's first start and its language and clear actions. A first start stores
 * defaults in the MyPrefsFile preferences, loads 173 texts and schedules a daily reminder at
 * 22:00, and the device language picks the starting code. Language codes 1 to 4 give Portuguese,
 * English, Spanish and French, which the second test shows by writing each code before a start.
 * Clearing the read marks goes through a confirmation dialog; its buttons are pressed, and the
 * main looper is idled so the work they post runs.
 */
package br.com.branenor.activity

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import br.com.branenor.R
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.iniciarApp
import br.com.branenor.marcarLidos
import br.com.branenor.reiniciarEstado
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = reiniciarEstado()

    private fun menu(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).menu

    @Test
    @Config(qualifiers = "fr")
    fun primeiroInicioUsaIdiomaDoAparelho() {
        val activity = iniciarApp()
        val settings = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)

        // A French device gives code 4.
        assertEquals(4, settings.getInt("codigoIdioma", -1))
        // Theme 2 and marking on (1) are first-start defaults whatever the device language.
        assertEquals(2, settings.getInt("codigoTema", -1))
        assertEquals(1, settings.getInt("codigoAtivarTrechosLidos", -1))
        assertEquals(173, TextoRealm.getInstance(activity).recuperarTodos().size)

        // The earliest scheduled alarm must be at 22:00 and repeat daily.
        val alarme = shadowOf(activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        val hora = Calendar.getInstance().apply { timeInMillis = alarme.triggerAtTime }
        assertEquals(22, hora.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, hora.get(Calendar.MINUTE))
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.interval)

        assertEquals("Lire un extrait", activity.findViewById<Button>(R.id.btnTrecho).text.toString())
        assertEquals(activity.getString(R.string.apresentacao_fr), activity.findViewById<TextView>(R.id.textoApresentacao).text.toString())
        // The drawer holds 11 items.
        assertEquals(11, menu(activity).size())
        assertEquals("Langue", menu(activity).findItem(R.id.nav_mudar_idioma).title.toString())
    }

    @Test
    fun cadaCodigoDeIdiomaDaSeusTextos() {
        // The same preferences file the app reads, so a code written here is what the next start
        // finds.
        val settings = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        val textos = (1..4).map { codigo ->
            settings.edit().putInt("codigoIdioma", codigo).commit()
            val main = iniciarApp()
            // The title, the draw button and the first drawer item, each in the language of the
            // code.
            listOf(main.title.toString(), main.findViewById<Button>(R.id.btnTrecho).text.toString(), menu(main).getItem(0).title.toString())
        }
        assertEquals(listOf(
            listOf("Trechos do Evangelho segundo o Espiritismo", "Ler um trecho", "Trechos lidos"),
            listOf("Passages of the Gospel according to Spiritism", "Read a passage", "Read passages"),
            listOf("Extractos del Evangelio según el Espiritismo", "Leer un extracto", "Extractos leídos"),
            listOf("Extraits de l'Évangile selon le Spiritisme", "Lire un extrait", "Extraits lus")), textos)
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    fun limparPedeConfirmacaoESoApagaNoSim() {
        val main = iniciarApp()
        // Two marks, so the count after No can be checked as 2.
        marcarLidos(main, listOf(3, 4))

        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_limpar))
        var dialogo = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Deseja apagar todos os trechos lidos?", shadowOf(dialogo).message.toString())
        // No must keep the marks and show no toast.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs anything the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, TextoRealm.getInstance(main).retornaLidos().size)
        assertNull(ShadowToast.getTextOfLatestToast())

        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_limpar))
        dialogo = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Confirmação", shadowOf(dialogo).title.toString())
        // Yes deletes every mark and toasts success.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, TextoRealm.getInstance(main).retornaLidos().size)
        assertEquals("Trechos lidos apagados com sucesso", ShadowToast.getTextOfLatestToast())
    }
}
