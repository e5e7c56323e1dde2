/*
 * Shows a screen where the user types a savings amount. It fills the balance labels according to a
 * mode number read from services, then checks the typed amount before storing it in services and
 * moving to the summary screen. Every call to createPresenter returns the same lazily built
 * presenter and ignores any restored state. In mode 0, the back button leads to the savings screen
 * instead of using the default back handling.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class SavingsAmountFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built once per fragment instance on first use; createPresenter hands out this same object
     * whatever state it is given.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Rebuilds a saved view state from JSON with the shared parser; the anonymous TypeReference
     * carries the full generic type to Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState get() =
        { json: String ->
            ParserProvider.getInstance().readValue(json,
                object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { _: ChapChapViewState? ->
        tiledPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.savings_amount_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The kibubu row is hidden in every mode, before any label is filled.
        requireView().findViewById<RelativeLayout>(R.id.ll_kibubu).visibility = View.GONE
        // Mode 0 fills only the main balance, and mode 1 also fills the kibubu balance. Mode 2
        // does the same as mode 1 and also replaces the description text. Any other value leaves
        // the labels as the layout inflated them. The mode is fetched from services again for each
        // check.
        if (fromServices { getIsAddSavings } == 0) {
            requireView().findViewById<TextView>(R.id.tpBalance).text =
                AmountFormatter(fromServices { getCachedParameters }).format(fromServices { getSavedTPBalance }
                    .toDouble())
        } else
            if (fromServices { getIsAddSavings } == 1) {
                requireView().findViewById<TextView>(R.id.kibubuBalance).text =
                    AmountFormatter(fromServices { getCachedParameters }).format(fromServices { getSavedKibubuBalance }
                        .toDouble())

                requireView().findViewById<TextView>(R.id.tpBalance).text =
                    AmountFormatter(fromServices { getCachedParameters }).format(fromServices { getSavedTPBalance }
                        .toDouble())
            } else
                if (fromServices { getIsAddSavings } == 2) {
                    requireView().findViewById<TextView>(R.id.txt_description).text =
                        getString(R.string.kibubu_savings_enter_amount_main_balance)
                    requireView().findViewById<TextView>(R.id.kibubuBalance).text =
                        AmountFormatter(fromServices { getCachedParameters }).format(fromServices { getSavedKibubuBalance }
                            .toDouble())

                    requireView().findViewById<TextView>(R.id.tpBalance).text =
                        AmountFormatter(fromServices { getCachedParameters }).format(fromServices { getSavedTPBalance }
                            .toDouble())
                }

        // The amount is validated on each click. For example, "250" is stored and the summary
        // screen opens, while "", "0" or "12.5" show the enter_amount toast and the screen stays
        // put, since "12.5" is not a whole number.
        requireView().findViewById<Button>(R.id.confirm_savings).setOnClickListener {
            val amount = requireView().findViewById<EditText>(R.id.enter_amount)
            val kibubuAmount = amount.text.toString()
            if (kibubuAmount.isNotEmpty()) {
                // The empty check runs first; text that is not a whole number counts as zero. Zero and
                // negative entries such as "-5" get the same toast as empty input.
                if ((kibubuAmount.toIntOrNull() ?: 0) > 0) {
                    // The raw text is stored, not the parsed number, so "007" is kept as "007".
                    fromServices { cachedKibubuAmount = kibubuAmount }
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_savings_amount_summary), null)
                    }
                } else {
                    Toast.makeText(context, R.string.enter_amount, Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(context, R.string.enter_amount, Toast.LENGTH_SHORT).show()
            }
        }

        // Cancel only goes back through the navigator and stores nothing.
        requireView().findViewById<Button>(R.id.cancle_savings).setOnClickListener {
            inMainActivity { navigator.goBack() }
        }

    }

    /**
     * The toolbar is set again on every resume, so the back arrow, the add_savings title and the
     * selfcare tab are applied again when the user returns from another screen.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(showBackArrow = true, titleId = R.string.add_savings),
                Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * In mode 0 this navigates to the savings screen and returns true to mark the back press as
     * handled. Every other mode falls through to the base class handling.
     */
    override fun onBackPressed(): Boolean {
        return if (fromServices { getIsAddSavings } == 0) {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_savings), null, false) }
            true
        } else {
            super.onBackPressed()
        }
    }
}
