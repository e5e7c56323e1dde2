/*
 * Shows four fixed insurance categories in a list and routes taps: motor insurance opens insurer
 * selection, and every other category opens a coming-soon screen. Saved state is rebuilt from a
 * string through the shared parser, and the presenter is a single lazily built PlanPresenter.
 * onViewCreated fills the list before binding it, because the row binder reads its last entry.
 * onResume sets the toolbar, and a back press always returns to the financial services screen.
 */
package com.cyvafen.pesa.main.financialServices.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.hide
import io.reactivex.android.schedulers.AndroidSchedulers

class InsuranceHomeFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Empty until onViewCreated assigns it, so it must be set before the RecyclerView setup call
     * that reads it.
     */
    private var insuranceList = listOf<InsuranceHolder>()

    /**
     * The anonymous TypeReference subclass keeps the generic target type so Jackson knows to build
     * a ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState =
        {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Ignores the restored state passed in and always returns the same lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    /**
     * Built on first access and reused afterwards; it is given the Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_insurance_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ids 0 to 3 follow list order. Click routing tests for id 0, and the separator check
        // compares against the last id, so ids must stay unique.
        insuranceList = listOf(
            InsuranceHolder(
                0,
                getString(R.string.ins_motor_insurance),
                getString(R.string.motor_ins_hint),
                R.drawable.ic_motor_insurance_car
            ),
            InsuranceHolder(
                1,
                getString(R.string.ins_bima_insurance),
                getString(R.string.ins_bima_insurance_hint),
                R.drawable.ic_motor_insurance_health_icon
            ),
            InsuranceHolder(
                2,
                getString(R.string.ins_business_insurance),
                getString(R.string.ins_business_insurance_hint),
                R.drawable.ic_insurance_business
            ),
            InsuranceHolder(
                3,
                getString(R.string.ins_travel_insurance),
                getString(R.string.ins_travel_insurance_hint),
                R.drawable.ic_insurance_travel
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view_insurance).setup(
            insuranceList,
            R.layout.insurance_view,
            bindHolder = { view, it -> with(view) {
                findViewById<TextView>(R.id.title).text = it.title
                findViewById<TextView>(R.id.description).text = it.description
                findViewById<ImageView>(R.id.image).apply {
                    // Holds a drawable resource id here rather than a URL; the !! throws if an
                    // entry's value is null.
                    setImageResource(it.imageUrl!!)
                }
                // The last entry has no separator below it
                if(it.id == insuranceList.last().id)
                    findViewById<View>(R.id.separator).hide()
            } },
            itemClick = { with(it) {
                // Only id 0 has its own destination; ids 1, 2 and 3 all lead to the coming-soon
                // screen.
                if (id == 0)
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_motor_insurance_select_insurer),
                            null,
                            false
                        )
                    }
                else
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_coming_soon),
                            null,
                            false
                        )
                    }
            } }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and back arrow come back when the user returns from
        // another screen; MONEY_TAB is passed along as the tab.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.financial_insurance,
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    override fun onBackPressed(): Boolean {
        // Navigates explicitly instead of popping the back stack; returning true marks the press
        // as handled.
        fromMainActivity { navigator.goTo(getString(R.string.api_name_financial_service), null) }
        return true
    }
}
