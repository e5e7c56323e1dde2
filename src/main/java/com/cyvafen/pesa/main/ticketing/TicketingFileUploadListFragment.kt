/*
 * Shows the cached file-upload ticket entries as a list and offers confirm and cancel buttons.
 * onViewCreated first sets a default title, then passes the cached list of field maps to
 * setDbDetails, which binds each map to one RecyclerView row. Each row shows a name, a price and a
 * category taken from its map. Confirm navigates to the cached ticketing category named "Confirm",
 * and cancel goes back. State parsing and the presenter come from the RxFragment overrides.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class TicketingFileUploadListFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    override val deserializeState = { json: String -> ParserProvider.instance.readValue(json, object : TypeReference<ChapChapViewState>() {})}
    /**
     * Any restored state is ignored, and every call returns the same lazily built presenter.
     */
    override val createPresenter = { _: ChapChapViewState? -> tiledPresenter }
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    var title: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticketing_file_upload_list, container, false)
    }

    override fun 
            onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only an empty title is replaced by the string resource; a null or non-empty title is
        // kept as it is.
        title = if (title == "") {
            context?.getString(R.string.ticketing_file_upload_entries)
        } else {
            title
        }
        setDbDetails(ListHashmap = fromServices { getCachedTicketViewListFileUpload })
        requireView().findViewById<Button>(R.id.ticketing_confirm_file_upload)?.setOnClickListener {
            // The !! throws if no category list is cached. If no category is named "Confirm", the
            // click does nothing.
            fromServices { getCachedTicketingCategory }!!
                .firstOrNull() { it.name == "Confirm"}?.let { selectedModel ->
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_ticketing_confirmation),
                            selectedModel.name, false
                        )
                    }
                }
        }
        requireView().findViewById<Button>(R.id.ticketing_cancel_file_upload)?.setOnClickListener {
            fromMainActivity<Boolean> {
                navigator.goBack()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The toolbar always shows the resource string, whatever the title field holds.
        renderToolbar(titleText = context?.getString(R.string.ticketing_file_upload_entries))
    }

    //SetupDbDataInView
    private fun setDbDetails(ListHashmap: List<HashMap<String, String>>?) {
        Log.d("TEST", "Cached View List[hashMapList]- ${ListHashmap}")
        // The !! throws when nothing is cached; otherwise each map in the list becomes one row.
        requireView().findViewById<RecyclerView>(R.id.rv_added_entries_file_upload).setup(
            ListHashmap!!,
            R.layout.item_added_entries_file_upload,
            { setupView, data ->
                var firstName: String = ""
                var secondName: String = ""

                data.apply {
                    // The name text is rewritten for every entry in the map, so it holds both
                    // names only after the loop has passed both keys, whatever their order.
                    this.forEach { (i, j) ->
                        if (i == "EnterFirstName") {
                            firstName = j
                        }

                        if(i == "EnterSurname") {
                            secondName = j
                        }

                        setupView.findViewById<TextView>(R.id.tv_name_file_upload).text =
                            "${firstName.capitalize()} ${secondName.capitalize()}"
                        }
                    val IdentityTypeChoice = data["SelectIdentityType"]
                    // Takes the rate of the first cached item priced in USD, or null when there is
                    // none.
                    val exchangerate = fromServices { getCachedTicketingItemList }?.filter { it.currency == "USD" }?.map { it.exchangeRate }?.firstOrNull()

                    // Passport holders are shown the amount converted to USD with the cached exchange rate
                    if (IdentityTypeChoice == "Passport") {
                        // Both values are truncated to Int and divided as integers, e.g. Amount
                        // "25000" with rate 2500 shows "USD 10".
                        setupView.findViewById<TextView>(R.id.tv_price).text = "USD " + data["Amount"]?.toInt()?.div(exchangerate!!.toInt())
                    }else{
                        // Every other identity type, including a missing one, shows the raw amount
                        // string unchanged.
                        setupView.findViewById<TextView>(R.id.tv_price).text = "TSH " + data["Amount"]
                    }

                    setupView.findViewById<TextView>(R.id.tv_distance).text = data["CategoryName"]
                    }
            }, {

        })
    }
}
