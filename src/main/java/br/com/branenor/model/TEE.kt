package br.com.branenor.model

/**
 * Groups a type label with the backup entries of texts.
 */
class TEE(var tipo: String, var textosBackup: List<TextoBackup>)
