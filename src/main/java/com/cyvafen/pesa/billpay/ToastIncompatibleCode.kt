/*
 * Shows a long toast telling the user the code is incompatible or corrupted.
 */
package com.cyvafen.pesa.billpay

import android.widget.Toast
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object ToastIncompatibleCode : Function1<MainActivity, kotlin.Unit> {
    override fun invoke(activity: MainActivity) {

        // The message comes from a string resource, so it follows the app's locale.
        Toast.makeText(
            activity,
            activity.getString(R.string.this_code_is_not_compatible_or_is_corrupted),
            Toast.LENGTH_LONG
        ).show()
    }

}
