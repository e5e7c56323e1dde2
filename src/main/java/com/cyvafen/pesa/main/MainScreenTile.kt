package com.cyvafen.pesa.main

/**
 * Lets callers match a tile view to its entry in the API response by name.
 */
interface MainScreenTile {
    /**
     * Name of this tile's configuration in the API response.
     */
    val apiResponseName: String
}
