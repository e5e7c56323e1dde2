/*
 * Returns the ContentResolver of the given MainActivity.
 */
package com.cyvafen.pesa.transfers.topup

import android.content.ContentResolver
import com.cyvafen.pesa.main.MainActivity

object PresenterContentResolverProvider : (MainActivity) -> ContentResolver by {
    it.contentResolver
}
