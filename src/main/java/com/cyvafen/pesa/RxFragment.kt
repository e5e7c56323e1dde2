package com.cyvafen.pesa

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

abstract class RxFragment<V: RenderingView<S>, S>: Fragment(), RenderingView<S> {

    companion object {
        /**
         * The navigator's screen table hands each new screen through here.
         */
        fun getInstance(fragment: RxFragment<*, *>): RxFragment<*, *> = fragment
    }

    protected lateinit var presenter: RxPresenter<V, S>
    private val tag by lazy { Tag(Layer.VIEW, this) }
    /**
     * The key includes the fragment's type so different fragment classes never read each other's
     * saved state.
     */
    private val STATE_KEY = "persisted view state of ${type(this)}"

    protected var lastState: S? = null

    protected abstract val createPresenter: ((S?) -> RxPresenter<V, S>)

    protected abstract val deserializeState: ((String) -> S)

    // Lifecycle Start -------------------------------------------------------------------------------------------

    override fun render(viewState: S) {
        tag.method("render")
           .logDebug { "About to render view state:\n$viewState\n${viewState?.hashCode()}\n" }

        lastState = viewState
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResume() {
        super.onResume()
        tag.method("onResume").logDebug { "About to attach the view to presenter '$presenter'" }
        // V is erased at runtime, so this cast is unchecked; each subclass must itself implement V
        // or the presenter gets a view of the wrong type.
        presenter.attachView(this as V)
    }

    override fun onPause() {
        tag.method("onPause").logDebug { "About to detach the view from presenter '$presenter'" }
        // Detaching before super.onPause mirrors attaching after super.onResume, so the presenter
        // only talks to this view while it is resumed.
        presenter.detachView()
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)  // enable handling of back button

        if (savedInstanceState != null) {
            savedInstanceState.getString(STATE_KEY)?.let {
                // State is restored before the presenter is created so the presenter can start
                // from it; without a saved entry lastState stays null.
                lastState = deserializeState(it)
            }
        }

        tag.method("onCreate").logDebug { "About to create presenter. ${lastState.let { if (it == null) "" else "Retrieved persisted last state: '$it'" }}" }

        // createPresenter receives null on a fresh start.
        presenter = createPresenter(lastState)
    }

    /**
     * Throws until the host assigns a real callback.
     */
    var goToRoot: () -> Unit = {
        error("goToRoot has never been set - implementation error")
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, calls become no-ops instead of throwing or acting on the previous host.
        goToRoot = { }
    }

    /**
     * Hides the keyboard when the device's back button is pressed.
     *
     * Returns false, so the back press is not consumed by the fragment.
     */
    open fun onBackPressed(): Boolean {
        inMainActivity { hideKeyboard() }
        return false
    }

    /**
     * Handles the toolbar's up navigation (home) item by triggering MainActivity's back press handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation is handled as a back press and the event is consumed.
        return if(item.itemId == android.R.id.home) {
            inMainActivity { onBackPressed() }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the view registered for [step] in [viewFlipper]. The "BACK_OUT_OF_SCREEN" step clears the cached
     * favourite flag and goes back to the loan services screen.
     *
     * @param [steps] map of step names to the views inside [viewFlipper]
     * @param [step] string that identifies the view to show
     * @param [title] resource string to be displayed in the toolbar
     * @param [viewFlipper] viewflipper to display parent's content; nothing happens if it is null
     */
    fun goToFlipper(steps: Map<String, View>, step: String, title: Int?=null, viewFlipper: ViewFlipper?=null) {
        viewFlipper?.let { flipper ->
            if (step == "BACK_OUT_OF_SCREEN") {
                fromServices {
                    setCachedIsFavourite(false)
                }
                fromServices {
                    setCachedIsFavourite(null)
                }
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_loan_services), null)
                }
            } else if (steps.containsKey(step)) {
                with(flipper.indexOfChild(steps[step])) {
                    // The toolbar is only re-rendered when the flipper actually changes child.
                    if (flipper.displayedChild != this) {
                        renderToolbar(title)
                    }
                    flipper.setLayoutBackgroundColor(R.color.light_gray)
                    flipper.goTo(this)
                }
            }
        }
    }

    /**
     * navigate to next fragment
     * @param [to] string resource naming the destination
     * @param [isClearStack] whether the back stack should be cleared
     */
    fun navigateToFragment(to: Int, isClearStack: Boolean=false) {
        fromMainActivity { navigator.goTo(getString(to), null, isClearStack) }
    }

    fun renderToolbar(titleId: Int? = null, titleText:  String? = null, isSelfcare: Boolean=false) {
        inMainActivity {
            with (when {
                titleId != null -> ToolbarSetup(showBackArrow = true, titleId = titleId)
                titleText != null -> ToolbarSetup(showBackArrow = true, title = titleText)
                else -> ToolbarSetup(showBackArrow = true, title = titleText)
            }) {
                setUpToolbar(this, if(isSelfcare) Navigator.SELFCARE_TAB else Navigator.MONEY_TAB)
            }
        }
    }
}
