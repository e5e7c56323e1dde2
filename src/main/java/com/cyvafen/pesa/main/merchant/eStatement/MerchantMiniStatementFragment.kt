/*
 * Shows a merchant's recent-transactions statement as a list of text lines, driven by a presenter
 * built over LastTransInteractorClass. The presenter pushes MiniStatementViewState into render(),
 * which shows or dismisses a PIN dialog, fills the RecyclerView when statement details arrive and
 * hands the API state to handleApiState for the loading spinner and error dialog. User input goes
 * back through two PublishSubjects, PIN submissions and API-error reactions, which are exposed as
 * Observables to the presenter bound in onViewCreated. Because render() looks up views with
 * requireView(), it relies on the view having been created.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransInteractorClass
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransPinSubmissionDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class MerchantMiniStatementFragment : RxFragment<MiniStatementView, MiniStatementViewState>(), MiniStatementView {

    private val tag: Tag = Tag(Layer.VIEW, this)

    /**
     * Lazy, so one presenter instance is created on first access, when resources and context are
     * available, and reused by every later call of the factory below.
     */
    private val tiledPresenter by lazy {
        MiniStatementPresenter(AndroidSchedulers.mainThread(), fromServices {
            LastTransInteractorClass(api, resources.getInteger(R.integer.pinLength), preferences)
        }, requireContext())
    }

    /**
     * Parses saved JSON state with the shared Jackson mapper; the anonymous TypeReference subclass
     * keeps the full generic type for deserialization.
     */
    override fun getDeserializeState(): (String) -> MiniStatementViewState = { data ->
        ParserProvider.instance.readValue(data, object : TypeReference<MiniStatementViewState>() {})
    }

    /**
     * The restored state argument is ignored; the factory always returns the lazily built
     * presenter.
     */
    override fun getCreatePresenter(): (MiniStatementViewState) -> RxPresenter<MiniStatementView, MiniStatementViewState> = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigoapp_last_five_trans_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)

        val layout = requireView().findViewById<ConstraintLayout>(R.id.screenBackground)
        layout.setLayoutBackgroundColor(R.color.brightest_gray)
        requireView().findViewById<RecyclerView>(R.id.lst_last_transations).layoutManager = LinearLayoutManager(context)

        // Every row click opens the same details screen with a null argument, whichever row was
        // tapped.
        requireView().findViewById<RecyclerView>(R.id.lst_last_transations).adapter = MerchantMiniStatementAdapter(requireContext()).apply {
            onRowclicked = {
                fromMainActivity { navigator }.goTo(getString(R.string.api_name_tigoapp_e_statement_details), null)
            }
        }

        // Pattern gives day, abbreviated month name, four-digit year and 24-hour time, formatted
        // in the device's default locale.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
        fromServices {
            gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, dateFormat, requireContext(), preferences.retrieveMsisdn(), "Last 5 Transaction", "Last 5 Transaction", "Self Care")
        }
    }

    override fun render(viewState: MiniStatementViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        inMainActivity {
            // While askForPin stays true, each render shows a new PIN dialog; any other state
            // dismisses whatever dialog is showing.
            if (viewState.askForPin) {
                showDialog(LastTransPinSubmissionDialog(requireContext(), viewState.pin, { pin ->
                    findViewById<RelativeLayout>(R.id.loading).visibility = View.VISIBLE
                    // The PIN reaches the presenter through submitPinIntentions(); the spinner is
                    // made visible first so the wait is shown.
                    submitPinIntentions.onNext(pin)
                    dismissDialog()
                }, {
                    // Cancelling the PIN dialog leaves the screen via back navigation.
                    onBackPressed()
                }))
            } else {
                dismissDialog()
            }
        }

        // The list is filled only when both data and details are non-null; otherwise the list and
        // the card's visibility are left as they were.
        if (viewState.data != null && viewState.data.details != null) {
            val data = viewState.data.details
            requireView().findViewById<RecyclerView>(R.id.lst_last_transations).setup(data!!, R.layout.merchant_last_five_trans_item, { view, item ->
                view.findViewById<ImageView>(R.id.img_round).visibility = View.GONE
                view.findViewById<TextView>(R.id.txt_content).visibility = View.VISIBLE
                // Removes every semicolon, so "A;B;" is shown as "AB".
                val str = item.replace(";", "")
                view.findViewById<TextView>(R.id.txt_content).setCustomText(value = str)
            }, {

            }
            )

            requireView().findViewById<CardView>(R.id.cardview_last_transactions).visibility = View.VISIBLE
        }

        // Drives the loading view and the error dialog from the current API state; the user's
        // choice in that dialog is emitted on apiErrorReactionIntentions.
        context.handleApiState(tag.method("render"), viewState.currentApiState,
                requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)
    }

    override fun onResume() {
        super.onResume()

        inMainActivity {
            // Reapplied on every resume so the toolbar shows this screen's title with back enabled
            // under the money tab.
            setUpToolbar(ToolbarSetup(titleId = R.string.last_five_transactions, backEnabled = true), Navigator.MONEY_TAB)
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Last 5 Transaction")
        }
    }

    /**
     * Property initializers run at construction, so this subject exists before onViewCreated binds
     * the presenter.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    /**
     * Logs each reaction; hide() exposes only an Observable, so callers cannot cast it back and
     * emit.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
            apiErrorReactionIntentions.doOnNext { reaction -> logDebug(tag.method("apiErrorReactionIntentions")) { "User reacting on API error with: '$reaction'" } }
                    .doOnError { }
                    .hide()

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    private val submitPinIntentions = PublishSubject.create<String>()

    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()
}
