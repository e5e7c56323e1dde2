/*
 * Shows a points-value screen built from a fixed layout. The RxFragment base class restores saved
 * state through deserializeState and gets its presenter through createPresenter, which here always
 * returns one lazily built PlanPresenter. On each resume, the main activity's toolbar gets a fixed
 * title and a back arrow under the money tab.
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

class CheckPointsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Parses the saved-state string with the shared Jackson mapper. The anonymous TypeReference
     * carries the full ChapChapViewState type to the parser.
     */
    override val deserializeState: (objectString: String) -> ChapChapViewState =
        { params -> ParserProvider.instance.readValue(params, object : TypeReference<ChapChapViewState>() {}) }


    /**
     * Built on first access with the Android main-thread scheduler, then reused by every
     * createPresenter call.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Ignores the passed view state, so restored state never selects a different presenter.
     */
    override val createPresenter: (vs: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    var discountList : List<DiscountItem>? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_boom_check_points, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onResume()
    {
        super.onResume()
        // Runs on every resume, so the toolbar is applied again whenever this fragment returns to
        // the foreground.
        inMainActivity {
            setUpToolbar(ToolbarSetup(title ="See Points Value",showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    data class DiscountItem
    (
        val image : Int,
        val title : String
    )
}
