/*
 * Shows a new ComingSoonDialog on the given MainActivity; ShowComingSoonSecond does exactly the
 * same.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

object ShowComingSoonFirst : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
