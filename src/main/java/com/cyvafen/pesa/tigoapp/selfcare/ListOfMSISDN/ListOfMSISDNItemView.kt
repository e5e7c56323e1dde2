/*
 * Row view for one subscriber record. It inflates msisdn_list_item into itself when constructed,
 * and render fills the number, ID and name text views from the record's registration and customer
 * details.
 */
package com.cyvafen.pesa.tigoapp.selfcare.ListOfMSISDN

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData

class ListOfMSISDNItemView (
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    RenderingView<ResponseStatusSubscriberData> {

    init {
        // Attaching the inflated children to this LinearLayout lets the findViewById calls in
        // render reach them.
        LayoutInflater.from(context).inflate(R.layout.msisdn_list_item, this)
    }
    var count: Int =0
    override fun render(viewState: ResponseStatusSubscriberData) {
        // When registrationDTO is null, the number and ID views keep whatever text they already
        // held.
        if(viewState.registrationDTO != null) {
            findViewById<TextView>(R.id.list_mobileNumber).text = context.getString(R.string.mobile_number_place_holder, viewState.registrationDTO.customerMsisdn)
            // Proof numbers longer than 18 characters are shown as NIDA ids, shorter ones as passport ids
            if((viewState.registrationDTO.proofNumber?.length ?: 0)>18) {
                findViewById<TextView>(R.id.list_nida_id).text = context.getString(R.string.nida_id_place_holder, viewState.registrationDTO.proofNumber)
            }else{
                // A null proof number counts as length 0, so it takes this passport branch.
                findViewById<TextView>(R.id.list_nida_id).text = context.getString(R.string.passport_id_place_holder, viewState.registrationDTO.proofNumber)
            }
        }
        // When customerDetails is null, the name view keeps its current text.
        if (viewState.customerDetails != null) {
            // Joins whichever name parts are present and puts a space before the middle and last
            // parts; for example, first "Ana", no middle and last "Moe" gives "Ana Moe".
            var custName = ""
            if (viewState.customerDetails.firstName != null)
                custName = viewState.customerDetails.firstName!!
            if (viewState.customerDetails.middleName != null)
                custName = custName + " " + viewState.customerDetails.middleName
            if (viewState.customerDetails.lastName != null)
                custName = custName + " " + viewState.customerDetails.lastName
            findViewById<TextView>(R.id.list_name).text = custName
        }
    }
}
