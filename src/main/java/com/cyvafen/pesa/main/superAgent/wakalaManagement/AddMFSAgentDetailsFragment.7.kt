package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.transfers.MoneyTransferFragment

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    // Attachment click handlers: the number and its date must be valid before continuing,
    // otherwise an error dialog is shown.
    private fun onTinClick(view: View) {
        // this.view!! throws if the fragment's view is gone, so these handlers must only run while
        // the layout exists.
        if (this.view!!.findViewById<EditText>(R.id.tinNumber).text.isEmpty())
            ShowErroDialog("Please enter a valid tin number.", "", "")
        else if (this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isNotEmpty()
            && checkDateFormat(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
            && !validateDateField(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
        )
            // Reached only when the tin number is present and the date is non-empty, passes
            // checkDateFormat, and validateDateField returns false. The && chain short-circuits,
            // so validateDateField only sees well-formatted text.
            fromMainActivity { }
        else
            ShowErroDialog("Please enter a valid tin effective date.", "", "")
    }

    /**
     * Same shape as the tin check, except validateDateField also receives true for the expiry
     * date.
     */
    private fun onLicenseClick(view: View) {
        if (this.view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty())
            ShowErroDialog("Please enter a valid business license number.", "", "")
        else if (this.view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isNotEmpty()
            && checkDateFormat(this.view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString())
            && !validateDateField(this.view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true)
        )
            fromMainActivity { }
        else
            ShowErroDialog("Please enter a valid license expiry date.", "", "")
    }

    /**
     * Runs the same checks and messages as onTinClick.
     */
    private fun onTinEffectiveClick(view: View) {
        if (this.view!!.findViewById<EditText>(R.id.tinNumber).text.isEmpty())
            ShowErroDialog("Please enter a valid tin number.", "", "")
        else if (this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isNotEmpty()
            && checkDateFormat(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
            && !validateDateField(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
        )
            fromMainActivity { }
        else
            ShowErroDialog("Please enter a valid tin effective date.", "", "")
    }

}
