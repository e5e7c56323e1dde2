/*
 * Sends MainActivity's navigator to the ticketing category list screen, whose name comes from a
 * string resource, with null as the second argument.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

@PublishedApi
internal object DefaultCategoryListNavigation : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_ticketing_category_list), null)
    }
}
