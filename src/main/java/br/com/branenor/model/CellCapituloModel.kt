package br.com.branenor.model

/**
 * Holds a chapter id and its display text for a list cell.
 */
class CellCapituloModel  {
    var id: Int = 0
    var texto: String? = null

    constructor() {}

    constructor(id: Int, texto: String) {
        this.id = id
        this.texto = texto
    }

}
