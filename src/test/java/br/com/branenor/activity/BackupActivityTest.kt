/*
 * Exercises the backup screen's save and restore buttons against the read marks kept by
 * TextoRealm. Saving writes a JSON file, whose name starts with TEE and ends in .bkp, into the
 * files folder and shares it through a content URI. Restoring goes through a system picker whose
 * result is handed back by hand in restaurar. The tests check three things: a round trip brings
 * back the same ids and access times, nothing is saved when there are no marks, and each kind of
 * bad file gives its own toast.
 */
package br.com.branenor.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import br.com.branenor.R
import br.com.branenor.abrirPeloMenu
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.iniciarApp
import br.com.branenor.reiniciarEstado
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {

    private lateinit var main: MainActivity
    private lateinit var backup: BackupActivity

    @Before
    fun setUp() {
        reiniciarEstado()
        main = iniciarApp()
        backup = abrirPeloMenu(main, R.id.nav_backup, BackupActivity::class.java)
    }

    /**
     * Returns the chooser the save button started, or null when it started nothing, as happens
     * with no read marks.
     */
    private fun salvar(): Intent? {
        backup.findViewById<Button>(R.id.btnSalvar).performClick()
        return shadowOf(backup).nextStartedActivity
    }

    private fun restaurar(uri: Uri) {
        backup.findViewById<Button>(R.id.btnRestaurar).performClick()
        // The picker is started for a result, and the intent it wraps must ask for content.
        val escolha = shadowOf(backup).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, escolha.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // Hands the uri back as if the user had picked it, which is what runs the restore.
        shadowOf(backup).receiveResult(escolha.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Writes any given content into a cache file, so restore can be fed files that are not
     * backups.
     */
    private fun arquivo(conteudo: String) = Uri.fromFile(File(backup.cacheDir, "escolhido").apply { writeText(conteudo) })

    @Test
    fun salvaEmJsonCompartilhaERestauraAsMesmasMarcas() {
        val textoRealm = TextoRealm.getInstance(main)
        // Two marks with fixed times 100 seconds apart, so the restore can be checked to the
        // millisecond.
        textoRealm.atualizarStatusLido(8, Date(1_700_000_000_000))
        textoRealm.atualizarStatusLido(30, Date(1_700_000_100_000))

        val chooser = salvar()!!
        val envio = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        val uri = envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("br.com.branenor.fileprovider", uri.authority)
        // single() requires exactly one backup file in the files folder.
        val salvo = backup.filesDir.listFiles()!!.single { it.name.startsWith("TEE") && it.name.endsWith(".bkp") }
        val json = JsonParser.parseString(salvo.readText()).asJsonObject
        assertEquals("TEE", json["tipo"].asString)
        assertEquals(listOf(8, 30), json["textosBackup"].asJsonArray.map { it.asJsonObject["id"].asInt })

        // Clears the marks, so any mark found after the restore came from the file.
        textoRealm.resetarStatus()
        // Restores from the very content URI that saving shared.
        restaurar(uri)

        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast())
        // Sorted by id, so the check does not depend on the order retornaLidos returns.
        assertEquals(listOf(8 to 1_700_000_000_000, 30 to 1_700_000_100_000),
            textoRealm.retornaLidos().map { it.id to it.dataAcesso!!.time }.sortedBy { it.first })
    }

    @Test
    fun semLidosAvisaENaoSalva() {
        assertEquals(null, salvar())
        assertEquals("No read passages to save", ShadowToast.getTextOfLatestToast())
        assertTrue(backup.filesDir.listFiles()!!.none { it.name.endsWith(".bkp") })
    }

    @Test
    fun arquivoDeOutroTipoOuIlegivelAvisa() {
        // Valid JSON whose tipo is not TEE is refused with its own message.
        restaurar(arquivo("{\"tipo\":\"XYZ\",\"textosBackup\":[{\"id\":3,\"dataAcesso\":\"Nov 14, 2023, 10:13:20 PM\"}]}"))
        assertEquals("This file is not a backup of read passages", ShadowToast.getTextOfLatestToast())

        // An empty file and broken JSON both give the general error.
        restaurar(arquivo(""))
        assertEquals("Error restoring the backup", ShadowToast.getTextOfLatestToast())
        // Clears the toast record, so the next check cannot pass on the toast the empty file left.
        ShadowToast.reset()
        restaurar(arquivo("{ quebrado"))
        assertEquals("Error restoring the backup", ShadowToast.getTextOfLatestToast())
        // None of the three bad files may have written a mark.
        assertTrue(TextoRealm.getInstance(main).retornaLidos().isEmpty())
    }
}
