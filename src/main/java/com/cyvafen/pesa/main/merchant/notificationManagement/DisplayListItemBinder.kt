/*
 * Binds one notification contact row: it sets the name, mobile number and email views, and hides
 * the name and email views when they hold no value. It then compares the row's mobile number with
 * the officer number from Services to choose the card background and decide whether the delete
 * icon shows. Tapping the icon caches that row's details on Services, records the deactivate
 * choice, and then navigates to the notification management summary, in that order.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.MerchantAddNotificationParameters
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

internal class DisplayListItemBinder(
    private val listData: List<MerchantAddNotificationParameters>,
    private val fragment: MerchantNotificationManagementFragment
) : (View, MerchantAddNotificationParameters) -> Unit {
    // region Methods

    override operator fun invoke(view: View, data: MerchantAddNotificationParameters) {
        // A null name hides the view, but an empty name still shows it, unlike the email check
        // below.
        if (data.EntityContactName != null) {
            view.findViewById<TextView>(R.id.categoryUserNameText).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.categoryUserNameText).text = data.EntityContactName
        } else
            view.findViewById<TextView>(R.id.categoryUserNameText).visibility = View.GONE
        view.findViewById<TextView>(R.id.categoryText).text = data.EntityContactMobileNo
        // The email is shown only when it is non-null and its length is above zero; otherwise the
        // view is gone.
        if (data.EntityContactEmailAddress != null && data.EntityContactEmailAddress!!.length > 0) {
            view.findViewById<TextView>(R.id.categoryDesc).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.categoryDesc).text = data.EntityContactEmailAddress
        } else
            view.findViewById<TextView>(R.id.categoryDesc).visibility = View.GONE

        // The icon is made visible first so that the officer branch below can hide it again, while
        // every other row keeps it.
        view.findViewById<ImageView>(R.id.categoryCollapseIcon).visibility = View.VISIBLE
        // The officer's own contact is highlighted and its delete action hidden
        if (listData.isNotEmpty()) {
            // The comparison ignores case, and the row's mobile number must not be null here
            // because the !! would throw.
            if (data.EntityContactMobileNo!!.equals(
                    fragment.fromServices(OfficerMobileNumberGetter),
                    true
                )
            ) {
                view.findViewById<CardView>(R.id.notification_card_view).background =
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.rounded_border_white_bg)
                view.findViewById<ImageView>(R.id.categoryCollapseIcon).visibility = View.GONE

            } else {
                view.findViewById<CardView>(R.id.notification_card_view).background =
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.rounded_border)
            }
        } else {
            // With an empty listData the officer check is skipped, so the row gets the plain
            // border and keeps its icon.
            view.findViewById<CardView>(R.id.notification_card_view).background =
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.rounded_border)
        }

        // Each bind sets a new listener that captures this row's data, so a tap acts on the row
        // that was bound last.
        view.findViewById<ImageView>(R.id.categoryCollapseIcon)
            .setOnClickListener { view: View ->
                fragment.fromServices {
                    // The contact is cached before the choice is recorded and before navigation,
                    // so the next screen can read this row's details; the null positions match
                    // those in CacheAddNotificationDetails.
                    cachedAddNotificationDetails = EntityContactDetails(
                        data.id,
                        data.EntityContactType,
                        data.EntityContactMobileNo,
                        data.EntityContactEmailAddress,
                        null,
                        null,
                        data.EntityContactLanguage.toString(),
                        null
                    )
                }
                // Stores the deactivate choice on Services alongside the cached contact.
                fragment.fromServices(SelectDeactiveContact)
                Log.d("test", "delete : " + fragment.fromServices(DeleteAddNotificationDetailsGetter).toString())
                // Navigation comes last, after both cached values have been set.
                fragment.fromMainActivity(NavigateToNotificationManagement)
            }
    }

    // endregion Methods
}
