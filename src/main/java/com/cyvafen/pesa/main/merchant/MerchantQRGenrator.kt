/*
 * Lets a merchant type a code, render it as a QR image and share that image with another app.
 * Tapping generate encodes the text and keeps the resulting bitmap in mBitmap, and it also saves
 * the bitmap to app-specific storage and keeps the returned Uri. Tapping share reads mBitmap, so
 * sharing depends on an earlier successful generation. The presenter is one lazily built
 * PlanPresenter on the main-thread scheduler, and saved state is parsed back from a string. The
 * toolbar is set again on every resume.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.saveImageToAppSpecificStorage
import com.cyvafen.pesa.showErrorDialog
import com.fasterxml.jackson.core.type.TypeReference
import io.reactivex.android.schedulers.AndroidSchedulers

class MerchantQRGenrator : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built once on first access, so createPresenter hands back this same instance and ignores the
     * state it is given.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override val createPresenter: (chapChapState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
            { tiledPresenter }

    /**
     * The anonymous TypeReference carries the full generic type to the parser, so the string
     * becomes a ChapChapViewState and not a plain map.
     */
    override val deserializeState: ((bundle: String) -> ChapChapViewState) = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.merchat_qr_code_generator, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are looked up again on each click, so the text read is whatever the field holds at
        // tap time.
        requireView().findViewById<Button>(R.id.generate).setOnClickListener {
            val enterString = requireView().findViewById<EditText>(R.id.merchantQrId).text.toString()
            // Only a zero-length string is rejected; text made only of spaces is still encoded.
            if (enterString.isNotEmpty()) {
                generateAndSetQRCode(
                    qrCodeView = requireView().findViewById(R.id.qrCode),
                    context = requireContext(),
                    qrCodeDetails = enterString
                )
            } else showErrorDialog(requireContext(), message = "Qr Code cannot be empty")
        }

        requireView().findViewById<Button>(R.id.share).setOnClickListener {
            Log.d("test", "ImageURl - ${shareQrImageURL}")
            // Before any successful generation mBitmap is null, so this tap does nothing.
            mBitmap?.let { sharedBitmap -> shareImageToApp(sharedBitmap) }

        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Encodes to a 400 by 400 bit matrix and converts it to a bitmap. On a WriterException the
     * trace is printed and mBitmap, the saved Uri and the image view all keep their previous
     * values.
     */
    private fun generateAndSetQRCode(qrCodeView: ImageView, context: Context, qrCodeDetails: String?) {
        val multiFormatWriter = MultiFormatWriter()
        try {
            val bitMatrix =
                multiFormatWriter.encode(qrCodeDetails, BarcodeFormat.QR_CODE, 400, 400)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)

            // Saved under the same fixed file name on every generation.
            shareQrImageURL = context.saveImageToAppSpecificStorage(
                fileName = "Merchant_QR_CODE",
                bitmap = bitmap
            )
            // Set only after the save returns, so a QR that is never shared is still stored.
            mBitmap = bitmap
            qrCodeView.setImageBitmap(bitmap)


        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    private fun sharetext() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Send a simple text")
            type = "text/plain"
        }

        startActivity(sendIntent)
    }

    /**
     * Written only by generateAndSetQRCode; it holds the latest QR and is what share sends.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Uri from app-specific storage; in this class it is only logged.
     */
    private var shareQrImageURL: Uri? = null


    // Stores the bitmap in the shared image collection and offers it through a chooser.
    private fun shareImageToApp(bitmap: Bitmap) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/png"
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "title")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val uri =
            requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            val outstream = requireContext().contentResolver.openOutputStream(uri!!)
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream!!)
            outstream.close()
        } catch (e: Exception) {
            System.err.println(e.toString())
        }
        // Shares the MediaStore Uri created above, not shareQrImageURL.
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Image"))
    }


    private fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "*/*"
        startActivity(Intent.createChooser(intent, "Share image via"))
    }

    override fun onResume() {
        super.onResume()
        // Repeated on each resume so this screen's toolbar shows search, the generate_qr title and
        // the money tab.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    showSearch = true,
                    title = getString(R.string.generate_qr)
                ), tab = Navigator.MONEY_TAB
            )
        }

    }

    private fun setCustomText(
        textView: TextView,
        text: String?,
        layout: LinearLayout,
        formatterText: String? = null

    ) {
        // Hides the whole layout for null, empty or the literal text null in any case. For
        // example, "NULL" is hidden.
        if (text.isNullOrEmpty() || text.equals("null", true))
            layout.visibility = View.GONE
        else {
            layout.visibility = View.VISIBLE
            // formatterText is a String.format pattern with text as its only argument, so "ID: %s"
            // with "42" gives "ID: 42".
            val sText = if (formatterText == null) text else String.format(formatterText, text)
            textView.text = sText
        }
    }
}
