/*
 * Shows a transaction receipt built from cached summary fields, with an optional tip section,
 * styled from a remote receipt configuration, and lets the user share it as a PDF. In
 * onViewCreated the summary map is filled and rendered first, then the tip rows from tipSummary,
 * then the click handlers are attached, and last the header, body title and footer are styled by
 * configureReceipt. Sharing runs in a fixed order: the receipt layout is drawn into a bitmap, the
 * bitmap is written as a one-page PDF in the public Downloads folder, and that file is offered
 * through a FileProvider URI in a share chooser.
 */
package com.cyvafen.pesa.transfers.receipt

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.TigoReceipt
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.main.loadImageFromServer
import com.cyvafen.pesa.main.setupBannerTitle
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.transfers.TransactionInfoListView
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.show

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class TransactionReceiptViewerFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access, so every call of createPresenter returns this same instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Parses the saved state string with the shared Jackson parser; the TypeReference keeps the
     * full ChapChapViewState type for the read.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Each access yields a new lambda, but each one ignores the restored state passed in and
     * returns the single lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }
    /**
     * Holds the most recent receipt capture and is replaced on every share tap.
     */
    private var mBitmap: Bitmap? = null

    /**
     * Stays null until onViewCreated, which replaces it with a new empty map each time the view is
     * built.
     */
    var summary :  MutableMap<SummaryField, String?>?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.transaction_receipt_viewer, container, false)
        return view
    }
    @SuppressLint("SimpleDateFormat")
    fun getFormattedDate():String {
        // Uses the default locale and time zone; hh is the 12-hour field and the pattern has no
        // AM/PM marker, so 14:05:09 prints as 02:05:09.
        val customFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        return customFormat.format(Date())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        summary = mutableMapOf()
        // A null result from the cache falls back to an empty map, so the steps below always have
        // a map to work with.
        val details = requireContext().fromServices {
            getCachedSummaryFields
        } ?: mapOf()
        Log.d("Test","TEST "+details)
        // The current device time is added under TRANSACTION_DATE only when the cached fields
        // carry no TRANSACTION_DATE_TIME, so a receipt never gets two date rows from these two
        // keys.
        if (!details.containsKey(SummaryField.TRANSACTION_DATE_TIME)) {
            summary!![SummaryField.TRANSACTION_DATE] = getFormattedDate()
        }
        // putAll runs after the generated date, so a cached TRANSACTION_DATE value replaces it;
        // the key keeps its first place in the insertion-ordered map, and the date row stays at
        // the top.
        summary!!.putAll(details)
        if (summary != null) {
            if (summary!!.isNotEmpty()) {
                // Blank and null values are dropped before keys become label IDs; mapKeys keeps
                // only the last entry when two fields share a label, so TRANSACTION_ID and
                // TIP_TRANSACTION_ID together give a single row.
                requireView().findViewById<TransactionReceiptListView>(R.id.info_list)
                    .render(
                        summary!!
                            .filter { it.value.isNullOrBlank().not() }
                            .mapKeys {
                                getMessageIdForField(it.key)
                            }
                            .map {
                                TransactionInfoItem(it.key, it.value.orEmpty())
                            }
                    )
            }
        }

        // The payment title, tip layout and tip list are made visible only when a tip summary
        // exists.
        val tipSummary = tipSummary()
        if (tipSummary != null) {
            //Payment summary.
            requireView().findViewById<TextView>(R.id.payment_title).show()
            requireView().findViewById<LinearLayout>(R.id.tip_layout).show()
            requireView()
                .findViewById<TransactionInfoListView>(R.id.tip_info_list).render(
                    tipSummary
                        .filter { it.value.isNullOrBlank().not() }
                        .mapKeys {
                            getMessageIdForField(it.key)
                        }
                        .map {
                            TransactionInfoItem(it.key, it.value.orEmpty())
                        }
                )
        }

        requireView().findViewById<ConstraintLayout>(R.id.shareReceipt).setOnClickListener {
            val receiptLayout = requireView().findViewById<LinearLayout>(R.id.receiptLayout)
            // The capture uses the layout's current measured size, so it reflects what is laid out
            // on screen at the moment of the tap.
            mBitmap = createBitmapFromView(receiptLayout)
            mBitmap?.let {
                sharePDFFromImage(it)
            }
        }

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            onBackPressed()
        }

        // Takes the first receipt configuration whose screenName matches this value ignoring case;
        // at least one must match, or indexing the filtered list throws.
        val tigoReceipts ="Default"
        configureReceipt(fromServices {
            getCachedParameters.tigoReceipt!!
        }.filter { it.screenName.equals(tigoReceipts,true) }[0])
        // The base class call comes after all views are filled and wired.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Every header, body and footer part used here is asserted non-null, and parseColor throws
     * IllegalArgumentException for a colour string it cannot read; both header and footer images
     * receive their SW and EN URLs.
     */
    private fun configureReceipt(receipt: TigoReceipt){
        val receiptContent = receipt.receiptContent!!
        requireView().findViewById<ConstraintLayout>(R.id.header)
            .setBackgroundColor(android.graphics.Color.parseColor(receiptContent.receiptHeader!!.BGColor!!))
        requireView().findViewById<ImageView>(R.id.border).setBackgroundColor(android.graphics.Color.parseColor(receiptContent.receiptHeader!!.borderColor!!))
        requireView().findViewById<ImageView>(R.id.header_image).loadImageFromServer(
            receiptContent.receiptHeader!!.image!!.imageURLSW,
            receiptContent.receiptHeader!!.image!!.imageURLEN,
            false
        )
        requireView().findViewById<TextView>(R.id.header_title)
            .setupBannerTitle(receiptContent.receiptHeader!!.title)
        requireView().findViewById<TextView>(R.id.recipient_title).setupBannerTitle(receiptContent.receiptBody!!.title)
        requireView().findViewById<ImageView>(R.id.banner).loadImageFromServer(
            receiptContent.receiptFooter!!.image!!.imageURLSW,
            receiptContent.receiptFooter!!.image!!.imageURLEN,
            false
        )
    }

    /**
     * Bitmap.createBitmap throws for a zero width or height, so the view must already be measured;
     * with ARGB_8888 at 4 bytes per pixel, a 1080 by 2000 view needs 8,640,000 bytes.
     */
    private fun createBitmapFromView(view: View): Bitmap {
        //Define a bitmap with the same size as the view
        // because its used to convert view to bitmap
        val returnedBitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        //read the measured size of the view
        val measuredWidth = view.measuredWidth
        // Laying the view out at its measured size before draw lets the whole view render into the
        // canvas.
        val measuredHeight = view.measuredHeight
        //assign the height and width to a view, those are our width and height.
        view.layout(0, 0, measuredWidth, measuredHeight)
        //draw the view on canvas
        view.draw(canvas)
        //return the  bitmap
        return returnedBitmap
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title, back arrow and MONEY_TAB target are set
        // again after returning from another screen.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = getString(R.string.confirmation),
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    /**
     * The when has no else branch, so every SummaryField value needs a branch here, and adding a
     * new field means adding its label here.
     */
    private fun getMessageIdForField(field: SummaryField) =
        when (field) {
            // The comma before the arrow is a trailing comma in the condition list, which Kotlin
            // accepts.
            SummaryField.TRANSACTION_ID, SummaryField.TIP_TRANSACTION_ID ,-> R.string.transaction_id
            SummaryField.TRANSACTION_TYPE -> R.string.transaction_type
            SummaryField.TRANSACTION_DATE -> R.string.date
            SummaryField.CARD_NUMBER -> R.string.visa_card_number
            SummaryField.AGENT_NAME -> R.string.agent_name
            SummaryField.AGENT_CODE -> R.string.agent_code
            SummaryField.RECEIVER_NAME -> R.string.receiver
            SummaryField.RECEIVER_NUMBER -> R.string.phone_number
            SummaryField.BANK_NAME -> R.string.bank_name
            SummaryField.ACCOUNT_NUMBER -> R.string.account_number
            SummaryField.AMOUNT -> R.string.amount
            SummaryField.BUSINESS_NAME -> R.string.business_name
            SummaryField.BUSINESS_NUMBER -> R.string.business_number
            SummaryField.FEE -> R.string.fee_vat_inclusive
            SummaryField.LOCATION -> R.string.location
            SummaryField.TOTAL -> R.string.total
            SummaryField.MERCHANT_ID -> R.string.merchant_no
            SummaryField.MERCHANT_NAME -> R.string.merchant_name
            SummaryField.MERCHANT_LOCATION -> R.string.merchant_location
            SummaryField.PACKAGE_NAME -> R.string.bundle
            SummaryField.ORDER_ID -> R.string.order_id
            SummaryField.NO_OF_SHARES -> R.string.no_of_shares
            SummaryField.TRANSACTION_DESC -> R.string.transaction_desc
            // This branch yields 0 instead of a string resource ID.
            SummaryField.SEND_VOUCHER -> 0
            SummaryField.REFERENCE_NUMBER -> R.string.reference_number
            SummaryField.CASH_OUT_FEE -> R.string.cash_out_fee
            SummaryField.PAYEE_NAME -> R.string.payee_name
            SummaryField.PAYEE_NUMBER -> R.string.payee_number
            SummaryField.ONLY_FEE -> R.string.fee
            SummaryField.VAT -> R.string.vat
            SummaryField.PLAN_NUMBER -> R.string.plan_number
            SummaryField.PLAN_NAME -> R.string.plan_name
            SummaryField.DATA -> R.string.data
            SummaryField.BUNDLE_NAME -> R.string.bundle_name
            SummaryField.PACKAGE_ID_NAME -> R.string.package_name
            SummaryField.SMART_CARD_NUMBER -> R.string.smart_card_number
            SummaryField.LEVY_TAX -> R.string.levy_tax
            SummaryField.FEE_LEVY -> R.string.fee_vat_levy_inclusive
            SummaryField.SERVICE_FEE -> R.string.service_fee
            SummaryField.LEND_ME_LOAN -> R.string.lend_me_loan_caption
            SummaryField.TIP_RECEIVER_NAME -> R.string.pay_tip_receiver_name
            SummaryField.TIP_RECEIVER_NUMBER -> R.string.pay_tip_phone_number
            SummaryField.TIP_AMOUNT -> R.string.pay_tip_amount
            SummaryField.TIP_FEE -> R.string.pay_tip_fee
            SummaryField.CONTROL_NUMBER -> R.string.control_number
            SummaryField.GOVT_BUSINESS_NAME -> R.string.govt_pay_business_name
            SummaryField.GOVT_BUSINESS_NUMBER -> R.string.govt_pay_business_number
            SummaryField.STATUS -> R.string.status
            SummaryField.PURCHASE_NUMBER -> R.string.purchase_number
            SummaryField.VERIFIED_BY -> R.string.verified_by
            SummaryField.VERIFIED_DATE -> R.string.date_verified
            SummaryField.VERIFIED_TIME -> R.string.time_verified
            SummaryField.EXPENSE_ID -> R.string.corporate_status_expense_id
            SummaryField.PAYMENT_MODE -> R.string.corporate_payment_mode
            SummaryField.INITIATOR_NAME -> R.string.corporate_initiator_name
            SummaryField.AMOUNT_BY_COMPANY -> R.string.corporate_amount_paid_by_company
            SummaryField.TRANSACTION_DATE_TIME -> R.string.summary_fields_date_time
            SummaryField.AMOUNT_SPENT -> R.string.corporate_expense_amount_spent
            SummaryField.AMOUNT_REQUESTED -> R.string.corporate_expense_amount_requested
            SummaryField.OUTSTANDING_AMOUNT -> R.string.govt_pay_outstanding_amount
            SummaryField.PAID_AMOUNT -> R.string.govt_pay_paid_amount
            SummaryField.TRANSACTN_DATE -> R.string.ticketing_transaction_date
            SummaryField.SUCCESS_COUNT -> R.string.ticketing_successful_transaction
            SummaryField.FAILURE_COUNT -> R.string.ticketing_unsuccessful_transaction
            SummaryField.TRANSACTN_TIME -> R.string.ticketing_transaction_time
            SummaryField.PAYMENT_TYPE -> R.string.ticketing_payment_type
            SummaryField.PRICE -> R.string.ticketing_price
            SummaryField.TICKET_FEE -> R.string.ticketing_ticket_fee
            SummaryField.TOTAL_AMOUNT -> R.string.ticketing_total_amount
            SummaryField.TOTAL_TICKET -> R.string.ticketing_total_ticket
            SummaryField.REDEEMED_SUCCESSFULLY -> R.string.redeemed_successfully
            SummaryField.REDEEMED_FAILED -> R.string.redeemed_failed
            SummaryField.BILL_PAYMENT_DETAILS -> R.string.bill_payment_details
            SummaryField.DUE_AMOUNT -> R.string.due_amount
            SummaryField.ADD_AMOUNT -> R.string.add_amount
        }

    /**
     * The PDF page uses the bitmap's pixel width and height as its page size and page number 1, so
     * the page has exactly the size of the capture.
     */
    private fun sharePDFFromImage(bitmap: Bitmap) {
        // Create a new PDF document
        val document = PdfDocument()
        // Define the dimensions of the PDF page
        val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
        // Create a new PDF page
        val page = document.startPage(pageInfo)
        // Draw the bitmap on the PDF page
        val canvas = page.canvas
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        // Finish the PDF page
        document.finishPage(page)

        // Save the PDF file
        val filePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/receipt_"+getFormattedDate().replace(":","_")+".pdf"
        // use closes the stream even when writeTo throws; the file is written on the main thread
        // because this runs from the click listener.
        FileOutputStream(filePath).use { document.writeTo(it) }
        document.close()

        // Share the PDF file
        val shareIntent = ShareCompat.IntentBuilder.from(requireActivity())
            .setStream(FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(filePath)))
            .setType("application/pdf")
        shareIntent.startChooser()
    }

    /**
     * Gives null when no tip was added or no tip response is cached; otherwise it gives receiver
     * name, receiver number, formatted amount, formatted fee, formatted total and transaction ID,
     * in that insertion order.
     */
    private fun tipSummary(): Map<SummaryField, String?>? {
        val payTipState = requireContext().fromServices {
            getCachedPayTipResponse
        }
        // Returns null when no tip was added or no response is cached.
        if (requireContext().fromServices {
                getCachedIsPayTipAdded.not()
            } || payTipState == null
        ) {
            return null
        }
        // A single formatter built from the cached parameters is used for the amount, fee and
        // total, so all three rows share one format.
        val formatter = AmountFormatter(requireContext().fromServices {
            getCachedParameters
        })
        return mutableMapOf<SummaryField, String?>().apply {
            this[SummaryField.TIP_RECEIVER_NAME] = payTipState.tipReceiverName
            this[SummaryField.TIP_RECEIVER_NUMBER] = payTipState.tipReceiverNumber
            this[SummaryField.TIP_AMOUNT] = formatter.format(payTipState.tipAmount)
            this[SummaryField.TIP_FEE] = formatter.format(payTipState.tipFee)
            // The total is formatted from the expression tipAmount + tipFee, and it is shown under
            // the generic total label.
            this[SummaryField.TOTAL] =
                formatter.format(payTipState.tipAmount + payTipState.tipFee)
            // The tip transaction ID comes from stored preferences rather than from the cached tip
            // response.
            this[SummaryField.TIP_TRANSACTION_ID] =
                requireContext().fromServices {
                    preferences.retrievePayTipTransactionId()
                }
        }
    }
}
