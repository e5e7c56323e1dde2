/*
 * Tells the activity's navigator to go to the destination named by the api_name_financial_service
 * string resource. It passes null and false as the other two arguments.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OnViewCreatedFinancialServiceNav : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_financial_service),
            null,
            false
        )
    }
}
