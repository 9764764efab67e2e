package br.com.branenor

import br.com.branenor.dao.realm.TextoRealm
import br.com.branenor.util.Constantes
import java.lang.reflect.Modifier

/**
 * Robolectric gives each test a fresh app, but static caches outlive it: drop them so that each
 * test starts as a fresh install (the Realm stand-in reloads from the new files folder).
 */
fun reiniciarEstado() {
    Constantes.settings = null
    TextoRealm::class.java.getDeclaredField("textoRealm").apply { isAccessible = true }.set(null, null)
    // Google Analytics 8.4.0 keeps its singleton in a static field of this class
    val holder = Class.forName("com.google.android.gms.analytics.internal.zzf")
    holder.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == holder }
        .forEach { it.isAccessible = true; it.set(null, null) }
}
