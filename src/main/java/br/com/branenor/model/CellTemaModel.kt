package br.com.branenor.model

/**
 * Wraps one theme so a list cell can show it.
 */
class CellTemaModel(var temaEnum: TemaEnum)
