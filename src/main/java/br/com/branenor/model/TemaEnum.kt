package br.com.branenor.model

import br.com.branenor.R

/**
 * TEMA3 uses black as background and white text; colour strings are names or hex, and resource ids
 * pair background with text colour.
 */
enum class TemaEnum (
        var id: Int,
        var textColor: String,
        var backgroundColor: String,
        var temaBackground: Int,
        var textoTemaBackground: Int

) {
    TEMA1(1, "black", "#ffab5b", R.color.tema1, R.color.temablack),
    TEMA2(2, "black", "#F5F5DC", R.color.tema2, R.color.temablack),
    TEMA3(3, "white", "black", R.color.temablack, R.color.temawhite),
    TEMA4(4, "black", "white", R.color.temawhite, R.color.temablack)



}
