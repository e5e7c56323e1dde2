/*
 * Shows one stored push notification in full and marks it as read. newInstance puts the
 * notification id into the arguments. onViewCreated reads that id, loads the matching rows from
 * FCMNotificationRepository, keeps the first one, then updates the read status and the saved
 * count. It then fills the views through setNotificationDetails and clears the system
 * notification. The layout takes one of two forms, chosen by whether messageType is
 * "Transactional". notificationData is set only when loading succeeds, so onResume and
 * onBackPressed check whether it is initialized before using it.
 */
package com.cyvafen.pesa.main.notifications

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationDetailsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Assigned only in onViewCreated, when the lookup returns at least one row. Until then any
     * read throws, which is why later callbacks check isInitialized first.
     */
    private lateinit var notificationData: NotificationItem
    /**
     * Assigned only when arguments exist. If it is never assigned, the first read inside the try
     * throws, and the catch logs that exception.
     */
    private lateinit var notificationId: String
    /**
     * Built on first access and then reused, so every call to createPresenter returns the same
     * instance, bound to the Android main thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }
    /**
     * Holds every row the repository returns for the id. Only index 0 is ever read.
     */
    private val notificationItemList: ArrayList<NotificationItem> =
        ArrayList()
    private lateinit var fcmDatabase: FCMNotificationRepository


    /**
     * Rebuilds the saved view state from JSON with the shared Jackson mapper. The anonymous
     * TypeReference carries the full target type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState = { json ->
        ParserProvider.getInstance()
            .readValue(json, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Ignores the restored state passed in and always hands back the lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.notification_details_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            if (arguments != null) {
                // The !! throws if the bundle has no string under NOTIFICATION_DATA. This check
                // runs before the try, so that case is not caught here.
                notificationId = requireArguments().getString(NOTIFICATION_DATA)!!
            }
            try {
                fcmDatabase = FCMNotificationRepository(fromServices { database })
            notificationItemList.addAll(fcmDatabase.getNotificationById(notificationId))
            // Throws IndexOutOfBoundsException when no stored row matches the id. The catch then
            // leaves the views unfilled and notificationData unset.
            notificationData = notificationItemList[0]
            fcmDatabase.updateReadStatus(notificationId, 0);
            // Falls back to 0 when the repository returns null for the count. The value is then
            // stored in preferences as a string.
            var notificationCount = 0
            if (fcmDatabase.getNotificationsReadCount() != null) {
                notificationCount = fcmDatabase.getNotificationsReadCount()!!
            }
            fromServices {
                preferences.savePushNotificationCount(
                    notificationCount.toString()
                )
            }
            setNotificationDetails()
                val notificationHelper = NotificationHelper(requireContext())
                // toInt throws NumberFormatException for a non-numeric id. By that point the
                // details have already been shown and the count saved.
                notificationHelper.clearNotification(notificationId.toInt())
        } catch (e: Exception) {
            // Logs and swallows any exception from loading, updating or filling the views. Any
            // steps after the one that threw are skipped.
            Log.e("test", "Exception occured in fcmsaving data : $e")
        }
        // Runs after the views are filled, whether or not loading failed.
        super.onViewCreated(view, savedInstanceState)
    }


    private fun setNotificationDetails() {
        requireView().findViewById<TextView>(R.id.title).text = notificationData.title
        requireView().findViewById<TextView>(R.id.description).text =
            notificationData.message
        setNotificationImage(notificationData)
        // Groups digits in threes and drops fractions. For example, "12,500" has its commas
        // stripped, parses to 12500.0, formats back to "12,500" and is shown as "12,500 Tsh".
        val formatter = DecimalFormat("#,###,###")

        // The comparison ignores case, so "transactional" also selects the detailed card with the
        // OK button. Any other value selects the Proceed button instead.
        if (notificationData.messageType.equals("Transactional", ignoreCase = true)) {
            requireView().findViewById<CardView>(R.id.transactional).visibility = View.VISIBLE
            val notificationCategory = notificationData.messageCategory
            requireView().findViewById<TextView>(R.id.amountTitle).text =
                if (notificationCategory == NotificationCategory.CHECK_BALANCE.category) {
                    getString(R.string.notification_balance)
                } else {
                    getString(R.string.amount)
                }

            var amount = notificationData.transactionAmount ?: "0"
            amount = formatter.format(amount.replace(",", "").toDouble())
            amount = "$amount Tsh"
            requireView().findViewById<TextView>(R.id.amount).text = amount

            // Numbers are shown with the 255 country code prefix
            var sender: String = notificationData.senderNumber ?: ""
            // An empty sender stays empty, so setCustomText hides the sender row rather than
            // showing a bare prefix.
            sender = if (sender.isNotEmpty()) "255" + getTrimmedMSISDN(sender) else ""

            var receiver: String = notificationData.receiverNumber ?: ""
            receiver = if (receiver.isNotEmpty()) "255" + getTrimmedMSISDN(receiver) else receiver

            setCustomText(
                requireView().findViewById<TextView>(R.id.sender),
                getString(R.string.notification_details_sender), sender
            )

            setCustomText(
                requireView().findViewById<TextView>(R.id.receiver),
                getString(R.string.notification_details_receiver), receiver
            )

            setCustomText(
                requireView().findViewById<TextView>(R.id.receiverName),
                getString(R.string.notification_details_receiver_name),
                notificationData.receiverName ?: ""
            )

            // A missing transaction id becomes "0". That value is not empty, so the row is still
            // shown.
            setCustomText(
                requireView().findViewById<TextView>(R.id.transactionId),
                getString(R.string.notification_details_transaction_id),
                notificationData.transactionId ?: "0"
            )

            // The fee takes the same path as the amount: commas are stripped, the number is
            // regrouped, and the currency suffix is added.
            var transactionFee = notificationData.transactionFee ?: "0"
            transactionFee = formatter.format(transactionFee.replace(",", "").toDouble())
            transactionFee = "$transactionFee Tsh"
            setCustomText(
                requireView().findViewById<TextView>(R.id.transactionFee),
                getString(R.string.notification_details_transaction_fee), transactionFee
            )

            // createdDate must match the millisecond timestamp pattern in convertToDate. Otherwise
            // parsing throws, and the rows after this one stay unset.
            setCustomText(
                requireView().findViewById<TextView>(R.id.transactionDate),
                getString(R.string.notification_details_date),
                convertToDate(notificationData.createdDate)
            )

            setCustomText(
                requireView().findViewById<TextView>(R.id.additionalInfo),
                getString(R.string.notification_details_additional_info),
                notificationData.additionalInfo ?: "0"
            )
            requireView().findViewById<Button>(R.id.proceed).visibility = View.GONE
            requireView().findViewById<Button>(R.id.ok).visibility = View.VISIBLE
            // OK sends the user back to the notification screen at tab "0", the same target as the
            // back press for transactional items.
            requireView().findViewById<Button>(R.id.ok).setOnClickListener {
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_notification), "0", true)
                }
            }
        } else {
            requireView().findViewById<CardView>(R.id.transactional).visibility = View.GONE
            requireView().findViewById<Button>(R.id.ok).visibility = View.GONE
            requireView().findViewById<Button>(R.id.proceed).visibility = View.VISIBLE
            // Proceed for non-transactional items goes to the navigator root at index 0.
            requireView().findViewById<Button>(R.id.proceed).setOnClickListener {
                fromMainActivity {
                    navigator.goToRoot(0)
                }
            }
        }

    }

    /**
     * Hides the row when the value is empty or is the literal text "null" in any case. Otherwise
     * the value is inserted into formatterText with String.format, or shown as is when no format
     * is given.
     */
    private fun setCustomText(
        view: TextView,
        formatterText: String? = null,
        text: String
    ) {
        if (text.isEmpty() || text.equals("null", ignoreCase = true)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = formatterText?.let { String.format(it, text) } ?: text
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss.SSS" timestamp and rewrites it as day, short month name, year,
     * and 12-hour time with an AM/PM marker. Locale.ENGLISH fixes the month names and the marker
     * whatever the device language is.
     */
    private fun convertToDate(oldDate: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        return SimpleDateFormat(
            "dd MMM yyyy,  hh:mm aa",
            Locale.ENGLISH
        ).format((simpleDateFormat.parse(oldDate)))
    }

    override fun onResume() {
        super.onResume()
        // Skips setting the toolbar when loading failed, because reading the title would throw.
        if (!::notificationData.isInitialized) return
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(title = notificationData.title),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Does nothing when imageName is null, so both image views keep their layout defaults. A
     * "Static" image with a URL goes to the plain view for transactional items and to the
     * promotional view otherwise. Without a URL, a built-in drawable is chosen by category.
     */
    private fun setNotificationImage(notificationData: NotificationItem) {
        if (notificationData.imageName != null) {
            if (notificationData.imageType != null && notificationData.imageType.equals(
                    "Static",
                    ignoreCase = true
                )
            ) {

                if (notificationData.imageUrl != null) {
                    if (notificationData.messageType.equals("Transactional", ignoreCase = true)) {
                        requireView().findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imagePromotional).visibility =
                            View.GONE
                        requireView().findViewById<ImageView>(R.id.image)
                            .setImageURI(Uri.parse(notificationData.imageUrl.toString()))
                    } else {
                        requireView().findViewById<ImageView>(R.id.imagePromotional).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.image).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.imagePromotional)
                            .setImageURI(Uri.parse(notificationData.imageUrl.toString()))
                    }
                } else {
                    val notificationCategory = notificationData.messageCategory
                    // A category that matches none of these branches leaves both image views as
                    // they were.
                    when {
                        notificationCategory == NotificationCategory.BUY_BUNDLE.category -> {
                            requireView().findViewById<ImageView>(R.id.image).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.imagePromotional).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.image)
                                .setImageResource(R.drawable.ic_notification_buy_bundle)
                        }
                        notificationCategory == NotificationCategory.SEND_MONEY.category -> {
                            requireView().findViewById<ImageView>(R.id.image).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.imagePromotional).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.image)
                                .setImageResource(R.drawable.ic_notification_send_money)
                        }
                        notificationCategory == NotificationCategory.QR_PAYMENT.category -> {
                            requireView().findViewById<ImageView>(R.id.image).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.imagePromotional).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.image)
                                .setImageResource(R.drawable.ic_notification_qr_payment)
                        }
                        notificationCategory == NotificationCategory.PROMOTIONAL.category -> {
                            requireView().findViewById<ImageView>(R.id.imagePromotional).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.image).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.imagePromotional)
                                .setImageResource(R.drawable.ic_notification_promotional)

                        }
                    }
                }
            } else if (notificationData.imageType != null && notificationData.imageType.equals(
                    "Dynamic", ignoreCase = true
                )
                && notificationData.imageName?.length!! > 0
            ) {
                if (notificationData.imageUrl != null) {
                    requireView().findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.image)
                        .setImageURI(Uri.parse(notificationData.imageUrl))
                } else {
                    requireView().findViewById<ImageView>(R.id.image).visibility = View.GONE
                }
            } else {
                // Any other imageType, including null, hides both image views.
                requireView().findViewById<ImageView>(R.id.image).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imagePromotional).visibility = View.GONE
            }

        }
    }

    companion object {
        const val NOTIFICATION_DATA = "NOTIFICATION_DATA"

        /**
         * The id is stored in the arguments bundle so that it survives fragment recreation and is
         * read back in onViewCreated.
         */
        fun newInstance(notificationId: String) = NotificationDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(NOTIFICATION_DATA, notificationId)
            }
        }
    }

    // Transactional notifications return to the first notification tab, others to the second
    override fun onBackPressed(): Boolean {
        // A failed load leaves notificationData unset, so such a notification also returns to tab
        // "1".
        val tabPosition = if (::notificationData.isInitialized &&
            notificationData.messageType.equals("Transactional", ignoreCase = true)
        ) "0" else "1"
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_notification), tabPosition, true)
        }
        // Returning true reports the back press as handled after navigating.
        return true
    }
}
