package com.cyvafen.pesa.main.money

import android.widget.RelativeLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.SecurityOTPVerifyDialog
import com.cyvafen.pesa.fromServices

// Shows the OTP verification dialog when one is pending, otherwise just resets the OTP status
internal val MoneyFragment.showDelayedOtpDialog: (Boolean) -> Unit
    get() = { isOtpDelayed ->
        if (isOtpDelayed && context != null && requireContext().fromServices(OnResumeOtpStatusCheck)) {
            // Reset happens before the dialog opens, so a later resume shows no dialog unless the
            // status is 2 again.
            fromServices(OnResumeOtpStatusReset)

            SecurityOTPVerifyDialog(
                requireContext(),
                activity,
                view?.findViewById<RelativeLayout>(R.id.loadingview_money_fragment)!!
            )
        } else {
            // Also resets when not delayed, when detached, or when status isn't 2.
            fromServices(OnResumeOtpStatusResetElse)
        }
    }
