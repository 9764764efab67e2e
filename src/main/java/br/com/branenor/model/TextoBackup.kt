package br.com.branenor.model

import java.util.Date

/**
 * Keeps only the id and access date needed to restore read status.
 */
class TextoBackup(var id: Int, var dataAcesso: Date?) {



}
