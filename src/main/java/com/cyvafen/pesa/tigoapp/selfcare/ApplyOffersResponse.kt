/*
 * Caches the offers response on Services first, then sets the visibility of the
 * cardview_refer_earn_dashboard card: hidden unless the cached parameters' isEnableRnE is true,
 * and otherwise driven by the response's own flag. Because the cache is written before any view
 * lookup, it is updated even when fragment.view!! then throws for a fragment with no view.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View

import androidx.cardview.widget.CardView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

class ApplyOffersResponse(
    private val offersResponse: OffersResponse,
    private val fragment: TigoAppSelfCareFragment
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedMainOffers(offersResponse)
        
        // A null cached flag is handled the same as false and goes to the else branch.
        if (services.getCachedParameters.isEnableRnE != null &&
            services.getCachedParameters.isEnableRnE == true) {
            // Without a flag in the response the card keeps its current visibility
            if (offersResponse.mResponse?.isEnableRnE != null) {
                if (offersResponse.mResponse?.isEnableRnE == true) {
                    fragment.view!!.findViewById<CardView>(R.id.cardview_refer_earn_dashboard).visibility = View.VISIBLE
                } else {
                    fragment.view!!.findViewById<CardView>(R.id.cardview_refer_earn_dashboard).visibility = View.GONE
                }
            }
        } else {
            fragment.view!!.findViewById<CardView>(R.id.cardview_refer_earn_dashboard).visibility = View.GONE
        }
    }
}
