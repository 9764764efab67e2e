package br.com.branenor.model

import java.util.Date

class TextoComparable(var id: Int, var titulo: String?, var dataAcesso: Date?) : Comparable<TextoComparable> {

    var idTexto: Int = 0
    var conteudo: String? = null

    /**
     * Sorts newest access first; if either date is null the result is 0, so items without a date
     * count as equal to every other item, which can make sort order inconsistent.
     */
    override fun compareTo(outro: TextoComparable): Int {
        var comparison = 0
        if (this.dataAcesso != null && outro.dataAcesso != null) {
            //Em ordem decrescente
            if (this.dataAcesso!!.time > outro.dataAcesso!!.time) {
                // Example: 2000 ms against 1000 ms gives -1, placing the newer item first.
                comparison = -1
            } else if (this.dataAcesso!!.time < outro.dataAcesso!!.time) {
                comparison = 1 //Indicando que este objeto vem depois do objeto passado
            }
        }
        return comparison
    }

}
