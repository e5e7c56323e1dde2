/*
 * Shows an IPO share order summary for paying through TigoPesa and collects the PIN that confirms
 * it. onViewCreated reads the saved quote amount, share count and price per share from
 * preferences. It works out the share count and total, applying the IPO discount percentage unless
 * the discounted total is over iPODiscountMax. The confirm button writes the final figures back to
 * preferences and pushes the PIN into pinSubmissions, which the presenter reads through
 * checkBalanceIntentions. render shows the result dialog on Step.DISPLAY_RESULT, and on every
 * state it resets the PIN field and the loading and error UI.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat

@Suppress("HasPlatformType")
class PaybyTigoPesaIPOFragment : RxFragment<PaybyTigoPesaView, PaybyTigoPesaViewState>(), PaybyTigoPesaView {

    /**
     * Log tag for the view layer; render also passes it to handleApiState.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Fed only by the confirm button and exposed read-only as checkBalanceIntentions.
     */
    private val pinSubmissions = PublishSubject.create<String>()
    private val airtimeSubmissions = PublishSubject.create<String>()
    /**
     * Passed into handleApiState so the error dialog can post the user's chosen reaction, which
     * the presenter reads through apiErrorReactionIntentions.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    /**
     * Single dialog holder reused by handleApiState on every render.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    var isCalled  :Boolean =false

    /**
     * lazy delays construction until first use, because requireContext() throws while the fragment
     * is not yet attached; createPresenter hands out this one instance every time.
     */
    private val tiledPresenter: PaybyTigoPesaIPOPresenter by lazy {
        PaybyTigoPesaIPOPresenter(AndroidSchedulers.mainThread(), fromServices {
            PaybyTigoPesaInteractor(api, preferences, requireContext())
        },requireContext())
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.plan_payby_tigopesa_ipoorder, container, false)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // These are the quote values saved earlier in preferences; all are parsed with toInt
        // later, so each is expected to hold plain digits.
        val returnedamount: String = fromServices {
            preferences.retrieveqouteamount()
        }
        var returnedQuantityAmount: String = fromServices {
            preferences.retrievenoofshareqoute()
        }

        val returnedppsAmount: String = fromServices {
            preferences.retrievepricePerShare()
        }
        var price = ""
        // Starts as the undiscounted price per share and becomes the discounted price only when a
        // discount is applied; the confirm button stores it as the IPO effective price.
        var effectivePrice = fromServices {
            preferences.retrievepricePerShare()
        }
        // Groups digits with commas, e.g. 1234567 becomes "1,234,567"; the pattern has no
        // decimals, so values are shown as whole numbers.
        val formatter = DecimalFormat("#,###,###")

        // No saved share count and no active discount: derive it from the saved amount
        if (returnedQuantityAmount.length <= 0 && fromServices { getIPOKYC.iPODiscountPercentage }.let { it == null || it.toInt() <= 0 }) {
            // With no discount, the amount is turned into a whole number of shares using integer
            // division, e.g. 10000 / 300 = 33, so the quantity branch below runs and the total
            // becomes 9900. As a result, the amount branch further down only runs when a discount
            // is active.
            returnedQuantityAmount = (returnedamount.toInt() / returnedppsAmount.toInt()).toString()
        }

        if (returnedQuantityAmount.length > 0){
            requireView().findViewById<TextView>(R.id.po_tigo_shares).text = returnedQuantityAmount
            // In this branch the confirm amount always shows the undiscounted total, even when a
            // discount is applied below.
            requireView().findViewById<TextView>(R.id.po_confirm_amount).text = (returnedppsAmount.toInt() * returnedQuantityAmount.toInt()).toString()
            price = (returnedppsAmount.toInt() * returnedQuantityAmount.toInt()).toString()
            requireView().findViewById<TextView>(R.id.ipo_tigo_price_shares).text = returnedppsAmount

            val ipodiscount:String? = fromServices {
                getIPOKYC.iPODiscountPercentage
            }

            val ipodiscountamount:String? = fromServices {
                getIPOKYC.iPODiscountMax
            }

            // Example: price 500 and discount 10 give discountamt = 500 - 500*10/100 = 450, and 10
            // shares cost 4500. The percentage uses integer division, so 15% of 500 is 75 and the
            // price becomes 425.
            if (ipodiscount != null && ipodiscount.toInt() > 0)
            {
                val discountamt: Int =
                    returnedppsAmount.toInt() - (returnedppsAmount.toInt() * ipodiscount.toInt() / 100)
                price = ((returnedQuantityAmount.toInt()) * discountamt).toString()

                // The cap is checked against the discounted order total. If it is over
                // iPODiscountMax, the discount is dropped entirely, not applied up to the cap. For
                // example, with a max of 4000, the 4500 above is over it, so the discount rows are
                // hidden and the total goes back to 10 × 500 = 5000.
                if (price.toInt() > ipodiscountamount!!.toInt())
                {
                    requireView().findViewById<LinearLayout>(R.id.discount_details).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.discount_price_shares_details).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.po_total_amount).text =
                        (returnedppsAmount.toInt() * returnedQuantityAmount.toInt()).toString()
                    price = (returnedppsAmount.toInt() * returnedQuantityAmount.toInt()).toString()
                }else{
                    requireView().findViewById<TextView>(R.id.ipo_tigo_price_shares).text = returnedppsAmount
                    requireView().findViewById<TextView>(R.id.discount_caption).setText(context?.resources?.getString(R.string.discountcaption) + " @ " + fromServices {
                        getIPOKYC.iPODiscountPercentage
                    } + "%")
                    requireView().findViewById<TextView>(R.id.discount_ipo_tigo_price_shares).text = discountamt.toString()
                    requireView().findViewById<TextView>(R.id.po_total_amount).text =
                        (returnedQuantityAmount.toInt() * discountamt).toString()
                    price = (returnedQuantityAmount.toInt() * discountamt).toString()
                    // Only this path records the discounted price as the effective price.
                    effectivePrice = discountamt.toString()
                }
            } else if ((ipodiscount == null) ||
                (ipodiscount != null && ipodiscount.toInt() <= 0)
            ) {

                // No discount at all: the discount rows are hidden and the total equals price per
                // share times quantity.
                requireView().findViewById<LinearLayout>(R.id.discount_details).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.discount_price_shares_details).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.po_total_amount).text = (returnedppsAmount.toInt() * returnedQuantityAmount.toInt()).toString()
                price = (returnedppsAmount.toInt() * returnedQuantityAmount.toInt()).toString()
            }
        }else if(returnedamount.length > 0){
            // Shares derived from the saved amount

            requireView().findViewById<TextView>(R.id.po_tigo_shares).text = (returnedamount.toInt() / returnedppsAmount.toInt()).toString()
            // The share count is read back from the TextView just set, so the confirm amount and
            // price are rounded down to whole shares, e.g. 10000 / 300 gives 33 shares and 9900.
            requireView().findViewById<TextView>(R.id.po_confirm_amount).text = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * returnedppsAmount.toInt()).toString()
            price = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * returnedppsAmount.toInt()).toString()
            requireView().findViewById<TextView>(R.id.ipo_tigo_price_shares).text = returnedppsAmount

            val ipodiscount:String? = fromServices {
                getIPOKYC.iPODiscountPercentage
            }

            val ipodiscountamount:String? = fromServices {
                getIPOKYC.iPODiscountMax
            }
            if (ipodiscount != null && ipodiscount.toInt() > 0) {
                val discountamt: Int = returnedppsAmount.toInt() - (returnedppsAmount.toInt() * ipodiscount.toInt() / 100)
                // With a discount, the same amount buys more shares at the lower price, e.g. 10000
                // / 450 = 22 shares, giving Amount 22 × 450 = 9900.
                requireView().findViewById<TextView>(R.id.po_tigo_shares).text = (returnedamount.toInt() / discountamt).toString()
                val Amount: Int= (discountamt *  requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt())

                // If the discounted total is over the cap, the share count is recomputed at full
                // price, e.g. 10000 / 500 = 20 shares, and the discount rows are hidden.
                if (Amount > ipodiscountamount!!.toInt())
                {
                    requireView().findViewById<TextView>(R.id.po_tigo_shares).text = (returnedamount.toInt() / returnedppsAmount.toInt()).toString()
                    requireView().findViewById<LinearLayout>(R.id.discount_details).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.discount_price_shares_details).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.po_total_amount).text = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * returnedppsAmount.toInt()).toString()
                    price = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * returnedppsAmount.toInt()).toString()
                }else{
                    val discountamt: Int =
                        returnedppsAmount.toInt() - (returnedppsAmount.toInt() * ipodiscount.toInt() / 100)
                    requireView().findViewById<TextView>(R.id.po_tigo_shares).text = (returnedamount.toInt() / discountamt).toString()
                    // Unlike the quantity branch, the confirm amount here shows the discounted
                    // total.
                    requireView().findViewById<TextView>(R.id.po_confirm_amount).text = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * discountamt).toString()
                    requireView().findViewById<TextView>(R.id.discount_caption).setText(context?.resources?.getString(R.string.discountcaption) + " @ " + fromServices {
                        getIPOKYC.iPODiscountPercentage
                    } + "%")
                    requireView().findViewById<TextView>(R.id.discount_ipo_tigo_price_shares).text = (returnedppsAmount.toInt() - (returnedppsAmount.toInt() * ipodiscount.toInt() / 100)).toString()
                    requireView().findViewById<TextView>(R.id.po_total_amount).text = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * discountamt).toString()
                    price = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * discountamt).toString()
                    effectivePrice = discountamt.toString()
                }

            }
            else if ((ipodiscount == null) ||(ipodiscount != null && ipodiscount.toInt() <= 0)){

                requireView().findViewById<LinearLayout>(R.id.discount_details).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.discount_price_shares_details).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.po_total_amount).text = ((returnedppsAmount).toInt() * requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt()).toString()
                price = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * returnedppsAmount.toInt()).toString()
            }

        }

        // The fields now hold plain integers, so each is parsed as a double and regrouped with
        // commas; the two money fields also get a " Tsh" suffix.
        requireView().findViewById<TextView>(R.id.po_confirm_amount).text =  formatter.format(requireView().findViewById<TextView>(R.id.po_confirm_amount).text.toString().toDouble()).toString() + " Tsh"
        requireView().findViewById<TextView>(R.id.po_tigo_shares).text =  formatter.format(requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toDouble()).toString()
        requireView().findViewById<TextView>(R.id.ipo_tigo_price_shares).text =  formatter.format(requireView().findViewById<TextView>(R.id.ipo_tigo_price_shares).text.toString().toDouble()).toString()
        requireView().findViewById<TextView>(R.id.po_total_amount).text =  formatter.format(requireView().findViewById<TextView>(R.id.po_total_amount).text.toString().toDouble()).toString() + " Tsh"
        requireView().findViewById<TextView>(R.id.discount_ipo_tigo_price_shares).text =  formatter.format(requireView().findViewById<TextView>(R.id.discount_ipo_tigo_price_shares).text.toString().toDouble()).toString()

        requireView().findViewById<Button>(R.id.po_shop_confirm_transaction).setOnClickListener {
            // The commas added by the formatter are stripped so the saved share count stays plain
            // digits for later toInt calls.
            val noOfShare = requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().replace(",","")
            fromServices {
                preferences.noofshareqoute(noOfShare)
            }

            fromServices {
                // price and effectivePrice are local vars captured by this listener, so it saves
                // whatever values the branches above left in them.
                preferences.qouteamount(price)
            }

            fromServices {
                preferences.ipoEffectivePrice(effectivePrice)
            }
            // The preference writes come before the PIN is emitted. The DISPLAY_RESULT summary in
            // render reads the share count and amount back from these same preferences.
            pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.po_pin).text)
        }

        // Cancel goes to the same place-order screen as the back button.
        requireView().findViewById<Button>(R.id.po_shop_cancel).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ipo_place_order),null,true)
            }
        }

        // The base class's onViewCreated is called only after the figures and listeners are set
        // up.
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter
        // Links this view's intention streams to the presenter that createPresenter supplies.
        presenter.bindIntentions(this)
    }



    /**
     * The toolbar is set again on every resume, with a back arrow and the money tab selected.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                    ToolbarSetup(
                            title = getString(R.string.ipoordersummery),
                            showBackArrow = true
                    ),
                    Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Rebuilds the saved view state from its serialized string using the shared Jackson parser;
     * TypeReference keeps the full generic type.
     */
    override val deserializeState: (String) -> PaybyTigoPesaViewState
        get() = { serialized ->
            ParserProvider.getInstance()
                    .readValue(serialized, object : TypeReference<PaybyTigoPesaViewState>() {})
        }

    /**
     * Ignores the restored state argument and always returns the single lazy presenter.
     */
    override val createPresenter: (PaybyTigoPesaViewState?) -> RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>
        get() = {
            tiledPresenter
        }

    /**
     * Errors are cleared before the field is rendered, so only the current field's messages show.
     * The text is then emptied and focus removed, so every render leaves the PIN box blank.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().findViewById<ErrorMessagesView>(R.id.po_shop_confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.po_pin).render(field = field, errorMessages = requireView().findViewById(R.id.po_shop_confirm_error_messages))
        requireView().findViewById<PinSubmission>(R.id.po_pin).setText("")
        requireView().findViewById<PinSubmission>(R.id.po_pin).clearFocus()

    }


    /**
     * Runs for every new view state; only DISPLAY_RESULT gets step-specific handling, and the PIN
     * and API-state rendering below run for all steps.
     */
    override fun render(viewState: PaybyTigoPesaViewState) {

        logDebug(tag.method("render")) { "Rendering $viewState" }

        when (viewState.currentStep) {
            Step.DISPLAY_RESULT -> {
                // Order and transaction IDs come from the API response and may be null. The share
                // count and amount come from the preferences saved on confirm.
                val fields = mapOf(
                        SummaryField.ORDER_ID to viewState.iporesponse?.OrderNo,
                        SummaryField.NO_OF_SHARES to fromServices {
                            preferences.retrievenoofshareqoute()
                        },
                        SummaryField.AMOUNT to fromServices {
                            preferences.retrieveqouteamount()
                        },
                        SummaryField.TRANSACTION_ID to viewState.iporesponse?.transactionId
                )
                inMainActivity {
                    // A missing description is shown as an empty string.
                    showDialog(TransactionConfirmDialog(requireContext(), fields, viewState.iporesponse?.description?:""))
                }
                // After the dialog is shown, navigation moves on to the IPO details screen.
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_ipo_details),null,true)
                }
            }
            else -> {}
        }

        renderPin(viewState.pin)
        // Shows or hides the loading overlay and API errors for the current call state. Error
        // reactions go into apiErrorReactionIntentions.
        context.handleApiState(tag.method("render"), viewState.currentApiState, requireView().findViewById<RelativeLayout>(R.id.loadingview_po), apiErrorReactionIntentions, dialog = apiDialog)
    }

    /**
     * Back always goes to the place-order screen and returns true, so the press is reported as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_ipo_place_order),null,true)
        }
        return true
    }

    /**
     * hide() exposes each subject only as an Observable, so the presenter can read the streams but
     * cannot push into them.
     */
    override fun checkBalanceIntentions() = pinSubmissions.hide()!!
    override fun checkAirtimeIntentions() = airtimeSubmissions.hide()!!
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()!!

}
