package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.navigation.Navigator.Companion.MONEY_TAB
import com.cyvafen.pesa.main.notifications.PushNotificationInteractor
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }


    val navigator: Navigator by lazy { Navigator(this) }

    private fun apiCheckActivePromotion() {
        val loadingView = findViewById<View>(R.id.loading)

        doAPICall(this, loadingView, observable = fromServices {
            PushNotificationInteractor(api, preferences).activePromotions(
                ActivePromotionRequestParameters(fromServices { apiCheckActivePromotionRequest })
            )
        },
            onSuccess = {
                if (it.status != null && it.status.equals ("ok",true) == true && it.data != null) {
                    val messageType = it.data.messageType
                    val promotionTitleEN = it.data.promotionTitleEN
                    val promotionTitleSW = it.data.promotionTitleSW
                    val promotionDescEN = it.data.promotionDescEN
                    val promotionDescSW = it.data.promotionDescSW
                    val promotionImageEN = it.data.promotionImageEN
                    val promotionImageSW = it.data.promotionImageSW
                    val promotionNavTo = it.data.promotionNavTo
                    val cancelBtnEN = it.data.cancelBtnEN
                    val cancelBtnSW = it.data.cancelBtnSW
                    val promotionNavBtnEN = it.data.promotionNavBtnEN
                    val promotionNavBtnSW = it.data.promotionNavBtnSW

                    val promotionPopUpTitleEN = it.data.promotionPopUpTitleEN
                    val promotionPopUpTitleSW = it.data.promotionPopUpTitleSW
                    val promotionPopUpDescEN = it.data.promotionPopUpDescEN
                    val promotionPopUpDescSW = it.data.promotionPopUpDescSW
                    val promotionPopUpNavTo = it.data.promotionPopUpNavTo
                    val promotionPopUpNavBtnEN = it.data.promotionPopUpNavBtnEN
                    val promotionPopUpNavBtnSW = it.data.promotionPopUpNavBtnSW

                    // Fields the promotion response does not carry are left empty. createdAt and
                    // humanReadableDate get fixed text instead of real timestamps.
                    val notificationItem = NotificationItem(
                        id = "",
                        imageUrl = "",
                        category = "",
                        type = messageType,
                        createdAt = "Promotional",
                        title = "",
                        body = "",
                        humanReadableDate = "Dynamic",
                        promotionId = "",
                        promotionType = "",
                        promotionTitleEN = promotionTitleEN,
                        promotionTitleSW = promotionTitleSW,
                        promotionDescEN = promotionDescEN,
                        promotionDescSW = promotionDescSW,
                        promotionImageEN = promotionImageEN,
                        promotionImageSW = promotionImageSW,
                        promotionNavCancelButtonEN = cancelBtnEN,
                        promotionNavCancelButtonSW = cancelBtnSW,
                        promotionNavSubmitButtonEN = promotionNavBtnEN,
                        promotionNavSubmitButtonSW = promotionNavBtnSW,
                        promotionNavTo = promotionNavTo,
                        promotionPopUpTitleEN = promotionPopUpTitleEN,
                        promotionPopUpTitleSW = promotionPopUpTitleSW,
                        promotionPopUpDescEN = promotionPopUpDescEN,
                        promotionPopUpDescSW = promotionPopUpDescSW,
                        promotionPopUpNavSubmitButtonEN = promotionPopUpNavBtnEN,
                        promotionPopUpNavSubmitButtonSW = promotionPopUpNavBtnSW,
                        promotionPopUpNavTo = promotionPopUpNavTo
                    )

                        fromServices {
                            apiCheckActivePromotionPopUp(notificationItem,this@MainActivity)
                        }

                    // The gift box check runs after every accepted promotion response. Its own
                    // flags decide whether anything appears.
                    displayGiftBoxDialog()
                }
            },
            onAPIError = { },
            onLockApp = { _ -> apiCheckActivePromotion() })

    }

    private fun displayGiftBoxDialog() {
        // When giftBoxStatus is non-null and giftBoxEnabled is true, giftBoxNotification must be
        // non-null. The !! on the next line throws otherwise.
        if (fromServices { giftBoxStatus } != null && fromServices { giftBoxEnabled }) {
            fromServices { giftBoxShown }
            val notificationItem = fromServices { giftBoxNotification }!!
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.gift_box_dialog, null)
            val builder = AlertDialog.Builder(this).setView(dialogView).setTitle("")
            var mAlertDialog = builder.show()
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A tap outside the dialog does not close it. giftBoxDismissed is only reached through
            // the cancel button.
            mAlertDialog.setCanceledOnTouchOutside(false)

            // An empty id is skipped because toInt would throw on it. Any other id must be numeric
            // text.
            if (notificationItem.id.isNotEmpty()) {
                NotificationHelper(this@MainActivity).clearNotification(
                    notificationItem.id.toInt()
                )
            }

            // When giftBoxCancelEnabled is true, every label, text and image comes from the SW
            // fields. Otherwise all come from the EN fields.
            if (fromServices { giftBoxCancelEnabled }) {
                dialogView.findViewById<Button>(R.id.btn_success_claim_bonus).text =
                    notificationItem.promotionPopUpNavSubmitButtonSW
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_title).text =
                    notificationItem.promotionPopUpTitleSW
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_description).text =
                    notificationItem.promotionPopUpDescSW

               // Any image value containing "http" is loaded as a remote image. Anything else is
               // parsed as a Uri and set on the view directly.
               if (notificationItem.promotionImageSW != null && notificationItem.promotionImageSW.contains("http")) {
                    val imageView =
                        dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                    imageView.loadImage(notificationItem.promotionImageSW, null)
                } else {
                    dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                        .setImageURI(Uri.parse(notificationItem.promotionImageSW))
                }
                // The cancel button is shown only when its SW label is non-null and non-empty.
                dialogView.findViewById<Button>(R.id.btn_cancel_gift).onlyShowIf(
                    notificationItem.promotionNavCancelButtonSW != null && notificationItem.promotionNavCancelButtonSW.isNotEmpty()
                )
            } else {
                dialogView.findViewById<Button>(R.id.btn_success_claim_bonus).text =
                    notificationItem.promotionPopUpNavSubmitButtonEN
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_title).text =
                    notificationItem.promotionPopUpTitleEN
                dialogView.findViewById<TextView>(R.id.gift_box_dialog_description).text =
                    notificationItem.promotionPopUpDescEN
                if (notificationItem.promotionImageEN != null && notificationItem.promotionImageEN.contains("http")) {
                    val imageView =
                        dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                    imageView.loadImage(notificationItem.promotionImageEN, null)
                } else {
                    dialogView.findViewById<ImageView>(R.id.gift_box_offer_image_view)
                        .setImageURI(Uri.parse(notificationItem.promotionImageEN))
                }
                // The cancel button is shown only when its EN label is non-null and non-empty.
                dialogView.findViewById<Button>(R.id.btn_cancel_gift).onlyShowIf(
                    notificationItem.promotionNavCancelButtonEN != null && notificationItem.promotionNavCancelButtonEN.isNotEmpty()
                )
            }

            dialogView.findViewById<Button>(R.id.btn_cancel_gift).setOnClickListener {
                fromServices { giftBoxDismissed }
                mAlertDialog.dismiss()
            }

            dialogView.findViewById<Button>(R.id.btn_success_claim_bonus).setOnClickListener {
                // The dialog is dismissed before navigation, so the redeem screen is not opened
                // beneath it.
                mAlertDialog.dismiss()
                navigator.goTo(getString(R.string.api_name_gift_box_redeem_offer), null, false)
            }
        }
    }

    fun unbarMfsAccountDialog() {
        val context: Context = this
        val loadingView = findViewById<View>(R.id.loading)
        UnbarMfsAccount(context, loadingView)
    }

    fun unbarMerchantMfsAccountDialog() {
       try {
           // A NullPointerException from the service values is swallowed. If they are missing, no
           // dialog is shown.
           if (fromServices { unbarMerchantEnabled }) {
               val merchantList = fromServices { unbarMerchantUserName }
               val context: Context = this
               val loadingView = findViewById<View>(R.id.loading)
               UnbarMfsAccount(context, loadingView, false, merchantList, true)
           }
       }catch (e : NullPointerException){
       }
    }


    private fun History.AppPackages.AppPackage.isValidApplication(): Boolean {
        val dates = this.endDate.split(" ")
        val currentDate = getTodayDate()
        // Only the text before the first space in endDate is kept. It is compared to today's date
        // as a string, so this follows date order only when both use the same fixed-width,
        // most-significant-first format. An equal value counts as valid, so a package stays valid
        // through its end day.
        return (if (dates.isEmpty()) "" else dates[0]) >= currentDate
    }

    private fun setupBottomNavigation() {
        bottom_nav_view.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menuMobile -> {
                    toTab(MOBILE_TAB)
                    return@setOnNavigationItemSelectedListener true
                }

            }
            return@setOnNavigationItemSelectedListener false
        }
        bottom_nav_view.setOnNavigationItemReselectedListener { item ->
            when (item.itemId) {
                R.id.menuMobile -> goToRoot()
            }
        }
    }

    private fun toTab(tabIndex: Int) {
        tabLayout.selectTab(tabLayout.getTabAt(tabIndex))}

    private val TabLayout.selectedTab: Int
        get() = tabLayout.selectedTabPosition


    fun updateTabText(atIndex: Int, text: String) {

        // atIndex must be below the tab count and the sizes of tabTags and tabTexts. For example,
        // with 4 tabs, 5 tags and 3 texts, only indices 0 to 2 are updated. Other calls are
        // ignored silently.
        if (kotlin.math.min(
                this.tabLayout.tabCount,
                tabTags.size
            ) > atIndex && kotlin.math.min(tabTexts.size, tabTags.size) > atIndex
        ) {

            // The stored text is updated even when the tab has no custom view or no tab_text view,
            // because the chain below stops at the first null.
            tabTexts[atIndex] = text
            tabLayout.getTabAt(atIndex)?.customView?.findViewById<TextView>(R.id.tab_text)?.text =
                text
        }

    }

    private fun getAllTabs(): List<TabLayout.Tab> {
        val result = ArrayList<TabLayout.Tab>()
        (0 until tabLayout.tabCount).forEach {

            // Positions with no tab are skipped, so the list can be shorter than tabCount.
            tabLayout.getTabAt(it)?.let { tabOfPosition ->
                result.add(tabOfPosition)
            }
        }

        return result
    }

    private fun handleNavigation() {
        if(!isLoggedIn()){
            navigator.goTo(this)
        }else{
            toTab(getTabToDisplayOnAppStart)
            // Card initialisation runs only for logged-in users when userStatus is true.
            if(userStatus)ENUM_SIM_TYPE.intializeCard()

        }
    }


    private fun TabLayout.selectTab(tabLayout: TabLayout.Tab?) {
        tabLayout?.let { selectTab(it) }
    }


    // push notification

    private fun pushNotification() {
            try {
                val data = intent.getBundleExtra(getString(R.string.push_notification_data))
                val items = data?.getParcelableArrayList<NotificationItem>(getString(R.string.push_notification_items))
                // A missing bundle or id gives null here, which becomes 0 for clearNotification.
                val id = data?.getInt(getString(R.string.push_notification_id))
                NotificationHelper(this).clearNotification(id ?: 0)
                // true marks items that arrived with the launching intent. The broadcast path
                // passes false.
                navigator.displayPushNotification(items,true)
            }catch (e : Exception){
                e.printStackTrace()
            }



    }

    public override fun onResume() {
        super.onResume()
        try{
            // Senders must broadcast on the application id plus ".NOTIFICATION" to reach this
            // receiver. Registration happens on every resume.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver, IntentFilter(BuildConfig.APPLICATION_ID + ".NOTIFICATION")
            )
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    private val  broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val data = intent.getBundleExtra(getString(R.string.push_notification_data))
                val items =
                    data?.getParcelableArrayList<NotificationItem>(getString(R.string.push_notification_items))
                navigator.displayPushNotification(items,false)
            }catch (e : Exception){
                e.printStackTrace()
            }

        }
    }

    override fun onBackPressed() {
        hideKeyboard()
        if(navigator.goBack().not()){
            // This runs only when the navigator had nothing to pop. On MONEY_TAB the activity
            // finishes. On any other tab, the tab at one lower index is selected and the stack is
            // reset to MONEY_TAB, so from tab 2 the user lands on tab 1.
            val tabAt = tabLayout.selectedTabPosition
            if(tabAt == MONEY_TAB){
                finish()
            }
            else {
                tabLayout.getTabAt(tabAt - 1)?.select()
                navigator.setCurrentStack(MONEY_TAB)
            }
        }
    }

    private fun onBackClickedExit() {

        val dialogBuilder = AlertDialog.Builder(this)
        val dialog: AlertDialog
        dialogBuilder.setTitle(getString(R.string.app_info_exit_no_args))


        dialogBuilder.setPositiveButton(R.string.app_yes) { _, _ ->
            finish() // close this activity
        }

        dialogBuilder.setNegativeButton(R.string.app_no) { dialog, _ ->
            dialog.dismiss()
        }
        dialog = dialogBuilder.create()

        dialog.show()
    }

    private fun cutCameo(view: View?, mDatas: List<String>) {

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_info))
            .setMessage("${getString(R.string.are_you_sure_you_want_to_exit)}")
            .setPositiveButton(getString(R.string.app_yes)) { _, _ ->
                pressBACK()

            }
            .setNegativeButton(getString(R.string.app_no)) { dialog, which ->
                dialog.dismiss()


            }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()

    }

    private fun pressBACK() {

        // Unlike finish, this closes every activity below this one in the same task.
        finishAffinity()

    }
}
