/*
 * Turns paging on for the activity's CustomViewPager, which is looked up by R.id.viewPager each
 * time this is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

object EnablePaging : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
    }
}
