/*
 * Shows a cached shop balance breakdown: the main balance, then data, SMS, voice and bonus
 * sections, each with a summary line and per-plan detail rows built in code. When the view is
 * created, a stored preference picks whether the HBB cached response or the regular cached
 * response fills the screen. Both fill paths write the summary TextViews and then pass each plan
 * detail to addDynamicView, which appends rows to the matching section container. The presenter is
 * built lazily and handed back from createPresenter, saved state is parsed back with the shared
 * Jackson parser, and onResume sets the toolbar.
 */
package com.cyvafen.pesa.shop

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.subplanData
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class ShopBalanceFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built on first access with a main-thread scheduler, then reused; createPresenter hands back
     * this same instance every time it is called.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shop_balance_fragment, container, false)
    }

    /**
     * The screen is filled before super.onViewCreated runs; requireView() already returns the view
     * inflated in onCreateView at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // HBB customers are shown the cached HBB shop response instead of the regular one
        if (fromServices { preferences.retrievecallFromHBB() }) updateUIDataHBB() else updateUIData()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun updateUIData() {
        // With no bonus section in the cached response, the whole bonus block is hidden, and the
        // bonus text set below ends up null.
        if (fromServices { getcachedTigoShopResponse.shopbonus } == null) {
            requireView().findViewById<LinearLayout>(R.id.lnr_bonus).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.txt_detail_balance).text = getString(R.string.tigo_shop_balance) + " " +fromServices { getcachedTigoShopResponse.main_bal }
        // Safe calls mean a missing section sets the text to null, which leaves the TextView empty
        // rather than failing.
        requireView().findViewById<TextView>(R.id.txt_detail_data).text = fromServices { getcachedTigoShopResponse.shopdata?.main }
        requireView().findViewById<TextView>(R.id.txt_detail_sms).text = fromServices { getcachedTigoShopResponse.shopsms?.main }
        requireView().findViewById<TextView>(R.id.txt_detail_voice).text = fromServices { getcachedTigoShopResponse.shopvoice?.main }
        requireView().findViewById<TextView>(R.id.txt_detail_bonus).text = fromServices { getcachedTigoShopResponse.shopbonus?.main }
        // A null detail list falls back to emptyList, so that section just gets no extra rows;
        // rows are appended after whatever the layout already holds.
        for (mdata in fromServices { getcachedTigoShopResponse.shopdata?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_data)
            addDynamicView(mdata,inflatedLayout)
        }
        for (mdata in fromServices { getcachedTigoShopResponse.shopvoice?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_voice)
            addDynamicView(mdata,inflatedLayout)
        }
        for (mdata in fromServices { getcachedTigoShopResponse.shopsms?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_sms)
            addDynamicView(mdata,inflatedLayout)
        }
        for (mdata in fromServices { getcachedTigoShopResponse.shopbonus?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_bonus)
            addDynamicView(mdata,inflatedLayout)
        }

    }
    /**
     * Same steps and view ids as updateUIData, but every value is read from
     * getcachedTigoShopHBBResponse.
     */
    private fun updateUIDataHBB() {
        if (fromServices { getcachedTigoShopHBBResponse.shopbonus } == null) {
            requireView().findViewById<LinearLayout>(R.id.lnr_bonus).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.txt_detail_balance).text = getString(R.string.tigo_shop_balance) + " " +fromServices { getcachedTigoShopHBBResponse.main_bal }
        requireView().findViewById<TextView>(R.id.txt_detail_data).text = fromServices { getcachedTigoShopHBBResponse.shopdata?.main }
        requireView().findViewById<TextView>(R.id.txt_detail_sms).text = fromServices { getcachedTigoShopHBBResponse.shopsms?.main }
        requireView().findViewById<TextView>(R.id.txt_detail_voice).text = fromServices { getcachedTigoShopHBBResponse.shopvoice?.main }
        requireView().findViewById<TextView>(R.id.txt_detail_bonus).text = fromServices { getcachedTigoShopHBBResponse.shopbonus?.main }
        for (mdata in fromServices { getcachedTigoShopHBBResponse.shopdata?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_data)
            addDynamicView(mdata,inflatedLayout)
        }
        for (mdata in fromServices { getcachedTigoShopHBBResponse.shopvoice?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_voice)
            addDynamicView(mdata,inflatedLayout)
        }
        for (mdata in fromServices { getcachedTigoShopHBBResponse.shopsms?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_sms)
            addDynamicView(mdata,inflatedLayout)
        }
        for (mdata in fromServices { getcachedTigoShopHBBResponse.shopbonus?.planDatadetails }?: emptyList()) {
            val inflatedLayout= requireView().findViewById<LinearLayout>(R.id.lnr_detail_bonus)
            addDynamicView(mdata,inflatedLayout)
        }
    }

    /**
     * Appends one plan block to lnrview: a bold 16sp title, then one 14sp line per entry in data,
     * then a thin divider. For example, a subplan with two data strings adds four views: the
     * title, two lines and the divider. setMargins takes pixels, so the 10 and 3 values are raw
     * pixels, not dp.
     */
    private fun addDynamicView(mdata: subplanData, lnrview: LinearLayout) {
        val dataType = TextView(context)
        dataType.text = mdata.title
        dataType.setTextColor(resources.getColor(R.color.blue))
        dataType.setTypeface(null, Typeface.BOLD)
        dataType.textSize = 16f
        val dataparams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, // Width of TextView
            LinearLayout.LayoutParams.WRAP_CONTENT // Height of TextView
        )
        dataparams.setMargins(
            0,
            10,
            0,
            10
        ) // Setting margin programmatically
        lnrview.addView(dataType, dataparams)

        // A null data list adds no lines, so the block is just the title followed by the divider.
        for (s in mdata.data ?: emptyList<String>()) {
            val data = TextView(context)
            data.text = s
            data.setTextColor(resources.getColor(R.color.blue))
            data.textSize = 14f
            val dataparams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // Width of TextView
                LinearLayout.LayoutParams.WRAP_CONTENT // Height of TextView
            )
            // Only a left margin of 10 is set, so the entries sit indented under the bold title.
            dataparams.setMargins(
                10,
                0,
                0,
                0
            ) // Setting margin programmatically
            lnrview.addView(data,dataparams)
        }

        // Divider: a full-width bar 3 pixels high in a fixed light grey, with 10 pixels above and
        // below it.
        val viewBar = View(context)
        viewBar.setBackgroundColor(Color.parseColor("#f0f2f5"))
        val depositParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            3
        )
        depositParams.setMargins(0, 10, 0, 10) // Setting margin programmatically
        lnrview.addView(viewBar, depositParams)
    }

    /**
     * Runs on every resume, so the toolbar title and the money tab are set again each time the
     * user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.tigo_shop_balance
                ), Navigator.MONEY_TAB)


        }
    }

    /**
     * Restores saved state from a JSON string; the anonymous TypeReference gives Jackson the full
     * ChapChapViewState type to build.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * The restored state passed in is ignored; the lazily built tiledPresenter is always returned.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

}
