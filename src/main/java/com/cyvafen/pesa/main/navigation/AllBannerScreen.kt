/*
 * Returns a newly constructed AllBannerFragment whenever the factory is called.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.AllBannerFragment

internal object AllBannerScreen : () -> AllBannerFragment {
    override fun invoke() = AllBannerFragment()
}
