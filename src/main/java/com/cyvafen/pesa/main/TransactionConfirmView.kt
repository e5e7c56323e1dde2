/*
 * Shows the confirmation step of a payment as a ConstraintLayout. It inflates the
 * transfer_confirm_step layout, reads optional XML attributes for the recipient icon, the
 * placeholder name and the caption, then turns each TransactionConfirmViewState into the recipient
 * header, the amount rows, the date and the tip summary. The host listens through callback
 * properties: transactionConfirmed receives the typed PIN or the literal "airt" in airtime mode,
 * and transactionDeclined fires on cancel. payWithAirtime sets the shared isAirtime flag that both
 * confirm paths read. isConfirmClicked guards repeat submits of a four-character PIN, and nothing
 * in this class resets it.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.formatTransactionDate
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.validation.ValidatableField
import kotlinx.android.synthetic.main.transfer_confirm_step.view.*

class TransactionConfirmView : ConstraintLayout, RenderingView<TransactionConfirmViewState> {
    // Built once at construction from the cached parameters and reused by render and the show
    // helpers; the tip block builds its own formatter.
    private val amountFormatter: AmountFormatter = AmountFormatter(context.fromServices { getCachedParameters })
    // Returned by orPlaceholder when the recipient's full name is blank; set from the
    // recipient_placeholder attribute or setRecipientPlaceholder.
    private var recipientPlaceholder = ""
    private var recipientIconPlaceholder = R.drawable.user_placeholder
    var transactionConfirmed: (String) -> Unit = {}
    var transactionDeclined: () -> Unit = {}
    var renderPinSubmission: (ValidatableField<String>) -> Unit = {}

    var isAirtime: Boolean = false
    var isConfirmClicked: Boolean = false
    // Host-replaceable; the default shows the header number as the subtitle.
    var getRecipientNumber: (TransactionConfirmViewState) -> String = { it.recipientHeader.number }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    // defStyleAttr is used only to look up styled attributes and is not passed to super.
    constructor(
        context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
    ) : super(context, attributeSet) {
        inflate(context, R.layout.transfer_confirm_step, this)
        val attributes =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.TransactionConfirmView, defStyleAttr, 0)
        try {
            (0 until attributes.indexCount).map { attributes.getIndex(it) }.forEach { index ->
                when (index) {
                    R.styleable.TransactionConfirmView_recipient_icon -> {
                        recipientIconPlaceholder = attributes.getResourceId(index, R.drawable.user_placeholder)
                    }
                    R.styleable.TransactionConfirmView_recipient_placeholder -> {
                        recipientPlaceholder = attributes.getText(index).toString()
                    }
                    R.styleable.TransactionConfirmView_screen_description -> {
                        setScreenDescription(attributes.getText(index))
                    }
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if one attribute read throws.
            attributes.recycle()
        }

        confirm_transaction_transfer.setOnClickListener {
            // A complete PIN is submitted only once
            if (pin_transfer.text.length == 4) {
                if (!isConfirmClicked) {
                    isConfirmClicked = true
                    if (isAirtime) {
                        transactionConfirmed("airt")
                    } else {
                        transactionConfirmed(pin_transfer.text)
                    }
                }
            } else if (isAirtime) {
                transactionConfirmed("airt")
            } else {
                transactionConfirmed(pin_transfer.text)
            }
        }

        cancel_transfer.setOnClickListener {
            transactionDeclined()
        }
    }

    // Confirms without touching the isConfirmClicked guard, so repeated calls each invoke the
    // callback.
    fun callTransactionConfirm() {
        // Airtime payments are confirmed without a PIN
        if (isAirtime) {
            transactionConfirmed("airt")
        } else {
            transactionConfirmed(pin_transfer.text)
        }
    }

    override fun render(viewState: TransactionConfirmViewState) {
        // A blank full name falls back to the recipient placeholder.
        recipient_title.text = viewState.recipientHeader.fullName.orPlaceholder()
        recipient_location.text =
            context.getString(R.string.location_x, viewState.recipientHeader.location)
        // The location text is still formatted; only its visibility depends on emptiness.
        recipient_location.onlyHideIf(viewState.recipientHeader.location.isEmpty())
        val payerName = viewState.displayablePayerName
        if (payerName.isNullOrEmpty()) {
            recipient_name.hide()
        } else {
            recipient_name.show()
            val payerCaption = context.getString(R.string.payer_account_name)
            val name = payerCaption + " : " + viewState.displayablePayerName
            recipient_name.text = name
        }
        recipient_subtitle.text = getRecipientNumber(viewState)
        recipient_icon.loadImage(viewState.recipientHeader.photo, recipientIconPlaceholder)
        if (viewState.additionalInfo.isNullOrEmpty())
            additional_info_layout.visibility = View.GONE
        else {
            additional_info_layout.visibility = View.VISIBLE
            imt_transaction_additional_info.text = viewState.additionalInfo.toString()
        }
        // Each render resets the cached receipt-required flag to false.
        context.fromServices { cachedIsReceiptRequired = false }
        with(amountFormatter) {
            amount.text = format(viewState.amount)
            total.text = format(viewState.total)
            // Passes false, so the discount rows are always hidden, though the value is still
            // formatted into the text.
            showDiscount(false, viewState.discount ?: 0.0)
            // A fee of -1.0 means no fee: its rows are hidden, and the tip total below counts it
            // as 0.
            showFee(viewState.fee != -1.0, viewState.fee)
            showLevyTax(viewState.levyTax != null, viewState.levyTax ?: 0.0)
            // Shown whenever sendAsCashOut is set, whether true or false; the value comes from
            // cashOutFee.
            showSendAsCashOut(viewState.sendAsCashOut != null, viewState.cashOutFee)
            transaction_description.text =
                viewState.description.orEmpty()
            transaction_description_caption.onlyHideIf(viewState.description.isNullOrBlank())
            // A null sendAsVoucher hides both voucher rows and leaves the label text unchanged.
            showSendAsVoucher(viewState.sendAsVoucher != null)
            viewState.sendAsVoucher?.let {
                send_as_voucher_label.setText(when (it) {
                    true -> R.string.yes
                    else -> R.string.no
                })
            }
            // Only true switches to the card layout; false or null leaves the current visibilities
            // as they are.
            viewState.isCardView?.let { isCardView ->
                if (isCardView) {
                    card_details.visibility = View.VISIBLE
                    recipient_layout.visibility = View.GONE
                    confirm_caption.text = context.getString(R.string.transfer_funds_transaction_description)
                    card_name.text = context.fromServices { getCachedVisaCardNumber }
                    separator_top.visibility = View.GONE
                }
            }

            renderPinSubmission(viewState.pin)

            // An empty date hides all three date views, and the empty string is assigned
            // unformatted.
            date.onlyShowIf((viewState.transactionDate.count() > 0))
            date_caption.onlyShowIf((viewState.transactionDate.count() > 0))
            separator_date.onlyShowIf((viewState.transactionDate.count() > 0))
            date.text = if (viewState.transactionDate.count() > 0) formatTransactionDate(
                viewState.transactionDate
            ) else viewState.transactionDate

            // With a cached tip, total is overwritten. Example: amount 100, fee -1.0, tipAmount 10
            // and tipFee 1 give 100 + 0 + 10 + 1 = 111.
            if (context.fromServices { getCachedIsPayTipAdded && getCachedPayTipResponse != null }) {
                payment_summary_caption.show()
                layout_pay_tip.show()
                val formatter = AmountFormatter(context.fromServices { getCachedParameters })
                val response = context.fromServices { getCachedPayTipResponse }

                // Non-null was checked in the condition above, but the response is fetched a
                // second time here.
                tip_to.setValue(response!!.tipReceiverName)
                tip_phone_number.setValue(response.tipReceiverNumber)
                tip_amount.setValue(formatter.format(response.tipAmount))
                tip_fee.setValue(formatter.format(response.tipFee))
                val feeValue = if (viewState.fee != -1.0) viewState.fee else 0.0
                total.text = formatter.format(viewState.amount + feeValue + response.tipAmount + response.tipFee)
            } else {
                payment_summary_caption.hide()
                layout_pay_tip.hide()
            }
        }
    }

    // Public entry for code; resolves the resource and delegates to the private CharSequence
    // overload also used by the XML attribute.
    fun setScreenDescription(@StringRes descriptionId: Int) {
        setScreenDescription(resources.getString(descriptionId))
    }

    // Affects only later renders; the name already shown is not refreshed.
    fun setRecipientPlaceholder(@StringRes recipientPlaceholderId: Int) {
        recipientPlaceholder = resources.getString(recipientPlaceholderId)
    }

    private fun setScreenDescription(captionText: CharSequence) {
        confirm_caption.text = captionText
    }

    private fun showSendAsVoucher(show: Boolean) {
        send_as_voucher_caption.onlyShowIf(show)
        send_as_voucher_label.onlyShowIf(show)
    }

    // Unlike fee and levy, the text is written only when the row is shown.
    private fun showSendAsCashOut(show: Boolean, value: Double) {
        cash_out_fee.onlyShowIf(show)
        cash_out_fee_caption.onlyShowIf(show)
        if (show) {
            cash_out_fee.text = amountFormatter.format(value)
        }
    }

    // The fee text is always formatted, and the VAT-inclusive caption is applied only when shown.
    private fun showFee(show: Boolean, value: Double) {
        fee.onlyShowIf(show)
        fee.text = amountFormatter.format(value)
        fee_caption.onlyShowIf(show)
        if (show) {
            fee_caption.setText(R.string.fee_vat_inclusive)
        }
    }

    private fun showDiscount(show: Boolean, value: Double) {
        discount.onlyShowIf(show)
        discount.text = amountFormatter.format(value)
        discount_caption.onlyShowIf(show)
        discount_description.onlyShowIf(show)
    }

    private fun showVAT(show: Boolean) {
        vat.onlyShowIf(show)
        vat_caption.onlyShowIf(show)
    }

    private fun showLevyTax(show: Boolean, value: Double) {
        levy_tax.onlyShowIf(show)
        levy_tax.text = amountFormatter.format(value)
        levy_tax_caption.onlyShowIf(show)
    }

    // Hides the PIN field in airtime mode; both confirm paths then send "airt" instead of the
    // field's text.
    fun payWithAirtime(isAir: Boolean) {
        isAirtime = isAir
        if (isAir) {
            pin_transfer.visibility = View.GONE
        } else {
            pin_transfer.visibility = View.VISIBLE
        }
    }

    // Whitespace-only names count as blank, so "  " also yields the placeholder.
    private fun String.orPlaceholder(): String {
        if (isBlank())
            return recipientPlaceholder
        return this
    }

}
