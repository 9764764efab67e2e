package br.com.branenor.activity

import android.app.AlarmManager
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import br.com.branenor.R
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.reiniciarEstado
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = reiniciarEstado()

    @Test
    @Config(qualifiers = "fr")
    fun primeiroInicioUsaIdiomaDoAparelho() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)

        assertEquals(4, settings.getInt("codigoIdioma", -1))
        assertEquals(2, settings.getInt("codigoTema", -1))
        assertEquals(1, settings.getInt("codigoAtivarTrechosLidos", -1))
        assertEquals(173, TextoRealm.getInstance(activity).recuperarTodos().size)

        val alarme = shadowOf(activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        val hora = Calendar.getInstance().apply { timeInMillis = alarme.triggerAtTime }
        assertEquals(22, hora.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, hora.get(Calendar.MINUTE))
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.interval)

        assertEquals("Lire un extrait", activity.findViewById<Button>(R.id.btnTrecho).text.toString())
        assertEquals(activity.getString(R.string.apresentacao_fr), activity.findViewById<TextView>(R.id.textoApresentacao).text.toString())
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        assertEquals(11, menu.size())
        assertEquals("Langue", menu.findItem(R.id.nav_mudar_idioma).title.toString())
    }
}
