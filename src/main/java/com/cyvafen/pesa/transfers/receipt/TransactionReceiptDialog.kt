/*
 * Shows a transaction receipt in a dialog. It lists cached summary fields as labelled rows, styles
 * the header and footer from the receipt configuration whose screen name is "Default", and lets
 * the user share the receipt as a PDF. In onCreate the cached map is merged into summary, blank
 * values are dropped, each key becomes a string resource id through getMessageIdForField, and the
 * pairs are rendered by TransactionReceiptListView. The share button snapshots receiptLayout into
 * a bitmap. createAndSharePdf then writes that bitmap on a background thread to a timestamped PDF
 * in the public Downloads folder and opens a share chooser with a FileProvider URI.
 * getFormattedDate supplies both the fallback date row and the PDF file name.
 */
package com.cyvafen.pesa.transfers.receipt

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.responses.TigoReceipt
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.main.setupBannerTitle

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Dialog that needs its window set up in onCreate before any view lookups; the activity passed in
 * is kept as a public property alongside the dialog's own context.
 */
class TransactionReceiptDialog(context: Context, val activity: Activity, private val contentId: Int = R.layout.transaction_receipt_viewer) : Dialog(context) {

    /**
     * Holds the bitmap from the most recent share click; each click replaces it with a fresh
     * snapshot.
     */
    private var mBitmap: Bitmap? = null

    /**
     * Rows to display, keyed by SummaryField; stays null until onCreate builds it, and values may
     * be null until filtered at render time.
     */
    var summary: MutableMap<SummaryField, String?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature must run before setContentView, otherwise Android throws because
        // content has already been added; setLayout comes after so the match-parent width and
        // wrap-content height apply to the inflated window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.transaction_receipt_viewer)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        summary = mutableMapOf()
        // Falls back to an empty map when no cached fields are available, so the containsKey check
        // below cannot fail on null.
        val map = context.fromServices { getCachedSummaryFields } ?: emptyMap<SummaryField, String>()
        Log.d("Test", "TEST $map")
        // Only when the cache lacks a combined date-time is a TRANSACTION_DATE with the current
        // time added; because it is put first, a cached TRANSACTION_DATE from the putAll below
        // overwrites it, and since mutableMapOf keeps insertion order the date row stays at the
        // top.
        if(!map.containsKey(SummaryField.TRANSACTION_DATE_TIME)){
            summary?.put(SummaryField.TRANSACTION_DATE, getFormattedDate())
        }
        summary?.putAll(context.fromServices { getCachedSummaryFields } ?: mutableMapOf<SummaryField, String?>())
        // takeIf skips rendering entirely when the merged map is empty, leaving the list as
        // inflated.
        summary?.takeIf { it.isNotEmpty() }?.let {
            // Null or blank values are removed first, so the value ?: "" fallback is never
            // reached; mapKeys then keys rows by resource id, so fields that share a label, such
            // as TRANSACTION_ID and TIP_TRANSACTION_ID, collapse into one row holding the later
            // entry's value.
            findViewById<TransactionReceiptListView>(R.id.info_list).render(it.filterValues { value -> !value.isNullOrBlank() }.mapKeys { getMessageIdForField(it.key) }.map { (key, value) ->
                TransactionInfoItem(
                        key,
                        value ?: ""
                )
            })
        }

        findViewById<ConstraintLayout>(R.id.shareReceipt).setOnClickListener {
            // Captures the layout at its current measured size, so the PDF shows exactly what is
            // on screen at the moment of the click.
            mBitmap = createBitmapFromView(findViewById(R.id.receiptLayout))
            mBitmap?.let {
                createAndSharePdf(context, arrayListOf(it))
            }
        }

        findViewById<Button>(R.id.cancel).setOnClickListener { dismiss() }

        // Keeps only configurations whose screenName equals "Default" ignoring case and uses the
        // first; a null receipt list throws on !!, and no match throws IndexOutOfBoundsException
        // on it[0].
        context.fromServices { getCachedParameters.tigoReceipt!! }
                .filter { it.screenName.equals("Default", true) }
                .let { configureReceipt(receipt = it[0]) }


    }


    /**
     * Applies header and border colours, the header and footer images, and both titles from the
     * configuration; every nested part is asserted with !!, and Color.parseColor throws
     * IllegalArgumentException on a colour string it cannot parse.
     */
    private fun configureReceipt(receipt: TigoReceipt) {
        receipt.receiptContent!!.let {
            findViewById<ConstraintLayout>(R.id.header).setBackgroundColor(Color.parseColor(it.receiptHeader!!.BGColor!!))
            findViewById<ImageView>(R.id.border).setBackgroundColor(Color.parseColor(it.receiptHeader!!.borderColor!!))
            // The header image is tagged "H" and the footer image below is tagged "F"; both pass
            // the screen name and 0 to setImage.
            it.receiptHeader!!.image!!.let { img -> findViewById<ImageView>(R.id.header_image).setImage(img, 0, receipt.screenName!!, "H") }
            findViewById<TextView>(R.id.header_title).setupBannerTitle(it.receiptHeader!!.title)
            findViewById<TextView>(R.id.recipient_title).setupBannerTitle(it.receiptBody!!.title)
            it.receiptFooter!!.image!!.let { img -> findViewById<ImageView>(R.id.banner).setImage(img, 0, receipt.screenName!!, "F") }

        }

    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its measured size; a view that has not been
     * measured yet has zero size, and Bitmap.createBitmap throws for a zero width or height.
     */
    private fun createBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Re-laying out at origin 0,0 with the same size makes draw start at the bitmap's top-left
        // corner regardless of where the view sits in its parent.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Writes the bitmap as a one-page PDF of the same pixel size into Downloads and shares it;
     * below API 24 a file URI is used, otherwise a FileProvider content URI with authority
     * packageName plus ".provider".
     */
    private fun sharePDFFromImage(bitmap: Bitmap) {

        // Colons from the time are replaced with underscores, so the name ends in hh_mm_ss.pdf;
        // two saves within the same second produce the same name and overwrite each other.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/receipt_${getFormattedDate().replace(":", "_")}.pdf")
        val pdfDocument = PdfDocument()
        val myPageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()

        val page = pdfDocument.startPage(myPageInfo)
        val canvas = page.canvas
        canvas.drawBitmap(bitmap, 0F, 0F, null)

        pdfDocument.finishPage(page)

        pdfDocument.writeTo(FileOutputStream(file))
        pdfDocument.close()

        // Sharing happens only if the write left a non-empty file.
        if (file.exists() && file.length() > 0) {
            var callable: Uri? = null
            if (Build.VERSION.SDK_INT < 24) {
                callable = Uri.fromFile(file)
            } else {
                callable = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            }
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "application/pdf"
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putExtra(Intent.EXTRA_STREAM, callable)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Tigo Risiti")
            context.startActivity(Intent.createChooser(intent, "Share Via"))
        }

    }

    /**
     * Maps each field to the string resource used as its row label; the when is an exhaustive
     * expression over the enum, so adding a SummaryField constant fails to compile until a branch
     * is added here.
     */
    private fun getMessageIdForField(field: SummaryField): Int {
        return when (field) {
            SummaryField.PAYEE_NAME -> R.string.payee_name
            SummaryField.PAYEE_NUMBER -> R.string.payee_number
            SummaryField.TOTAL -> R.string.total
            SummaryField.FEE -> R.string.fee_vat_inclusive
            SummaryField.TRANSACTION_ID -> R.string.transaction_id
            SummaryField.TRANSACTION_DATE -> R.string.date
            SummaryField.CASH_OUT_FEE -> R.string.cash_out_fee
            SummaryField.CONTROL_NUMBER -> R.string.control_number
            SummaryField.RECEIVER_NAME -> R.string.receiver_name
            SummaryField.RECEIVER_NUMBER -> R.string.receiver_number
            SummaryField.STATUS -> R.string.status
            SummaryField.PURCHASE_NUMBER -> R.string.purchase_number
            SummaryField.AMOUNT -> R.string.amount
            SummaryField.TRANSACTION_TYPE -> R.string.transaction_type
            SummaryField.REFERENCE_NUMBER -> R.string.reference_number
            SummaryField.AGENT_NAME -> R.string.agent_name
            SummaryField.AGENT_CODE -> R.string.agent_code
            SummaryField.LEND_ME_LOAN -> R.string.lend_me_loan_caption
            SummaryField.MERCHANT_ID -> R.string.merchant_no
            SummaryField.MERCHANT_NAME -> R.string.merchant_name
            SummaryField.MERCHANT_LOCATION -> R.string.merchant_location
            SummaryField.LOCATION -> R.string.location
            SummaryField.SEND_VOUCHER -> 0
            SummaryField.BANK_NAME -> R.string.bank_name
            SummaryField.ACCOUNT_NUMBER -> R.string.account_number
            SummaryField.VAT -> R.string.vat
            SummaryField.ONLY_FEE -> R.string.fee
            SummaryField.PLAN_NUMBER -> R.string.plan_number
            SummaryField.PLAN_NAME -> R.string.plan_name
            SummaryField.DATA -> R.string.data
            SummaryField.SMART_CARD_NUMBER -> R.string.smart_card_number
            SummaryField.ORDER_ID -> R.string.order_id
            SummaryField.NO_OF_SHARES -> R.string.no_of_shares
            SummaryField.BUSINESS_NAME -> R.string.business_name
            SummaryField.BUSINESS_NUMBER -> R.string.business_number
            SummaryField.TIP_RECEIVER_NAME -> R.string.pay_tip_receiver_name
            SummaryField.TIP_RECEIVER_NUMBER -> R.string.pay_tip_phone_number
            SummaryField.TRANSACTION_DESC -> R.string.transaction_desc
            SummaryField.BUNDLE_NAME -> R.string.bundle_name
            SummaryField.LEVY_TAX -> R.string.levy_tax
            SummaryField.FEE_LEVY -> R.string.fee_vat_levy_inclusive
            SummaryField.SERVICE_FEE -> R.string.service_fee
            SummaryField.TIP_AMOUNT -> R.string.pay_tip_amount
            SummaryField.TIP_FEE -> R.string.pay_tip_fee
            SummaryField.PACKAGE_NAME -> R.string.bundle
            SummaryField.PACKAGE_ID_NAME -> R.string.package_name
            SummaryField.VERIFIED_BY -> R.string.verified_by
            SummaryField.VERIFIED_DATE -> R.string.date_verified
            SummaryField.VERIFIED_TIME -> R.string.time_verified
            SummaryField.PAYMENT_MODE -> R.string.corporate_payment_mode
            SummaryField.EXPENSE_ID -> R.string.corporate_status_expense_id
            SummaryField.INITIATOR_NAME -> R.string.corporate_initiator_name
            SummaryField.AMOUNT_BY_COMPANY -> R.string.corporate_amount_paid_by_company
            SummaryField.AMOUNT_REQUESTED -> R.string.corporate_expense_amount_requested
            SummaryField.AMOUNT_SPENT -> R.string.corporate_expense_amount_spent
            SummaryField.CARD_NUMBER -> R.string.visa_card_number
            SummaryField.GOVT_BUSINESS_NAME -> R.string.govt_pay_business_name
            SummaryField.GOVT_BUSINESS_NUMBER -> R.string.govt_pay_business_number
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
            SummaryField.ADD_AMOUNT -> R.string.add_amount
            SummaryField.DUE_AMOUNT -> R.string.due_amount
            SummaryField.TRANSACTION_DATE_TIME -> R.string.summary_fields_date_time
            SummaryField.TIP_TRANSACTION_ID -> R.string.transaction_id

        }
    }

    /**
     * Formats the current time in the default locale and time zone as day-month-year with a
     * 12-hour clock and no AM/PM marker, so 14:30:05 and 02:30:05 both format as 02:30:05.
     */
    fun getFormattedDate(): String {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        val cal = Date()
        val result = dateFormat.format(cal)
        return result
    }


    private fun createAndSharePdf(context: Context, data: ArrayList<Bitmap>) {
        // The path is fixed on the calling thread before the task starts, so the background write
        // and onPostExecute refer to the same file.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/receipt_${getFormattedDate().replace(":", "_")}.pdf")
        Log.e("Test", "File Path ==== " + file)
        // doInBackground runs on a worker thread and onPostExecute runs on the main thread, so the
        // file write stays off the UI thread while startActivity runs on it.
        val task = object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void): Void? {
                val document = PdfDocument()
                try {
                    // one page per bitmap, sized to the bitmap
                    for (item in data) {
                        document.startPage(PdfDocument.PageInfo.Builder(item.width, item.height, 1).create()).apply {
                            val paint = Paint()
                            // A black fill is painted under the bitmap, so any transparent pixels
                            // in the snapshot come out black in the PDF.
                            paint.color = Color.parseColor("#000000")
                            canvas.drawPaint(paint)
                            canvas.drawBitmap(item, 0.0f, 0.0f, null)
                        }.let {
                            document.finishPage(it)
                        }
                    }
                    // An IOException is only printed; finally always closes the document, and
                    // onPostExecute decides from the file itself whether anything can be shared.
                    document.writeTo(FileOutputStream(file))
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    document.close()
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // A missing or empty file means the write failed, so only an error is logged and
                // no chooser is shown.
                if (file.exists() && file.length() > 0) {

                    var callable: Uri? = null
                    if (Build.VERSION.SDK_INT < 24) {
                        callable = Uri.fromFile(file)
                    } else {
                        callable = Uri.parse(file.path)
                    }
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "application/pdf"
                    // FileProvider.getUriForFile throws IllegalArgumentException if the file lies
                    // outside the paths configured for this provider authority.
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context,
                    // and FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content
                    // URI.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    context.startActivity(Intent.createChooser(intent, "Share Via"))
                } else {
                    Log.e("Error", "Something went wrong creating the PDF")
                }

            }
        }
        // Starts the task; nothing waits for it, so the dialog stays responsive while the PDF is
        // written.
        task.execute()
    }
}
