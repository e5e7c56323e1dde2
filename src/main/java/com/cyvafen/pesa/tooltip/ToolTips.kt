/*
 * Shows the app-tour tooltips from the cached parameters through one ToolTipDialog made at
 * construction. show() stores that dialog as the shared cachedToolTipDialog, closes it if it is
 * open, then reopens it only while the stored tooltip counters allow.
 */
package com.cyvafen.pesa.tooltip

import android.app.Activity
import android.content.Context
import com.cyvafen.pesa.domain.api.responses.ToolTipsData
import com.cyvafen.pesa.fromServices

class ToolTips(val context: Context, val activity: Activity) {

    /**
     * Null parameters or tooltip data give an empty list, and show() then does nothing.
     */
    val listOfToolTips: List<ToolTipsData> = fromServices(context) { cachedParameters?.appTourToolTipData } ?: listOf()

    val toolTipDialog = ToolTipDialog(listOfToolTips, context, activity)

    fun show() {
        if(listOfToolTips.isNotEmpty()){
            fromServices(context) { cachedToolTipDialog = toolTipDialog }
            if (toolTipDialog.isShowing) {
                toolTipDialog.dismiss()
            }

            // show only while the current tooltip count is below the last tooltip size and not 10
            if (fromServices(context) { preferences.retrieveCurrentToolTipCount() < preferences.retrieveLastToolTipSize() && preferences.retrieveCurrentToolTipCount() != 10}) {
                toolTipDialog.show()
            } else {
                dismiss()
            }
        }

    }

    fun dismiss() {
        toolTipDialog.dismiss()

    }
}
