package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

/**
 * Sets UserOnMainScree on the activity, not in Services or preferences.
 */
private val MerchantFragment.MerchantResumeSetUserOnMainScreen
    get(): (MainActivity) -> Unit = { it.UserOnMainScree = true }
