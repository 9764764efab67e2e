package br.com.branenor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import br.com.branenor.activity.MainActivity
import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.util.Constantes
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Modifier
import java.util.Date

/**
 * Robolectric gives each test a fresh app, but static caches outlive it: drop them so that each
 * test starts as a fresh install (the Realm stand-in reloads from the new files folder).
 */
fun reiniciarEstado() {
    Constantes.settings = null
    // TextoRealm keeps its instance in a private static field; nulling it makes the next
    // getInstance build a new one.
    TextoRealm::class.java.getDeclaredField("textoRealm").apply { isAccessible = true }.set(null, null)
    // Google Analytics 8.4.0 keeps its singleton in a static field of this class
    val holder = Class.forName("com.google.android.gms.analytics.internal.zzf")
    // Only static fields typed as the holder class itself are nulled; its other statics are left
    // alone.
    holder.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == holder }
        .forEach { it.isAccessible = true; it.set(null, null) }
}

fun iniciarApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun <T : Activity> abrir(tela: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(tela, intent).setup().get()

/** The page that the screen loaded into its WebView (Base64, as the screens send it). */
fun pagina(webView: WebView): String = String(Base64.decode(shadowOf(webView).lastLoadData.data, Base64.DEFAULT), Charsets.UTF_8)

/**
 * Every id gets the current time as its read date.
 */
fun marcarLidos(context: Context, ids: Iterable<Int>) = ids.forEach { TextoRealm.getInstance(context).atualizarStatusLido(it, Date()) }

/** Opens a screen from its drawer item on the main screen, as a tap on the item does. */
fun <T : Activity> abrirPeloMenu(main: MainActivity, item: Int, tela: Class<T>): T {
    // Goes through the real drawer handler, then builds the screen from the intent that handler
    // started.
    main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(item))
    return abrir(tela, shadowOf(main).nextStartedActivity)
}

/** Lays the list out tall enough for every row and gives the rows' views in order. */
fun celulas(recycler: RecyclerView): List<View> {
    recycler.measure(0, 0)
    // findViewHolderForAdapterPosition only finds rows that were laid out; a row past 4000 px
    // would give null and fail at the !!.
    recycler.layout(0, 0, 480, 4000)
    return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
}
