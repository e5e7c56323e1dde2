/*
 * Shows four banner deals in a recycler view and connects the screen to the RxFragment presenter
 * setup. The presenter is a single PlanPresenter, built lazily on the main-thread scheduler. Saved
 * state is restored by parsing a string into ChapChapViewState with Jackson. onViewCreated fills
 * discountList and binds it before calling the superclass, and onResume sets up the toolbar each
 * time the fragment comes back to the foreground.
 */
package com.cyvafen.pesa.main.tigoBoom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_boom_discount_phones.*
import kotlinx.android.synthetic.main.view_boom_deal_of_day.view.*

class DealsOfDayFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    // image holds a drawable resource id, which the row binder loads through ContextCompat.
    data class DiscountItem(val image: Int, val title: String)

    var discountList: List<DiscountItem>? = null

    // The anonymous TypeReference subclass keeps the generic target type visible to Jackson at
    // runtime.
    override val deserializeState: (String) -> ChapChapViewState =
            { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    // Because tiledPresenter is lazy, every call returns the same instance and ignores the state
    // argument.
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_discount_phones, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is rebuilt on every view creation, so it is never null when it is bound below.
        discountList = listOf(
                DiscountItem(R.drawable.tigo_boom_banner, "Smart Kitochi"),
                DiscountItem(R.drawable.tigo_boom_banner_redeem, "iTel"),
                DiscountItem(R.drawable.tigo_boom_banner_kfc, "Nokia"),
                DiscountItem(R.drawable.tigo_boom_banner_phones, "Samsung")
        )

        recycler_view_discount_phones.setup(discountList!!, R.layout.view_boom_deal_of_day,
                { itemView, item: DiscountItem ->
                    itemView.phone_image.setImageDrawable(ContextCompat.getDrawable(requireContext(), item.image))
                }, { }
        )
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume so the toolbar is restored after the user comes back from
        // other screens.
        inMainActivity { setUpToolbar(ToolbarSetup(title = "Deals of the Day", showBackArrow = true), Navigator.MONEY_TAB) }
    }
}
