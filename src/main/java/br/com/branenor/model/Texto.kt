package br.com.branenor.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Persisted Realm entity; status 0 is unread and 1 is read, and id is the primary key used by
 * copyToRealmOrUpdate.
 */
open class Texto : RealmObject {

    @PrimaryKey
    var id: Int = 0


    var id_capitulo: Int = 0

    var status: Int = 0

    /**
     * Null while the text is unread.
     */
    var dataAcesso: Date? = null

    constructor() {}

    constructor(id: Int, id_capitulo: Int, status: Int) {
        this.id = id
        this.id_capitulo = id_capitulo
        this.status = status
    }


}
