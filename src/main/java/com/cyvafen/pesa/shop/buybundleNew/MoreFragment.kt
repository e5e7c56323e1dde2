/*
 * Shows the sub-offers of a cached bundle offer as a list of rows and opens plan details when one
 * is picked. When the view is created, it reads the cached "more" item from services and fills the
 * container with one BuybundleOffersRowView. A row click marks the offer as a buy bundle, caches
 * it, then navigates. On resume, the toolbar title comes from the same cached item, so that cache
 * must be set before the fragment is shown.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class MoreFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created on first access; createPresenter hands back this same instance every time.
     */
    private val tiledPresenter : PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val fragment = inflater.inflate(R.layout.more_data_layout, container, false)
        return fragment
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        fromServices {
            // Rows are built only when the item and its sub_data are both non-null; otherwise the
            // container stays empty.
            if(getcachedMoreitem != null)
                if(getcachedMoreitem?.sub_data != null)
                    setupMore(getcachedMoreitem)
        }
        super.onViewCreated(view, state)
    }

  private fun setupMore(mdata : BundleOffer?) {

        // Clears earlier rows so that a repeated setup does not stack a second row view.
        view!!.findViewById<LinearLayout>(R.id.shop_view_more_container).removeAllViews()
        val buyBundlesAdapter = BuybundleOffersRowView(requireContext())
        // The offer is flagged and cached before navigating. The route is the self-care variant
        // when getCachedIsBuyBundleFromDataUsage is true.
        buyBundlesAdapter.onbyebundleRowclicked = { configItemData: BundleOfferData ->
            configItemData.isBuybundle = true
            fromServices { preferences.saveCalledFromTigoShop(true) }
            fromServices {
                cachedBuybundleitem = configItemData
                cachedisbuybundle = true
            }
                    fromMainActivity { navigator }.goTo(getString(if (fromServices { getCachedIsBuyBundleFromDataUsage }) R.string.api_name_plan_details_with_contact_self_care else R.string.api_name_plan_details_with_contact), null)
        }

            buyBundlesAdapter.addItems(mdata!!,true)
            view!!.findViewById<LinearLayout>(R.id.shop_view_more_container).addView(buyBundlesAdapter)

    }

  override val deserializeState: (String) -> ChapChapViewState by lazy {
    {
        // Rebuilds saved state from its serialized string with the shared parser.
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }
  }

  override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> by lazy { { tiledPresenter } }

    override fun onResume() {
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(title = fromServices { getcachedMoreitem!!.sub_prod_name }, showBackArrow = true),  Navigator.MONEY_TAB ) }
        fromServices { firebaseConfig.setCurrentScreen(requireContext(),"Package Detail") }

    }
}
