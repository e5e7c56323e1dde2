package com.cyvafen.pesa.billpay

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {
    private val PAYMENT_SERVICE_TZ: String
    private val PAYMENT_SERVICE_ZANZIBAR: String
    private val CATEGORY_CONTROL_NUMBER: String
    private lateinit var selectedPaymentServices: String

    private lateinit var selectedCategory: String
    private lateinit var captionControlNumber: String


    private var isPendingPage = false
    private var isControlNumberNotSelected = false

    private val paymentConfirmations = PublishSubject.create<String>()
    private lateinit var categoryServicesArray: Array<String>
    private lateinit var arrayList: ArrayList<GovernmentPayFragment.SelectionCategory>

    lateinit var controlNumber: String

    private lateinit var assesType: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fromServices { analytics.trackGovernmentPaymentScreen() }
        goto_(GovernmentPaymentStep.INPUT)
        captionControlNumber = getString(R.string.control_number)
        // If no preference is stored, an empty string is used.
        assesType = fromServices { preferences.assesType } ?: ""
        val paymentLayout = requireView().findViewById<LinearLayout>(R.id.government_pay_input)
        paymentLayout.show()
        // Clearing the flag makes the default error wording ask for a control number rather than
        // another kind of number.
        isControlNumberNotSelected = false

        // This must run before any listener is attached, because handleUIError reads the lateinit
        // selectedPaymentServices, selectedCategory and arrayList.
        selectPaymentServices(PAYMENT_SERVICE_TZ)

        val layoutPaymentSelection = this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection)
        layoutPaymentSelection.show()

        val ivPaymentServiceArrow = this.requireView().findViewById<ImageView>(R.id.payment_services_arrow)
        ivPaymentServiceArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))

        val rvCategorySelection = this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection)
        rvCategorySelection.show()

        val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
        ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))

        setupCategorySelection()


        this.requireView().findViewById<ConstraintLayout>(R.id.layout_select_payment_services).setOnClickListener {
            // isShown is true only when the layout and all its ancestors are visible. The arrow is
            // flipped to match the new state.
            if (this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection).isShown) {
                this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection).hide()
                val ivPaymentServiceArrow = this.requireView().findViewById<ImageView>(R.id.payment_services_arrow)
                ivPaymentServiceArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_down))
            } else {
                this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection).show()
                val ivPaymentServiceArrow = this.requireView().findViewById<ImageView>(R.id.payment_services_arrow)
                ivPaymentServiceArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            }
        }


        this.requireView().findViewById<Button>(R.id.cancel_govt_pay).setOnClickListener {
            goToRoot()
        }

        this.requireView().findViewById<ConstraintLayout>(R.id.layout_category_selection).setOnClickListener {
            if (this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).isShown) {
                this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).hide()
                val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
                ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_down))
            } else {
                this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).show()
                val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
                ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            }
        }

        this.requireView().findViewById<Button>(R.id.next_govt_pay).setOnClickListener {
            // The number is captured again on every Next tap, so validation always sees the
            // current field text.
            this.controlNumber = this.requireView().findViewById<EditText>(R.id.control_number_value).text.toString()
            context?.inMainActivity { hideKeyboard() }

            handleUIError()


        }

        this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).setOnClickListener {
            selectPaymentServices(PAYMENT_SERVICE_TZ)

        }

        this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).setOnClickListener {
            selectPaymentServices(PAYMENT_SERVICE_ZANZIBAR)

        }

        val scanQR = this.requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
        scanQR.setOnClickListener {
            val integrator =
                    IntentIntegrator.forSupportFragment(this).apply {
                        setBeepEnabled(false)
                        setCaptureActivity(CaptureGovementActivityPortrait::class.java)
                    }
            integrator.initiateScan()
        }

        this.requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            // Only a complete 4-digit PIN is reported before it is passed on
            if (this.requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                context?.inMainActivity { hideKeyboard() }
                // SimpleDateFormat without a locale uses the device default, so the MMM month
                // abbreviation follows the user's language. Time uses the 24-hour HH field.
                val timestamp = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        .format(Calendar.getInstance().time)
                fromServices { analytics.trackGovernmentPaymentPinSubmitted(selectedPaymentServices, timestamp) }
            }
            // The PIN text is emitted on every tap whatever its length. The length check above
            // gates only the analytics event, so validating short PINs is left to whatever
            // subscribes to paymentConfirmations.
            paymentConfirmations.onNext(this.requireView().findViewById<PinSubmission>(R.id.pin).text)
        }

        this.requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            callOnCancelClicked()
        }

        this.requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).setTransactionDeclined {
            onBackPressed()
        }
        this.requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).setTransactionConfirmed {
            val timestamp = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    .format(Calendar.getInstance().time)
            fromServices { analytics.trackGovernmentPaymentConfirmed(selectedPaymentServices, timestamp) }
        }

        (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
    }

    private fun handleUIError() {
        // The branches are checked in order, so a missing service or category is reported before
        // an empty number.
        val errorMessage = when {
            selectedPaymentServices.isEmpty() -> getString(R.string.govt_pay_error_select_payment_services)
            selectedCategory.isEmpty() -> getString(R.string.govt_pay_error_select_category_services)
            selectedPaymentServices == PAYMENT_SERVICE_TZ
                    && controlNumber.isEmpty() -> {
                // The wording depends on where the category sits in the mainland string array.
                // Entry 1 always asks for a car registration number; entries 2 and 3 ask for it
                // only when isControlNumberNotSelected is set. Reordering that array changes these
                // messages, and it must hold at least four entries or this branch throws.
                if (selectedCategory.equals(arrayList[1].title, true)) {
                    getString(R.string.govt_pay_error_enter_car_registration_number)
                }
                else if (selectedCategory.equals(arrayList[2].title, true)) {
                     if (isControlNumberNotSelected){
                         getString(R.string.govt_pay_error_enter_car_registration_number)
                     }else{
                         getString(R.string.govt_pay_error_enter_control_number)
                     }
                } else if (selectedCategory.equals(arrayList[3].title, true)) {
                    if (isControlNumberNotSelected) {
                        getString(R.string.govt_pay_error_enter_water_bill_number)
                    } else {
                        getString(R.string.govt_pay_error_enter_control_number)
                    }
                }else {
                    getString(R.string.govt_pay_error_enter_control_number)
                }
            }
            // Zanzibar has no per-category wording; any empty number gets the control number
            // message.
            selectedPaymentServices == PAYMENT_SERVICE_ZANZIBAR
                    && controlNumber.isEmpty() -> getString(R.string.govt_pay_error_enter_control_number)
            else -> ""
        }

        // An empty message means validation passed, and only then is a bill enquiry sent.
        if (errorMessage.isNotEmpty()) {
            requireContext().showErrorDialog(errorMessage = errorMessage, cancelable = true)
        } else {
            if (selectedPaymentServices == PAYMENT_SERVICE_TZ) {
                apiEnquiryTanzaniaGovtBill()
            } else {
                apiEnquiryZanzibarGovtBill()
            }
        }
    }

    private fun setupMultipleBillPayments(bills: List<GovtEnquiryBill>) {
        // The flag is set before switching to the MULTIPLE_BILLS step.
        isPendingPage = true
        goto_(GovernmentPaymentStep.MULTIPLE_BILLS)

        val rvMultipleBillsSelection = requireView().findViewById<RecyclerView>(R.id.rv_multiple_bills_selection)
        rvMultipleBillsSelection.setup(
                bills,
                R.layout.view_multiple_bills,
                { billItem ->
                    val amountFormatter: AmountFormatter = fromServices { amountFormatter }
                    findViewById<TextView>(R.id.multiple_bill_title).text =
                            amountFormatter.format(billItem.billAmount!!.toDouble())
                    findViewById<TextView>(R.id.multiple_bill_sub_title).text = billItem.billControlNo
                },
                { showGovtBillDialog(this) }
        )

    }

    /**
     * Both radios are cleared first. An unknown paymentType leaves them both unchecked and keeps
     * the previous service and category list.
     */
    private fun selectPaymentServices(paymentType: String = PAYMENT_SERVICE_TZ) {
        this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = false
        this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = false

        if (paymentType == PAYMENT_SERVICE_TZ) {
            // A fresh list with every entry unselected replaces the old one, so switching service
            // drops any earlier category choice.
            arrayList = ArrayList<GovernmentPayFragment.SelectionCategory>()
            categoryServicesArray = requireContext().resources.getStringArray(R.array.govt_pay_category_service_mainland)
            categoryServicesArray.forEach { title ->
                arrayList.add(GovernmentPayFragment.SelectionCategory(title, false))
            }

            selectedPaymentServices = PAYMENT_SERVICE_TZ
            this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = true
            this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = false
            setupCategorySelection()

            fromServices { analytics.trackTanzaniaPaymentServiceSelected() }

        } else if (paymentType == PAYMENT_SERVICE_ZANZIBAR) {
            arrayList = ArrayList<GovernmentPayFragment.SelectionCategory>()
            categoryServicesArray = requireContext().resources.getStringArray(R.array.govt_pay_category_service_zanzibar)
            categoryServicesArray.forEach { title ->
                arrayList.add(GovernmentPayFragment.SelectionCategory(title, false))
            }

            selectedPaymentServices = PAYMENT_SERVICE_ZANZIBAR
            this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = false
            this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = true


            this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).show()
            this.requireView().findViewById<TextView>(R.id.control_number_caption).text = getString(R.string.control_number)
            val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
            ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            // Unlike the mainland path, Zanzibar preselects the control number category and resets
            // the caption to match.
            setupCategorySelection(CATEGORY_CONTROL_NUMBER)

            fromServices { analytics.trackZanzibarPaymentServiceSelected() }
        }

    }

}
