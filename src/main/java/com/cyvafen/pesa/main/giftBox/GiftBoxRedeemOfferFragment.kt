/*
 * Shows one promotion taken from the cached notification item, filling the title, description,
 * button text and image from either its Swahili or English fields according to the stored language
 * preference. When the view is created, the fragment marks that notification as read and saves the
 * updated read count to preferences. Accept sends a redeem request built from the stored session
 * and notification tokens. A response with a non-null status shows a success dialog carrying the
 * server message, and confirming it returns to the navigator root. Cancel also returns to the
 * root, while back opens the notification screen.
 */
package com.cyvafen.pesa.main.giftBox

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.fasterxml.jackson.core.type.TypeReference

import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.RedeemPromotionRequestParameters
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.main.notifications.PushNotificationInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a gift box promotion in the user's language and lets the user redeem it.
 */
class GiftBoxRedeemOfferFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Ignores the restored state it is given and always hands back the same lazily built
     * PlanPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }
    /**
     * Parses a saved state string with the shared parser; the anonymous TypeReference keeps the
     * full ChapChapViewState type for Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }
    /**
     * Built on first access and bound to the Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }
    /**
     * Assigned in onViewCreated, which runs before onResume, so onResume can dereference it with
     * !!.
     */
    var notificationData : NotificationItem? = null
    private lateinit var fcmDatabase: FCMNotificationRepository

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gift_box_redeem_offer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fromServices {
            setCachedIsGiftBoxRedeemOffer(true)
        }
        // The cached item is required here: a null throws at once, and every text, image and
        // read-count step below reads from it.
        notificationData = fromServices {
            getCachedNotificationItem
        }!!
        // The match ignores case, so "SW" or "sw" selects Swahili; any other stored language falls
        // through to English.
        val isLanguageSW = fromServices {
            preferences.retrieveLanguage().toString().equals("sw", true)
        }

        if(isLanguageSW){
            requireView().findViewById<TextView>(R.id.gift_box_redeem_offer_title).text =  notificationData!!.promotionTitleSW
            requireView().findViewById<TextView>(R.id.gift_box_redeem_offer_description).text =  notificationData!!.promotionDescSW
            requireView().findViewById<Button>(R.id.btn_accept).text =  notificationData!!.promotionNavSubmitButtonSW

            // The image view is shown only for a non-null, non-empty value; otherwise GONE removes
            // it from the layout so no blank space is left.
            if(notificationData!!.promotionImageSW != null && notificationData!!.promotionImageSW!!.isNotEmpty() && notificationData!!.promotionImageSW!!.length >0){
                requireView().findViewById<ImageView>(R.id.offer_image_view).visibility = View.VISIBLE
                // Any value containing "http" anywhere is treated as remote and passed to
                // loadImage; any other value is parsed as a URI and set directly on the view.
                if(notificationData!!.promotionImageSW!!.contains("http")){
                    requireView().findViewById<ImageView>(R.id.offer_image_view).loadImage(notificationData!!.promotionImageSW,null)
                }else{
                    requireView().findViewById<ImageView>(R.id.offer_image_view).setImageURI(Uri.parse(notificationData!!.promotionImageSW))
                }
            }else{
                requireView().findViewById<ImageView>(R.id.offer_image_view).visibility = View.GONE
            }

        }else{
            requireView().findViewById<TextView>(R.id.gift_box_redeem_offer_title).text =  notificationData!!.promotionTitleEN
            requireView().findViewById<TextView>(R.id.gift_box_redeem_offer_description).text =  notificationData!!.promotionDescEN
            requireView().findViewById<Button>(R.id.btn_accept).text =  notificationData!!.promotionNavSubmitButtonEN

            // Mirrors the Swahili branch using the English fields.
            if(notificationData!!.promotionImageEN != null && notificationData!!.promotionImageEN!!.isNotEmpty() && notificationData!!.promotionImageEN!!.length >0){
                requireView().findViewById<ImageView>(R.id.offer_image_view).visibility = View.VISIBLE
                if(notificationData!!.promotionImageEN!!.contains("http")){
                    requireView().findViewById<ImageView>(R.id.offer_image_view).loadImage(notificationData!!.promotionImageEN,null)
                }else{
                    requireView().findViewById<ImageView>(R.id.offer_image_view).setImageURI(Uri.parse(notificationData!!.promotionImageEN))
                }
            }else{
                requireView().findViewById<ImageView>(R.id.offer_image_view).visibility = View.GONE
            }
        }
        requireView().findViewById<Button>(R.id.btn_cancel_gift).setOnClickListener { fromMainActivity {
                navigator.goToRoot(0)
            }
        }
        requireView().findViewById<Button>(R.id.btn_accept).setOnClickListener {
           callRedeemPromotions()
        }

        // Runs after the text and listeners are set, so a failure inside updateReadCount cannot
        // leave the screen half filled.
        updateReadCount(notificationData!!.id)
    }

    /**
     * Creates the repository, writes status 0 for this notification id, then reads the total read
     * count, using 0 when the repository returns null, and saves it to preferences as a string.
     * Any exception is logged and swallowed, so the offer stays on screen.
     */
    private fun updateReadCount(id: String) {
        try {
            fcmDatabase = FCMNotificationRepository(fromServices { database })
            fcmDatabase.updateReadStatus(id, 0)
            var count: Int = 0
            if (fcmDatabase.getNotificationsReadCount() != null) {

                count = fcmDatabase.getNotificationsReadCount()!!
            }

            fromServices {
                this.preferences.savePushNotificationCount(count.toString())
            }

        } catch (e: java.lang.Exception) {
            Log.e("test", "Exception occured in fcmsaving data : " + e)
        }
    }

    /**
     * Each call builds a new observable and rereads both tokens from preferences at that moment.
     */
    private fun callRedeemPromotions(){
        val observable =
            fromServices {
                PushNotificationInteractor(
                    api, preferences
                ).redeemPromotions(
                    RedeemPromotionRequestParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveNotificationToken())

                ) }
        // doAPICall is given the activity and this screen's loading view. The empty apiError
        // lambda means errors get no handling in this fragment. After a successful token
        // re-authentication the method calls itself, so the request is rebuilt rather than
        // replayed.
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loadingview_gift_box_fragment),
            apiRequest = observable,
            apiSuccessResponse = {
                if(it.status != null){
                    // A non-null status counts as success, and the message is then required
                    // because the code dereferences it with !!.
                    fromServices {
                        setCachedIsGiftBoxRedeemOffer(true)
                    }
                    displayGiftBoxSuccess(it.message!!)

                }
            },
            apiError = {},
            apiAuthenticateTokenSuccess = { callRedeemPromotions() }
        )
    }

    /**
     * Sets a transparent window background so only the inflated layout's own shape is visible.
     * Touches outside the dialog do not close it, so the only way out is the confirm button, which
     * dismisses the dialog and returns to the root.
     */
    private fun displayGiftBoxSuccess(message: String) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.gift_box_success_dialog, null)
        val mBuilder = AlertDialog.Builder(requireContext()).setView(mDialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        // The window is non-null here because show() has already been called.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mDialogView.findViewById<TextView>(R.id.gift_box_success_description).text = message
        mDialogView.findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity {
                navigator.goToRoot(0)
            }
        }
    }

    /**
     * The toolbar title is recomputed on every resume from the current language preference, using
     * the same Swahili test as onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = if (fromServices { preferences.retrieveLanguage().toString().equals("sw", true) }) notificationData!!.promotionTitleSW else notificationData!!.promotionTitleEN
                ), Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Opens the notification screen by its string-resource name and returns true to mark the back
     * press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_notification), null, false)}
        return true
    }
}
