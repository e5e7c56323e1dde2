/*
 * Presents tile names. Each clicked tile is handed to the interactor for navigation. The
 * interactor's visible tiles become the pushed view state after any unsupported names are logged.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler

class TiledPresenter(
    scheduler: Scheduler? = null,
    private val interactor: TiledInteractor,
    private val apiTileNames: List<String>
) : RxPresenter<TiledView, List<String>>(scheduler) {
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: TiledView) {
        view.tileClicks()
            .subscribe { interactor.navigateTo(it) }
            .watchLifecycle()

        // minus drops names found in apiTileNames. For example, visible [A, B, C] checked against
        // [A, C] logs [B] (1), and an empty remainder logs nothing.
        interactor.getVisibleTiles()
            .let { tiles: List<String> ->
                tiles
                    .minus(apiTileNames)
                    .takeIf { it.isNotEmpty() }
                    ?.apply {
                        logError(tag.method("bindIntentions")) {
                            "Tiles: $this (${size}) are not supported by application! Possible implementation error or backend has changed"
                        }
                    }

                // The full list is pushed in the interactor's order, unsupported names included.
                pushState(tiles)
            }
    }
}
