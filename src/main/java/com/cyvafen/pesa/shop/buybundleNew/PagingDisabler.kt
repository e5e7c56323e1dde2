/*
 * Turns off swiping on MainActivity's CustomViewPager with id viewPager. That view must be present
 * in the activity's current layout.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

val pagingDisabler = { mainActivity: MainActivity -> mainActivity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)}
