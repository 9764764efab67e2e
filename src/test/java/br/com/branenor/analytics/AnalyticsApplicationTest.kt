/*
 * Checks that the application hands out one cached analytics tracker and that starting the app and
 * tapping in the donation screen each produce a hit. Setup makes the library's verbose log lines
 * recordable, grants the network permissions it uses and turns dry run on. The hits are then
 * recovered by hitsEnviados, which pumps the main looper for a while and keeps only the dry-run
 * lines from the captured log.
 */
package br.com.branenor.analytics

import android.Manifest
import android.util.Log
import android.widget.TextView
import br.com.branenor.R
import br.com.branenor.abrir
import br.com.branenor.activity.DoacaoActivity
import br.com.branenor.iniciarApp
import br.com.branenor.reiniciarEstado
import com.google.android.gms.analytics.GoogleAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Hits are only observed through Google Analytics' dry run (the GAv4 log); nothing is sent. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsApplicationTest {

    private lateinit var app: AnalyticsApplication

    @Before
    fun setUp() {
        reiniciarEstado()
        // Without this level the verbose dry-run lines would not be recorded, and hitsEnviados
        // would find nothing.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE)
        app = RuntimeEnvironment.getApplication() as AnalyticsApplication
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        GoogleAnalytics.getInstance(app).setDryRun(true)
    }

    private fun hitsEnviados(): List<String> {
        // Dispatch is asynchronous: 20 rounds of idling the main looper and sleeping 100 ms give
        // it about two seconds before the log is read.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        return ShadowLog.getLogsForTag("GAv4").map { it.msg }.filter { it.startsWith("Dry run enabled. Would have sent hit:") }
    }

    @Test
    fun inicioEnviaOIdiomaEDoacaoOToque() {
        val tracker = app.getDefaultTracker()!!
        // A second call returning the same object shows the tracker is created once and reused.
        assertSame(tracker, app.getDefaultTracker())
        assertEquals("UA-00000000-1", tracker.get("&tid"))

        val main = iniciarApp()
        abrir(DoacaoActivity::class.java).findViewById<TextView>(R.id.txtInfoSobre2).performClick()

        val hits = hitsEnviados()
        // Passing hits.toString() as the message makes a failed check print every captured hit.
        assertTrue(hits.toString(), hits.any { it.contains("ec=Principal") && it.contains("ea=Ingl") })
        assertTrue(hits.toString(), hits.any { it.contains("ec=Doacao") && it.contains("ea=Doacao") })
        // Starting the app also leaves language code 2 stored under "codigoIdioma".
        assertEquals(2, main.settings!!.getInt("codigoIdioma", -1))
    }
}
