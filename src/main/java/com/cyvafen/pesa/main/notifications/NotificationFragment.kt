/*
 * Shows stored push notifications in two tabs, transactions and notifications, each read from
 * FCMNotificationRepository by message type and bound to the shared notifications_layout row. A
 * load can come from view setup, a tab click or a swipe refresh. Each load rebuilds that tab's
 * list, deletes entries older than the retention period along the way, and updates the total count
 * in the toolbar title. tabSelectedState records the active tab so a refresh reloads the same one.
 * Row clicks open the notification details screen or, for GiftBox promotions, the gift box redeem
 * screen.
 */
package com.cyvafen.pesa.main.notifications

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.deleteImageFromAppSpecificStorge
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.subMinutesToDate
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.notification_details_activity.*
import kotlinx.android.synthetic.main.notifications_layout.view.*

fun getNotificationDate(date: String) : String{
    // Formats a stored created date for a list row: "Yesterday" when adding one day lands on
    // today, the 12-hour time with AM/PM when the date is today, and otherwise day plus short
    // month name. The input must follow the yyyy-MM-dd HH:mm:ss.SSS pattern that
    // removeNotificationByRetention also parses.
    val sourceDate : Date? =  try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(date)
    } catch (e: ParseException) {
        null
    }
    // The Yesterday test comes first. A date from today plus one day falls on tomorrow, so today's
    // dates fail it and drop to the time branch.
    val formattedDate =  if(DateUtils.isToday(sourceDate!!.time + DateUtils.DAY_IN_MILLIS)) {
        "Yesterday"

    } else if (DateUtils.isToday(sourceDate.time)) {
        SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(sourceDate.time)

    } else {
        SimpleDateFormat("dd MMM", Locale.ENGLISH).format(sourceDate.time)
    }



    return formattedDate
}

/**
 * Implements OnRefreshListener so that pulling the swipe container calls onRefresh.
 */
class NotificationFragment : RxFragment<ChapChapView, ChapChapViewState>(), SwipeRefreshLayout.OnRefreshListener {


    /**
     * Assigned in onViewCreated; every load and count method reads it, so none of them may run
     * before that assignment.
     */
    private lateinit var fcmDatabase: FCMNotificationRepository

    /**
     * Ignores any restored state and always returns the single lazily built PlanPresenter.
     */
    override val createPresenter =  { _ : ChapChapViewState? -> tiledPresenter }

    /**
     * Restores a saved view state from its serialized string; the anonymous TypeReference carries
     * the generic type to the parser.
     */
    override val deserializeState = { q : String -> ParserProvider.instance.readValue<ChapChapViewState>(q, object : TypeReference<ChapChapViewState>() {}) }

    private val tiledPresenter: PlanPresenter by lazy{ PlanPresenter(AndroidSchedulers.mainThread()) }


    /**
     * Passed to subMinutesToDate to compute the retention cutoff; onViewCreated overwrites it when
     * the cached push-notification config supplies a value.
     */
    var retentionPeriod:Int = 2880

    /**
     * Rows backing the notifications and transactions tabs; each load clears its list and refills
     * it before binding it to the RecyclerView.
     */
    private val notificationList = ArrayList<NotificationItem>()
    private val transactionList = ArrayList<NotificationItem>()
    /**
     * 0 selects the transactions tab and 1 the notifications tab; read from the arguments in
     * onViewCreated and updated by the tab clicks.
     */
    var tabSelectedState = 0

    companion object {
        /**
         * Creates the fragment with the tab to open; tabId is stored under
         * NOTIFICATION_TAB_SELECTED for onViewCreated to read back.
         */
        fun newInstance(tabId:Int = 0): NotificationFragment {
            val fragment = NotificationFragment()

            val args = Bundle().apply {
                putInt(NOTIFICATION_TAB_SELECTED, tabId)
            }
            fragment.arguments = args

            return fragment
        }

        /**
         * Message types passed to getNotificationByType; the first two equal the TRANSACTIONAL and
         * PROMOTIONAL category strings.
         */
        const val TYPE_TRANSACTION = "Transactional"
        const val TYPE_NOTIFICATION = "Promotional"
        const val TYPE_NEW_PROMOTIONAL_NOTIFICATION = "NewPromotions"

        const val NOTIFICATION_TAB_SELECTED = "NOTIFICATION_TAB_SELECTED"
    }

    /**
     * Navigates to root 0 and returns true so the back press is treated as handled here.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goToRoot(0) }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.notification_details_activity, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        swipe_container_recycler_view.setOnRefreshListener(this)
        swipe_container_recycler_view.setColorSchemeResources(
            R.color.yellow_dark,
            R.color.blue,
            R.color.green,
            R.color.red
        )
        // Posted, so it runs only after onViewCreated has returned. By then tabSelectedState holds
        // the argument value and fcmDatabase is assigned, so the spinner shows and the chosen tab
        // loads.
        swipe_container_recycler_view.post(Runnable {
            if (swipe_container_recycler_view != null) {
                swipe_container_recycler_view.isRefreshing = true
            }

            if (tabSelectedState == 0) {
                callTransactions()
            } else {
                callNotification()
            }
        })
        if (arguments != null)
            tabSelectedState = requireArguments().getInt(NOTIFICATION_TAB_SELECTED)

        // Any exception in this block is logged, and the remaining steps of the block are skipped.
        try {
            // The cached config is looked up twice: once for the null test and once for the value.
            if (fromServices { getCachedParameters.pushNotificationsConfig?.retentionPeriod } != null) {
                retentionPeriod = fromServices { getCachedParameters.pushNotificationsConfig?.retentionPeriod }!!
            }
          // Repository over the services' Database; it must be assigned before the posted runnable
          // above runs.
          fcmDatabase = FCMNotificationRepository(fromServices {database})
            if(tabSelectedState==1){
                callNotification()
            }


            // Each tab click loads its list and then records the tab, so a later swipe refresh
            // reloads that same tab.
            transactionTab.setOnClickListener{
                callTransactions()
                tabSelectedState = 0
            }

            notificationTab.setOnClickListener{
                callNotification()
                tabSelectedState = 1
            }

            // A null read count is saved as "0"; preferences store the count as a string.
            val notificationCount = if (fcmDatabase.getNotificationsReadCount() != null) fcmDatabase.getNotificationsReadCount()!! else 0
            fromServices { preferences.savePushNotificationCount(notificationCount.toString()) }
        } catch (e: Exception) {
            Log.e("test", "Exception occured in fcmsaving data : $e")
        }



        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Saves the repository's read count to preferences, or 0 when it returns null. It is called
     * after each retention deletion so the saved count follows the table.
     */
    fun updatePushNotificationCount() {
        val notificationCount = if (fcmDatabase.getNotificationsReadCount() != null) fcmDatabase.getNotificationsReadCount()!! else 0
        fromServices { preferences.savePushNotificationCount(notificationCount.toString()) }
    }


    // Removes the notification (and its dynamic image) once it is older than the retention period
    private fun removeNotificationByRetention(notificationItem: NotificationItem): Boolean {

        // Returns true only when the row was deleted. Both the cutoff string from subMinutesToDate
        // and the item's createdDate are parsed with the same pattern, so both must use it. Any
        // exception, including a parse failure, returns false, and the caller then keeps the item
        // in its list.
        try {

            val currentDate = subMinutesToDate(retentionPeriod, Date())
            val createdDate = notificationItem.createdDate

            var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)


            var currentDateTime = sdf.parse(currentDate)

            var createdDateTime = sdf.parse(createdDate)


            // An item created before the cutoff is deleted from the table. If its image type is
            // Dynamic, compared ignoring case, its image file in app storage is deleted too; other
            // image types leave storage untouched.
            if(createdDateTime!!.before(currentDateTime!!)){
                fcmDatabase.remove(notificationItem)
                if(notificationItem.imageUrl != null){
                    if(notificationItem.imageType!!.equals("Dynamic", ignoreCase = true)){
                        requireContext().deleteImageFromAppSpecificStorge(notificationItem.imageUrl!!)
                    }
                }
                updatePushNotificationCount()
                return true
            }



        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Reformats a stored yyyy-MM-dd HH:mm:ss.SSS date as dd-MM-yyyy.
     */
    private fun convertToDate(date: String?): String? {
        var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        var inputDate = sdf.parse(date)


        var outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        return  outputFormat.format(inputDate)
    }





    /**
     * Puts the total stored count, or 0 when null, in parentheses after the notification title
     * string. The result becomes the main activity's toolbar title under MONEY_TAB.
     */
    private fun updateTotalNotificationCount() {

        val c = fcmDatabase.allNotificationsCount
         inMainActivity {
             val title: String =
                java.lang.String.format(getString(R.string.notification) + " (%1s)", if (c != null) c else 0)

            setUpToolbar(
                ToolbarSetup(
                    false,
                    null,title ,true,false, false, false, false),
                Navigator.MONEY_TAB)
        }

    }

    /**
     * true shows the empty-state layout and hides the list; false does the reverse.
     */
    private fun displayNoNotification(displayView: Boolean) {
        if (displayView) {
            fcmNotificationRecyclerView.visibility = View.GONE
            noNotificationLayout.visibility = View.VISIBLE
        } else {
            fcmNotificationRecyclerView.visibility = View.VISIBLE
            noNotificationLayout.visibility = View.GONE
        }
    }


    /**
     * Loads the transactions tab from rows of type Transactional. Each row is added and then taken
     * out again if the retention check deleted it, so the list ends with only the rows still kept.
     * The tab is highlighted by alpha 1 against 0.6 and the underline views swap. Then either the
     * empty layout or the list is shown, and the toolbar count is refreshed last so it reflects
     * any deletions.
     */
    private fun callTransactions() {
        if (swipe_container_recycler_view != null) {
            swipe_container_recycler_view.isRefreshing = false
        }
        transactionList.clear()
        val transactionScreen: List<NotificationItem> =
            fcmDatabase.getNotificationByType(TYPE_TRANSACTION).toList()
        for (notificationItem in transactionScreen) {
            transactionList.add(notificationItem)
            if (removeNotificationByRetention(notificationItem)) {
                transactionList.remove(notificationItem)
            }

        }

        transactionTab.alpha = 1f
        notificationTab.alpha = 0.6f

        view_notification.visibility = View.INVISIBLE
        view_transaction.visibility  = View.VISIBLE


        if (transactionList.isEmpty()) {
            displayNoNotification(true)

        } else {
            displayNoNotification(false)
            fcmNotificationRecyclerView.setup(transactionList, R.layout.notifications_layout,
                { view, notification ->

                    view.notificationTitle.text = notification.title
                    view.notificationDesc.text = notification.message
                    // The unread dot is hidden only for the exact status "0"; any other value
                    // shows it.
                    view.unreadNotification.visibility = when (notification.readStatus) {
                                 "0" -> View.INVISIBLE
                                 else -> View.VISIBLE
                             }
                    view.notificationDate.text = getNotificationDate(notification.createdDate)
                    // Icon choice depends on imageName. With a non-empty imageName, a Static type
                    // uses imageUrl when it is non-null, or else a drawable picked by
                    // messageCategory; a Dynamic type uses a non-empty imageUrl. Without an
                    // imageName, only the Dynamic case sets an image, and the icon view is forced
                    // visible.
                    if (notification.imageName?.isNotEmpty() == true){

                        if(!notification.imageType.isNullOrEmpty() && "Static".equals(notification.imageType,
                                ignoreCase = true)){

                            if(notification.imageUrl != null){
                                view.notificationIcon.setImageURI(Uri.parse(notification.imageUrl))
                            }else{
                                // Categories without their own drawable, including Promotional and
                                // Transactional, fall back to the promotional icon.
                                when {
                                    notification.messageCategory == NotificationCategory.BUY_BUNDLE.category -> view.notificationIcon.setImageResource(R.drawable.ic_notification_buy_bundle)
                                    notification.messageCategory == NotificationCategory.SEND_MONEY.category -> view.notificationIcon.setImageResource(R.drawable.ic_notification_send_money)
                                    notification.messageCategory == NotificationCategory.QR_PAYMENT.category -> view.notificationIcon.setImageResource(R.drawable.ic_notification_qr_payment)
                                    notification.messageCategory == NotificationCategory.CHECK_BALANCE.category -> view.notificationIcon.setImageResource(R.drawable.ic_notification_balance_check)
                                    else ->  view.notificationIcon.setImageResource(R.drawable.ic_notification_promotional)
                                }
                            }
                        }else{
                            if(!notification.imageType.isNullOrEmpty()
                                && "Dynamic".equals(notification.imageType,
                                    true)){

                                if(!notification.imageUrl.isNullOrEmpty())
                                    view.notificationIcon.setImageURI(Uri.parse(notification.imageUrl))
                            }
                        }
                    }else{

                        if(!notification.imageType.isNullOrEmpty()
                            && "Dynamic".equals(notification.imageType,
                                true)){
                            if(!notification.imageUrl.isNullOrEmpty())
                                view.notificationIcon.setImageURI(Uri.parse(notification.imageUrl))
                        }

                        view.notificationIcon.visibility = View.VISIBLE
                    }



                }, { notification ->
                 fromMainActivity { navigator.goTo(getString(R.string.api_name_notification_details),notification.id, false) }
            })

        }
        updateTotalNotificationCount()
    }

    /**
     * Loads the notifications tab from two queries: NewPromotions rows first, then Promotional
     * rows, so new promotions sit at the top. Both go through the same retention check as
     * transactions.
     */
    private fun callNotification() {
        swipe_container_recycler_view.isRefreshing = false

        notificationList.clear()
        val newPromotionalNotificationScreen: List<NotificationItem> = fcmDatabase.getNotificationByType(TYPE_NEW_PROMOTIONAL_NOTIFICATION).toList()
        for (notificationItem in newPromotionalNotificationScreen) {
            notificationList.add(notificationItem)
            if (removeNotificationByRetention(notificationItem)) {
                notificationList.remove(notificationItem)
            }
        }

        val notificationScreen: List<NotificationItem> = fcmDatabase.getNotificationByType(
            TYPE_NOTIFICATION).toList()
        for (notificationItem in notificationScreen) {
            notificationList.add(notificationItem)
            if (removeNotificationByRetention(notificationItem)) {
                notificationList.remove(notificationItem)
            }
        }

        Log.d("test", "Notification-List" + notificationList)

        transactionTab.alpha = 0.6f
        notificationTab.alpha = 1f
        view_transaction.visibility = View.INVISIBLE
        view_notification.visibility = View.VISIBLE
        if (notificationList.isEmpty()) {
            displayNoNotification(true)
        } else {
            displayNoNotification(false)
            fcmNotificationRecyclerView.setup(notificationList, R.layout.notifications_layout, { view, notification ->

                if(notification.messageType.equals(TYPE_NEW_PROMOTIONAL_NOTIFICATION)){
                    // NewPromotions rows show the SW title, description and image when the stored
                    // language is "sw" in any letter case, and the EN fields otherwise. All other
                    // rows use title, message and imageUrl.
                    if(fromServices { "${preferences.retrieveLanguage()}".equals("sw", ignoreCase = true) }){
                        view.notificationTitle.text = notification.promotionTitleSW
                        view.notificationDesc.text = notification.promotionDescSW
                        if(!notification.promotionImageSW.isNullOrEmpty()) {
                            view.notificationIcon.setImageURI(Uri.parse(notification.promotionImageSW))
                        }
                    }else{
                        view.notificationTitle.text = notification.promotionTitleEN
                        view.notificationDesc.text = notification.promotionDescEN
                        if(!notification.promotionImageEN.isNullOrEmpty()) {
                            view.notificationIcon.setImageURI(Uri.parse(notification.promotionImageEN))
                        }
                    }

                }else{
                    view.notificationTitle.text = notification.title
                    view.notificationDesc.text = notification.message

                    if(notification.imageUrl != null) {
                        view.notificationIcon.setImageURI(Uri.parse(notification.imageUrl))
                    }
                }


                view.unreadNotification.visibility = when (notification.readStatus) {
                    "0" -> View.INVISIBLE
                    else -> View.VISIBLE
                }
                view.notificationDate.text = getNotificationDate(notification.createdDate)


            }, { notification ->
                if(!notification.promotionNavTo.isNullOrEmpty() && "GiftBox".equals(notification.promotionNavTo, ignoreCase = true)){
                    // GiftBox promotions, matched ignoring case, are cached in the services, and
                    // the gift box redeem screen is then opened with no id. Every other row opens
                    // the details screen with its id.
                    fromServices { setCachedNotificationData(notification) }
                    fromMainActivity { navigator.goTo(getString(R.string.api_name_gift_box_redeem_offer), null, false) }
                }else{
                    fromMainActivity { navigator.goTo(getString(R.string.api_name_notification_details), notification.id, false) }
                }
            })
        }

        updateTotalNotificationCount()
    }

    /**
     * Overwrites the saved push-notification navigation screen type with 100 and the
     * push-notification id with an empty string, then refreshes the toolbar count.
     */
    override fun onResume() {
        super.onResume()
        fromServices { preferences.savePushNotificationNavigationScreenType(100) }
        fromServices { preferences.savePushNotificationId("") }
        updateTotalNotificationCount()
    }


    /**
     * Reloads whichever tab tabSelectedState names; both loaders stop the spinner before querying.
     */
    override fun onRefresh() {
        if (tabSelectedState == 0) {
            callTransactions()
        } else {
            callNotification()
        }
    }
}
