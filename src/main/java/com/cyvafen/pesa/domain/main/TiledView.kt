/*
 * Renders a list of tile names and emits each clicked tile's name.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.RenderingView

import io.reactivex.Observable

interface TiledView : RenderingView<List<String>> {
    fun tileClicks(): Observable<String>
}
