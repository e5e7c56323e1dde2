/*
 * Shows a device-offer screen whose two buttons both open the same destination through the main
 * activity's navigator. Saved state is parsed back from a string with the shared Jackson mapper.
 * Every presenter request gets one lazily built PlanPresenter. Click listeners are attached in
 * onViewCreated before the base class's own onViewCreated runs. The toolbar title and back arrow
 * are set again on each resume.
 */
package com.cyvafen.pesa.main.tigoBoom.deviceOffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator as MainNavigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class DeviceOfferHomeFragment : RxFragment<ChapChapView, ChapChapViewState>()
{
    /**
     * The TypeReference subclass keeps the generic type, so Jackson builds a ChapChapViewState
     * rather than a plain map.
     */
    override val deserializeState: (objectString: String) -> ChapChapViewState =
        {
            params ->
            ParserProvider.instance.readValue(params, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Created on first use and then shared, so createPresenter never builds a second instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override val createPresenter: (vs: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_boom_device_offer, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() returns the view just created, the same one passed in as view.
        val btnDiscount = requireView().findViewById<Button>(R.id.btn_discount)

        btnDiscount.setOnClickListener{
            // The navigator is cast to the domain Navigator type, and a navigator of any other
            // type throws ClassCastException on tap. The destination is named by a string resource
            // and gets a null argument.
            fromMainActivity {
                (navigator as com.cyvafen.pesa.domain.main.Navigator).goTo(getString(R.string.api_name_coming_soon), null)
            }
        }


        val btnPayMonth = requireView().findViewById<Button>(R.id.btn_pay_little)
        // Uses the same destination and null argument as the discount button, so both buttons lead
        // to one screen.
        btnPayMonth.setOnClickListener{
            fromMainActivity {
                (navigator as com.cyvafen.pesa.domain.main.Navigator).goTo(getString(R.string.api_name_coming_soon), null)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume()
    {
        super.onResume()
        inMainActivity {
            // Takes the title from a string resource rather than a literal, and passes the money
            // tab to setUpToolbar.
            setUpToolbar(ToolbarSetup(titleId = R.string.boom_device_offer,showBackArrow = true), MainNavigator.MONEY_TAB)
        }
    }
}
