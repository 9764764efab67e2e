/*
 * Lets the user export the passages they have read as a JSON backup file and import such a file
 * back. The save button asks AppFacade for the read passages, wraps them in a TEE object tagged
 * "TEE", writes the Gson output to internal storage and offers it through a share chooser via
 * FileProvider. The restore button opens a file picker; the chosen file comes back in
 * onActivityResult, where it is read, parsed, checked for the "TEE" tag and handed to AppFacade.
 * All user-facing messages are loaded by definirTextos before either button is wired, so the
 * listeners can rely on them.
 */
package br.com.branenor.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.model.TEE
import br.com.branenor.model.TextoBackup
import br.com.branenor.util.Constantes

import com.google.android.gms.analytics.Tracker
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar

class BackupActivity : AppCompatActivity() {

    /**
     * Built in the property initializer with this activity as its context, so it exists before
     * onCreate runs.
     */
    var appFacade: AppFacade? = AppFacade(this@BackupActivity)
    var listaTrechosLidos: List<TextoBackup>? = null

    private var mTracker: Tracker? = null
    /**
     * Request code passed to startActivityForResult in restaurar and matched in onActivityResult
     * to tell the picker's result apart.
     */
    val PICKFILE_RESULT_CODE = 1

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    internal var application: AnalyticsApplication? = null

    /**
     * The five message fields below are filled only by definirTextos; they stay null if the stored
     * language code matches no branch.
     */
    var textoEscolhaBackup: String? = null
    var tipoBackupIncorreto: String? = null
    var nenhumTrechoSalvo: String? = null
    var erroRestaurarBackup: String? = null
    var backupSucesso: String? = null

    /**
     * Must equal the authority of the FileProvider declared for this app, or getUriForFile in
     * shareFile fails.
     */
    private val AUTHORITY = "br.com.branenor.fileprovider"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.backup)

        init()
    }

    /**
     * Order matters: settings must be assigned before definirTextos reads them, and texts are set
     * before the button listeners that show them are attached.
     */
    fun init() {
        application = getApplication() as AnalyticsApplication
        // Tracker lookup failures are only logged, so a broken analytics setup does not stop the
        // screen from opening.
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        definirTextos()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }

        salvar()
        restaurar()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun salvar() {
        val btnSalvar = findViewById<Button>(R.id.btnSalvar)
        btnSalvar.setOnClickListener { saveFile() }
    }

    fun saveFile() {
        // Re-fetched on every click so the backup reflects passages read since the screen opened.
        listaTrechosLidos = appFacade!!.retornaTextosLidos()
        // With no read passages nothing is written and only the nenhumTrechoSalvo message is
        // shown.
        if (listaTrechosLidos!!.isEmpty()) {
            Toast.makeText(this, nenhumTrechoSalvo, Toast.LENGTH_SHORT).show()
        } else {
            // The "TEE" tag written here is the value onActivityResult later requires in tipo
            // before restoring.
            val tee = TEE("TEE", listaTrechosLidos!!)
            val jsonTrechos = Gson().toJson(tee)

            // The name embeds the current date and time formatted with the given pattern; the file
            // lives in filesDir, the same directory openFileOutput writes to, so the File object
            // and the written stream refer to the same file.
            val file = File(filesDir, "TEE" + SimpleDateFormat("ddMMyyyyHHmmSS").format(Calendar.getInstance().getTime()) + ".bkp")
            val outputStream = openFileOutput(file.getName(), MODE_PRIVATE)
            outputStream.write(jsonTrechos.toByteArray())
            outputStream.flush()
            outputStream.close()

            shareFile(file)
        }
    }

    /**
     * getUriForFile throws IllegalArgumentException if the file lies outside the paths configured
     * for the provider, so the backup must stay under filesDir.
     */
    private fun shareFile(file: File) {
        val contentUri = FileProvider.getUriForFile(applicationContext, AUTHORITY, file)

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("text/*")
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        startActivity(Intent.createChooser(shareIntent, textoEscolhaBackup))
    }

    fun restaurar() {
        val btnRestaurar = findViewById<Button>(R.id.btnRestaurar)
        btnRestaurar.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("*/*")
            startActivityForResult(Intent.createChooser(intent, ""), PICKFILE_RESULT_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PICKFILE_RESULT_CODE -> if (resultCode == Activity.RESULT_OK) {
                // When the result carries no URI, text stays null; Gson returns null for null
                // input, so tee.tipo then throws and the outer catch shows the restore error.
                val text: String? = data?.data?.let { readTextFile(it) }

                try {
                    val gson = Gson()
                    val tee = gson.fromJson(text, TEE::class.java)
                    // Example: a file whose JSON has tipo "X" shows tipoBackupIncorreto and
                    // returns without touching stored data.
                    if (tee.tipo != "TEE") {
                        Toast.makeText(this, tipoBackupIncorreto, Toast.LENGTH_LONG).show()
                        return
                    } else {
                        // Failures inside restaurarBackup are caught separately and return early,
                        // so the success toast below is skipped.
                        try {
                            appFacade?.restaurarBackup(tee, this)
                        } catch (e: Exception) {
                            Toast.makeText(this, erroRestaurarBackup, Toast.LENGTH_LONG).show()
                            return
                        }
                    }

                    Toast.makeText(this, backupSucesso, Toast.LENGTH_LONG).show()
                } catch (ex: Exception) {
                    Toast.makeText(this, erroRestaurarBackup, Toast.LENGTH_LONG).show()
                }

            }
        }
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped; Gson's compact output puts
     * newlines inside strings as escapes, so a file written by saveFile parses the same after
     * joining.
     */
    private fun readTextFile(uri: Uri): String {
        var reader: BufferedReader? = null
        val builder = StringBuilder()
        try {
            reader = BufferedReader(InputStreamReader(getContentResolver().openInputStream(uri)))
            var line: String? = reader.readLine()

            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        return builder.toString()
    }

    /**
     * Sets the title, the info text, both button labels and the message fields for the stored
     * language.
     */
    fun definirTextos() {
        val resource = resources

        // 1 = Portuguese, 2 = English, 3 = Spanish, 4 = French
        when (settings!!.getInt("codigoIdioma", -1)) {
            1 -> {
                // Only the Portuguese branch uses a literal title; the other branches read theirs
                // from string resources.
                setTitle("Trechos do Evangelho segundo o Espiritismo")
                var textView = findViewById<TextView>(R.id.txtInfoBackup)
                textView.text = resource.getText(R.string.texto_backup)
                var button = findViewById<Button>(R.id.btnSalvar)
                button.text = resource.getText(R.string.salvar)
                button = findViewById<Button>(R.id.btnRestaurar)
                button.text = resource.getText(R.string.restaurar)

                // Messages are stored as String so the Toast and chooser calls can use them later
                // without looking up resources again.
                textoEscolhaBackup = resource.getText(R.string.texto_escolha_local_backup).toString()
                tipoBackupIncorreto = resource.getText(R.string.tipo_backup_incorreto).toString()
                nenhumTrechoSalvo = resource.getText(R.string.nenhum_trecho_salvo).toString()
                erroRestaurarBackup = resource.getText(R.string.erro_restaurar_backup).toString()
                backupSucesso = resource.getText(R.string.backup_sucesso).toString()
            }
            2 -> {
                setTitle(resource.getText(R.string.app_name_en))
                var textView = findViewById<TextView>(R.id.txtInfoBackup)
                textView.text = resource.getText(R.string.texto_backup_en)
                var button = findViewById<Button>(R.id.btnSalvar)
                button.text = resource.getText(R.string.salvar_en)
                button = findViewById<Button>(R.id.btnRestaurar)
                button.text = resource.getText(R.string.restaurar_en)

                textoEscolhaBackup = resource.getText(R.string.texto_escolha_local_backup_en).toString()
                tipoBackupIncorreto = resource.getText(R.string.tipo_backup_incorreto_en).toString()
                nenhumTrechoSalvo = resource.getText(R.string.nenhum_trecho_salvo_en).toString()
                erroRestaurarBackup = resource.getText(R.string.erro_restaurar_backup_en).toString()
                backupSucesso = resource.getText(R.string.backup_sucesso_en).toString()
            }
            3 -> {
                setTitle(resource.getText(R.string.app_name_es))
                var textView = findViewById<TextView>(R.id.txtInfoBackup)
                textView.text = resource.getText(R.string.texto_backup_es)
                var button = findViewById<Button>(R.id.btnSalvar)
                button.text = resource.getText(R.string.salvar_es)
                button = findViewById<Button>(R.id.btnRestaurar)
                button.text = resource.getText(R.string.restaurar_es)

                textoEscolhaBackup = resource.getText(R.string.texto_escolha_local_backup_es).toString()
                tipoBackupIncorreto = resource.getText(R.string.tipo_backup_incorreto_es).toString()
                nenhumTrechoSalvo = resource.getText(R.string.nenhum_trecho_salvo_es).toString()
                erroRestaurarBackup = resource.getText(R.string.erro_restaurar_backup_es).toString()
                backupSucesso = resource.getText(R.string.backup_sucesso_es).toString()
            }
            4 -> {
                setTitle(resource.getText(R.string.app_name_fr))
                var textView = findViewById<TextView>(R.id.txtInfoBackup)
                textView.text = resource.getText(R.string.texto_backup_fr)
                var button = findViewById<Button>(R.id.btnSalvar)
                button.text = resource.getText(R.string.salvar_fr)
                button = findViewById<Button>(R.id.btnRestaurar)
                button.text = resource.getText(R.string.restaurar_fr)

                textoEscolhaBackup = resource.getText(R.string.texto_escolha_local_backup_fr).toString()
                tipoBackupIncorreto = resource.getText(R.string.tipo_backup_incorreto_fr).toString()
                nenhumTrechoSalvo = resource.getText(R.string.nenhum_trecho_salvo_fr).toString()
                erroRestaurarBackup = resource.getText(R.string.erro_restaurar_backup_fr).toString()
                backupSucesso = resource.getText(R.string.backup_sucesso_fr).toString()
            }
        }
    }
}
