/*
 * A row view that inflates the dependent item layout into itself and fills its name, number and
 * added-date text from one dependent; the delete icon in that layout is left untouched.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.TigoStaffDependentListData

class ManageDependentFriendItem constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<TigoStaffDependentListData> {


    init {
        LayoutInflater.from(context)
                .inflate(R.layout.tigo_staff_manage_friends_item, this)
    }

    /**
     * Views are looked up by id on every render rather than cached.
     */
    override fun render(viewState: TigoStaffDependentListData) {

        findViewById<TextView>(R.id.dependent_name).text = viewState.FirstName
        findViewById<TextView>(R.id.dependent_number).text = viewState.Msisdn
        findViewById<TextView>(R.id.dependent_added_date).text = viewState.CreatedDate
    }
}
