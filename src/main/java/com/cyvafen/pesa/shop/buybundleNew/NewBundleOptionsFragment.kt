/*
 * Shows the offers of a bundle item cached in the services object and opens plan details when one
 * is tapped. Saved state is parsed from a JSON string into ChapChapViewState, and the presenter is
 * one lazily built PlanPresenter on the Android main-thread scheduler. onViewCreated fills the
 * offer container before calling super, while onResume sets the toolbar title from the same cached
 * item and reports the screen name. A tapped offer is written back into the services cache before
 * navigation, so the destination screen can read it.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class NewBundleOptionsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * The anonymous TypeReference keeps the generic target type, so Jackson builds a
     * ChapChapViewState rather than a plain map.
     */
    override fun getDeserializeState(): (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }
    /**
     * lazy builds the presenter once per fragment instance, so every call to the factory at 38
     * returns this same object.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread(),
        )
    }

    /**
     * The restored state passed in is ignored; it is not handed to the presenter here.
     */
    override fun getCreatePresenter(): (ChapChapViewState) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.more_data_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices {
            // The list is built only when the cached item and its sub_data are both non-null;
            // otherwise the container stays as inflated.
            getcachedMoreitem?.run {
                if (getcachedMoreitem!!.sub_data != null) {
                    setupMore(
                        getcachedMoreitem!!,
                    )
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    shouldUseBackArrowIcon = false,
                    addonLayoutResId = null,
                    leftTitle = fromServices { getcachedMoreitem.sub_prod_name },
                    true,
                ),
                Navigator.MONEY_TAB,
            )
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Package Detail")
        }
    }

    /**
     *  Shows the offers of the given bundle in the more container;
     *  clicking an offer opens its plan details. **/
    private fun setupMore(
        mdata: BundleOffer?,
    ) {
        // Reset
        requireView().findViewById<LinearLayout>(R.id.shop_view_more_container).removeAllViews()
        // One row view holds every offer of the bundle, so the container ends up with exactly one
        // child.
        val offerRow = BuybundleOffersRowView(requireContext())
        offerRow.setOnbyebundleRowclicked {
            // The offer is flagged and cached together with cachedisbuybundle before goTo runs.
            it.isBuybundle = true
            fromServices { preferences.saveCalledFromTigoShop(true) }
            fromServices { this.cachedBuybundleitem = it
                this.cachedisbuybundle = true
            }
            // Only an exact true picks the self-care route; null or false both lead to the plain
            // plan-details route.
            fromMainActivity { navigator }.goTo(
                if (fromServices { getCachedIsBuyBundleFromDataUsage } == true)
                    getString(R.string.api_name_plan_details_with_contact_self_care)
                else getString(R.string.api_name_plan_details_with_contact),
                null
            )
        }
        // mdata must be non-null; the only caller, at 53, passes a checked item.
        offerRow.addItems(mdata!!,true)

        requireView().findViewById<LinearLayout>(R.id.shop_view_more_container)
            .addView(offerRow)
    }
}
