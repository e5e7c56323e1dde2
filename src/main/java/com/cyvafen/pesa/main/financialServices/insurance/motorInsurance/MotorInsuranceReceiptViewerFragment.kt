/*
 * Shows a motor insurance purchase receipt and lets the user share it as a PDF. When the view is
 * created, a cached payment quote (if present) yields summary rows for the info list, and the
 * receipt whose screen name is "Default" styles the header, body title and footer banner. The
 * share action draws the receipt layout into a bitmap, puts that bitmap on a one-page PDF in the
 * public Downloads folder and opens a share chooser for it. Pressing Cancel runs the back action.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.Environment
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

class MotorInsuranceReceiptViewerFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Holds the bitmap from the most recent share tap; each tap replaces it.
     */
    private var mBitmap: Bitmap? = null

    /**
     * Created once on first use, so every call to createPresenter returns this same instance.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Rebuilds saved view state from its serialized string with the shared Jackson parser; the
     * TypeReference keeps the full generic type for the parse.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(
            it,
            object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Ignores any restored state and always hands back the single lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
            .inflate(R.layout.transaction_receipt_viewer, container, false)

    }

    var summary: Map<SummaryField, String>? = null

    /**
     * Each read formats the current time again, so the date row and the PDF file name can differ
     * by the time between load and share; "hh" is the 12-hour clock field.
     */
    val formattedDate: String
        get() {
            val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
            return sdf.format(Date())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing in the tip section is shown or filled when purchaseSummary returns null.
        purchaseSummary()?.let { summary ->
            val tipLayout = requireView().findViewById<LinearLayout>(R.id.tip_layout)
            tipLayout.show()
            val tipInfoList =
                requireView().findViewById<TransactionInfoListView>(R.id.tip_info_list)
            // Keys are string resource IDs used as row labels, and only non-blank values are kept,
            // so empty fields produce no row.
            val tipInfoItems = mutableMapOf<Int, String>()
            summary.forEach { confirmationItem ->
                if (confirmationItem.value.isNotBlank()) {
                    tipInfoItems[confirmationItem.key] = confirmationItem.value
                }
            }

            tipInfoList.render(tipInfoItems.map { listItem ->
                TransactionInfoItem(
                    listItem.key,
                    listItem.value
                )
            })
        }

        // Share Button action
        requireView().findViewById<ConstraintLayout>(R.id.shareReceipt).setOnClickListener {
            // Only the receipt layout is captured, not the whole screen.
            val targetView = requireView().findViewById<LinearLayout>(R.id.receiptLayout)
            mBitmap = createBitmapFromView(targetView)
            if (mBitmap != null) {
                sharePDFFromImage(mBitmap!!)
            }

        }

        // Cancel Button action
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {

            onBackPressed()
        }

        // Takes the cached receipt configurations and keeps those whose screen name is "Default",
        // ignoring case; indexing the first match throws when none match.
        val speReceipt = fromServices {
            getCachedParameters.tigoReceipt!!
        }.filter {
            it.screenName.equals("Default", ignoreCase = true)
        }

        configureReceipt(speReceipt[0])

        // The base class setup runs only after the listeners and receipt styling are in place.
        super.onViewCreated(view, savedInstanceState)
    }

    private fun configureReceipt(tigoReceipt: TigoReceipt) {


        // Every header, body and footer part is non-null asserted, and Color.parseColor throws on
        // a malformed colour string, so an incomplete cached configuration stops the screen here.
        val receipt = tigoReceipt.receiptContent!!


        /***
         *  The top belt
         */
        requireView().findViewById<ConstraintLayout>(R.id.header)
            .setBackgroundColor(Color.parseColor(receipt.receiptHeader!!.BGColor!!))
        requireView().findViewById<ImageView>(R.id.border)
            .setBackgroundColor(Color.parseColor(receipt.receiptHeader!!.borderColor!!))
        requireView().findViewById<ImageView>(R.id.header_image).loadImageFromServer(
            receipt.receiptHeader!!.image!!.imageURLSW,
            receipt.receiptHeader!!.image!!.imageURLEN,
            false
        )

        requireView().findViewById<TextView>(R.id.header_title).setupBannerTitle(
            receipt.receiptHeader!!.title
        )

        requireView().findViewById<TextView>(R.id.recipient_title).setupBannerTitle(
            receipt.receiptBody!!.title
        )
        val footerImage = receipt.receiptFooter!!.image!!

        requireView().findViewById<ImageView>(R.id.banner).loadImageFromServer(
            footerImage.imageURLSW,
            footerImage.imageURLEN,
            false
        )

    }

    /**
     * Uses the view's last measured size; Bitmap.createBitmap throws if either dimension is zero.
     * Laying the view out at the origin before drawing makes it draw at the bitmap's top-left
     * corner.
     */
    private fun createBitmapFromView(view: View): Bitmap? {
        val returnedBitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight, Bitmap.Config.ARGB_8888
        )
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        // draw the view on the canvas
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        //return the bitmap
        return returnedBitmap

    }

    /**
     * Sets the toolbar each time the fragment resumes, with the confirmation title and a back
     * arrow, under the money tab.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = getString(R.string.confirmation),
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    private fun sharePDFFromImage(bitmap: Bitmap) {

        val pdfDocument = PdfDocument()
        // The page is sized in points equal to the bitmap's pixel dimensions, so the image fills
        // the single page numbered 1 at its origin.
        val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        pdfDocument.finishPage(page)

        // Colons are swapped for underscores in the name, giving a file such as
        // "receipt_dd-MM-yyyy hh_mm_ss.pdf".
        val pdfFilePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/receipt_${
                formattedDate.replace(
                    ":",
                    "_"
                )
            }.pdf"
        // The document is written out before close, since a closed PdfDocument can no longer be
        // written.
        pdfDocument.writeTo(FileOutputStream(pdfFilePath))
        pdfDocument.close()


        // The authority must match a FileProvider declared as the package name plus ".provider"
        // whose paths cover the Downloads folder; otherwise getUriForFile throws.
        ShareCompat.IntentBuilder
            .from(requireActivity())
            .setStream(FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(pdfFilePath)))
            .setType("application/pdf")
            .startChooser()

    }

    private fun purchaseSummary(): Map<Int, String>? {

        // Returns null when no payment quote is cached, which hides the summary section.
        val cachedMotorInsurancePlan = requireContext().fromServices { getCachedMotorInsurancePaymentQuote }
        val price = cachedMotorInsurancePlan
            ?: return null

        val amountFormatter = AmountFormatter(requireContext().fromServices { getCachedParameters })


        // Produces three rows: the current date and time, the policy type and the insurer name,
        // each keyed by its label's string resource ID.
        val summary = mutableMapOf<Int, String>()
        summary.put(R.string.transaction_date_time, formattedDate)
        summary[R.string.motor_ins_purchase_content_policy_type] =
            getString(R.string.motor_ins_title)
        summary[R.string.motor_ins_purchase_content_insurance_company] =
            getString(R.string.motor_insurer_milembe_text)


        return summary


    }
}
