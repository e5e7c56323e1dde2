package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToListFavourites : (MainActivity) -> Unit {
    override fun invoke(FromMainActivity: MainActivity) {
        // Passes no arguments and uses clearStack = true.
        FromMainActivity.navigator.goTo(
            FromMainActivity.getString(R.string.api_name_list_favourites), null, clearStack = true

        )


    }

}
