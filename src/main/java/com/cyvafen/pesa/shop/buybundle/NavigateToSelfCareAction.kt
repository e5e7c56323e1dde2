/*
 * Passes the self_care plan string resource to Navigator.goTo with null as the second argument;
 * the cast throws unless navigator is a Navigator.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

object NavigateToSelfCareAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(activity.getString(R.string.api_name_plan_Payby_TigoPesa_self_care), null)
    }

}
