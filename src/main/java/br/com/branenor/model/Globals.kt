package br.com.branenor.model

import android.app.Application

class Globals : Application() {

    /**
     * Application-wide flag shared through the Application instance.
     */
    var isServico: Boolean = false

    companion object {

        private val instance: Globals? = null
    }
}
