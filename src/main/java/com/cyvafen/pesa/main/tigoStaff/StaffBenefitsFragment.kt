/*
 * Shows the staff benefits screen, with one button that navigates by an API name taken from string
 * resources. Its presenter is a lazily built PlanPresenter observing on the Android main thread.
 * Saved state is read back from a string into ChapChapViewState with the shared Jackson parser.
 * The back press and the toolbar setup on each resume both go through the main activity.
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

class StaffBenefitsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * The lazy delegate makes createPresenter hand back this same instance every time it is
     * called.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * The anonymous TypeReference subclass keeps the generic target type at runtime so Jackson can
     * build ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { state ->
            ParserProvider.instance.readValue(state, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * The restored state argument is ignored; the presenter does not take it.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tigo_staff_benefits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_pesa_benefits).setOnClickListener {
            fromMainActivity {
                // The destination is named by a string resource, with null as the second argument.
                navigator.goTo(getString(R.string.api_name_tigo_staff_pesa_benefits), null)
            }
        }
    }

    /**
     * This goes to the staff screen and returns true, reporting the back press as handled here.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_tigo_staff), null)
        }

        return true
    }

    /**
     * The toolbar is set again on every resume, so the title and back arrow return when the user
     * comes back to this screen.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(ToolbarSetup(
                titleId = R.string.staff_benefits,
                showBackArrow = true
            ), Navigator.MONEY_TAB)
        }
    }
}
