/*
 * Drives the screen for approving a transaction reversal. Presenter view states fill one list with
 * candidate transactions, and a second list with the single transaction found by the ID typed into
 * the input field. A tapped row from either list is stored through fromServices as the reverse
 * transaction item, and it also calls clearSelectedButton on the other list's adapter. The Next
 * button reads that stored item back and navigates on only when it is set. Intentions are bound in
 * onResume, and every render passes the API state to handleApiState, which drives the loading
 * overlay and the error dialog.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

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
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.show
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class ReverseTransApproveFragment : RxFragment<ReverseTransApproveView, ReverseTransApproveViewState>(), ReverseTransApproveView {
    /**
     * Restores saved state with the shared parser from ParserProvider; the anonymous TypeReference
     * subclass gives Jackson the full target type.
     */
    override val deserializeState: (String) -> ReverseTransApproveViewState =
        { ParserProvider.instance.readValue(it, object : TypeReference<ReverseTransApproveViewState>() {}) }

    /**
     * The passed-in restored state is ignored; each call returns the same lazily built presenter.
     */
    override val createPresenter: (ReverseTransApproveViewState?) -> RxPresenter<ReverseTransApproveView, ReverseTransApproveViewState> =
        { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tigoapp_transaction_approve_fragment, container, false)
    }

    /**
     * Only the hidden view of this subject is handed out, through TransactionbyIDIntentions.
     */
    private val transactionSubmission: PublishSubject<String> = PublishSubject.create()
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Error reactions are fed to handleApiState in render and handed to the presenter through
     * apiErrorReactionIntentions.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * requireContext throws when the fragment is not attached, so the presenter is built lazily,
     * on first use.
     */
    private val tiledPresenter by lazy {
        ReverseTransApprovePresenter(AndroidSchedulers.mainThread(),
                fromServices { ReverseTransInteractorApproveClass(api, preferences) },
                requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Clears any item left from an earlier visit, so Next cannot proceed with a stale
        // selection.
        fromServices { setReverseTransactionItem(null) }

        requireView().findViewById<RecyclerView>(R.id.list_transactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter = ReverseTransApproveAdapter(requireContext()).apply {
            onRowclicked = {
                fromServices { setReverseTransactionItem(it) }
                requireView().findViewById<ScrollView>(R.id.scv_reversal_transaction).scrollTo(0, requireView().findViewById<ScrollView>(R.id.scv_reversal_transaction).bottom)
                ((requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter) as ReverseTransApproveAdapter).clearSelectedButton(true)
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter = ReverseTransApproveAdapter(requireContext()).apply {
            onRowclicked = {
                fromServices { setReverseTransactionItem(it) }
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                ((requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter) as ReverseTransApproveAdapter).clearSelectedButton(true)
            }
        }
        requireView().findViewById<Button>(R.id.check_transaction).setOnClickListener {
            // isEmpty also counts IDs shorter than 8 characters after trimming, so the red border
            // marks input that is too short as well as blank input.
            if (isEmpty(requireView().findViewById(R.id.input))) {
                requireView().findViewById<EditText>(R.id.input).setBackgroundResource(R.drawable.border_error)
            } else {
                requireView().findViewById<EditText>(R.id.input).setBackgroundResource(R.drawable.border)
                tiledPresenter.validateTransactionID(requireView().findViewById<EditText>(R.id.input).text.toString())
                ((requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter) as ReverseTransApproveAdapter).clearSelectedButton(true)
                ((requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter) as ReverseTransApproveAdapter).clearSelectedButton(true)
                // A new lookup replaces whatever was shown, so Next stays off until a row is
                // tapped again.
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
                hide(requireView().findViewById<LinearLayout>(R.id.lnr_transaction_item))
            }
        }

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            // fromServices returns the lambda's result, so this tests whether a row has been
            // stored.
            if (fromServices { getreverseTransactionItem != null }) {
                requireView().findViewById<EditText>(R.id.input).text.clear()
                fromMainActivity { navigator }.goTo(getString(R.string.api_name_tigoapp_transaction_approve_initiated), null)
            } else {
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
            }

        }

    }

    /**
     * Trims blanks from both ends, then treats fewer than 8 remaining characters as empty. For
     * example, "  ABC12345 " trims to "ABC12345" (8 characters) and returns false, while " 1234567
     * " trims to 7 characters and returns true.
     */
    fun isEmpty(editText: EditText): Boolean {
        val editTextInput = editText.text.toString()
        var startLength = 0
        var end = editTextInput.length - 1
        var startHit = false

        // A single index pair serves both passes: startLength moves forward until the first
        // non-blank, then end moves backward.
        while (startLength <= end) {
            //check each character of EditText to find if anything is there
            val editTextCharAtStart = if (startHit) editTextInput[end] else editTextInput[startLength]

            // Characters with code 32 or below count as blanks, which covers space, tab and
            // newline.
            if (editTextCharAtStart.toInt() <= 32) {
                if (!startHit) startLength++
                else end--
            } else {
                // The first non-blank switches scanning to the end of the text, and the next
                // non-blank found from the end stops the loop.
                if (!startHit) startHit = true else break
            }
        }

        // For all-blank input, startLength ends at end + 1, so the subsequence is empty. For empty
        // input, end is -1, the loop never runs, and the subsequence spans 0 to 0.
        val editTextProcessedInput = editTextInput.subSequence(startLength, end + 1).toString()
        return editTextProcessedInput.isEmpty() || editTextProcessedInput.length < 8
    }

    override fun render(viewState: ReverseTransApproveViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        viewState.data?.let {
            if (viewState.data.mResponse != null) {
                // A non-empty message replaces the visible list, but the adapter below still
                // receives the items.
                if (viewState.data.message != "") {
                    requireView().findViewById<TextView>(R.id.no_transaction_essage).text = viewState.data.message
                    requireView().findViewById<TextView>(R.id.no_transaction_essage).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnr_Transaction_list).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.no_transaction_essage).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnr_Transaction_list).visibility = View.VISIBLE
                }
                (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransApproveAdapter).updateItems(viewState.data.mResponse)
            }
        }

        viewState.transactionbyIDResponse?.let {
            // The state is matched by its toString text, so this branch runs only when the state
            // prints exactly "IdleState()".
            if (it.transactionID != null && viewState.currentApiState.toString() == "IdleState()") {
                // Storing the lookup result makes it the item Next checks, just as a row tap does.
                fromServices { setReverseTransactionItem(viewState.transactionbyIDResponse) }
                (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransApproveAdapter).updateItem(viewState.transactionbyIDResponse)
                show(requireView().findViewById<LinearLayout>(R.id.lnr_transaction_item))

                // Scrolling waits 500 ms. The view? safe call skips the scroll if the view is gone
                // by then.
                Handler().postDelayed({
                    view?.findViewById<ScrollView>(R.id.scv_reversal_transaction)?.let { it.scrollTo(0, it.bottom) }

                }, 500)
            }

        }
        // context is nullable here, and the loading FrameLayout, the error subject and apiDialog
        // are all handed over together.
        context.handleApiState(tag.method("render"), viewState.currentApiState, requireView().findViewById<FrameLayout>(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)
    }

    override fun onResume() {
        // Intentions are bound before super.onResume on each resume.
        presenter.bindIntentions(this)
        super.onResume()
        // Sets the toolbar title, shows the back arrow, and uses Navigator.SELFCARE_TAB for this
        // screen.
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.transaction_approval,
                    showBackArrow = true), Navigator.SELFCARE_TAB)
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Transaction Approve")
        }


        val currentDateTime = Calendar.getInstance().time
        // The month name comes from the default locale, because no Locale is passed to the
        // formatter.
        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val dateNow = formatter.format(currentDateTime)
        fromServices {
            // Logs the screen visit with the IMEI, the current time text, the MSISDN and fixed
            // labels.
            gaConfig.logEventTrigger(fromServices{preferences.retrieveIMEI()},
                    dateNow,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Transaction Reversal Approve",
                    "Transaction Reversal Approve",
                    "Self Care")
        }
    }

    /**
     * hide() returns a plain Observable, so consumers cannot push values into the subject.
     */
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

    /**
     * Emits nothing unless transactionSubmission receives values; the presenter subscribes to this
     * stream for transaction IDs.
     */
    override fun TransactionbyIDIntentions(): Observable<String> = transactionSubmission.hide()

}
