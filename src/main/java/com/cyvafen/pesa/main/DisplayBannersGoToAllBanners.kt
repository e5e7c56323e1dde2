/*
 * Navigates to the all-banner destination, resolving its name through the held RecyclerView's
 * context instead of the activity's.
 */
package com.cyvafen.pesa.main

import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R

internal class DisplayBannersGoToAllBanners(private val bannerView: RecyclerView) : (MainActivity) -> Unit {
    override fun invoke(inMainActivity: MainActivity) = inMainActivity.navigator.goTo(bannerView.context.getString(R.string.api_name_all_banner), null, false)
}
