/*
 * Holds shared defaults (hour 22, minute 0), HTML and CSS template pieces, and a private
 * SharedPreferences store that is opened on first use and cached.
 */
package br.com.branenor.util

import android.content.Context
import android.content.SharedPreferences

object Constantes {
    var MINUTO_PADRAO = 0

    var settings: SharedPreferences? = null

    val PREFS_NAME = "MyPrefsFile"


    fun getSettings(context: Context): SharedPreferences? {

        // Only the first call's context opens the store; later calls return the cached instance
        // whatever context they pass.
        if (settings == null) {
            settings = context.getSharedPreferences(Constantes.PREFS_NAME, Context.MODE_PRIVATE);
        }
        return settings
    }

    /**
     * The %s slot takes the body background colour.
     */
    var HTML_SUP="<html><head></head><body bgcolor=\"%s\">"
    var HTML_INF="</body></html>"
    var CSS="<style type=\"text/css\">        p { text-align: justify; font-size: 20px ; color: %s; font-family: 'MyCustomFont'; src: url('/assets/fonts/literata.otf' }</style>"
    var HTML_SUP_NORMAL="<html><head></head><body>"
    var HTML_INF_NORMAL="</body></html>"

    var HORA_PADRAO = 22
}
