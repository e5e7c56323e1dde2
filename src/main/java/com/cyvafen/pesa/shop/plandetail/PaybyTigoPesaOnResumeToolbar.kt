/*
 * Sets up the activity toolbar with its title from OnResumeHeaderName and the back arrow shown.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object PaybyTigoPesaOnResumeToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // SELFCARE_TAB is passed when OnResumeBuyBundleFromDataUsage returns true, and MONEY_TAB
        // otherwise.
        activity.setUpToolbar(ToolbarSetup(title = activity.fromServices(OnResumeHeaderName(activity)), showBackArrow = true), if (activity.fromServices(OnResumeBuyBundleFromDataUsage)) Navigator.SELFCARE_TAB else Navigator.MONEY_TAB)
    }
}
