/*
 * Sets the activity's custom action bar for the loan screen, with up navigation, a title from the
 * fragment or a default, and an info icon that opens a popup.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal class NivusheRenderToolBarLambda(
    private val params: ActionBar.LayoutParams,
    private val fragment: NivusheFragment,
) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.supportActionBar!!.setDisplayShowCustomEnabled(true)
        // The layout is inflated without a parent, so its layout params come from the params
        // passed in.
        activity.supportActionBar!!.setCustomView(
            activity.layoutInflater.inflate(R.layout.action_bar_about_nivushe, null),
            params
        )
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val v = activity.supportActionBar!!.customView
        val imageView = v.findViewById<ImageView>(R.id.about_nivushe)
        val tvNivushe = v.findViewById<TextView>(R.id.about_nivushe_title)

        val titleId = fragment.titleId
        // A null title id on the fragment falls back to the default get-a-loan string.
        if (titleId != null) {
            tvNivushe.setText(titleId)
        } else {
            tvNivushe.setText(R.string.nivushe_get_a_loan)
        }

        // Each tap builds a new popup and replaces the fragment's reference before showing it
        // below the icon.
        imageView.setOnClickListener { v ->

            fragment.infoPopUpWindow = fragment.createPopupWindow()
            fragment.infoPopUpWindow?.setOutsideTouchable(true)
            fragment.infoPopUpWindow?.setFocusable(true)
            fragment.infoPopUpWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            fragment.infoPopUpWindow?.showAsDropDown(v);
        }
    }
}
