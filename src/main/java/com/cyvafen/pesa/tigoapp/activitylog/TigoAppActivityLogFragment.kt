/*
 * Shows a paged activity log as a list and passes user actions to a presenter as observable
 * streams. When the view is created, the list gets a linear layout and an adapter that holds the
 * next-page subject. On resume, the presenter binds to this view's streams and the toolbar is set
 * up. Each render gives the state's items to the adapter and hands the API state to a shared
 * handler, along with the loading overlay, the error subject and the dialog holder. A back press
 * is handled by going to the root.
 */
package com.cyvafen.pesa.tigoapp.activitylog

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
import com.cyvafen.pesa.activitylog.ActivityLogAdapter
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.activitylog.ActivityLogView
import com.cyvafen.pesa.domain.activitylog.ActivityLogViewState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class TigoAppActivityLogFragment : RxFragment<ActivityLogView, ActivityLogViewState>(), ActivityLogView {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Passed to the adapter, which is the only code shown that can emit into it.
     */
    private val loadNextPageIntentions = PublishSubject.create<Unit>()

    /**
     * Handed to handleApiState on each render so reactions to API errors reach the presenter.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    private val submitPinIntentions = PublishSubject.create<String>()

    /**
     * Kept as a field so the same dialog holder is passed to every render.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Creates a presenter.
     */
    override val createPresenter: (ActivityLogViewState?) -> RxPresenter<ActivityLogView, ActivityLogViewState>
        get() = {
        TigoAppActivityLogPresenter(
            AndroidSchedulers.mainThread(),
            this.fromServices {
                // The interactor's PIN length comes from an integer resource, and resources throws
                // if the fragment is not attached.
                ActivityLogInteractor(api, resources.getInteger(R.integer.pinLength), preferences)
            })
    }
    /**
     * Creates a state from a Json String.
     */
    override val deserializeState: (String) -> ActivityLogViewState
        get() = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ActivityLogViewState>() {})
    }

    /**
     * Inflates without attaching, because the framework adds the returned view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.activity_log_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout manager and adapter are set here, before any render. render casts the adapter
        // back to ActivityLogAdapter, so replacing it with another type would make that cast fail.
        requireView().findViewById<RecyclerView>(R.id.activity_log).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.activity_log).adapter =
            ActivityLogAdapter(requireContext(), loadNextPageIntentions)
    }

    override fun onResume() {
        super.onResume()
        // Binds after super.onResume, so the presenter connects once the fragment is in the
        // foreground.
        presenter.bindIntentions(this)
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.my_activities,
                    showBackArrow = true
                ),
                Navigator.SELFCARE_TAB
            )
        }
    }

    override fun render(viewState: ActivityLogViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        // Each render gives the adapter the whole list held in the state.
        val adapter = requireView().findViewById<RecyclerView>(R.id.activity_log).adapter as ActivityLogAdapter
        adapter.updateItems(viewState.list)
        // The FrameLayout with id loading serves as the overlay that the handler updates for the
        // current API state.
        context.handleApiState(tag.method("render"), viewState.currentApiState,
            requireView().findViewById<FrameLayout>(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the press as handled, so the default back behaviour does not run
        // after goToRoot.
        goToRoot()
        return true
    }

    /**
     * hide() gives the presenter a read-only Observable, so it cannot push values into the subject
     * itself.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactionIntentions.hide()

    override fun loadNextPageIntentions(): Observable<Unit> = loadNextPageIntentions.hide()

    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()
}
