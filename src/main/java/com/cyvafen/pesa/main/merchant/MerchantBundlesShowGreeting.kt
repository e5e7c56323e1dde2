/*
 * Gives an action that puts the first name from MerchantBundlesFirstName, read through
 * fromServices, into the username_greet view inside testtool.
 */
package com.cyvafen.pesa.main.merchant

import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

private val MerchantFragment.MerchantBundlesShowGreeting
    get(): (MainActivity) -> Unit = { it.testtool.findViewById<TextView>(R.id.username_greet).text = it.fromServices(MerchantBundlesFirstName) }
