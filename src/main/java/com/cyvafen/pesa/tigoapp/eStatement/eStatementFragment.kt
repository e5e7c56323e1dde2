/*
 * Shows the e-statement menu as a list and routes a tapped entry to one of two detail screens. A
 * lazily built presenter, fed by an interactor taken from the shared services, is bound to this
 * fragment in onViewCreated and pushes view states into render. Render hands the menu entries to
 * the list adapter, reveals the card, and lets handleApiState drive the loading overlay and the
 * error dialog. Reactions picked in that dialog return to the presenter through
 * apiErrorReactionIntentions. onResume picks the toolbar tab from the merchant and self-care
 * flags.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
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
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class eStatementFragment : RxFragment<TigoappeStatementView, TigoappeStatementViewState>(), TigoappeStatementView {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * Rebuilds a saved view state from its string form; the anonymous TypeReference gives Jackson
     * the concrete target type.
     */
    override val deserializeState
        get() = { state: String ->
            ParserProvider.instance.readValue<TigoappeStatementViewState>(state, object : TypeReference<TigoappeStatementViewState>() {})
        }

    /**
     * Ignores any restored state and always returns the same lazily built presenter.
     */
    override val createPresenter
        get() = { _: TigoappeStatementViewState? ->
            tiledPresenter
        }

    /**
     * Lazy, so requireContext runs only on first use, once the fragment is attached; the presenter
     * gets the main-thread scheduler to deliver its results.
     */
    private val tiledPresenter: TigoappeStatementPresenter by lazy {
        val mainThreadScheduler: Scheduler = AndroidSchedulers.mainThread()
        val tsic = fromServices {
            TigoappeStatementInteractorClass(api, preferences)
        }
        val context = requireContext()
        TigoappeStatementPresenter(mainThreadScheduler, tsic,context)
    }

    /**
     * The error dialog pushes the user's reaction here; hide() exposes it to the presenter only as
     * a plain Observable.
     */
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()!!

    private val apiDialog =
        DismissableDialog<ApiErrorReactionDialog>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tigoapp_statement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)

        requireView().findViewById<RecyclerView>(R.id.list_statements).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_statements).adapter = TigoAppeStatementAdapter(
            requireContext()
        ).apply {
            // Stores the tapped item in the shared services before navigating. A callback of
            // exactly "-" opens the last-five-transactions details; any other value opens the
            // statement details.
            onRowclicked = {
                fromServices {
                    eStatementItem = it
                }
                if(it.callback.equals("-")){
                    fromMainActivity {
                        navigator
                    }.goTo(   getString(R.string.api_name_tigoapp_e_statement_last_five_transactiondetails), null)
                }else{
                    fromMainActivity {
                        navigator
                    }.goTo(   getString(R.string.api_name_tigoapp_e_statement_details), null)
                }

                }

            }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "E-Statement")
        }

        // The pattern gives day, abbreviated month, four-digit year and 24-hour time, with month
        // names in the device's default locale.
        val time = Calendar.getInstance().time
        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val reachedAt = formatter.format(time)
        fromServices {
            // Records the screen visit with the device IMEI, the MSISDN, the timestamp and fixed
            // screen and section labels.
            gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, reachedAt, requireContext(),
                preferences.retrieveMsisdn(), "E-Statement", "E-Statement", "Self Care")
        }

    }

    override fun render(viewState: TigoappeStatementViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }




        // Only a state carrying both data and a menu list touches the list; otherwise the list and
        // the card stay as they were.
        viewState.data?.let {

            viewState.data.mResponse?.listeStatementMenu?.let {
                // The cast depends on onViewCreated having already set this adapter on the list.
                var adapter = requireView().findViewById<RecyclerView>(R.id.list_statements).adapter as TigoAppeStatementAdapter
                adapter.updateItems(viewState.data.mResponse.listeStatementMenu)

                requireView().findViewById<CardView>(R.id.cardview_statement).visibility = View.VISIBLE

            }


        }

        // Runs on every render, whether or not data arrived, so the loading frame and error dialog
        // always follow the current API state.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            requireView().findViewById<FrameLayout>(R.id.loading),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    override fun onResume() {
        super.onResume()

        // Only a merchant who did not come from self care gets the money tab; every other case,
        // such as a merchant arriving from self care, gets the self-care tab.
        if (fromServices { preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare() }) {
            inMainActivity {
                setUpToolbar(
                    ToolbarSetup(title = getString(R.string.e_statement)),
                    Navigator.MONEY_TAB
                )
            }
        }else{
            inMainActivity {
                setUpToolbar(
                    ToolbarSetup(title = getString(R.string.e_statement)),
                    Navigator.SELFCARE_TAB
                )
            }
        }
    }
}
