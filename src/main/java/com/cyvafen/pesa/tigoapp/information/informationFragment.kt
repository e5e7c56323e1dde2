/*
 * Shows an information menu as a clickable list and routes each row to another screen.
 * onViewCreated binds the presenter's intentions, then installs the list adapter and its click
 * handler. render copies the response's menu items into that adapter and passes the current API
 * state to handleApiState, which drives the loading view and the error dialog. Reactions picked in
 * that dialog go into a PublishSubject, which is exposed to the presenter as
 * apiErrorReactionIntentions.
 */
package com.cyvafen.pesa.tigoapp.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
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
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.appInfoMenu
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class informationFragment : RxFragment<informationView, informationViewState>(),
    informationView {

    /**
     * Reactions chosen in the API error dialog are pushed here by handleApiState, and the
     * presenter reads them through apiErrorReactionIntentions.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Rebuilds saved state from a string with the shared Jackson parser, and the anonymous
     * TypeReference carries the informationViewState type to it.
     */
    override val deserializeState: (String) -> informationViewState = {
        ParserProvider.instance.readValue(
            it,
            object :
                TypeReference<informationViewState>() {})
    }

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Lazy, so requireContext runs only on first use after the fragment is attached, and
     * createPresenter hands back this same instance whatever saved state it is given.
     */
    private val tiledPresenter by lazy {
        InformationPresenter(
            AndroidSchedulers.mainThread(),
            fromServices { InformationInteractorClass(api, preferences) },
            requireContext()
        )
    }
    override val createPresenter: (informationViewState?) -> RxPresenter<informationView, informationViewState> =
        {
            tiledPresenter
        }
    ///
    /// Lifecycle
    ///
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.tigoapp_information_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)

        requireView().findViewById<RecyclerView>(R.id.list_info).layoutManager =
            LinearLayoutManager(context)

        val adapter = informationAdapter(requireContext()).apply {
            // Rows are routed in this order: an empty url opens the about screen, then a non-null
            // fileUrl opens the PDF viewer, and otherwise the url goes to the web screen. For
            // example, a row with an empty url and a fileUrl set still opens the about screen.
            this.onRowclicked = {
                if (it.url == "") {
                    fromMainActivity { navigator }.goTo(
                        getString(R.string.api_name_tigo_about_the_app),
                        null
                    )
                } else if (it.fileUrl != null) {
                    // The file path is stored before navigating because the viewer screen is
                    // opened with a null argument.
                    fromServices { setCachedTariffFilePath(it.fileUrl) }
                    fromMainActivity { navigator }.goTo(
                        getString(R.string.api_name_tariff_pdf_viwer),
                        null
                    )

                } else {
                    fromMainActivity { navigator }.goTo(
                        getString(R.string.api_name_web),
                        it.url
                    )
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list_info).adapter = adapter

        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "information")
        }
    }

    override fun render(viewState: informationViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // If any link in this chain is null, the adapter and card are left as they were, so
        // earlier items stay on screen.
        val userAccountDetails: List<appInfoMenu>? = viewState.data?.mResponse?.listappInfoMenu
        if (userAccountDetails != null) {
            (requireView().findViewById<RecyclerView>(R.id.list_info).adapter as informationAdapter).updateItems(
                userAccountDetails
            )
            // The card is only made visible here and is never hidden again by render.
            requireView().findViewById<CardView>(R.id.cardview_statement).visibility = View.VISIBLE

        }
        // Runs on every render, with or without data, so the loading view and error dialog always
        // follow the latest API state.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            requireView().findViewById(R.id.loading),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        // hide() exposes only the Observable side, so subscribers cannot push reactions into the
        // subject.
        return apiErrorReactionIntentions.hide()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back from another screen restores this title and back
        // arrow under the selfcare tab.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.information,
                    showBackArrow = true
                ),
                    Navigator.SELFCARE_TAB
            )
        }
    }

}
