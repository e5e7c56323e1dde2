/*
 * Shows the fragment_boom_redeem_points layout and does no list binding of its own, since
 * onViewCreated only calls through to RxFragment. Like the discount screen, it uses one lazily
 * created PlanPresenter on the main-thread scheduler for every createPresenter call. Saved state
 * is parsed as ChapChapViewState, and each resume sets the toolbar title and back arrow.
 */
package com.cyvafen.pesa.main.tigoBoom.deviceOffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class RedeemPointsFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    var discountList: List<DiscountItem>? = null

    override val deserializeState = { s: String ->
        ParserProvider.getInstance().readValue<ChapChapViewState>(
            s,
            object : TypeReference<ChapChapViewState>() {
            }
        )
    }

    /**
     * Ignores any restored state and always returns the one lazily built PlanPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() {
        return { _: ChapChapViewState? -> tiledPresenter }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_redeem_points, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Built on first read, with Android's main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override fun onResume() {
        super.onResume()
        // Sets the redeem title and back arrow on every resume, together with Navigator.MONEY_TAB.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = "Redeem points for a phone",
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }
    data class DiscountItem(val image: Int, val title: String)
}
