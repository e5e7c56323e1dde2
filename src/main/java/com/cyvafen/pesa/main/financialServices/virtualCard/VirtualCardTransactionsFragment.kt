/*
 * Shows a virtual card's transactions, all read from the service cache when the view is created.
 * Each transaction is bound to a RecyclerView row showing card number, merchant, formatted amount
 * and a reformatted timestamp. The class also feeds the TiledFragment base its grid, tab, state
 * deserializer and one lazily built presenter over the visible menu items. Pressing back goes to
 * the main virtual card screen.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import com.cyvafen.pesa.domain.api.responses.VirtualCardTransactionItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class VirtualCardTransactionsFragment : TiledFragment() {
    var cardNumber: String = ""
    var pinCode: String = ""
    var step: String = ""
    /**
     * These cached values stay null until onViewCreated loads them.
     */
    var virtualCardDetails : ResponseVirtualCardView? = null
    var virtualCardList: List<VirtualCardDetails>? = null
    var virtualCardTransactions : ResponseVirtualCardTransactions? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_virtual_card_transactions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three are loaded before enableVisaCardList, because that method reads
        // virtualCardTransactions.
        virtualCardDetails = requireContext().fromServices { getCachedVirtualCardView }
        virtualCardList = requireContext().fromServices { getCachedVirtualCardList }
        virtualCardTransactions = requireContext().fromServices { getCachedVirtualCardTransactions }
        enableVisaCardList()
    }

    private fun enableVisaCardList() {
        // If the response or its transaction list is null, nothing is bound and the list stays
        // empty.
        if (virtualCardTransactions != null) {
            if (virtualCardTransactions!!.transactionList != null) {
                requireView().findViewById<RecyclerView>(R.id.vc_transactions_rv).setup(virtualCardTransactions!!.transactionList!!, R.layout.view_virtual_card_transactions, { row, data: VirtualCardTransactionItem ->
                    row.findViewById<TextView>(R.id.transaction_card_number).text = data.cardNumber
                    // The merchant name is put into the vc_merchant_name format string.
                    row.findViewById<TextView>(R.id.transaction_card_name).text = String.format(getString(R.string.vc_merchant_name), data.merchantName)
                    // The amount arrives as text. A missing or non-numeric value becomes 0.0, so
                    // "abc" shows as a zero amount, while "1500" is formatted as 1500.0.
                    row.findViewById<TextView>(R.id.vc_transaction_amount).text = String.format(getString(R.string.vc_amount),
                        AmountFormatter.formatForInput(data.amount?.toDoubleOrNull() ?: 0.0))
                    // A timestamp that cardDate cannot parse shows as empty text.
                    row.findViewById<TextView>(R.id.transaction_date).text = cardDate(data.transactionDate!!)
                }, { })
            }
        }
    }

    // Converts an ISO-like timestamp to "dd-MM-yyyy HH:mm:ss"; returns "" if it can't be parsed.
    private fun cardDate(date: String): String {
        var formattedDate: String
        try {
            // The English locale keeps parsing independent of the device language. parse reads
            // from the start of the string and ignores any trailing text, so fractional seconds or
            // a zone suffix are dropped.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            // The output uses the device's default locale, and its day-first order reverses the
            // input's year-first order.
            val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
            val date1 = parser.parse(date)
            formattedDate = formatter.format(date1!!)
        } catch ( e: ParseException) {
            // Only ParseException is caught here.
            formattedDate = ""
        }
        return formattedDate
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the toolbar title and back arrow come back after the
        // fragment returns to the foreground.
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.vc_view_transactions, showBackArrow = true),
                Navigator.MONEY_TAB)
        }
    }

    /**
     * After navigating, it returns true to report the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_virtual_card_main), null, false)
        }
        return true
    }

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * The grid is looked up on each access, and requireView throws if the view does not exist yet.
     */
    override val grid: GridLayout
        get() = requireView().findViewById(R.id.vc_main_grid)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Saved state is parsed by Jackson as a JSON array of strings.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }

    /**
     * The saved-state argument is ignored, and the same lazily created presenter is returned each
     * time.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * This needs cached parameters with visible menu items, and returns a mutable copy of them.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.toMutableList()

    /**
     * The presenter is built on first use with the main-thread scheduler, and the tile names are
     * read at that moment.
     */
    private val tiledPresenter by lazy { TiledPresenter(
        AndroidSchedulers.mainThread(),
        TiledInteractor(
            fromMainActivity { navigator },
            fromServices { getCachedParameters }), apiTileNames)
    }
}
