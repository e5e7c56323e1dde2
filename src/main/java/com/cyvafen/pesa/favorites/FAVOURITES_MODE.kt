/*
 * Four favorite save modes, each carrying a string code.
 */
package com.cyvafen.pesa.favorites

enum class FAVOURITES_MODE(val type: String) {
    SAVE("0"),
    UPDATE("1"),
    PARTIAL_UPDATE("2"),
    NO_UPDATE("3")
}
