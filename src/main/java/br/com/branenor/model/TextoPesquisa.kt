package br.com.branenor.model

/**
 * One searchable text: its id with the title and body in the current language.
 */
class TextoPesquisa(var id: Int, var titulo: String?, var texto: String?)
