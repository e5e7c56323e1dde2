package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.api.responses.ZantelAppConfiguration
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenu
import java.text.ParseException
import java.text.SimpleDateFormat

class MainActivity : AppCompatActivity() {

    val REQUEST_ID_MULTIPLE_PERMISSIONS = 0

    var currentTab = 0

    private var pendingToolbarSetup = emptyMap<Int, ToolbarSetup>()

    private var language: String = ""

    fun ActionBar.createCustomActionBar(isMerchant: Boolean, isFavourite: Boolean, toolbarSetup: ToolbarSetup) {
        val logoMerchantLayout = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        val logoMerchantView = layoutInflater.inflate(R.layout.action_bar_logo_tigopesa, null)

        // Outside the money tab only the plain logo is shown, and no merchant or favourites logic
        // runs.
        if(currentTab != Navigator.MONEY_TAB){
            setCustomView(logoMerchantView, logoMerchantLayout)
            return
        }

        if(fromServices { isMerchantAndMifos() }){
            val merchantLayout = layoutInflater.inflate(R.layout.action_bar_logo_merchant_tigopesa, null)
            // The label is set to GONE here, so the branches below only choose its text and
            // colour.
            merchantLayout.findViewById<TextView>(R.id.titleMerchant).visibility = View.GONE

            // AGENT_MERCHANT takes priority over MERCHANT_WAKALA_SUPER_AGENT. With neither on, the
            // merchant onboarding label is shown in blue.
            if(fromServices { FeatureFlag.AGENT_MERCHANT.isToggledOn() }){
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).text = getString(R.string.super_agent)
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.bright_green)
                )
            }else if(fromServices { FeatureFlag.MERCHANT_WAKALA_SUPER_AGENT.isToggledOn() }) {
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).text = getString(R.string.wakala)
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.bright_green)
                )
            }else{
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).text = getString(R.string.merchant_onboarding)
                merchantLayout.findViewById<TextView>(R.id.titleMerchant).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.bright_blue)
                )
            }

            fromServices { ZantelEnvironment.SHOW_WALLETS.isToggledOff() }
            setCustomView(merchantLayout, logoMerchantLayout)
            return
        }else{
            // In favourite mode the icon is hidden, and the view shrinks to its content and is
            // pinned to the right.
            if (isFavourite) {
                logoMerchantView.findViewById<ImageView>(com.facebook.R.id.icon).visibility = View.GONE
                val favourites = logoMerchantView.findViewById<ImageView>(R.id.favourites)
                favourites.visibility = View.VISIBLE
                // A long press records the developer console screen, then opens the favourites
                // list.
                favourites.setOnLongClickListener {
                    fromServices {
                        Analytics.screenView(
                            screenName = Constants.DEVELOPER_CONSOLE_SCREEN
                        )
                    }
                    getNavigator().goTo(getString(R.string.api_name_list_favourites), null, false)
                    true
                }
                val updatedParams = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT)
                updatedParams.gravity = Gravity.RIGHT
                setCustomView(logoMerchantView, updatedParams)
            }else{
                val favourites = logoMerchantView.findViewById<ImageView>(R.id.favourites)
                favourites.visibility = View.VISIBLE
                favourites.setOnLongClickListener {
                    fromServices {
                        Analytics.screenView(
                            screenName = Constants.DEVELOPER_CONSOLE_SCREEN
                        )
                    }
                    getNavigator().goTo(getString(R.string.api_name_list_favourites), null, false)
                    true
                }

                // When NOTIFICATIONS is on but SHOW_NOTIFICATIONS is off, no custom view is set on
                // this path.
                if(fromServices { FeatureFlag.NOTIFICATIONS.takeIf { it.isToggledOn() } } != null){
                    if(fromServices { ZantelEnvironment.SHOW_NOTIFICATIONS.isToggledOn() }){
                        var custom_notification = logoMerchantView
                        updateNotificationCount(custom_notification)
                        setCustomView(custom_notification, logoMerchantLayout)
                    }
                }else
                    setCustomView(logoMerchantView, logoMerchantLayout)
            }
        }
    }

    /**
     * Returns "0" whenever NOTIFICATIONS is off. The stored read count is only updated when it is
     * on.
     */
    private fun updateNotificationCount(): String {
        var notificationCount = "0"
        try {
            if(fromServices { FeatureFlag.NOTIFICATIONS.isToggledOn() }){
                val fcmDatabase: Database = fromServices { database }
                val count = FCMNotificationRepository(fcmDatabase).getNotificationsReadCount() ?: 0
                // Counts above 10 show as "10+", so 11 gives "10+" and 10 gives "10". A null count
                // is treated as 0.
                if (count > 10) {
                    notificationCount = "10+"
                } else {
                    notificationCount = count.toString()
                }
                fromServices { notificationsReadCount(count) }
            }
            return notificationCount
        } catch (e: Exception) {
            Log.e("test", "Exception occured : $e")
            return notificationCount
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Toolbar setup is looked up by the current tab. A tab with no entry gets the default
        // menu.
        val toolbarSetup = pendingToolbarSetup[currentTab]
        if (toolbarSetup == null) {
            return super.onCreateOptionsMenu(menu)
        } else {
            return onCreateSearchOptionsMenu(menu, toolbarSetup.showSearch, toolbarSetup.onQuery)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return try {
            // Item handling goes to the current fragment. No fragment, a false result or any
            // exception reports the item as not handled.
            getNavigator().getCurrentFragment()?.onOptionsItemSelected(item) == true
        } catch (e: Exception) {
            false
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped by the extension before the framework receives it.
        newBase.attachBaseContext { super.attachBaseContext(it) }
    }

    /**
     * Synchronized on the activity, so concurrent callers toggle tab visibility one at a time.
     */
    @Synchronized
    private fun hideTabsWhen(isHidden: Boolean) {
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        tabs.onlyHideIf(isHidden)
    }

    /**
     * Records one of two analytics screens, depending on whether checkAndRequestPermissions
     * reports the permissions as granted.
     */
    fun checkPermission() {
        if(checkAndRequestPermissions()){
            fromServices {
                Analytics.screenView(
                    screenName = Constants.PERMISSION_GRANTED_SCREEN
                )
            }
        }else {
            fromServices {
                Analytics.screenView(
                    screenName = Constants.PERMISSION_NOT_GRANTED_SCREEN
                )
            }
        }
    }

    private fun appVersionCheck(){
        fromServices { AppInfoHelper.getServerAppVersion() }
        val (androidVs, isUpdate) =
            // Build flavour name
            if ("productionRevamp".contains("zantel", true)){
                val zantelConfig: ZantelAppConfiguration? = fromServices { AppInfoHelper.getZantelAppConfiguration() }
                var _isUpdate = false
                var _androidVs = ""
                // With no configuration the pair stays ("", false), so no update check follows.
                if(zantelConfig!=null){
                    _androidVs = zantelConfig?.androidVersionCode ?: ""
                    // A remind flag of true wins. Otherwise the force flag decides, and a missing
                    // force flag counts as false.
                    _isUpdate = if(zantelConfig?.androidAppRemindUpdate == true) true else zantelConfig?.androidAppForceUpdate ?: false
                }
                Pair(_androidVs, _isUpdate)
            }else{
                Pair(fromServices { AppInfoHelper.getAndroidVersionCode() }, fromServices { AppInfoHelper.getIsUpdate() })
            }
            // Every path below ends at the generic promotion dialog, either directly or through
            // the second callback of the update dialog.
            if (isUpdate) {
                val latestVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this),"4.9.01")
                val currentVersion = (latestVersion ?: "").replace(".", "")
                language = fromServices { AppInfoHelper.getSSOLocale() }.toString()
                Log.e("Server Version", "---" + fromServices { AppInfoHelper.getAppVersion() }.toString())
                // Versions compare as integers once the dots are stripped: server "4.9.02" gives
                // 4902 and local "4.9.01" gives 4901, so 4902 > 4901 opens the update dialog.
                if (androidVs.replace(".", "").toIntOrNull()!! > currentVersion.toIntOrNull()!!) {

                    AppUpdateDialog(
                            this,
                            {
                                openAppInStore(this@MainActivity, "com.example.wallet")
                            },
                            {
                                ShowGenricPromotionDialog()
                            }
                    ).show()
                } else {
                    ShowGenricPromotionDialog()
                }
            }
            else {
                ShowGenricPromotionDialog()
            }
    }

    @Throws(ParseException::class)
    private fun ShowPromotionDialog(){
        val showPromotionDialog: Boolean = fromServices { AppInfoHelper.getIsPromotionDialog() }
        if (showPromotionDialog) {
            // The pattern has no zone, so the time is read in the device's default time zone. A
            // malformed value throws ParseException out of this method.
            val promotionTiming = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fromServices { AppInfoHelper.getPromotionDialogTime() })
            Log.e("Time", "${System.currentTimeMillis()}----" + promotionTiming.time)
            // The dialog is shown only while the current time is before the configured time.
            if (System.currentTimeMillis() < promotionTiming.time) {
                val mDialogView: View = LayoutInflater.from(this).inflate(R.layout.promotion_dialog, null)
                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this).setView(mDialogView).setTitle("")
                val mAlertDialog: AlertDialog = mBuilder.show()
                mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                // Touches outside the dialog do not close it. The close button dismisses it.
                mAlertDialog.setCanceledOnTouchOutside(false)
                // Any language other than English falls back to the Swahili message.
                if (fromServices { AppInfoHelper.getLanguage() == LANGUAGE_ENGLISH }) {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription)!!.text = fromServices { AppInfoHelper.getPromotionMessageEnglish() }
                } else {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription)!!.text = fromServices { AppInfoHelper.getPromotionMessageSwahili() }
                }
                val btnClosePrmotionDialog = mDialogView.findViewById<Button>(R.id.cancleprmotp)
                btnClosePrmotionDialog.setOnClickListener({ mAlertDialog.dismiss() })
            }

        }
    }

    private fun ShowGenricPromotionDialog(){
        val showGenricPromotionDialog: Boolean = fromServices { AppInfoHelper.getGenericPromotionDialog() }
        if (showGenricPromotionDialog) {
            val promotionTiming = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fromServices { AppInfoHelper.getGenericPromotionDialogTime() })
            Log.e("Time", "${System.currentTimeMillis()}----" + promotionTiming.time)
            if (System.currentTimeMillis() < promotionTiming.time) {
                val mDialogView: View = LayoutInflater.from(this).inflate(R.layout.promotion_generic_dialog, null)
                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this).setView(mDialogView).setTitle("")
                val mAlertDialog: AlertDialog = mBuilder.show()
                mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                mAlertDialog.setCanceledOnTouchOutside(false)
                if (fromServices { AppInfoHelper.getLanguage() == LANGUAGE_ENGLISH }) {
                    // An empty title hides the title view instead of leaving a blank line.
                    if(fromServices { AppInfoHelper.getGenericPromotionMessageEnTitle() }.length > 0){
                        mAlertDialog.findViewById<TextView>(R.id.promo_title)!!.text = fromServices { AppInfoHelper.getGenericPromotionMessageEnTitle() }
                    }else{
                        mAlertDialog.findViewById<TextView>(R.id.promo_title).visibility = View.GONE
                    }
                    mAlertDialog.findViewById<TextView>(R.id.promo_description)!!.text = fromServices { AppInfoHelper.getGenericPromotionMessageEn() }
                    mAlertDialog.findViewById<Button>(R.id.promo_button)!!.text = fromServices { AppInfoHelper.getGenericPromotionMessageEnButton() }

                    // An empty image value hides the image view. Otherwise the image is loaded
                    // into it.
                    if(fromServices { AppInfoHelper.getGenericPromotionMessageEnImage() }.length > 0){
                        var imageView = mAlertDialog.findViewById<ImageView>(R.id.promo_image)
                        loadImage(imageView, fromServices { AppInfoHelper.getGenericPromotionMessageEnImage() }, null, false)
                    }else{
                        mAlertDialog.findViewById<ImageView>(R.id.promo_image).visibility = View.GONE

                    }
                } else {
                    if(fromServices { AppInfoHelper.getGenericPromotionMessageSwTitle() }.length > 0){
                        mAlertDialog.findViewById<TextView>(R.id.promo_title)!!.text = fromServices { AppInfoHelper.getGenericPromotionMessageSwTitle() }
                    }else{
                        mAlertDialog.findViewById<TextView>(R.id.promo_title).visibility = View.GONE
                    }
                    mAlertDialog.findViewById<TextView>(R.id.promo_description)!!.text = fromServices { AppInfoHelper.getGenericPromotionMessageSw() }
                    mAlertDialog.findViewById<Button>(R.id.promo_button)!!.text = fromServices { AppInfoHelper.getGenericPromotionMessageSwButton() }

                    if(fromServices { AppInfoHelper.getGenericPromotionMessageSwImage() }.length > 0){
                        var imageView = mAlertDialog.findViewById<ImageView>(R.id.promo_image)
                        loadImage(imageView, fromServices { AppInfoHelper.getGenericPromotionMessageSwImage() }, null, false)
                    }else{
                        mAlertDialog.findViewById<ImageView>(R.id.promo_image).visibility = View.GONE

                    }
                }
                // The promotion button also closes the dialog, and dismissing is its only action
                // here.
                val btnClosePrmotionDialog = mDialogView.findViewById<Button>(R.id.promo_button)
                btnClosePrmotionDialog.setOnClickListener({ mAlertDialog.dismiss() })
            }

        }
    }

}
