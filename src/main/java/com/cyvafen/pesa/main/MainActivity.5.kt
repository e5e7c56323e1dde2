package com.cyvafen.pesa.main

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogIPO
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.DismissableDialogIPO
import com.cyvafen.pesa.R
import com.cyvafen.pesa.codes.PaymentInitiatorFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import com.cyvafen.pesa.toolbar.ToolbarSetup
import java.text.SimpleDateFormat
import java.util.Calendar

class MainActivity : AppCompatActivity() {


    private val currentDialog: DismissableDialog<Dialog> = DismissableDialog(this)
    private val currentDialogIPO: DismissableDialogIPO<DialogIPO> = DismissableDialogIPO(this)
    var currentTab: Int = 0

    // latest toolbar setup requested for each tab, applied again when the tab gets selected
    private var pendingToolbarSetup: MutableMap<Int, ToolbarSetup> = mutableMapOf()

    private lateinit var viewPagerAdapter: MainPagerAdapter

    private fun setUpViewPager() {
        val tabs = TabsParser(this).getParsed
        // The adapter's page count comes from the same parsed list as the tabs. Pager pages,
        // layout tabs and tabs[position] therefore line up by index.
        viewPagerAdapter = MainPagerAdapter(supportFragmentManager, tabs.size)

        findViewById<CustomViewPager>(R.id.viewPager).adapter = viewPagerAdapter

        findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                Log.d("test", "OnTabChangeListner ==> " + position.toString())

                // This runs repeatedly while the pager moves. Position is the index of the
                // leftmost visible page, so it equals 1 during part of a swipe towards or away
                // from the second page.
                if (position == 1) {
                    fromServices(this@MainActivity) { it.pageScrolledOnSecondTab() }
                } else {
                    fromServices(this@MainActivity) { it.pageScrolledOnOtherTab() }
                }

            }

            override fun onPageSelected(position: Int) {
                currentTab = position
            }
        })

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                val context: Context = this@MainActivity

                // Paging is turned back on for every selected tab.
                findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)

                fromServices(context) { it.tabSelected1() }

                // This must be set before the stored setup is applied below. setUpToolbar only
                // changes the action bar when its tab argument equals currentTab.
                currentTab = position

                if (currentTab == 0) {

                    fromServices(context) { it.tabSelected2() }

                    fromServices(context) { it.tabSelected3() }

                    fromServices(context) { it.tabSelected4() }

                    fromServices(context) { it.tabSelected5() }

                    fromServices(context) { it.tabSelected6() }

                    fromServices(context) { it.tabSelected7() }

                    Log.e("test", "Merchant currentTab=0- ${fromServices(context) { it.tabSelected8 }}")

                    Log.e("test", "Merchant currentTab=0- ${fromServices(context) { it.tabSelected9 }}")

                    if (fromServices(context) { it.tabSelected10 }) {

                        fromServices(context) { it.tabSelected11() }

                        fromServices(context) { it.tabSelected12() }

                        (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                            createCustomActionBar(
                                it,
                               fromServices(context) { services -> services.tabSelected13 }
                            )
                        }
                    }

                    val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)

                    if (fromServices(context) { it.tabSelected14 }) {
                        (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                            it.setBackgroundDrawable(
                                ColorDrawable(tabLayout.context.resources.getColor(R.color.kinara_dark_blue)))
                        }
                        tabLayout.context.setTheme(R.style.AppThemeKinara)
                    } else {
                        (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                            it.setBackgroundDrawable(
                                ColorDrawable(tabLayout.context.resources.getColor(R.color.blue)))
                        }
                    }
                    tabLayout.context.setTheme(R.style.AppTheme)
                } else {

                    val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)

                    tabLayout.context.setTheme(R.style.AppTheme)
                    (tabLayout.context as AppCompatActivity).supportActionBar?.let {
                        it.setBackgroundDrawable(
                            ColorDrawable(tabLayout.context.resources.getColor(R.color.blue)))
                    }
                }

                navigator.setCurrentStack(position)

                // This is null if no setup was ever stored for this position, and the action bar
                // then keeps whatever the previous tab left on it.
                val setup = pendingToolbarSetup[position]

                setup?.let {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        setUpToolbar(it, currentTab)
                    }else{
                        setUpToolbar(it, currentTab)
                    }

                }

                val tabData = tabs[position]

                tab.setIcon(tabData.iconSelected)

                if (currentTab == 1) {

                    if (fromServices(context) { it.tabSelected16 }) {

                        fromServices(context) { it.tabSelected17() }

                        if (fromServices(context) { it.tabSelected18 }) {

                            fromServices(context) { it.tabSelected19() }

                        }
                        fromServices(context) { it.tabSelected20() }

                    }

                    fromServices(context) { it.tabSelected21() }

                    Log.e("test","Merchant currentTab- ${fromServices(context) { it.tabSelected22 }}")

                    Log.e("test","Merchant currentTab- ${fromServices(context) { it.tabSelected23 }}")

                    // The fragment is matched by its string form, ignoring case, so
                    // "TigoAppSelfcareFragment" also matches TigoAppSelfCareFragment. The cast
                    // below runs only after this match.
                    if ("${navigator.currentFragment}".contains(
                            "TigoAppSelfcareFragment",
                            ignoreCase = true
                        )
                    ) {
                        val fragment = (navigator.currentFragment as TigoAppSelfCareFragment)

                        fragment.selfCareMenu
                        fromServices(context) { it.tabSelected24(fragment) }

                    }
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting a tab either opens merchant onboarding or resets that tab to its
                // root with the default toolbar.
                if (fromServices(this@MainActivity) { it.tabReselectedCheck }) {

                    navigator.goTo(getString(R.string.api_name_merchant_onboarding),
                        null,false)

                } else {

                    // This applies the default setup at once and also stores it as the pending
                    // setup for the current tab.
                    setUpToolbar(ToolbarSetup.DEFAULT, currentTab)

                    navigator.goToRoot(tab.position)

                    findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)

                    val context: Context = this@MainActivity

                    fromServices(context) { it.tabReselectedStep1() }

                    if (currentTab == 0) {

                        fromServices(context) { it.tabReselectedStep2() }

                        fromServices(context) { it.tabReselectedStep3() }

                        fromServices(context) { it.tabReselectedStep4() }

                        fromServices(context) { it.tabReselectedStep5() }

                        fromServices(context) { it.tabReselectedStep6() }

                    }

                }
            }

           override fun onTabUnselected(tab: TabLayout.Tab?) {

               val position = tab?.position
               // A null tab or position leaves the icons untouched.
               val tabData = position?.let { tabs[it] }
               tabData?.let {
                   tab?.setIcon(it.icon)
               }
           }

        })

        // The navigator is pointed at the stack of the page the pager already shows, before any
        // tab selection callback.
        navigator.setCurrentStack(findViewById<CustomViewPager>(R.id.viewPager).currentItem)

        // Each parsed entry needs a matching tab in the layout. If there are fewer tabs than
        // entries, getTabAt returns null and setup fails with IllegalStateException.
        tabs.forEachIndexed { index, data ->

            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)
                ?: throw IllegalStateException("No tab corresponding with $data was found at index $index in the layout!")

            tab.setCustomView(R.layout.main_tab)
            // Only the first tab starts with its selected icon. After that, onTabSelected and
            // onTabUnselected swap between iconSelected and icon.
            tab.setIcon(if (index == 0) data.iconSelected else data.icon)
            tab.text = data.name

        }

    }

    fun showDialog(dialog: Dialog) {
        currentDialog.showDialog(dialog)
    }

    fun showDialog(dialog: DialogIPO) {
        currentDialogIPO.showDialogIPO(dialog)
    }

    fun dismissDialogIPO() {
        currentDialogIPO.dismiss()
    }

    fun dismissDialog() {
        currentDialog.dismiss()
    }

    fun callReturnToHome(view: View) {
        navigator.goToRoot(0)
    }

    fun callFavourites(view: View) {
        navigator.goTo(getString(R.string.api_name_list_favourites), null, false)
    }

    fun callNotification(view: View) {
        if (fromServices(this) { it.callNotificationCheck }) {
            navigator.goTo(getString(R.string.api_name_notification), null, false)
        }
    }

    private lateinit var paymentInitiatorFragment: PaymentInitiatorFragment

    /**
     * paymentInitiatorFragment must be assigned before this is called. Otherwise reading the
     * lateinit property throws UninitializedPropertyAccessException.
     */
    fun initiatePayWithCode() {
        paymentInitiatorFragment.initiateFlow()
    }

    fun initiateGovernmentPayWithCode() {
        navigator.goTo(getString(R.string.api_name_government_pay), null)
    }

    fun setUpToolbar(toolbarSetup: ToolbarSetup, tab: Int, isPushNotification: Boolean = false, isMerchant: Boolean = false) {

        // Only the tab being shown gets its action bar changed right away. A setup for another tab
        // is just stored below and applied when that tab is next selected.
        if(tab == currentTab ) {
            supportActionBar?.let {
                // titleId takes priority. The title string is used only when titleId is null,
                // because setTitle returns Unit and the elvis branch then never runs.
                toolbarSetup.titleId?.let { titleID -> it.setTitle(titleID) }
                    ?: toolbarSetup.title?.let {titleString -> it.title = titleString }
                if (toolbarSetup.visible) {
                    it.show()

                    // The home area stays enabled without a back arrow whenever the title is
                    // hidden, so the logo can take its place.
                    it.setDisplayShowHomeEnabled(toolbarSetup.showBackArrow || (!toolbarSetup.showTitle))
                    it.setDisplayHomeAsUpEnabled(toolbarSetup.showBackArrow)
                    it.setDisplayShowTitleEnabled(toolbarSetup.showTitle)
                    if (fromServices(this) { services -> services.toolbarShowCustom }) {
                        it.setDisplayShowCustomEnabled(!toolbarSetup.showTitle)
                    }else {
                        it.setDisplayShowCustomEnabled(!toolbarSetup.showTitle || toolbarSetup.showFavourite)
                    }
                    if(isPushNotification) {
                        createCustomActionBar(it)
                    }
                    if (!toolbarSetup.showTitle) {
                        createCustomActionBar(it)

                        it.setDisplayUseLogoEnabled(!toolbarSetup.showTitle)
                    }
                    if (fromServices(this) { services -> services.toolbarCustomFlag }) {

                        createCustomActionBar(it, false, toolbarSetup.showFavourite, toolbarSetup)

                    } else if (fromServices(this) { services -> services.toolbarMerchantFlag }) {
                        createCustomActionBar(it, true)
                    }

                } else {
                    it.hide()
                }
            }
        }

        // always remember the latest setup so it can be applied when the tab is selected
        pendingToolbarSetup[tab] = toolbarSetup

        // The options menu is rebuilt on every call, even when the setup is only stored for a tab
        // that is not shown.
        invalidateOptionsMenu()

    }

    private fun updateNotificationCount(view: View) {
        // The notification layout is never shown while tab 1 is current.
        if (currentTab == 1) {
            view.findViewById<RelativeLayout>(R.id.notificationLayout).visibility = View.GONE
        } else {
            view.findViewById<RelativeLayout>(R.id.notificationLayout).visibility = View.VISIBLE
            val tv = view.findViewById(R.id.notificationBadge) as TextView
            // A value of zero hides the badge. Otherwise a parsed count of 1 to 9 shows its text,
            // and any other value, such as 12, shows "10+".
            if (fromServices(this) { it.notificationCountValue }.toInt() == 0) {
                tv.visibility = View.GONE
            } else {
                if (fromServices(this) { it.notificationCountParsed }.toInt() in 1..9) {
                    tv.visibility = View.VISIBLE
                    tv.text = fromServices(this) { it.notificationCountText }
                } else {
                    tv.visibility = View.VISIBLE
                    tv.text = "10+"
                }
            }
        }

    }

    companion object {

        /**
         * Notification topic names are kept per language, one for English and one for Swahili.
         */
        fun notificationTopicForEN() = "TP_ALL_ANDROID_EN"
        fun notificationTopicForSW() = "TP_ALL_ANDROID_SW"

    }

}
