/*
 * Shows a merchant's details screen built from stored merchant info. It turns the QR string into a
 * 400x400 bitmap, fills the labelled rows, and hides any row that has no value. The generated
 * bitmap is kept in a field and also saved to app-specific storage. The share button writes that
 * bitmap into MediaStore and hands the new URI to a share chooser. Back and the hidden ID-card
 * button navigate through the main activity's navigator. The presenter is one lazily built
 * PlanPresenter that is returned whatever state is passed in.
 */
package com.cyvafen.pesa.main.merchant

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.saveImageToAppSpecificStorage
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.OutputStream

class MerchantQRDetailsFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Set from saveImageToAppSpecificStorage when a QR code is generated, and null before that; in
     * this class it is read only by the debug log lines.
     */
    private var shareQrImageURL: Uri? = null
    /**
     * Stays null when the merchant has no QR string or encoding fails, and then the share button
     * does nothing.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Lazy, so every call of createPresenter gets this same instance, bound to the main-thread
     * scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * The anonymous TypeReference keeps the generic type so the shared parser can rebuild the
     * saved state from its JSON string.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchant_qr_code_details, container, false)
    }

    /**
     * The views are looked up through requireView, which is valid once onCreateView has returned a
     * view. The superclass call comes last, after every row is filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val layout = requireView().findViewById<ScrollView>(R.id.qrDetailsLayout)
        layout.setLayoutBackgroundColor()

        val information = fromServices { preferences.retrieveMerchantInfo() }

        // Without a QR string the image view keeps its layout default and no bitmap is kept.
        if (information.qrCode != null) {
            val qrCodeView = requireView().findViewById<ImageView>(R.id.qrCode)
            val context: Context = requireContext()
            generateAndSetQRCode(qrCodeView, context, information.qrCode!!)
        }

        val merchantBusinessNumber = requireView().findViewById<TextView>(R.id.merchant_business_number)
        val merchantBusinessName = requireView().findViewById<LinearLayout>(R.id.businessNameLayout)
        setCustomText(merchantBusinessNumber, information.entityName, merchantBusinessName)

        // The till number is the last seven characters of the EAN
        val tillNumber = information.let {
            // This requires ean to be non-null. For example, "1234567890123" gives "7890123", and
            // a value shorter than seven characters is kept whole. An empty ean gives "", so
            // setCustomText hides the till row.
            if (information.ean!!.length > 0) information.ean!!.takeLast(7) else ""
        }

        val merchantNumber = requireView().findViewById<TextView>(R.id.merchant_number)
        val merchantNumberLayout = requireView().findViewById<LinearLayout>(R.id.merchantNumberLayout)
        setCustomText(merchantNumber, tillNumber, merchantNumberLayout)

        val merchantAddress = requireView().findViewById<TextView>(R.id.merchant_address)
        val merchantAddressLayout = requireView().findViewById<LinearLayout>(R.id.merchantAddressLayout)
        setCustomText(merchantAddress, information.address, merchantAddressLayout)

        val merchantAlias = requireView().findViewById<TextView>(R.id.merchant_alias)
        val merchantAliasLayout = requireView().findViewById<LinearLayout>(R.id.merchantAliasLayout)
        // Passing null hides the alias row.
        setCustomText(merchantAlias, null, merchantAliasLayout)

        val shareButton = requireView().findViewById<Button>(R.id.share)
        shareButton.setOnClickListener {

            Log.d("test" ,"ImageURl - "+shareQrImageURL)
            mBitmap?.run {
                shareImageToApp(this)
            }
        }
        // The button is hidden, but it still gets a listener that opens the screen named by the
        // merchant QR viewer resource.
        requireView().findViewById<Button>(R.id.shareIdCard).visibility = View.GONE
        requireView().findViewById<Button>(R.id.shareIdCard).setOnClickListener {

            Log.d("test" ,"ImageURl - "+shareQrImageURL)

            fromMainActivity{navigator.goTo(getString(R.string.api_name_merchant_qr_viewer),null,true)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Consumes every back press and goes to the merchant onboarding screen instead.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity{
            navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, true)
        }
        return true
    }

    /**
     * A WriterException is printed and then ignored, so the image, mBitmap and the saved location
     * keep whatever they held before.
     */
    private fun generateAndSetQRCode(imageView: ImageView, context: Context, qrCodeDetails: String) {
        val multiFormatWriter = MultiFormatWriter()
        try {
            val bitMatrix =
                multiFormatWriter.encode(qrCodeDetails, BarcodeFormat.QR_CODE, 400, 400)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            val displayName = "Merchant_QR_CODE"
            shareQrImageURL = context.saveImageToAppSpecificStorage(displayName, bitmap)
            mBitmap = bitmap
            imageView.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }


    /**
     * Sends fixed text with ACTION_SEND directly, without a chooser.
     */
    private fun sharetext() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, "Send a simple text")
        intent.type = "text/plain"
        startActivity(intent)
    }

    private fun shareImageToApp(bitmap: Bitmap){
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/png"
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "title")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // Each tap inserts a new MediaStore entry. If inserting, opening or writing fails, the
        // exception is caught and printed, and the chooser is still started with this uri.
        val uri: Uri? = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            val outstream: OutputStream
            outstream = requireContext().contentResolver.openOutputStream(uri!!)!!
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream)
            outstream.close()
        } catch (e: Exception) {
            System.err.println(e.toString())
        }
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Image"))
    }

    /**
     * Uses a wildcard MIME type and starts the chooser in a new task.
     */
    private fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "*/*"
        startActivity(Intent.createChooser(intent, "Share image via"))
    }

    /**
     * Runs on every resume, so the toolbar title and the money tab are restored after returning
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = getString(R.string.merchant_qr_code)
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Hides the row when the value is null, empty or the literal "null" in any case. Otherwise it
     * shows the row and uses formatterText, if given, as the format pattern: "Till %s" with
     * "7890123" gives "Till 7890123". No call in this class passes a pattern.
     */
    private fun setCustomText(textView: TextView, information: String?, layout: LinearLayout, formatterText: String? = null) {
        if (information.isNullOrEmpty() || information.equals("null", true)) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            textView.text = if (formatterText != null) String.format(formatterText, information) else information
        }
    }

}
