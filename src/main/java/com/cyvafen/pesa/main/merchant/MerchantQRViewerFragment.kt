/*
 * Shows the merchant's QR code, name and short merchant number from stored merchant info, lets the
 * user share an image of the shareable QR card, and switches tip payment on or off. The tip flow
 * runs from a switch click to a PIN dialog, then apiPayTipDetails checks the PIN,
 * apiPayTipDetailsEngrafi sends the opposite of the current tip state, and one of two result
 * handlers picks up the outcome. On success, updatePayTipUI saves the new flag and payTip redraws
 * the section from preferences. isPayTipEnabled and payTipPin carry state between these steps, and
 * the services flag cachedcallfromEngrafi is set before the tip request and cleared in both
 * handlers.
 */
package com.cyvafen.pesa.main.merchant

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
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
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.saveImageToAppSpecificStorage
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.api.doAPICall
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import retrofit2.HttpException

/**
 * Holds state for two flows that are kept separate: image sharing (mBitmap, shareQrImageURL) and
 * the tip toggle (isPayTipEnabled, payTipPin).
 */
class MerchantQRViewerFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Latest bitmap made here: each QR render writes the QR bitmap, and each share click replaces
     * it with a snapshot of the share card.
     */
    private var mBitmap: Bitmap? = null
    /**
     * URI returned when a QR bitmap is saved to app storage; each render overwrites it, so after
     * onViewCreated it holds the result of the second (share) render.
     */
    private var shareQrImageURL: Uri? = null

    /**
     * Built on first access, on the main-thread scheduler; the same instance is handed out on
     * every createPresenter call.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Full EAN from merchant info, or empty when absent.
     */
    private var ean = ""
    /**
     * Copy of the stored tip status that payTip refreshes; it decides both the ON/OFF request
     * value and the confirmation text, so it must be current before a request starts.
     */
    private var isPayTipEnabled = false
    /**
     * Set by the PIN dialog before apiPayTipDetails runs; a token-refresh retry reuses the same
     * value.
     */
    internal var payTipPin: String = ""

    /**
     * Parses saved state JSON with the shared Jackson mapper; the anonymous TypeReference keeps
     * the generic type for deserialization.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object :
            TypeReference<ChapChapViewState>() {}) }
    /**
     * Ignores the restored state argument and always returns the lazy presenter.
     */
    override val createPresenter: (chapchapViewState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.merchant_qr_viewer_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewLayout = requireView().findViewById<ScrollView>(R.id.qrViewerLayout)
        viewLayout.setLayoutBackgroundColor()
        // When merchant info is null, the labels and QR images keep their layout defaults, but the
        // share button and tip section are still wired below.
        val responseMerchantEntity =
            fromServices { preferences.retrieveMerchantInfo() }
        if (responseMerchantEntity != null) {
            if (responseMerchantEntity.qrCode != null) {
                // The same string is encoded twice: once for the on-screen image and once for the
                // image inside the qrTagShare card that is later snapshotted for sharing.
                generateAndSetQRCode(
                    requireView().findViewById(R.id.qrCode),
                    requireContext(),
                    responseMerchantEntity.qrCode!!
                )
                generateAndSetQRCode(
                    requireView().findViewById(R.id.qrCodeShare),
                    requireContext(),
                    responseMerchantEntity.qrCode!!
                )
            }
            // The merchant number shown is the last 7 characters of the EAN
            val qrMerchantEanLast7 =
                if (responseMerchantEntity.ean != null && responseMerchantEntity.ean!!.isNotEmpty()
                ) {
                    // Keeps the last 7 characters, for example an EAN of "1234567890123" (13
                    // characters) gives substring(6), which is "7890123".
                    responseMerchantEntity.ean!!.substring(
                        responseMerchantEntity.ean!!.length - 7
                    )
                } else {
                    ""
                }

            ean = responseMerchantEntity.ean ?: ""
            requireView().findViewById<TextView>(R.id.merchant_number).text = qrMerchantEanLast7
            requireView().findViewById<TextView>(R.id.qrName).text =
                responseMerchantEntity.entityName
            requireView().findViewById<TextView>(R.id.merchant_number_share).text =
                qrMerchantEanLast7
            requireView().findViewById<TextView>(R.id.qrNameShare).text =
                responseMerchantEntity.entityName
        }

        // The share card is captured at click time rather than reusing the QR bitmap, so the
        // shared image also includes the name and merchant number drawn in that card.
        requireView().findViewById<Button>(R.id.share).setOnClickListener {
            Log.d("test", "ImageURl - $shareQrImageURL")
            mBitmap = createBitmapFromView(requireView().findViewById(R.id.qrTagShare))
            mBitmap?.let { sharedBitmap -> shareImageToApp(sharedBitmap) }
        }
        super.onViewCreated(view, savedInstanceState)

        payTip()
    }

    /**
     * Shows the tip section only when the stored disabled flag equals "FALSE" exactly; any other
     * value hides it. The switch is set on only when the stored status is "1". Every call re-reads
     * both values and re-registers the click listener, so calling it after a cancel, error or
     * success resets the switch to the saved state.
     */
    fun payTip() {
        if (fromServices { preferences.retrieveIsMerchantPayTipDisabled() } == "FALSE") {
            show(requireView().findViewById(R.id.tip_payment_layout))
            isPayTipEnabled =
                fromServices { preferences.retrieveIsMerchantPayTipStatus() } == "1"
            requireView().findViewById<CustomSwitch>(R.id.tip_switch_enable_disable).isChecked =
                isPayTipEnabled
            requireView().findViewById<CustomSwitch>(R.id.tip_switch_enable_disable).setOnClickListener {
                // Confirming stores the PIN and starts the PIN check; cancelling re-runs payTip so
                // the switch shows the saved status again.
                requireContext().showPinAuthDialog(
                    onConfirmCliked = { pin ->
                        payTipPin = pin
                        apiPayTipDetails()
                    },
                    onCancelClicked = {
                        payTip()
                    })
            }
        } else {
            hide(requireView().findViewById(R.id.tip_payment_layout))
        }
    }

    /**
     * Uses the view's measured size, so the view must already have been measured with nonzero
     * width and height, because Bitmap.createBitmap rejects zero dimensions. The layout call
     * places the view at the origin so drawing starts at the canvas's top-left corner.
     */
    fun createBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Encodes a 400x400 QR matrix with a margin of one module, turns it into a bitmap, saves it
     * under a fixed name and shows it. If encoding throws WriterException, the stack trace is
     * printed, and the image view, mBitmap and shareQrImageURL keep their previous values.
     */
    private fun generateAndSetQRCode(imageView: ImageView, context: Context, qrCodeDetails: String) {
        val writer = MultiFormatWriter()
        try {
            val map = HashMap<EncodeHintType, Any>()
            map[EncodeHintType.MARGIN] = 1
            val matrix = writer.encode(qrCodeDetails, BarcodeFormat.QR_CODE, 400, 400, map)
            val encoder = BarcodeEncoder()
            val bitmap = encoder.createBitmap(matrix)
            shareQrImageURL = context.saveImageToAppSpecificStorage(
                "Merchant_QR_CODE",
                bitmap = bitmap
            )
            mBitmap = bitmap
            imageView.setImageBitmap(bitmap)
        } catch (ex: WriterException) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends a fixed plain-text message through ACTION_SEND without a chooser.
     */
    private fun sharetext() {
        val whatsappIntent = Intent()
        whatsappIntent.action = Intent.ACTION_SEND
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Send a simple text")
        whatsappIntent.type = "text/plain"
        startActivity(whatsappIntent)
    }

    /**
     * Each call inserts a new MediaStore image entry, writes the bitmap as PNG (lossless, so the
     * quality value of 100 has no effect), and opens a chooser with that URI as the stream. Any
     * exception while writing is printed to stderr, and the chooser is still launched.
     */
    private fun shareImageToApp(bitmap: Bitmap) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/png"
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "title")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val uri = requireContext().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        try {
            val outstream = requireContext().contentResolver.openOutputStream(uri!!)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream!!)
            outstream.close()
        } catch (e: Exception) {
            System.err.println(e.toString())
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"))
    }

    /**
     * Shares an existing URI with a wildcard MIME type; FLAG_ACTIVITY_NEW_TASK is set on the
     * shared intent, not on the chooser.
     */
    private fun shareImageUri(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "*/*"
        }
        startActivity(Intent.createChooser(shareIntent, "Share image via"))
    }

    /**
     * Sets the toolbar title and back arrow on every resume and selects the money tab.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = getString(R.string.merchant_qr_code),
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Always returns true after asking the navigator to go to merchant onboarding with the back
     * stack cleared.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(
                getString(R.string.api_name_merchant_onboarding), null,
                clearStack = true
            )
        }
        return true
    }

    /**
     * Hides the row when text is null, empty or the literal "null" in any case. Otherwise it
     * applies formatterText if one is given, for example "Tip: %s" with "50" gives "Tip: 50".
     */
    private fun setCustomText(
        textView: TextView,
        text: String?,
        linearLayout: LinearLayout,
        formatterText: String? = null
    ) {
        if (text.isNullOrEmpty() || text.equals("null", true)) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
            val text = if (formatterText != null) String.format(formatterText, text) else text
            textView.text = text
        }
    }

    /**
     * Shows "enable" text when tips are currently off and "disable" text when they are on. On
     * confirm, the switch is set to the opposite state and the flag saved is "1" when tips were
     * off and "0" when they were on. The flag is saved before payTip runs, because payTip re-reads
     * it; in the other order the switch would snap back to the old state.
     */
    fun updatePayTipUI(
        message: String? = null) {
        requireContext().showAPIResponseDialog(
            if (!isPayTipEnabled) getString(R.string.pay_tip_enable) else getString(R.string.pay_tip_disable),
            true, true, onConfirmCliked = {
                val flag = if (!isPayTipEnabled) "1" else "0"
                requireView().findViewById<CustomSwitch>(R.id.tip_switch_enable_disable).isChecked =
                    !isPayTipEnabled
                fromServices { preferences.saveIsMerchantPayTipStatus(flag) }

                payTip()
            }
        )
    }

    /**
     * Checks payTipPin with the server. A response with a non-null status moves on to the tip
     * update, while a null status only resyncs the switch. An error shows the server's message, or
     * a generic one when the body is empty, and then resyncs. After a token refresh, the whole PIN
     * check runs again.
     */
    internal fun apiPayTipDetails() {
        doAPICall(requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer), false,
            apiRequest = fromServices {
                MerchantInteractor(api, preferences).authenticatePin(payTipPin)
            }, apiSuccessResponse = { response ->
                if (response.status != null) {
                    apiPayTipDetailsEngrafi()
                } else {
                    payTip()
                }
            }, apiError = { errorBody ->
                requireContext().showAPIResponseDialog(
                    if (errorBody.isNotEmpty()) errorBody else {
                        getString(R.string.something_went_wrong_please_try_again)
                    },
                    true, true,
                    API_RESPONSE_TYPE.FAILURE)
                payTip()
            }, apiAuthenticateTokenSuccess = {
                apiPayTipDetails()
            })
    }

    /**
     * Raises cachedcallfromEngrafi and shows the loader before the request; both handlers clear
     * the flag and hide the loader. The value sent is the opposite of isPayTipEnabled: "ON" when
     * tips are off, "OFF" when they are on. The subscription is not stored, so it runs until it
     * completes.
     */
    @SuppressLint("CheckResult")
    fun apiPayTipDetailsEngrafi() {
        fromServices {
            cachedcallfromEngrafi = true
        }
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                View.VISIBLE
        }
        val responseMerchantEntity =
            fromServices { preferences.retrieveMerchantInfo() }
        // A local EAN read fresh from preferences; it shadows the field of the same name.
        val ean = responseMerchantEntity.ean!!

        fromServices {
            MerchantInteractor(api, preferences).merchantPayTip(
                MerchantTipStatusRequestParameters(
                    if (!isPayTipEnabled) "ON" else "OFF",
                    ean
                )
            )
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleResultMerchantEntity,
                this::handleResultsGetMerchantDetaials
            )
    }

    /**
     * Does nothing when the fragment has no context. "SC0000" is compared ignoring case and
     * "FL0303" exactly, and both lead to the confirm dialog. Any other code shows a connectivity
     * error without resyncing the switch.
     */
    @SuppressLint("CheckResult")
    private fun handleResultMerchantEntity(responseStatus: ResponsePayTipStatusDetails) {
        if (context != null) {
            fromServices {
                cachedcallfromEngrafi = false
            }
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                    View.GONE
            }
            if (responseStatus.statusCode.equals("SC0000", true)) {
                updatePayTipUI(responseStatus.messageTemplate)
            } else {
                if (responseStatus.statusCode == "FL0303") {
                    updatePayTipUI(responseStatus.messageTemplate)
                } else {
                    requireContext().showErrorDialog(
                        message = getString(R.string.poor_connectivity)
                    )
                }
            }
        }
    }

    /**
     * Does nothing when there is no context. Otherwise it always clears the engrafi flag and saves
     * an empty active-status period, then branches on the error. For an HttpException it hides the
     * loader, shows a generic error and resyncs the switch. The other branches act only while the
     * activity is not finishing.
     */
    @SuppressLint("CheckResult")
    private fun handleResultsGetMerchantDetaials(t: Throwable) {
        if (context != null) {
            fromServices {
                cachedcallfromEngrafi = false
            }

            fromServices {
                preferences.saveMerchantActiveStatusPeriod("")
            }

            if (t is HttpException) {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                            View.GONE
                    }

                    Log.e("Error", "HTTP Exception")
                    requireContext().showErrorDialog(
                        message = getString(R.string.something_went_wrong_please_try_again)
                    )
                    payTip()
                } catch (e: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (activity!!.isFinishing.not()) {
                    // A message containing "session" in any case triggers re-authentication with
                    // the stored MSISDN instead of an error dialog.
                    if (t.message.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                                            View.GONE
                                    }
                                    // Only the new token is saved; the tip request is not sent
                                    // again, so the user has to toggle the switch once more.
                                    preferences.saveToken(it.sessionToken!!)
                                }, Consumer {
                                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                                        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                                            View.GONE
                                    }
                                    requireContext().showErrorDialog(
                                        it.message.toString()
                                    )
                                })
                        }

                    } else {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                                View.GONE
                        }
                        if (activity!!.isFinishing.not()) {
                            requireContext().showErrorDialog(
                                message = getString(R.string.something_went_wrong_please_try_again)
                            )
                        }
                    }
                }
            } else {
                // An error with no message gets the same generic dialog as an unrecognized
                // message.
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_qr_viewer).visibility =
                        View.GONE
                }
                if (activity!!.isFinishing.not()) {
                    requireContext().showErrorDialog(
                        message = getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        }
    }
}
