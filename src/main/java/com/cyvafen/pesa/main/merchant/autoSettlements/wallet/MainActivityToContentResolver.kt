/*
 * Private function value that maps the activity to its Android ContentResolver.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import android.content.ContentResolver
import com.cyvafen.pesa.main.MainActivity

private val MainActivityToContentResolver: (MainActivity) -> ContentResolver = {
    it.contentResolver
}
