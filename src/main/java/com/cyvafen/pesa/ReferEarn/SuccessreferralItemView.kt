/*
 * Inflates a referral row layout into a LinearLayout and fills its three text fields from a
 * SuccessReferral, showing a dashed placeholder when a value is null or empty.
 */
package com.cyvafen.pesa.ReferEarn

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.SuccessReferral

class SuccessreferralItemView
constructor(context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs)
    , RenderingView<SuccessReferral>
{
    // Passing this as the root attaches the layout's children directly, so findViewById in render
    // searches this view.
    init { LayoutInflater.from(context).inflate(R.layout.refer_earn_success_referrals_items, this) }

    // Each field is looked up by id on every render, so a recycled view just overwrites the
    // previous text.
    override fun render(viewState: SuccessReferral) {
        findViewById<TextView>(R.id.referrals_name).text =
                if (viewState.name != null && viewState.name != "") viewState.name else "----"

        findViewById<TextView>(R.id.referrals_msisdn).text =
                if (viewState.msisdn != null && viewState.msisdn != "") viewState.msisdn else "----"

        // The localized label and a space are added only when a date exists, so a missing date
        // shows the placeholder alone.
        findViewById<TextView>(R.id.referrals_registration_details).text =
                if (viewState.registeredOn != null && viewState.registeredOn != "") context.getString(R.string.registred_on) +" "+viewState.registeredOn else "----"

    }

}
