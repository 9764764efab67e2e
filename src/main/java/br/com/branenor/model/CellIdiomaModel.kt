package br.com.branenor.model

/**
 * Holds a language code and its display name for a list cell.
 */
class CellIdiomaModel(var id: Int, var nome: String?)
