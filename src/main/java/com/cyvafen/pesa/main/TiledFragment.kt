/*
 * A base fragment for screens whose menu tiles sit in GridLayouts. On every resume it binds the
 * presenter to itself and sets up the toolbar for its tab. Each render walks the MainScreenTile
 * children of the grids for the current tab. A visible tile gets a click listener that pushes its
 * apiResponseName into tileClicks, and the presenter reads that stream through tileClicks(). A
 * hidden tile is moved to the end of its grid. Subclasses supply the grids and the tab number.
 */
package com.cyvafen.pesa.main

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.gridlayout.widget.GridLayout
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class TiledFragment : RxFragment<TiledView, List<String>>(), TiledView {
    /**
     * Built on first use and shared by the warnings in render and the debug log in tileClicks().
     */
    private val tag by lazy { Tag(Layer.VIEW, this) }
    /**
     * A PublishSubject keeps no past values, so a click reaches only the subscribers that exist
     * when it happens.
     */
    internal val tileClicks: PublishSubject<String> = PublishSubject.create()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so the presenter is bound again each time the fragment
        // comes back to the front.
        presenter.bindIntentions(this)
        inMainActivity {
            setUpToolbar(ToolbarSetup.DEFAULT, getTab)
        }
    }

    override fun render(viewState: List<String>) {
        // Tab 0 touches only grid; any other tab value processes gridTigoPesa, gridMobileSetting
        // and gridHelpCenter in that order, each with the same steps.
        if(getTab == 0) {
            //REMOVING AND ADDING AGAIN PUTS THEM BACK IN THE CORRECT ORDER
            grid.children
                .toList()
                .filter { it is MainScreenTile }
                .forEach {
                    // The name becomes the click payload; a non-tile view would fall back to an
                    // empty string after a warning.
                    val itemName = (it as? MainScreenTile)?.apiResponseName ?: {
                        logWarning(tag.method("render")) {
                            "Possible implementation error. Tiled fragment contains view which is not of type MainScreenTile, but was ${it.javaClass.simpleName}"
                        }
                        ""
                    }()
                    // Setting the listener replaces any earlier one, so repeated renders do not
                    // make one click emit twice.
                    if (it.isVisible) {
                        it.setOnClickListener { tileClicks.onNext(itemName) }
                    } else {
                        // Children were copied with toList first, so moving views here does not
                        // disturb the iteration; addView without an index appends, so hidden tiles
                        // end up after the others in their original relative order.
                        grid.removeView(it)
                        grid.addView(it)
                        it.hide()
                    }
                }
            // Asks the grid to redraw after its children were reordered.
            grid.invalidate()
        }else{
            //REMOVING AND ADDING AGAIN PUTS THEM BACK IN THE CORRECT ORDER
            gridTigoPesa.children
                .toList()
                .filter { it is MainScreenTile }
                .forEach {
                    val itemName = (it as? MainScreenTile)?.apiResponseName ?: {
                        logWarning(tag.method("render")) {
                            "Possible implementation error. Tiled fragment contains view which is not of type MainScreenTile, but was ${it.javaClass.simpleName}"
                        }
                        ""
                    }()
                    if (it.isVisible) {
                        it.setOnClickListener { tileClicks.onNext(itemName) }
                    } else {
                        gridTigoPesa.removeView(it)
                        gridTigoPesa.addView(it)
                        it.hide()
                    }
                }
            gridTigoPesa.invalidate()

            gridMobileSetting.children
                .toList()
                .filter { it is MainScreenTile }
                .forEach {
                    val itemName = (it as? MainScreenTile)?.apiResponseName ?: {
                        logWarning(tag.method("render")) {
                            "Possible implementation error. Tiled fragment contains view which is not of type MainScreenTile, but was ${it.javaClass.simpleName}"
                        }
                        ""
                    }()
                    if (it.isVisible) {
                        it.setOnClickListener { tileClicks.onNext(itemName) }
                    } else {
                        gridMobileSetting.removeView(it)
                        gridMobileSetting.addView(it)
                        it.hide()
                    }
                }
            gridMobileSetting.invalidate()

            gridHelpCenter.children
                .toList()
                .filter { it is MainScreenTile }
                .forEach {
                    val itemName = (it as? MainScreenTile)?.apiResponseName ?: {
                        logWarning(tag.method("render")) {
                            "Possible implementation error. Tiled fragment contains view which is not of type MainScreenTile, but was ${it.javaClass.simpleName}"
                        }
                        ""
                    }()
                    if (it.isVisible) {
                        it.setOnClickListener { tileClicks.onNext(itemName) }
                    } else {
                        gridHelpCenter.removeView(it)
                        gridHelpCenter.addView(it)
                        it.hide()
                    }
                }
            gridHelpCenter.invalidate()
        }
    }

    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot push values into it;
     * each click name is logged at debug level on its way through.
     */
    override fun tileClicks(): Observable<String> =
        tileClicks
            .doOnNext { logDebug(tag.method("tileClicks")) { "Tile '$it' clicked" } }
            .hide()

    /**
     * Used only when getTab is 0.
     */
    protected abstract val grid: GridLayout
    /**
     * This grid and the next two are used only when getTab is not 0.
     */
    protected abstract val gridTigoPesa: GridLayout
    protected abstract val gridMobileSetting: GridLayout
    protected abstract val gridHelpCenter: GridLayout
    protected abstract val apiTileNames: List<String>
    /**
     * Selects which grids render processes and is also passed to the toolbar setup on resume.
     */
    abstract val getTab: Int
}
