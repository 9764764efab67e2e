package br.com.branenor.dao.realm

import android.content.Context
import br.com.branenor.model.Texto
import io.realm.Realm
import java.util.Date

class TextoRealm(context: Context) : BaseRealm(context) {

    fun recuperarTodos(): List<Texto> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Texto::class.java).findAll()
    }


    fun recuperarPorCapitulo(capitulo: Int): List<Texto> {
        val realm = Realm.getDefaultInstance()
        val list =
                realm.where(Texto::class.java).equalTo("id_capitulo", capitulo).findAll()
        // Results are ordered by id, not by insertion order.
        return list.sort("id")
    }

    fun verificarNovos(): Boolean {
        val realm = Realm.getDefaultInstance()
        // Status 0 marks a text not yet read, so true means at least one text is still available.
        val listTextos = realm.where(Texto::class.java).equalTo("status", 0).findAll()
        val novos = listTextos.size != 0
        realm.close()
        return novos
    }

    fun retornaLidosENaoLidos(): List<Int> {
        val listQtd = ArrayList<Int>()
        val realm = Realm.getDefaultInstance()
        // The first count is read texts (status 1) and the second is unread texts (status 0).
        var listQtdLidos = realm.where(Texto::class.java).equalTo("status", 1).findAll()
        var listQtdNaoLidos = realm.where(Texto::class.java).equalTo("status", 0).findAll()


        listQtd.add(listQtdLidos.size)
        listQtd.add(listQtdNaoLidos.size)
        realm.close()

        return listQtd

    }


    /**
     * Returns null when no text has this id.
     */
    fun retornaSorteado(numero: Int): Texto? {
        val realm = Realm.getDefaultInstance()
        return realm.where(Texto::class.java).equalTo("id", numero).findFirst()

    }

    fun atualizarStatusLido(numero: Int, data: Date) {
        val realm = Realm.getDefaultInstance()
        val texto = retornaSorteado(numero)
        // The text was fetched outside the transaction, so the update must be written inside it; a
        // missing id throws at the non-null assertion.
        realm.executeTransaction { realm ->
            texto!!.status = 1
            texto.dataAcesso = data
            realm.copyToRealmOrUpdate(texto)
        }
        realm.close()
    }

    fun atualizarStatusNaoLido(numero: Int) {
        val realm = Realm.getDefaultInstance()
        val texto = retornaSorteado(numero)
        // Clearing dataAcesso together with status keeps unread texts without an access date.
        realm.executeTransaction { realm ->
            texto!!.status = 0
            texto.dataAcesso = null
            realm.copyToRealmOrUpdate(texto)
        }
        realm.close()
    }

    fun  retornaDisponiveis(): MutableList<Int> {
        val realm = Realm.getDefaultInstance()
        val textos = realm.where(Texto::class.java).equalTo("status", 0).findAll()
        val list = ArrayList<Int>()
        for (texto in textos) {
            list.add(texto.id)
        }
        realm.close()
        return list
    }

    fun retornaLidos(): List<Texto> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Texto::class.java).equalTo("status", 1).findAll()
    }

    fun resetarStatus() {
        val realm = Realm.getDefaultInstance()

        //Recuperando textos lidos
        val textosLidos = realm.where(Texto::class.java).equalTo("status", 1).findAll()
        // Each call opens its own transaction, so resetting N read texts commits N separate
        // transactions.
        for (texto in textosLidos) { //Atualizando status do mesmo
            atualizarStatusNaoLido(texto.id)
        }
        realm.close()
    }

    companion object {
        private var textoRealm: TextoRealm? = null
        /**
         * Only the first context passed is kept; later calls ignore their argument.
         */
        fun getInstance(context: Context): TextoRealm {
            if (textoRealm == null) {
                textoRealm = TextoRealm(context)
            }
            return textoRealm!!
        }
    }


}
