package br.com.branenor.model

/**
 * Holds the id and display text of one read passage for a list cell.
 */
class CellTrechosLidosModel {
    var id: Int = 0
    var texto: String? = null

    constructor() {}

    constructor(id: Int, texto: String) {
        this.id = id
        this.texto = texto
    }

}
