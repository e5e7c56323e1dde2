/*
 * Finds the activity's viewPager and turns off its paging. The call throws if no view with that id
 * is found.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

internal object DisablePagingLambda : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)
    }
}
