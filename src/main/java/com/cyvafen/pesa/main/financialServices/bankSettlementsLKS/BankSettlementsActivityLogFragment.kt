/*
 * Shows the account's activity log in the bank settlements flow. The presenter built by
 * createPresenter binds to this fragment's intention streams on every resume and pushes view
 * states back through render. Each render sets up the filter spinner again, shows or dismisses the
 * PIN dialog according to askForPin, refreshes the list with the "All" filter, and passes the API
 * state to the shared loading and error handler. Leaving through the PIN dialog's second callback
 * or the back button both go to the existing settlements screen.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.activitylog.ActivityLogAdapter
import com.cyvafen.pesa.activitylog.PinSubmissionDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.activitylog.ActivityLogPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogView
import com.cyvafen.pesa.domain.activitylog.ActivityLogViewState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.views.setupSpinner

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_log_fragment.view.*

class BankSettlementsActivityLogFragment : RxFragment<ActivityLogView, ActivityLogViewState>(), ActivityLogView {

    // Gives context to the debug log lines written in render.
    private val tag = Tag(Layer.VIEW, this)

    private var selectedPosition = 0
    private var isSpinnerFirst = false
    private var selectedFilter = ""

    // The adapter emits into this subject to ask for the next page, and the presenter receives it
    // through loadNextPageIntentions().
    private val loadNextPageIntentions = PublishSubject.create<Unit>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    // Internal rather than private, so other code in the module can push a PIN into this stream as
    // well as the dialog.
    internal val submitPinIntentions = PublishSubject.create<String>()

    // Kept as a field so that each render hands the same error dialog holder to handleApiState.
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    // The restored state passed in is ignored. The interactor gets the PIN length from resources,
    // so the presenter's PIN rules follow the integer resource.
    override val createPresenter: (ActivityLogViewState?) -> RxPresenter<ActivityLogView, ActivityLogViewState> = {
        ActivityLogPresenter(
                AndroidSchedulers.mainThread(),
                fromServices { ActivityLogInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
        )
    }

    // The anonymous TypeReference gives Jackson the concrete type to build when it restores a
    // saved state string.
    override val deserializeState: (String) -> ActivityLogViewState = { ParserProvider.getInstance().readValue(it, object : TypeReference<ActivityLogViewState>() {}) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.activity_log_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.activity_log.layoutManager = LinearLayoutManager(context)
        // Hidden here, and setupFilterSpinner hides it again on every render, so the filter row
        // never becomes visible.
        view.filter_layout.visibility = View.GONE
        view.activity_log.adapter = ActivityLogAdapter(requireContext(), loadNextPageIntentions)
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume(), so the presenter subscribes to the intention streams each
        // time the fragment returns to the foreground.
        presenter.bindIntentions(this)
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.my_activities, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun render(viewState: ActivityLogViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        setupFilterSpinner(viewState)

        inMainActivity {
            // The first callback forwards the entered PIN to the presenter. The second navigates
            // away instead of leaving the screen locked.
            if (viewState.askForPin)
                showDialog(PinSubmissionDialog(requireContext(), viewState.pin, { pin -> submitPinIntentions.onNext(pin) }, {
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_merchant_bank_existing_settlements), null, true)
                    }
                }))
            else
                dismissDialog()
        }

        (requireView().activity_log.adapter as ActivityLogAdapter).updateItems(viewState.list, "All")

        // Toggles the loading view and sends any error reaction the user picks into
        // apiErrorReactionIntentions.
        context.handleApiState(tag.method("render"), viewState.currentApiState, requireView().loading, apiErrorReactionIntentions, dialog = apiDialog)
    }

    private fun setupFilterSpinner(viewState: ActivityLogViewState) {
        requireView().filter_layout.visibility = View.GONE

        val typedArray = resources.getStringArray(R.array.activities_filter_by)
        requireView().filter_text_view.hint = getString(R.string.filter_type_hint)

        // The trailing lambda handles a real selection. onDefaultSelection only restores the hint
        // and clears any error on the text view.
        requireView().filter_spinner.setupSpinner(
                textView = requireView().filter_text_view,
                displayListArray = typedArray,
                onDefaultSelection = {

                    requireView().filter_text_view.apply {
                        hint = getString(R.string.filter_type_hint)
                        error = null
                    }

                    isSpinnerFirst = false
                }
        ) { parent, position ->

            requireView().filter_text_view.apply {
                selectedPosition = position
                text = parent.getItemAtPosition(position).toString()
            }

            // Filters the list from the viewState captured when the spinner was set up, not from a
            // newer state.
            selectedFilter = parent.getItemAtPosition(position).toString()

            (requireView().activity_log.adapter as ActivityLogAdapter).updateItems(list = viewState.list, filterBy = selectedFilter)
        }
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_merchant_bank_existing_settlements), null, true)
        }

        // Returning true marks the back press as handled, so the navigation above replaces the
        // default behaviour.
        return true
    }

    // hide() hands out a read-only view, so the presenter can subscribe but cannot emit into these
    // subjects.
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun loadNextPageIntentions(): Observable<Unit> = loadNextPageIntentions.hide()

    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()

}
