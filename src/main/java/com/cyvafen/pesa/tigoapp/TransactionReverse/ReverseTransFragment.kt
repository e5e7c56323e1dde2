/*
 * Lets the user pick a transaction to reverse, either from a list of recent transactions or by
 * looking one up by its ID, and then go on to the reversal-initiated screen. The presenter is
 * bound to this view in onResume and pushes states into render, which fills both adapters. Render
 * also drives the loading overlay and error dialogs. The chosen transaction is kept in the
 * services object through setReverseTransactionItem, and the next button reads it back from there.
 * The two lists clear each other's selection, so only the latest clicked row stays selected.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.show
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class ReverseTransFragment : RxFragment<ReverseTransView, ReverseTransViewState>(), ReverseTransView {

    private val transactionSubmission = PublishSubject.create<String>()
    private val tag = Tag(Layer.VIEW, this@ReverseTransFragment)
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()
    /**
     * Restores a saved view state from its JSON form with the shared Jackson parser; the
     * TypeReference keeps the full ReverseTransViewState type for deserialisation.
     */
    override val deserializeState get() = { json: String ->
        ParserProvider.instance.readValue(json, object : TypeReference<ReverseTransViewState>() {}) }
    /**
     * Ignores any restored state and always hands back the same lazily built presenter.
     */
    override val createPresenter get() = { _: ReverseTransViewState? -> tiledPresenter }

    /**
     * Built on first access, which calls requireContext, so it must first be touched while the
     * fragment is attached.
     */
    private val tiledPresenter by lazy {
        ReverseTransPresenter(
            AndroidSchedulers.mainThread(),
            fromServices { ReverseTransInteractorClass(api, preferences) },
            requireContext()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.tigoapp_transaction_reverse_fragment, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears any selection left in the services object, so the next button acts only on a row
        // chosen on this screen.
        fromServices { setReverseTransactionItem(null) }

        // Shows a count of "0" until render receives the recent-transactions list.
        requireView().findViewById<TextView>(R.id.transaction_count).text = getString(R.string.last_transactions_count, "0")
        requireView().findViewById<RecyclerView>(R.id.list_transactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter = ReverseTransAdapter(requireContext()).apply {
            // Selecting a recent transaction stores it, scrolls the page to its bottom, clears the
            // lookup list's selection and enables the next button.
            onRowclicked = { transactions ->
                fromServices { setReverseTransactionItem(transactions) }
                requireView().findViewById<ScrollView>(R.id.scv_reversal_transaction).scrollTo(0, requireView().findViewById<ScrollView>(R.id.scv_reversal_transaction).bottom)
                (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransAdapter).clearSelectedButton(true)
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
            }
        }

        requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter = ReverseTransAdapter(requireContext()).apply {
            // Selecting the looked-up transaction stores it and clears the recent list's
            // selection, mirroring the handler above.
            onRowclicked = { transItempItem ->
                fromServices { setReverseTransactionItem(transItempItem) }
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransAdapter).clearSelectedButton(true)
            }
        }

        requireView().findViewById<Button>(R.id.check_transaction).setOnClickListener {
            // Input that is too short only gets the error border, and no lookup is sent.
            if (isEmpty(requireView().findViewById<EditText>(R.id.input))) {
                requireView().findViewById<EditText>(R.id.input).setBackgroundResource(R.drawable.border_error)
            }
            else {
                requireView().findViewById<EditText>(R.id.input).setBackgroundResource(R.drawable.border)
                // Starts the lookup, then resets both selections, disables next and hides the old
                // result row until a new result arrives.
                tiledPresenter.validateTransactionID(requireView().findViewById<EditText>(R.id.input).text.toString())
                (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransAdapter).clearSelectedButton(true)
                (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransAdapter).clearSelectedButton(true)
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.lnr_transaction_item).hide()

            }
        }

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener{
            // Navigates only when a transaction has been stored; otherwise the button just
            // disables itself.
            if ( fromServices { getreverseTransactionItem != null }){

                // Clears the typed ID before leaving, so it is gone when the user comes back.
                requireView().findViewById<EditText>(R.id.input).text.clear()
                fromMainActivity { navigator }
                    .goTo(getString(R.string.api_name_tigoapp_transaction_reverse_initiated), null)
            }
            else requireView().findViewById<Button>(R.id.btn_next).isEnabled = false

        }

    }

    // True when the input, trimmed of control characters and spaces, is shorter than eight characters
    fun isEmpty(editText: EditText) = editText.text.toString().trim { it <= ' ' }.let { it.isEmpty() || it.length < 8 }

    override fun render(viewState: ReverseTransViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        viewState.data?.let { data ->
            data.mResponse?.let {

                // Any message other than the empty string replaces the list with that message
                // text; the adapter and count below are still updated either way.
                if (data.message != "") {
                    requireView().findViewById<TextView>(R.id.no_transaction_essage).text = data.message
                    requireView().findViewById<TextView>(R.id.no_transaction_essage).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnr_Transaction_list).visibility = View.GONE
                }
                else {
                    requireView().findViewById<TextView>(R.id.no_transaction_essage).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnr_Transaction_list).visibility = View.VISIBLE
                }
                (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransAdapter).updateItems(it.toMutableList())

                requireView().findViewById<TextView>(R.id.transaction_count).apply {
                    // For example, a response of five transactions shows the count as "5".
                    text = getString(R.string.last_transactions_count, data.mResponse.size.toString())
                }
            }
        }

        viewState.transactionbyIDResponse?.let {
            // A lookup result with a null transactionID is ignored.
            if (it.transactionID != null) {

                // Acts only when the API state's string form is exactly "IdleState()". The found
                // transaction is then selected automatically, so next can be pressed without
                // tapping the row.
                if (viewState.currentApiState.toString() == "IdleState()"){
                    fromServices { setReverseTransactionItem( viewState.transactionbyIDResponse) }

                    (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransAdapter).updateItem( it)

                    requireView().findViewById<LinearLayout>(R.id.lnr_transaction_item).show()

                    // Scrolls after 500 ms. The view is looked up again at that point and skipped
                    // if the fragment no longer has one.
                    Handler().postDelayed({
                        view?.findViewById<ScrollView>(R.id.scv_reversal_transaction)?.let { it.scrollTo(0, it.bottom) }
                    }, 500)
                }
            }
        }

        // Shows or hides the loading frame for the current API state. Error reactions chosen in
        // the dialog are sent to apiErrorReactionIntentions.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            requireView().findViewById<FrameLayout>(R.id.loading),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    override fun onResume() {

        // Binds the intentions before super.onResume runs, so the presenter is wired up before the
        // rest of the resume work.
        presenter.bindIntentions(this)

        super.onResume()

        inMainActivity {

            val setUp = ToolbarSetup(
            titleId = R.string.transaction_reversal,
            showBackArrow = true)

            // Sets the toolbar title and back arrow, and marks the self-care tab.
            setUpToolbar(setUp, Navigator.SELFCARE_TAB)}


        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Transaction Reverse") }

        val c = Calendar.getInstance().time
        // Formats the current local time as, for example, 05-Mar-2021 14:07:09 for the analytics
        // event.
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c)
        fromServices {
            // Logs a screen-view event with the device IMEI, the formatted time and the MSISDN
            // read from preferences.
            gaConfig.logEventTrigger(
                preferences.retrieveIMEI(),
                formattedDate,
                requireContext(),
                preferences.retrieveMsisdn(),
                "Transaction Reversal",
                "Transaction Reversal",
                "Self Care"
            )
        }
    }

    /**
     * Exposes the error-reaction subject as an Observable only, so callers cannot push values into
     * it.
     */
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()!!

    override fun TransactionbyIDIntentions() = transactionSubmission.hide()!!

}
