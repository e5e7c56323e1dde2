package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToTigoBoomHome : (MainActivity)-> Unit {
    override fun invoke(activity: MainActivity) {
         // Passes no arguments and clears the tab's stack (clearStack = true).
         activity.navigator.goTo(
             activity.getString(R.string.api_name_tigo_boom_home), null, clearStack = true
         )
    }

}
