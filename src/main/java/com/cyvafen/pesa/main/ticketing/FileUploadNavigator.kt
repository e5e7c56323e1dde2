/*
 * Navigates to the screen named by the ticketing file-upload string resource, passing null in
 * place of a category name.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object FileUploadNavigator : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_file_upload), null, false)
    }
}
