/*
 * Shows a static benefits screen whose two buttons open the add-friend and manage-friend screens
 * through the main activity's navigator. Navigation targets are route names read from string
 * resources. The presenter is a main-thread PlanPresenter, and saved view state is rebuilt from a
 * serialized string by the shared parser. On each resume the toolbar title and money tab are set,
 * and back presses are redirected to the benefits route.
 */
package com.cyvafen.pesa.main.tigoStaff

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
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TigoPesaBenefitsFragment : RxFragment<ChapChapView, ChapChapViewState>(){
    /**
     * Lazy, so every call to createPresenter returns this one instance and ignores any restored
     * state passed in.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * The anonymous TypeReference subclass keeps the full generic type so Jackson can build a
     * ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { serialized ->
            ParserProvider.getInstance()
                .readValue(serialized, object : TypeReference<ChapChapViewState>() {})
        }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigo_pesa_benefits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView throws if no view exists, which cannot happen here because onViewCreated
        // receives the inflated view.
        requireView().findViewById<Button>(R.id.btn_add_friends).setOnClickListener {
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_tigo_staff_add_friend), null)

                }
        }

        requireView().findViewById<Button>(R.id.btn_manage_pesa_benefits).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_staff_manage_friend), null)

            }
        }
    }
    /**
     * Set on every resume so the toolbar is correct again after returning from another screen.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.tigo_pesa_benefits
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Returning true tells the caller the press is handled, so the default back behaviour is
     * skipped.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_tigo_staff_benefits), null)
        }
        return true
    }
}
