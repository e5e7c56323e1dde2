package com.cyvafen.pesa.billpay

import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedSubmission
import io.reactivex.subjects.PublishSubject
import kotlin.math.max

class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {
  private var selectedPaymentOption: String? = null
  private var selectedPaymentType: String? = null
  private val intendedPayments: PublishSubject<BillPayView.IntendedPayment> = PublishSubject.create()
  private val tag = Tag(Layer.VIEW, this)
  lateinit var controlNumber: String
  private var govtEnquiryBill: GovtEnquiryBill? = null
  private var outstandingAmount: String? =null

  private fun showGovtBillDialog(bill: GovtEnquiryBill) {
    goto_(GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS)
    val cachedMinAmount: Int? = fromServices { cachedMinAmount }
    val minAmount =
      if (bill.minPayAmount != null) {
        // This branch uses the larger of the bill's minimum and the cached minimum, so the cached
        // minimum must be set here. For example, bill "500" and cached 1000 gives 1000.
        if (bill.minPayAmount?.toDouble()!! > cachedMinAmount?.toDouble()!!) {
          (bill.minPayAmount ?: "0.0").toDouble()
        } else {
          cachedMinAmount?.toDouble() ?: 0.0
        }
      } else {
        cachedMinAmount?.toDouble() ?: 0.0
      }
    selectedPaymentType =
      bill.paymentType ?: "PARTIAL"
    // A bill with no amount counts as 0.0. A non-numeric amount throws.
    val full = (bill.billAmount ?: "0.0").toDouble()

    // The partial-amount listener reads this when clicked, not when registered, so it sees the
    // subtitle the `when` below assigns.
    var partialSubtitle = ""
    // This is captured by the listeners. Choosing FULL sets it to the bill total, and choosing
    // PARTIAL resets it to 0.0.
    var enteredAmount = 0.0

    govtEnquiryBill = bill

    val intendedPayment = BillPayView.IntendedPayment(
      controlNumber = UnvalidatedField((bill.billControlNo ?: controlNumber)),
      amount = UnvalidatedField((bill.billAmount ?: "")),
      description = UnvalidatedField((bill.paymentType ?: "")),
    )

    // Exact-amount bills skip the option selection and are sent right away
    if (selectedPaymentType == "EXACT") {
      (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
      fromServices {
        cachedGovtPayNumber = controlNumber
        val code = getCachedParameters.govtQRConfig?.code
        // The QR tag carries the bill total in merchantCity.
        val qrTag = GovermentQRCodeTag(
          merchantName = bill.companyName,
          merchantCity = full.toString(),
          merchantId = code,
          referenceId = bill.billControlNo ?: controlNumber,
          customerId = bill.payerName
        )
        govermentQRCodeTagData = qrTag

      }

      // The full amount is sent as its Double string, so 1500 becomes "1500.0".
      intendedPayment.amount = UnvalidatedField(full.toString())
      intendedPayment.description = UnvalidatedField((getDescriptionText(bill.paymentType ?: "")))
      // A PublishSubject delivers only to subscribers present at emit time, so anything
      // subscribing later misses this payment.
      intendedPayments.onNext(intendedPayment)
    } else {
      requireView().findViewById<RadioButton>(R.id.full_amount).setOnClickListener {
        selectedPaymentOption = "FULL"
        requireView().findViewById<RadioButton>(R.id.partial_amount).isChecked = false
        requireView().findViewById<RadioButton>(R.id.full_amount).isChecked = true
        outstandingAmount = "0.0"
        enteredAmount = full
        requireView().findViewById<TextView>(R.id.partial_amount_sub_title).hide()
        requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).hide()
        requireView().findViewById<TextView>(R.id.partial_amount_error).hide()
      }
      requireView().findViewById<RadioButton>(R.id.partial_amount).setOnClickListener {
        selectedPaymentOption = "PARTIAL"
        requireView().findViewById<RadioButton>(R.id.full_amount).isChecked = false
        requireView().findViewById<RadioButton>(R.id.partial_amount).isChecked = true
        outstandingAmount = "0.0"
        enteredAmount = 0.0
        requireView().findViewById<TextView>(R.id.partial_amount_sub_title).show()
        requireView().findViewById<TextView>(R.id.partial_amount_sub_title).text = partialSubtitle
        requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).show()
        requireView().findViewById<TextView>(R.id.partial_amount_error).show()
      }

      val amountFormatter: AmountFormatter = fromServices { amountFormatter }

      // Any other payment type matches no branch, leaving the radio buttons as they are and the
      // subtitle empty.
      when (selectedPaymentType) {
        "LIMITED" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).show()
          requireView().findViewById<RadioButton>(R.id.partial_amount).show()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_own_amount_max).format(
              amountFormatter.format(
                full,
                withSymbol = false
              )
            )
        }
        "INFINITY" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).hide()
          requireView().findViewById<RadioButton>(R.id.partial_amount).hide()
          // Both radios are hidden for INFINITY, so PARTIAL is forced. The checks below then
          // select the partial radio.
          selectedPaymentOption = "PARTIAL"
          requireView().findViewById<TextView>(R.id.payment_selection_title).hide()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_any_amount).format(
              amountFormatter.format(
                minAmount,
                withSymbol = false
              )
            )
          requireView().findViewById<TextView>(R.id.partial_amount_sub_title).text =
            partialSubtitle
          requireView().findViewById<TextView>(R.id.partial_amount_sub_title).show()
          requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).show()
          requireView().findViewById<TextView>(R.id.partial_amount_error).show()
        }
        "FULL" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).show()
          requireView().findViewById<RadioButton>(R.id.partial_amount).show()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_own_amount_min).format(
              amountFormatter.format(
                full,
                withSymbol = false
              )
            )
        }
        "PARTIAL" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).show()
          requireView().findViewById<RadioButton>(R.id.partial_amount).show()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_own_amount_min).format(
              amountFormatter.format(
                minAmount,
                withSymbol = false
              )
            )
        }

      }

      // On first display the option is still null unless INFINITY set it, so both radios start
      // unchecked.
      requireView().findViewById<RadioButton>(R.id.full_amount).isChecked =
        selectedPaymentOption.equals("FULL")
      requireView().findViewById<RadioButton>(R.id.partial_amount).isChecked =
        selectedPaymentOption.equals("PARTIAL")

      requireView().findViewById<Button>(R.id.payment_cancel).setOnClickListener {
        goToRoot()
      }
      requireView().findViewById<Button>(R.id.payment_next).setOnClickListener {
        val amount = enteredAmount.toAmountString()
        // With no option chosen, neither branch runs and outstandingAmount keeps its previous
        // value.
        if ("FULL".contentEquals(selectedPaymentOption)) {
          outstandingAmount = "0.0"
        } else if ("PARTIAL".contentEquals(selectedPaymentOption)) {
          // The shortfall is floored at zero. A total of 1000 with 400 paid leaves "600", while
          // 1200 paid leaves 0.
          outstandingAmount =
            max((full -amount.toDouble()),0.0).toAmountString()
        }

        // This runs again here so it sees the outstandingAmount just set. The call at the end of
        // the method saw only the initial state.
        handleSelectionPaymentData(bill = bill)


        intendedPayment.amount = UnvalidatedField((amount))

        goto_(GovernmentPaymentStep.INFORMATION)
      }

      handleSelectionPaymentData(bill = bill)
    }


  }

}
