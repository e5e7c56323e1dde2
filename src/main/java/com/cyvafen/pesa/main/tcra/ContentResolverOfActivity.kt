/*
 * Exposes the activity's ContentResolver as a function value, so callers can take it from any
 * MainActivity.
 */
package com.cyvafen.pesa.main.tcra

import android.content.ContentResolver
import com.cyvafen.pesa.main.MainActivity

object ContentResolverOfActivity : (MainActivity) -> ContentResolver {
    override fun invoke(mainActivity: MainActivity): ContentResolver {
        return mainActivity.contentResolver
    }
}
