/*
 * Shows the details of a transaction picked for reversal, collects the user's PIN and reacts to
 * the states its presenter emits. Clicking confirm pushes the PIN text into a subject that the
 * presenter reads through statementIntentions, while API error choices reach it through a second
 * subject. Each state passed to render may show the result dialog and return to the root screen,
 * then re-renders the PIN field and the loading or error view. The presenter is bound in onCreate,
 * before the view exists, so intentions are wired first and the clicks feed them later.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

internal class ReverseInitiateFragment : RxFragment<ReverseInitiateView, ReverseInitiateViewState>(), ReverseInitiateView {
    private val tag = Tag(Layer.VIEW, this)
    /**
     * A PublishSubject does not replay, so a PIN sent before the presenter subscribes is lost.
     */
    private val pinSubmissions = PublishSubject.create<String>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private var fileType:String="PDF"

    /**
     * Built on first use; requireContext throws if that happens while the fragment is not
     * attached.
     */
    private val tiledPresenter: ReverseInitiatePresenter by lazy {
        ReverseInitiatePresenter(AndroidSchedulers.mainThread(),
                fromServices { ReverseInitiateInteractorclass(api, preferences,this@ReverseInitiateFragment.requireContext()) },requireContext()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.reverse_initiate_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The double-bang means the reversal item must be set in the services before this view is
        // created, or it throws.
        view.findViewById<TextView>(R.id.transaction_date).text=fromServices{getreverseTransactionItem!!.transferDateTime}


        view.findViewById<TextView>(R.id.transaction_amount).text=fromServices{getreverseTransactionItem!!.amount}

        view.findViewById<TextView>(R.id.transaction_id).text=fromServices{getreverseTransactionItem!!.transactionID}


        view.findViewById<TextView>(R.id.transaction_receiver).text=fromServices{getreverseTransactionItem!!.receiverMSISDN}

        view.findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener {
            // Only emits the raw text; validation happens downstream and comes back through
            // render.
            pinSubmissions.onNext(view.findViewById<PinSubmission>(R.id.pin).text)
        }

        view.findViewById<Button>(R.id.shop_cancel).setOnClickListener {
            inMainActivity{onBackPressed()}
        }



        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Binding here, before onViewCreated, lets the presenter subscribe to the subjects before any
     * click can emit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindIntentions(this)
    }
    override fun onResume() {

        super.onResume()
        inMainActivity{
            setUpToolbar(

                    ToolbarSetup(false, R.string.transaction_reversal, null, true), Navigator.SELFCARE_TAB
            )
        }

        fromServices{
            firebaseConfig.setCurrentScreen(requireContext(),"Transaction Reverse Initiate")
        }

        // Builds the event timestamp from the device clock in its default zone, as day, short
        // month name, year, then 24-hour time.
        val c: Calendar = Calendar.getInstance()
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate: String = df.format(c.time)
        fromServices {

                // The IMEI from preferences is sent as the run identifier of the analytics event.
                val runIdentifier = fromServices { preferences.retrieveIMEI() }
                    gaConfig.logEventTrigger(runIdentifier,formattedDate,requireContext(),
                            preferences.retrieveMsisdn(),"Transaction Reversal Initiate","Transaction Reversal Initiate","Self Care")


        }

    }


    /**
     * The anonymous TypeReference keeps the generic type, so Jackson parses the saved JSON string
     * into a full ReverseInitiateViewState.
     */
    override val deserializeState get() = {rawState: String ->
        ParserProvider.instance.readValue(rawState, object : TypeReference<ReverseInitiateViewState>() {})
    }

    /**
     * Ignores any restored state and always hands back the same lazily built presenter.
     */
    override val createPresenter get() = { _: ReverseInitiateViewState? -> tiledPresenter }

    override  fun render(viewState: ReverseInitiateViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        when (viewState.currentStep) {
            // Only this step triggers navigation; every other step just falls through to the PIN
            // and API rendering below.
            Step.DISPLAY_RESULT -> {
                inMainActivity{
                    // Null summary values are shown as empty strings, and a missing response gives
                    // the dialog a null message.
                    showDialog(ShopTransactionConfirmDialog(requireContext(),viewState.summaryFields.mapValues { it.value.orEmpty() },viewState.response?.mResponse?.ResponseMessage))


                }

                fromServices{
                    // Clears the bundle offers held in the services once the result is shown.
                    getBuybundle.offers = null
                }
                goToRoot()

            }
            else -> {}

        }
        // Runs on every render, so the PIN box is reset even when no result is shown.
        renderPin(viewState.pin)
        context.handleApiState(tag.method("render"),
                viewState.currentApiState, requireView().findViewById<RelativeLayout>(R.id.loadingview), apiErrorReactionIntentions, dialog = apiDialog)
    }

    fun renderPin(field: ValidatableField<String>){
        // Old errors are cleared first so only the current field's errors are left after render.
        requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin).
                render(field, requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages), R.string.pin_in_validation_phrase)

        // The typed PIN is wiped and unfocused after each render, so a failed attempt needs a
        // fresh entry.
        requireView().findViewById<PinSubmission>(R.id.pin).setText("")
        requireView().findViewById<PinSubmission>(R.id.pin).clearFocus()
    }

    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot push values into it.
     */
    override val statementIntentions: Observable<String> get() = pinSubmissions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()


}
