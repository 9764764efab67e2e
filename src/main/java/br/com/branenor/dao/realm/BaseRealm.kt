package br.com.branenor.dao.realm

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

open class  BaseRealm(context: Context) {
    protected var context: Context
    protected var realmConfiguration: RealmConfiguration

    init {
        this.context = context
        // Realm.init must run before any configuration or instance is built; every TextoRealm call
        // depends on this default configuration.
        Realm.init(context)
        realmConfiguration = RealmConfiguration.Builder().build()
        Realm.setDefaultConfiguration(realmConfiguration)
    }
}
