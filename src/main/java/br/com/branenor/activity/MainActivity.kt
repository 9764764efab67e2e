/*
 * Main screen of the app. On creation it builds an AppFacade and reads the stored settings. The
 * language code it gets from appFacade.verificarIdioma() picks both the screen texts and the
 * drawer menu that gets inflated. definirTextos also fills the dialog string fields that
 * limparTrechosLidos uses later. Drawer choices open other screens through appFacade.iniciarTela,
 * and the drawer is closed after every choice. onRestart replaces the activity with a new
 * instance, so init runs again and re-reads the stored language and settings.
 */
package br.com.branenor.activity

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import br.com.branenor.R
import br.com.branenor.analytics.AnalyticsApplication
import br.com.branenor.business.AppFacade
import br.com.branenor.util.Constantes
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Preferences come from Constantes.getSettings. The editor is opened once in init and reused
     * there to write missing defaults.
     */
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var codigoTema = 0
    /**
     * Language code: 1 Portuguese, 2 English, 3 Spanish, 4 French. Any other value matches no
     * branch in definirTextos or definirIdiomaMenu, so no menu is inflated and the layout texts
     * stay as they are.
     */
    var codigoIdioma = 0
    var appFacade: AppFacade? = null
    internal var application: AnalyticsApplication? = null
    /**
     * These are the localized dialog strings set by definirTextos. They are null before it runs,
     * and stay null for an unmatched language code.
     */
    var confirmacao: String? = null
    var confirmaLimpeza: String? = null
    var limpezaSucesso: String? = null
    var nao: String? = null
    var sim: String? = null
    /**
     * With 1, the passage button calls appFacade.mostrarTexto(null). Any other value calls the
     * no-argument overload. When the key is missing it defaults to 1.
     */
    var codigoAtivarTrechosLidos = 0

    /**
     * This stays null if getDefaultTracker throws. The send in definirTextos then throws on the !!
     * and is caught there.
     */
    private var mTracker: Tracker? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init and mostrarTexto, because both look up views by id.
        setContentView(R.layout.main_activity)
        init()
        mostrarTexto()
    }

    fun init() {
        appFacade = AppFacade(this)
        application = getApplication() as AnalyticsApplication
        // A failure to get the tracker is only printed, and the screen keeps working without
        // analytics.
        try {
            mTracker = application!!.getDefaultTracker()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.setDrawerListener(toggle)
        // syncState makes the toolbar toggle icon match the current open or closed state of the
        // drawer.
        toggle.syncState()
        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
        // The language must be known before definirTextos and definirIdiomaMenu, since both branch
        // on codigoIdioma.
        codigoIdioma = appFacade!!.verificarIdioma()
        definirTextos()
        definirIdiomaMenu()
        codigoTema = settings!!.getInt("codigoTema", -1)
        // A missing key reads as -1, so the default theme 2 is written to preferences. The field
        // itself keeps -1 for this run.
        if (codigoTema == -1) {
            editor!!.putInt("codigoTema", 2)
        }
        codigoAtivarTrechosLidos = settings!!.getInt("codigoAtivarTrechosLidos", -1)
        if (codigoAtivarTrechosLidos == -1) {
            editor!!.putInt("codigoAtivarTrechosLidos", 1)
            // The default is both stored and assigned, so the button handler sees 1 on first
            // launch.
            codigoAtivarTrechosLidos = 1
        }
        // commit writes any defaults synchronously before the facade calls below run. If both keys
        // already existed, nothing new is written.
        editor!!.commit()
        appFacade!!.verificaAlarme()
        appFacade!!.tratarConversaoRealm()
        // Window.statusBarColor exists only from API 21 on, so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    fun definirIdiomaMenu() {
        val navView = findViewById<NavigationView>(R.id.nav_view)
        // 1 = português, 2 = inglês, 3 = espanhol, 4 = francês
        when (codigoIdioma) {
            2 -> navView.inflateMenu(R.menu.menu_main_en)
            3 -> navView.inflateMenu(R.menu.menu_main_es)
            4 -> navView.inflateMenu(R.menu.menu_main_fr)
            1 -> navView.inflateMenu(R.menu.menu_main)
        }
        // The listener is set even when no menu was inflated.
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
    }

    fun mostrarTexto() {
        val bMostrarTexto = findViewById<Button>(R.id.btnTrecho)
        bMostrarTexto.setOnClickListener {
            // The flag is read at click time, but it is only set in init. That means it changes
            // only after the activity is recreated.
            if (codigoAtivarTrechosLidos == 1) {
                appFacade!!.mostrarTexto(null)
            } else {
                appFacade!!.mostrarTexto()
            }
        }
    }

    /**
     * Confirmation dialog using the localized strings. Yes calls appFacade.resetarStatus and shows
     * limpezaSucesso in a toast. No only cancels the dialog.
     */
    fun limparTrechosLidos() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(confirmaLimpeza)
        builder.setTitle(confirmacao)
        builder.setPositiveButton(sim) { dialog, which ->
            appFacade!!.resetarStatus()
            Toast.makeText(this@MainActivity, limpezaSucesso, Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton(nao) { dialog, id -> dialog.cancel() }
        builder.create().show()
    }

    /**
     * These helpers and the branches below all delegate the screen start to appFacade.iniciarTela
     * with the target activity class.
     */
    fun mostrarCapitulo() {
        appFacade!!.iniciarTela(ListaCapitulosActivity::class.java)
    }

    fun mostrarPesquisa() {
        appFacade!!.iniciarTela(TrechosPesquisaActivity::class.java)
    }

    fun listarLidos() {
        appFacade!!.iniciarTela(ListaTrechosLidosActivity::class.java)
    }

    fun mudarIdioma() {
        appFacade!!.iniciarTela(IdiomasActivity::class.java)
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Back first closes an open drawer and consumes the press. The default back behaviour runs
        // only when the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The ids are checked one after another. An id that matches nothing opens no screen, but
        // still closes the drawer below.
        if (item.itemId == R.id.nav_limpar) {
            limparTrechosLidos()
        } else if (item.itemId == R.id.nav_listar_trechos_lidos) {
            listarLidos()
        } else if (item.itemId == R.id.nav_lista_capitulos) {
            mostrarCapitulo()
        } else if (item.itemId == R.id.nav_pesquisa_texto) {
            mostrarPesquisa()
        } else if (item.itemId == R.id.nav_mudar_idioma) {
            mudarIdioma()
        } else if (item.itemId == R.id.nav_backup) {
            appFacade!!.iniciarTela(BackupActivity::class.java)
        } else if (item.itemId == R.id.nav_agendamento) {
            appFacade!!.iniciarTela(AgendamentoActivity::class.java)
        } else if (item.itemId == R.id.nav_tema) {
            appFacade!!.iniciarTela(TemasActivity::class.java)
        } else if (item.itemId == R.id.nav_livro_espiritos) {
            appFacade!!.iniciarTela(OutrosLivrosActivity::class.java)
        } else if (item.itemId == R.id.nav_doacao) {
            appFacade!!.iniciarTela(DoacaoActivity::class.java)
        } else if (item.itemId == R.id.nav_sobre) {
            appFacade!!.iniciarTela(SobreActivity::class.java)
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        // Returning true marks the item as handled and selected.
        return true
    }

    override fun onRestart() {
        super.onRestart()
        // finish followed by starting the same intent recreates the screen from onCreate. Values
        // changed in other screens, such as the language, are then picked up.
        finish()
        startActivity(intent)
    }

    /**
     * The four branches set the same views and fields from the resource set for the language. For
     * example, code 3 uses the _es strings and records "Espanhol". Only the Portuguese title is a
     * literal rather than a resource.
     */
    fun definirTextos() {
        // This stays as an empty string when the code matches no branch, and is sent that way in
        // the event.
        var idiomaUtilizado: String? = ""
        when (codigoIdioma) {
            2 -> {
                title = resources.getText(R.string.app_name_en)
                val bTrecho = findViewById<Button>(R.id.btnTrecho)
                bTrecho.text = resources.getText(R.string.ler_trecho_en)
                val textoApresentacao = findViewById<TextView>(R.id.textoApresentacao)
                textoApresentacao.text = resources.getText(R.string.apresentacao_en)
                limpezaSucesso = resources.getText(R.string.limpeza_sucesso_en).toString()
                confirmaLimpeza = resources.getText(R.string.confirma_limpeza_en).toString()
                confirmacao = resources.getText(R.string.confirmacao_en).toString()
                sim = resources.getText(R.string.sim_en).toString()
                nao = resources.getText(R.string.nao_en).toString()
                val textoNovidade = findViewById<TextView>(R.id.textoNovidades)
                textoNovidade.visibility = TextView.VISIBLE
                textoNovidade.text = resources.getText(R.string.novidade_en).toString()
                idiomaUtilizado = "Inglês"
            }
            4 -> {
                title = resources.getText(R.string.app_name_fr)
                val bTrecho = findViewById<Button>(R.id.btnTrecho)
                bTrecho.text = resources.getText(R.string.ler_trecho_fr)
                val textoApresentacao = findViewById<TextView>(R.id.textoApresentacao)
                textoApresentacao.text = resources.getText(R.string.apresentacao_fr)
                limpezaSucesso = resources.getText(R.string.limpeza_sucesso_fr).toString()
                confirmaLimpeza = resources.getText(R.string.confirma_limpeza_fr).toString()
                confirmacao = resources.getText(R.string.confirmacao_fr).toString()
                sim = resources.getText(R.string.sim_fr).toString()
                nao = resources.getText(R.string.nao_fr).toString()
                val textoNovidade = findViewById<TextView>(R.id.textoNovidades)
                textoNovidade.visibility = TextView.VISIBLE
                textoNovidade.text = resources.getText(R.string.novidade_fr).toString()
                idiomaUtilizado = "Francês"
            }
            3 -> {
                title = resources.getText(R.string.app_name_es)
                val bTrecho = findViewById<Button>(R.id.btnTrecho)
                bTrecho.text = resources.getText(R.string.ler_trecho_es)
                val textoApresentacao = findViewById<TextView>(R.id.textoApresentacao)
                textoApresentacao.text = resources.getText(R.string.apresentacao_es)
                limpezaSucesso = resources.getText(R.string.limpeza_sucesso_es).toString()
                confirmaLimpeza = resources.getText(R.string.confirma_limpeza_es).toString()
                confirmacao = resources.getText(R.string.confirmacao_es).toString()
                sim = resources.getText(R.string.sim_es).toString()
                nao = resources.getText(R.string.nao_es).toString()
                val textoNovidade = findViewById<TextView>(R.id.textoNovidades)
                textoNovidade.visibility = TextView.VISIBLE
                textoNovidade.text = resources.getText(R.string.novidade_es).toString()
                idiomaUtilizado = "Espanhol"
            }
            1 -> {
                title = "Trechos do Evangelho segundo o Espiritismo"
                val bTrecho = findViewById<Button>(R.id.btnTrecho)
                bTrecho.text = resources.getText(R.string.ler_trecho)
                val textoApresentacao = findViewById<TextView>(R.id.textoApresentacao)
                textoApresentacao.text = resources.getText(R.string.apresentacao)
                limpezaSucesso = resources.getText(R.string.limpeza_sucesso).toString()
                confirmaLimpeza = resources.getText(R.string.confirma_limpeza).toString()
                confirmacao = resources.getText(R.string.confirmacao).toString()
                sim = resources.getText(R.string.sim).toString()
                nao = resources.getText(R.string.nao).toString()
                val textoNovidade = findViewById<TextView>(R.id.textoNovidades)
                textoNovidade.visibility = TextView.VISIBLE
                textoNovidade.text = resources.getText(R.string.novidade).toString()
                idiomaUtilizado = "Português"
            }
        }
        // One event per call, with category "Principal" and the language name as both action and
        // label. Any exception, including a null tracker, is only printed.
        try {
            mTracker!!.send(HitBuilders.EventBuilder()
                    .setCategory("Principal")
                    .setAction(idiomaUtilizado)
                    .setLabel(idiomaUtilizado)
                    .build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
