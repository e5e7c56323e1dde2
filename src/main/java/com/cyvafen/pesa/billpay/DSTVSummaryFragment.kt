/*
 * Shows a DSTV bill-payment summary, fetches the fee, takes a PIN and submits the payment.
 * onViewCreated reads the cached selection from services and calls getFeeDstv. When the fee
 * arrives, setSummaryData picks due-amount, add-amount or package mode and setSummaryContent
 * inflates the rows. biometricAuthentication is wired at the same time, so a biometric or typed
 * PIN leads to dstvPaymentSubmit, and a transaction id leads to callTransactionSummary. The steps
 * share the mutable fields amount, fee, amountForApiCall, pincode and dstvProductData, and fee
 * stays "0" until the fee call succeeds.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.DstvPaymentSubmitRequest
import com.cyvafen.pesa.domain.api.responses.AvailableProduct
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dstv_summary.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class DSTVSummaryFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    var selectedCompany: FavoritableCompany? = null
    private var favouriteItem: FavouritesItem? = null
    var dstvProductData: AvailableProduct? = null
    var pincode: String? = null
    /**
     * Built lazily; createPresenter ignores any saved state and always hands back this same
     * instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(mainScheduler = AndroidSchedulers.mainThread())
    }

    /**
     * Restores saved view state by parsing its JSON string with the shared ParserProvider mapper.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Defaults until getFeeDstv and setSummaryData overwrite them: amount feeds the display and
     * the confirmation dialog, amountForApiCall is what gets submitted, and fee is the fee string.
     */
    var amount = "0 TSh"
    var amountForApiCall = "0"
    var fee = "0"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dstv_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Package details are loaded only in package mode; in due or add mode dstvProductData
        // stays as it was, normally null, so the name and package rows are skipped.
        if (!fromServices { getCachedIsDSTVAmountDue } && !fromServices { getCachedIsDSTVAddAmount }) {
            dstvProductData = fromServices { getCachedDSTVPackageDetails }
        }

        selectedCompany = fromServices { getCachedSelectedCompany }
        // getFeeDstv dereferences selectedCompany with !!, so the company must be read from the
        // cache first.
        getFeeDstv()

        view.findViewById<TextView>(R.id.name_dstv).text = selectedCompany!!.companyName
        if (dstvProductData != null) {
            view.findViewById<TextView>(R.id.customer_name).text =
                getString(R.string.name) + " : " + dstvProductData!!.productDesc
        }
        view.findViewById<TextView>(R.id.msisdn_dstv).text = selectedCompany!!.id

        // PIN listeners are set right away, so a payment can be submitted before the fee response
        // has arrived.
        biometricAuthentication()
    }
    
    private fun getFeeDstv(){

        // Due and add modes both use the cached due amount, while package mode uses the unit price
        // without quantity. For example, price 15000 and quantity 2 requests the fee on 15000, and
        // setSummaryData later shows 30000.
        amount = when {
            fromServices { getCachedIsDSTVAmountDue } -> {
                fromServices { getCachedDSTVDueAmount }.toString()
            }
            fromServices { getCachedIsDSTVAddAmount } -> {
                fromServices { getCachedDSTVDueAmount }.toString()
            }
            else -> {
                dstvProductData!!.productPrice!!.toString()
            }
        }

        doAPICall(requireActivity(), loading_view_dstv_summary, false,false, fromServices {
            DSTVInteractor(api, preferences).feeBillDSTV(
                BillPaymentFeeRequestParameters(
                    preferences.retrieveToken(),
                    companyId = selectedCompany!!.id!!,
                    amount = amount.toDouble(),
                    referenceNumber = fromServices { getDstvRefNumber }
                )
            )
        },{
            // When the response has no fee, no summary rows or total are filled in.
            if (it.fee != null) {
                fee = it.fee.toString()
                setSummaryData(fee)
            }
        }, {
            // After the failure dialog closes, its callback leaves this screen.
            requireActivity().showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE){
                inMainActivity { navigator.goBack() }
            }
        },{})
    }


    /**
     * Builds the rows in display order, from the account number through to the fee. Rows whose
     * value is null are dropped later by addContentFields.
     */
    private fun setSummaryContent(amount: String, feeAmount: String, amountField: Int) {

        val amountFormatter =
            AmountFormatter(parameters = fromServices { getCachedParameters })

        val contentHolder = ArrayList<DSTVSummaryFragment.ContentField>()
        contentHolder.add(
            ContentField(
                title = getString(R.string.bill_payment_details),
                value = fromServices { preferences.retrieveMsisdn() }
            )
        )
        contentHolder.add(
            ContentField(
                title = getString(R.string.smart_card_number),
                value = fromServices { getDstvRefNumber }
            )
        )
        // The package-name row appears only when product data exists and has a description.
        if(dstvProductData!=null) {
            if (dstvProductData!!.productDesc != null) {
                contentHolder.add(
                    ContentField(
                        title = getString(R.string.package_name),
                        value = dstvProductData!!.productDesc
                    )
                )
            }
        }
        contentHolder.add(
            ContentField(
                title = getString(amountField),
                value =  amountFormatter.format(amount.toDouble())
            )
        )
        contentHolder.add(ContentField(
            title = getString(R.string.fee_vat_inclusive),
            value = amountFormatter.format(feeAmount.toDouble()))
        )

        addContentFields(contentHolder)

        // The total adds the raw numbers before formatting, for example 30000 + 500 = 30500.
        val total = amountFormatter.format((amount.toDouble() + feeAmount.toDouble()))
        txt_total_value.text = total
    }

    private fun setSummaryData(feeAmount: String) {

        // Starts as the due amount, and package mode overrides it with the unit price, so the
        // submit request carries unit price and quantity separately.
        amountForApiCall = fromServices { getCachedDSTVDueAmount }.toString()
        when {
            fromServices { getCachedIsDSTVAmountDue } -> {
                amount =  fromServices { getCachedDSTVDueAmount }.toString()
                fee = feeAmount
                setSummaryContent(amount,feeAmount, R.string.due_amount)
            }
            fromServices { getCachedIsDSTVAddAmount } -> {
                amount =  fromServices { getCachedDSTVDueAmount }.toString()
                fee = feeAmount
                setSummaryContent(amount,feeAmount, R.string.add_amount)
            }
            else -> {
                val qty = fromServices { getCachedDSTVQty }
                amountForApiCall = dstvProductData!!.productPrice ?: "0"
                // Shown amount is price times quantity; qty!! throws if no quantity is cached.
                amount = (dstvProductData!!.productPrice!!.toDouble() * qty!!.toDouble()).toString()
                fee = feeAmount
                setSummaryContent(amount,feeAmount, R.string.amount)
            }
        }
    }

    private fun dstvPaymentSubmit(){

        // Due and add modes have no package, so an empty product code is sent.
        val product = if (dstvProductData != null)
            dstvProductData!!.productCode
        else
            ""

        doAPICall(requireActivity(), loading_view_dstv_summary, false,false, fromServices {
            DSTVInteractor(api, preferences).dstvPaymentSubmit(
                DstvPaymentSubmitRequest(
                    preferences.retrieveToken(),
                    Smart_Card_Number = fromServices { getDstvRefNumber },
                    Amount = amountForApiCall,
                    Product_User_key =product,
                    Payment_Description = "Payment Test",
                    PINCode = pincode,
                    quantity = fromServices { getCachedDSTVQty }
                 )
            )

        }, {
            // A transaction id opens the confirmation dialog; otherwise the response description
            // is shown in a SUCCESS-type dialog.
            if (it.transcationId != null) {
                callTransactionSummary(it.transcationId ?: "-")
            } else {
                requireActivity().showAPIResponseDialog(it.description?:"", type = API_RESPONSE_TYPE.SUCCESS
                )
            }
        }, {
            requireActivity().showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE){
                inMainActivity { navigator.goBack() }
            }
        },{})
    }

    private fun callTransactionSummary(transactionId: String) {

        val amountFormatter =
            AmountFormatter(parameters = fromServices { getCachedParameters })

        // linkedMapOf keeps insertion order, so the dialog lists the fields in the order they are
        // put in below.
        val transactionSummary = linkedMapOf<SummaryField, String?>()

        // Same mode priority as getFeeDstv and setSummaryData: due first, then add, then package.
        val field = when {
            fromServices { getCachedIsDSTVAmountDue } -> {
                SummaryField.DUE_AMOUNT
            }
            fromServices { getCachedIsDSTVAddAmount } -> {
                SummaryField.ADD_AMOUNT
            }
            else -> {
                SummaryField.AMOUNT
            }
        }

        // Takes the customer number from the cached DSTV details, while the on-screen row uses the
        // stored msisdn.
        transactionSummary[SummaryField.BILL_PAYMENT_DETAILS] = fromServices { getCachedDSTVDetails.customerNumber }

        transactionSummary[SummaryField.SMART_CARD_NUMBER] = fromServices { getDstvRefNumber }
        // In package mode this is the price-times-quantity amount, not amountForApiCall.
        transactionSummary[field] = amountFormatter.format(amount.toDouble())

        transactionSummary[SummaryField.FEE] = amountFormatter.format(fee.toDouble())
        transactionSummary[SummaryField.TOTAL] =
            amountFormatter.format(amount.toDouble() + fee.toDouble())
        transactionSummary[SummaryField.TRANSACTION_ID] = transactionId

        inMainActivity {
            showDialog(
                dialog = TransactionConfirmDialog(context = requireActivity(),
                    summary = transactionSummary,
                    titleId = R.string.dstv_payment_success
                )
            )
        }
        // Right after the dialog is shown, navigation resets to the root of the money tab.
        fromMainActivity {navigator.goToRoot(Navigator.MONEY_TAB)  }
    }

    private fun navigateToBillPay() {
        // Resets navigation to root index 0.
        fromMainActivity { navigator.goToRoot(0) }
    }

    override fun onResume() {
        super.onResume()
        renderToolbar(
            titleId = R.string.bill_pay
        )
    }
    /**
     * Returning true consumes the back press after navigating to the DSTV packs screen.
     */
    override fun onBackPressed(): Boolean {
        navigateToFragment(R.string.api_name_dstv_packs)
        return true
    }

    /**
     * Formats the current time as day-month-year with clock hours in the device's default locale.
     */
    fun getFormattedDate(): String {
        return SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
            .format(Date())
    }

    /**
     * Removes the view's parent, not the view itself, which assumes the parent is a direct child
     * of the summary layout.
     */
    fun onDelete(view: View) {
        layout_summary_parent.removeView(view.parent as View)
    }

    /**
     * Fields with null values get no row; each kept field passes its position in the full list,
     * skipped entries included, as the insertion index.
     */
    private fun addContentFields(contentList: List<ContentField>) {
        contentList.forEachIndexed { index, contentField ->
            if (contentField.value != null) {
                addDynamicContentField(
                    title = contentField.title,
                    value = contentField.value,
                    index = index
                )
            }
        }
    }

    data class ContentField(
        val title: String?,
        val value: String?
    )

    /**
     * Adds the items dynamically to the summary screen
     **/
    private fun addDynamicContentField(title: String?, value: String, index: Int) {
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Inflated without a parent and then inserted into layout_summary_parent below.
         */
        val addView = inflater.inflate(R.layout.layout_summary_content, null)
        val groceryNameTxt = addView.findViewById<TextView>(R.id.txt_summary_title)
        val priceTxt = addView.findViewById<TextView>(R.id.txt_summary_value)
        groceryNameTxt.text = title
        priceTxt.text = value

        Log.d("test", "add Field title($title), Value($value) ")
        /**
         * Inserting at index places the row ahead of any child already at that position.
         */
        layout_summary_parent.addView(addView, index)
    }

    private fun biometricAuthentication() {
        // The first callback decrypts the PIN and submits, the second leaves the screen on failure
        // or cancel, and the third does nothing.
        BiometricDialogUtil(requireContext(),
            transfer_biometric_pin_layout,
            confirm_layout,
            loading_view_dstv_summary,
            { pin: String ->
                pincode = decrypt(pin)
                dstvPaymentSubmit()
            },
            {
                inMainActivity { navigator.goBack() }
            }, {

            })

        confirm_transaction.setOnClickListener {
            confirm_error_messages.clearErrors()
            // A typed PIN must be exactly 4 characters; anything else shows an error and nothing
            // is submitted.
            if (pin.text.length == 4) {
                fromMainActivity { hideKeyboard() }
                // The typed PIN is stored as entered, unlike the biometric path, which decrypts
                // it.
                pincode = pin.text
                dstvPaymentSubmit()
            } else {
                confirm_error_messages.setBackgroundError(getString(R.string.error_pin))
            }
        }
        // Cancelling leaves the summary without submitting.
        cancel.setOnClickListener {
            inMainActivity { navigator.goBack() }
        }
    }
}
