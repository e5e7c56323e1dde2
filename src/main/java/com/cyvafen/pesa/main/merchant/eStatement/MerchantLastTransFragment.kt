/*
 * Shows a merchant's most recent transactions in a list, gated by a PIN prompt, using a presenter
 * that turns view intentions into LastTransViewState objects. User actions leave the fragment
 * through two subjects, one for submitted PINs and one for reactions to API errors, and the
 * presenter subscribes to them once onViewCreated binds it. Each state it emits goes to render,
 * which shows or dismisses the PIN dialog, fills the list rows and passes the API state to the
 * shared loading and error handling. onResume sets the toolbar and reports the screen name each
 * time the screen returns to the foreground.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.show
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransAdapter
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransInteractorClass
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransPinSubmissionDialog
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransPresenter
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransView
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransViewState
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class MerchantLastTransFragment : RxFragment<LastTransView, LastTransViewState>(), LastTransView {

    /**
     * Used both as the log tag in render and as the tag handed to handleApiState.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Kept private and exposed only through hide() in apiErrorReactionIntentions(), so the
     * presenter can observe it but cannot cast it back and emit into it; handleApiState is the one
     * that pushes reactions here.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * The PIN dialog built in render emits the entered PIN here through onNext, and the presenter
     * observes it via submitPinIntentions().
     */
    val submitPinIntentions = PublishSubject.create<String>()

    /**
     * The same holder is passed to handleApiState on every render, so error dialogs across renders
     * go through one holder.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Lazy because requireContext() and resources throw before the fragment is attached; the
     * interactor takes its api and preferences from the fromServices receiver and its PIN length
     * from R.integer.pinLength.
     */
    private val tiledPresenter by lazy {
        LastTransPresenter(
            AndroidSchedulers.mainThread(),
            fromServices { LastTransInteractorClass(this.api, resources.getInteger(R.integer.pinLength), this.preferences) },
            requireContext()
        )
    }

    /**
     * Ignores the saved state and always returns the one lazy instance, so each fragment instance
     * keeps a single presenter.
     */
    override val createPresenter: (savedViewState: LastTransViewState?) -> RxPresenter<LastTransView, LastTransViewState>
        get() = { tiledPresenter }

    /**
     * The anonymous TypeReference subclass carries the generic type through to the parser, so it
     * can build a LastTransViewState from JSON.
     */
    override val deserializeState: (json: String) -> LastTransViewState
        get() = { ParserProvider.getInstance().readValue(it, object: TypeReference<LastTransViewState>() {}) }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.tigoapp_last_five_trans_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // Subscribes the presenter to this fragment's intention observables.
        presenter.bindIntentions(this)
        val screenBackground = view.findViewById<ConstraintLayout>(R.id.screenBackground)
        screenBackground.setLayoutBackgroundColor(R.color.brightest_gray)
        view.findViewById<RecyclerView>(R.id.lst_last_transations).layoutManager =
            LinearLayoutManager(context)

        view.findViewById<RecyclerView>(R.id.lst_last_transations).adapter =
            LastTransAdapter(requireContext()).also {
                it.onRowclicked = {

                }
            }
        // Timestamp for the analytics event: pattern dd-MMM-yyyy HH:mm:ss, 24-hour clock, with the
        // month abbreviation taken from the device's default locale because no Locale is given.
        val cal = Calendar.getInstance()
        val date = cal.time
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val imeidate = sdf.format(date)


        // Logs a screen event with identifiers read from preferences, the timestamp above and
        // fixed screen and category labels.
        fromServices {
            gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                imeidate,
                requireContext(),
                preferences.retrieveMsisdn(),

                "Last 5 Transaction",
                "Last 5 Transaction",
                "Self Care"
            )
        }

    }

    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()

    @SuppressLint("SetTextI18n")
    override fun render(viewState: LastTransViewState) {

        // The message lambda is passed to logDebug, so the state's string form is not built here.
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // Checked on every render: while askForPin is true, the dialog is shown prefilled with
        // viewState.pin; any other state dismisses whatever dialog the main activity shows.
        if (viewState.askForPin)
            inMainActivity {
                showDialog(
                    LastTransPinSubmissionDialog(
                        requireContext(),
                        viewState.pin,
                        submitPinIntentions::onNext,
                        {
                            // Cancelling the PIN prompt leaves the screen instead of showing an
                            // empty list.
                            onBackPressed()
                        }
                    )
                )
            }
        else
            inMainActivity {

                dismissDialog()
            }

        // Runs only when data, mResponse and transaction are all non-null; otherwise neither the
        // list nor the card is touched in this render.
        viewState.data?.mResponse?.transaction?.let {

            requireView().findViewById<RecyclerView>(R.id.lst_last_transations)
                .setup(
                    viewState.data.mResponse.transaction,
                    R.layout.merchant_last_five_trans_item,
                    { view, item ->

                        view.findViewById<TextView>(R.id.txt_service_category).setCustomText(text = item.serviceCategory)

                        // Amount is shown with a fixed prefix and no formatting, e.g. 2500 becomes
                        // "Tsh 2500".
                        view.findViewById<TextView>(R.id.txt_transaction_amount)
                            .setCustomText(text = "Tsh ${item.transactionAmount}")

                        if ((item.destinationMsisdn != null && item.destinationMsisdn == "")){
                        }
                        // The receiver row stays hidden for every item
                        view.findViewById<LinearLayout>(R.id.lnr_receiver_row).hide()
                        // The text is still filled even though its row is hidden just above.
                        view.findViewById<TextView>(R.id.txt_destinationmsisdn)
                            .setCustomText(text = item.destinationMsisdn)

                        view.findViewById<TextView>(R.id.txt_transactionID).setCustomText(text = item.transactionId)
                        view.findViewById<TextView>(R.id.txt_trxdate).setCustomText(text = item.trxDate)

                        view.findViewById<TextView>(R.id.txt_transaction_type)
                            .setCustomText(text = item.transactionType)

                        // These two rows are only shown here, never hidden, so this code changes
                        // their visibility only for items with a non-empty ID or date.
                        if (!item.transactionId.isNullOrEmpty())
                            view.findViewById<LinearLayout>(R.id.transIdLayout).show()
                        if (!item.trxDate.isNullOrEmpty())
                            view.findViewById<LinearLayout>(R.id.dateLayout).show()

                        // Both null and "" count as no details; for example, transDetails "" hides
                        // the sender row, and "Payment" shows it with that text.
                        if ((item.transDetails != null && item.transDetails != ""))
                        {
                            view.findViewById<LinearLayout>(R.id.lnr_sender_row).show()
                            view.findViewById<TextView>(R.id.txt_sender_desc).setText(item.transDetails)
                        }else
                            view.findViewById<LinearLayout>(R.id.lnr_sender_row).hide()


                        // isMoneyOut is nullable, so comparing with true sends both false and null
                        // to the money-in icon.
                        if (item.isMoneyOut == true) {
                            view.findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_out)
                        } else {
                            view.findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_in)
                        }


                    },
                    {})


            // The card becomes visible only once a transaction list has arrived and been bound.
            requireView().findViewById<CardView>(R.id.cardview_last_transactions).visibility = View.VISIBLE

        }

        // Runs for every state, even without data, so the loading view and error dialog follow
        // currentApiState whether or not the list changed.
        context.handleApiState(tag.method("render"), viewState.currentApiState,
            requireView().findViewById(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)

    }

    /**
     * Runs on every resume, so the toolbar title, back arrow and MONEY_TAB selection are set again
     * after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        @Suppress("ReplaceNotNullAssertionWithElvisReturn")
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.last_five_transactions,
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
        // Reports the same "Last 5 Transaction" label that onViewCreated uses for its event.
        fromServices {
            firebaseConfig.setCurrentScreen(
                requireContext(), "Last 5 Transaction"
            )
        }
    }

}
