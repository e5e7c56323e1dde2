/*
 * Shows a motor insurance purchase receipt in a full-width dialog and lets the user share it as a
 * PDF. onCreate builds labelled rows from the cached payment quote through purchaseSummary and
 * renders the non-blank ones. It then styles the header, body title and footer from the cached
 * receipt configuration named "Default". The share button snapshots the receipt layout into a
 * bitmap with createBitmapFromView. createAndSharePdf then writes that bitmap to a PDF on a
 * background task and opens a share chooser through a FileProvider URI.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.annotation.SuppressLint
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
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.responses.TigoReceipt
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.setupBannerTitle
import com.cyvafen.pesa.transfers.receipt.TransactionReceiptListView
import com.cyvafen.pesa.transfers.receipt.setImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MotorInsuranceReceiptDialog (context: Context, val activity: Activity, private val contentId: Int = R.layout.transaction_receipt_viewer) : Dialog(context){
    /**
     * Rebuilt on each onCreate: the transaction date goes in first, then cached summary fields are
     * added, and these replace the date if they use the same key.
     */
    var summary: MutableMap<SummaryField, String?>? = null
    /**
     * Set by purchaseSummary from the quote, so it holds a value only after purchaseSummary has
     * run. It is passed as a dynamic title for the vehicle-usage row only.
     */
    var dynamicVehicleDetail: String? = null



    /**
     * Replaced with a fresh snapshot on every share tap.
     */
    private var mBitmap: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ColorDrawable created with no color is transparent, so only the layout's own
        // background shows.
        window!!.setBackgroundDrawable(ColorDrawable())
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.transaction_receipt_viewer)
        // Called after setContentView so the dialog spans the screen width and sizes its height to
        // the content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        summary = mutableMapOf()
        summary!![SummaryField.TRANSACTION_DATE] = getFormattedDate()
        // A null result from the services becomes an empty map, so putAll never receives null.
        summary!!.putAll(context.fromServices { getCachedSummaryFields } ?: emptyMap())


        // A missing quote or an empty map skips rendering entirely and leaves the receipt list
        // unfilled.
        purchaseSummary()
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                this.findViewById<TransactionReceiptListView>(R.id.info_list)
                    .render(it.filterValues { value -> !value.isNullOrBlank() }.map {
                        TransactionInfoItem(
                            it.key,
                            it.value ?: "",
                            informationDynamicTitle = if(it.key == R.string.motor_ins_get_quote_input) dynamicVehicleDetail else null,
                        )
                    })
            }
        findViewById<ConstraintLayout>(R.id.shareReceipt).setOnClickListener{
            val rlMain = this.findViewById<LinearLayout>(R.id.receiptLayout)
            // The bitmap uses the layout's current measured size, so it captures what is laid out
            // on screen at tap time.
            mBitmap = createBitmapFromView(rlMain)
            if (mBitmap != null) {
                createAndSharePdf(context,  arrayListOf(mBitmap!!))
            }

        }
        findViewById<Button>(R.id.cancel).setOnClickListener { dismiss() }


        // Only receipt configs whose screenName equals "Default", ignoring case, are kept, and the
        // first match styles the dialog.
        var arrayTigoReceipt = context.fromServices { getCachedParameters.tigoReceipt!! }
        val finalArrayReceipt = arrayListOf<TigoReceipt>()
        for (temp in arrayTigoReceipt) {
            if(temp.screenName.equals("Default", ignoreCase = true))
                finalArrayReceipt.add(temp)
        }
        configureReceipt(finalArrayReceipt[0])
    }

    /**
     * Returns null when no quote is cached. Keys are string resource ids used as row labels. mapOf
     * keeps insertion order, so rows render in this order. The total is price plus fee; for
     * example, price 50000 and fee 1000 format as the 51000 total.
     */
    private fun purchaseSummary(): Map<Int, String>? {
        val quote = context.fromServices { getCachedMotorInsurancePaymentQuote } ?: return null
        dynamicVehicleDetail = quote.displayVehicleDetailName
        val formatter = AmountFormatter(context.fromServices { getCachedParameters  })
        return mapOf(
            R.string.motor_ins_purchase_content_date_time to getFormattedDate(),
            R.string.motor_ins_purchase_content_vehicle_reg to quote.displayVehicleRegNumber,
            R.string.receiver_name to quote.displayVehicleOwnerName,
            R.string.motor_ins_get_quote_input to (quote.vehicleUsage ?: ""),
            R.string.motor_ins_purchase_content_insurance_type to context.getString(R.string.motor_ins_title),
            R.string.motor_ins_purchase_content_insurance_company to (context.getString(R.string.motor_insurer_milembe_text)),
            R.string.motor_ins_purchase_content_policy_start_date to (quote.startDate ?: ""),
            R.string.motor_ins_purchase_content_policy_expiry_date to (quote.expiryDate ?: ""),
            R.string.motor_ins_purchase_content_payment_type to (quote.paymentType ?: ""),
            R.string.motor_ins_purchase_content_amount to formatter.format(quote.price.toDouble(), true),
            R.string.fee_vat_inclusive to formatter.format(quote.fee.toDouble(), true),
            R.string.motor_ins_purchase_content_total_amount to formatter.format(quote.price.toDouble() + quote.fee.toDouble(), true)
        )
    }

    @SuppressLint("ResourceType")
    private fun configureReceipt(receipt: TigoReceipt) {
        val receiptContent = receipt.receiptContent!!
        findViewById<ConstraintLayout>(R.id.header).setBackgroundColor(Color.parseColor(receiptContent.receiptHeader!!.BGColor!!))
        findViewById<ImageView>(R.id.border).setBackgroundColor(Color.parseColor(receiptContent.receiptHeader!!.borderColor!!))
        val image  = receiptContent.receiptHeader!!.image!!
        findViewById<ImageView>(R.id.header_image).setImage(image, 0, receipt.screenName!!, "H")
        findViewById<TextView>(R.id.header_title).setupBannerTitle(receiptContent.receiptHeader!!.title)
        findViewById<TextView>(R.id.recipient_title).setupBannerTitle(receiptContent.receiptBody!!.title)
        val footerImage = receiptContent.receiptFooter!!.image!!
        findViewById<ImageView>(R.id.banner).setImage(footerImage, 0, receipt.screenName!!, "F")
    }

    /**
     * The bitmap takes the view's measured width and height. layout at the origin makes draw
     * render from the top-left corner. Bitmap.createBitmap throws if either dimension is zero, so
     * the view must already be measured.
     */
    private fun createBitmapFromView(view: View): Bitmap? {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }
    /**
     * The pattern uses 12-hour hh with no AM/PM marker, so 14:07:09 prints as 02:07:09. The same
     * format feeds both the receipt rows and the PDF file name.
     */
    fun getFormattedDate(): String {
        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        return sdf.format(Date())
    }
    @SuppressLint("StaticFieldLeak")
    private fun createAndSharePdf(context: Context, data: ArrayList<Bitmap>) {
        // Colons are replaced so the timestamp is usable in a file name; for example, 02:07:09
        // becomes 02_07_09.
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "/receipt_${getFormattedDate().replace(":","_")}.pdf"
        )


        Log.e("Test","File Path ==== $file")
        // Write the PDF in the background, then offer it for sharing
        val task: AsyncTask<Void?, Void?, Void?> = object : AsyncTask<Void?, Void?, Void?>() {
            // Runs off the main thread and adds one page per bitmap. Each page has the bitmap's
            // pixel size, is filled with the paint, and then gets the bitmap drawn at its origin.
            override fun doInBackground(vararg voids: Void?): Void? {
                val pdfDocument = PdfDocument()
                try {
                    for (singleBitmap in data) {
                        val pageInfo =
                            PdfDocument.PageInfo.Builder(singleBitmap.width, singleBitmap.height, 1)
                                .create()
                        val page = pdfDocument.startPage(pageInfo)
                        val canvas = page.canvas
                        val paint = Paint()
                        paint.color = Color.parseColor("#000000")
                        canvas.drawPaint(paint)
                        canvas.drawBitmap(singleBitmap, 0f, 0f, null)
                        pdfDocument.finishPage(page)
                    }
                    // use closes the stream even if writeTo throws. An IOException is only
                    // printed, so the file may end up missing or empty.
                    FileOutputStream(file).use { fos -> pdfDocument.writeTo(fos) }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Closing in finally releases the document whether or not writing succeeded.
                    pdfDocument.close()
                }
                return null
            }
            // Runs on the main thread after the write finishes. The existence and non-zero length
            // check sends a failed write to the log instead of the chooser.
            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (file.exists() && file.length() > 0L) {
                    val uri: Uri
                    uri = if (Build.VERSION.SDK_INT < 24) {
                        Uri.fromFile(file)
                    } else {
                        Uri.parse(file.path)
                    }
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "application/pdf"
                    // The authority packageName + ".provider" must match a FileProvider declared
                    // in the manifest. The content URI together with the read grant lets the
                    // receiving app open the file.
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        file
                    )
                    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                    // Context that is not an Activity.
                    share.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    share.putExtra(Intent.EXTRA_STREAM, contentUri)
                    context.startActivity(Intent.createChooser(share, "Share Via"))
                } else {
                    Log.e("Error", "Something went wrong creating the PDF")
                }
            }
        }
        // execute queues the task on AsyncTask's default serial executor, so repeated taps write
        // their PDFs one after another.
        task.execute()
    }

}
