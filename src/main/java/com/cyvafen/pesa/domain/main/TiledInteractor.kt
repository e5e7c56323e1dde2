package com.cyvafen.pesa.domain.main

interface TiledInteractor {
    /**
     * @return names of the tiles to display, in display order
     */
    fun getVisibleTiles(): List<String>

    /**
     * Receives the tile name emitted by TiledView.tileClicks, unchanged.
     */
    fun navigateTo(apiResponseName: String)
}
