/*
 * Shows a list of recent transactions and handles the PIN prompt and API state that come before
 * it. A lazily built LastTransPresenter, wired to an interactor from the service locator, receives
 * the fragment's intentions in onViewCreated and pushes LastTransViewState objects back through
 * render. render opens or dismisses the PIN dialog, binds the transaction rows and passes the API
 * state to handleApiState. Two subjects carry user actions to the presenter: PINs typed in the
 * dialog and reactions chosen from API error dialogs. onViewCreated logs an analytics event, and
 * onResume sets the toolbar and reports the screen name.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.show
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LastTransFragment : RxFragment<LastTransView, LastTransViewState>(),
    LastTransView {

    /**
     * Logging tag that is also passed to handleApiState so its output is labelled with this view's
     * render method.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * handleApiState emits into this subject, and the presenter reads it through the read-only
     * Observable returned below.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Fed by the PIN dialog that render builds; it is internal rather than private.
     */
    internal val submitPinIntentions = PublishSubject.create<String>()

    /**
     * Shared holder that handleApiState uses for the API error dialog across render calls.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * The restored state argument is ignored, and every call returns the same lazily built
     * presenter.
     */
    override val createPresenter: (LastTransViewState?) -> RxPresenter<LastTransView, LastTransViewState>
        get() = {
            tiledPresenter
        }

    override val deserializeState: (String) -> LastTransViewState
        get() = {
            readState(it)
        }

    /**
     * The anonymous TypeReference subclass keeps the generic type so the shared parser can build a
     * LastTransViewState from the saved string.
     */
    private fun readState(it: String): LastTransViewState {
        return ParserProvider.getInstance().readValue(it, object : TypeReference<LastTransViewState>() {})
    }


    /**
     * Built on first access, so the fragment must be attached by then, or requireContext and
     * resources throw.
     */
    private val tiledPresenter: LastTransPresenter by lazy {

        val scheduler = AndroidSchedulers.mainThread()
        // The interactor gets the API client, the PIN length from resources and the preferences
        // store.
        val ltic = fromServices {
            LastTransInteractorClass(
                api,
                resources.getInteger(R.integer.pinLength),
                preferences
            )
        }


        LastTransPresenter(
            scheduler,
            ltic,
            requireContext()
        )
    }

    /**
     * hide() gives callers an Observable that cannot be cast back to the subject, so only this
     * fragment can emit.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactionIntentions.hide()

    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tigoapp_last_five_trans_fragment, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Intentions are bound first so the presenter is subscribed before any render reaches this
        // view.
        presenter.bindIntentions(this)

        requireView().findViewById<RecyclerView>(R.id.lst_last_transations).layoutManager =
            LinearLayoutManager(context)

        val trans = requireView().findViewById<RecyclerView>(R.id.lst_last_transations)
        val lastTransAdapter = LastTransAdapter(requireContext())
        lastTransAdapter.onRowclicked = { }

        trans.adapter = lastTransAdapter


        // Timestamp for the analytics event: day, abbreviated month (in the device's default
        // locale), four-digit year and 24-hour time down to seconds.
        val c: Date = Calendar.getInstance().time
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c)
        // Sends one analytics event each time the view is created, with the device identifier, the
        // timestamp, the phone number and fixed names for the screen and section.
        fromServices {
            gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                formattedDate,
                requireContext(),
                preferences.retrieveMsisdn(),
                "Last 5 Transaction",
                "Last 5 Transaction",
                "Self Care"
            )
        }
    }

    override fun render(viewState: LastTransViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        inMainActivity {
            // While askForPin is true, a dialog opens with the PIN entered so far. Its submit
            // callback forwards the PIN to the presenter, and its other callback backs out of the
            // screen. Any later state with the flag false dismisses it.
            if (viewState.askForPin) {
                showDialog(
                    LastTransPinSubmissionDialog(
                        requireContext(),
                        viewState.pin,
                        { intention -> submitPinIntentions.onNext(intention) },
                        {
                            onBackPressed()

                        }
                    )
                )
            } else {
                dismissDialog()
            }

        }

        // Rows are bound only when the response contains a transaction list. Otherwise the card is
        // left as it was.
        viewState.data?.mResponse?.transaction?.let {
            requireView().findViewById<CardView>(R.id.cardview_last_transactions).visibility = View.VISIBLE
            // setup inflates the item layout for each transaction and runs the lambda below to
            // fill it.
            requireView().findViewById<RecyclerView>(R.id.lst_last_transations)
                .setup(viewState.data.mResponse.transaction,
                    R.layout.tigoapp_last_five_trans_item,
                    { view, it -> with(view) {

                        findViewById<TextView>(R.id.txt_service_category)
                            .setCustomText(text = it.serviceCategory)
                        // The amount is shown as received, with a "Tsh " prefix and no number
                        // formatting.
                        findViewById<TextView>(R.id.txt_transaction_amount)
                            .setCustomText(text = "Tsh " + it.transactionAmount)

                        if (it.destinationMsisdn != null && it.destinationMsisdn != "") {
                        } else {
                        }
                        // the receiver row stays hidden in this list
                        findViewById<LinearLayout>(R.id.lnr_receiver_row).hide()
                        findViewById<TextView>(R.id.txt_destinationmsisdn).setCustomText(
                            text = it.destinationMsisdn
                        )
                        findViewById<TextView>(R.id.txt_transactionID)
                            .setCustomText(text = it.transactionId)
                        findViewById<TextView>(R.id.txt_trxdate)
                            .setCustomText(text = it.trxDate)
                        findViewById<TextView>(R.id.txt_transaction_type)
                            .setCustomText(text = it.transactionType)


                        // The ID and date sections are only ever shown here, when their values are
                        // non-empty.
                        if (!it.transactionId.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.transIdLayout).show()
                        }
                        if (!it.trxDate.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.dateLayout).show()
                        }

                        // The sender row shows the details text only when there is some, and is
                        // hidden for null or blank details.
                        if (it.transDetails != null && it.transDetails != "") {
                            findViewById<LinearLayout>(R.id.lnr_sender_row).show()
                            findViewById<TextView>(R.id.txt_sender_desc).setText(it.transDetails)


                        } else {
                            findViewById<LinearLayout>(R.id.lnr_sender_row).hide()


                        }





                        // isMoneyOut is nullable, so a null value gets the money-in icon, the same
                        // as false.
                        if (it.isMoneyOut == true) {
                            findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_out)
                        } else {
                            findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_in)
                        }

                    } },

                    {
                    })

        }





        // handleApiState drives the loading overlay and error dialog for the current API state.
        // The lambda is a callback it may invoke that navigates to the e-statement screen.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            requireView().findViewById<RelativeLayout>(R.id.loading),
            apiErrorReactionIntentions,
            {
                fromMainActivity { navigator.goTo(getString(R.string.api_name_tigoapp_e_statement), null, true) }


            }, apiDialog
        )
    }


    override fun onResume() {
        super.onResume()

        // The title is the same in both branches. The stored merchant-tile flag only chooses which
        // bottom tab stays selected: money when true, self care otherwise.
        if (fromServices { preferences.retrieveShowMerchantTile() }) {
            inMainActivity {
                setUpToolbar(
                    ToolbarSetup(
                        titleId = R.string.last_five_transactions
                    ),
                    Navigator.MONEY_TAB
                )
            }
        } else {
            inMainActivity {
                setUpToolbar(
                    ToolbarSetup(
                        titleId = R.string.last_five_transactions
                    ),
                    Navigator.SELFCARE_TAB
                )
            }
        }


        // Reports the screen name on every resume, so returning to this screen reports it again.
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Last 5 Transaction") }
    }


}
