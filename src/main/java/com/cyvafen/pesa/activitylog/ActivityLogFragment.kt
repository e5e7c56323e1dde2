/*
 * Shows a paged activity log and exchanges events and view states with a presenter. User actions
 * are pushed into PublishSubjects and handed to the presenter only as Observables, and the
 * presenter answers with view states passed to render. onViewCreated installs the RecyclerView
 * adapter that render later casts and updates, and onResume hands this view to the presenter.
 * render shows or dismisses a PIN dialog, refreshes the list and passes API loading and error
 * state to handleApiState. The toolbar tab and back navigation branch on whether the stored user
 * is a merchant.
 */
package com.cyvafen.pesa.activitylog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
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
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class ActivityLogFragment : RxFragment<ActivityLogView, ActivityLogViewState>(), ActivityLogView {

    /**
     * The lambda ignores its restored-state argument and builds a fresh presenter each time. The
     * interactor gets the API, the PIN length from resources and the stored preferences.
     */
    override val createPresenter: (ActivityLogViewState?) -> RxPresenter<ActivityLogView, ActivityLogViewState>
        get() = {
            ActivityLogPresenter(
                    AndroidSchedulers.mainThread(),
                    fromServices { ActivityLogInteractor(api, resources.getInteger(R.integer.pinLength), this.preferences) }
            )
        }

    /**
     * Restores a saved state from a JSON string with Jackson; the anonymous TypeReference subclass
     * keeps the generic target type available at runtime.
     */
    override val deserializeState: ((String) -> ActivityLogViewState)
        get() {
            return { ParserProvider.getInstance().readValue(it, object : TypeReference<ActivityLogViewState>() {}) }
        }

    private val tag = Tag(Layer.VIEW, this)

    /**
     * PublishSubjects replay nothing, so events emitted while no one is subscribed are lost.
     */
    private val loadNextPageIntentions = PublishSubject.create<Unit>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    internal val submitPinIntentions = PublishSubject.create<String>()

    /**
     * The same holder is passed to handleApiState on every render, so the error dialog is tracked
     * across renders instead of being created anew.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.activity_log_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.activity_log).layoutManager = LinearLayoutManager(context)
        // The adapter receives the next-page subject so the list itself can request more rows;
        // context!! throws if the fragment is not attached.
        requireView().findViewById<RecyclerView>(R.id.activity_log).adapter = ActivityLogAdapter(context!!, loadNextPageIntentions)
    }

    override fun onResume() {
        super.onResume()
        presenter.bindIntentions(this)
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "ActivityLog")
        }
        // Merchants see the log under the money tab, other users under selfcare
        if (fromServices { preferences.retrieveIsMerchant() }) {
            inMainActivity {
                setUpToolbar(ToolbarSetup(titleId = R.string.my_activities, showBackArrow = true), Navigator.MONEY_TAB)
            }
        } else {
            inMainActivity {
                setUpToolbar(ToolbarSetup(titleId = R.string.my_activities, showBackArrow = true), Navigator.SELFCARE_TAB)
            }
        }
    }

    override fun render(viewState: ActivityLogViewState) {
        logDebug(tag.method("render")) {
            "Rendering $viewState"
        }

        inMainActivity {
            // While askForPin stays true, each render builds and shows a new PinSubmissionDialog.
            // An entered PIN goes to submitPinIntentions, and the second callback leaves to the
            // root screen.
            when (viewState.askForPin) {
                true -> {
                    showDialog(PinSubmissionDialog(
                            requireContext(),
                            viewState.pin,
                            { submitPinIntentions.onNext(it) },
                            { goToRoot() }
                    ))
                }

                false -> dismissDialog()
            }
        }

        (requireView().findViewById<RecyclerView>(R.id.activity_log).adapter as ActivityLogAdapter).updateItems(viewState.list)

        context.handleApiState(
                tag.method("render"),
                viewState.currentApiState,
                requireView().findViewById<FrameLayout>(R.id.loading),
                apiErrorReactionIntentions,
                dialog = apiDialog
        )
    }

    /**
     * Returning true marks the back press as handled in both branches. Merchants are sent to the
     * merchant onboarding screen, and other users to the root.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices { preferences.retrieveIsMerchant() }) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, true)
            }
        } else {
            goToRoot()
        }
        return true
    }

    /**
     * hide() exposes only the Observable side, so callers cannot emit into the subject.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()
    }

    override fun loadNextPageIntentions(): Observable<Unit> {
        return loadNextPageIntentions.hide()
    }

    override fun submitPinIntentions(): Observable<String> {
        return submitPinIntentions.hide()
    }

}
