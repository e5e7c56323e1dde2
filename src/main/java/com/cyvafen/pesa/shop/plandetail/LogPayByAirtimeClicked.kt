/*
 * Logs a Pay_by_AirTime_Clicked event with an empty parameter bundle through the Firebase config.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogPayByAirtimeClicked : (Services) -> Unit by {
    it.firebaseConfig.logEvent("Pay_by_AirTime_Clicked", Bundle())
}
