/*
 * Shows one friend entry as a LinearLayout. The init block inflates tigo_staff_manage_friends_item
 * into this view, so the child views exist before render is called; render then copies the name,
 * mobile number and date into the text views and sets whether the delete icon is enabled.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffManageFriendData

class ManageFriendItem(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<ResponseTigoStaffManageFriendData> {

    init {
        LayoutInflater.from(context).inflate(R.layout.tigo_staff_manage_friends_item, this)
    }

    override fun render(viewState: ResponseTigoStaffManageFriendData) {
        findViewById<TextView>(R.id.dependent_name).text = viewState.name
        findViewById<TextView>(R.id.dependent_number).text = viewState.mobileNumber
        findViewById<TextView>(R.id.dependent_added_date).text = viewState.date
        // Comparing with true means both false and null disable the delete icon, and only an
        // explicit true enables it.
        findViewById<ImageView>(R.id.depenedent_delete).isEnabled = (viewState.isEdit == true)
    }
}
