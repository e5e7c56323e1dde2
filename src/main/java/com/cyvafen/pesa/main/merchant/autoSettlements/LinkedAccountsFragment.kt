/*
 * Lists the merchant's linked auto-settlement accounts and lets the user edit or delete each one.
 * onViewCreated reads the cached settlement list and merchant info from services, fills the
 * header, and binds each entry into a RecyclerView row, wiring that row's expand, edit and delete
 * buttons. Edit stores the chosen entry in services' cachedAutoSettlementsData and then navigates
 * to the wallet or bank link screen. Delete records selectedRecId, asks for a PIN and sends a
 * DELETE manage request, so the id must be set before the dialog opens because the request reads
 * it only when it is built.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showPINDialog
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class LinkedAccountsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Written by a row's delete button and read when the delete request is built; if it is still
     * null, an empty string is sent instead.
     */
    var selectedRecId: String? = null
    /**
     * Loaded once in onViewCreated from the services cache; while it is null, no rows are bound.
     */
    private var linkedAccountsList: List<ResponseAutoSettlementsData>? = null
    /**
     * Lazy, so it is built on first use and the same instance is returned on every later call.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Parses a saved state string back into ChapChapViewState with the shared parser; the
     * anonymous TypeReference carries the target type to Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { sState ->
            ParserProvider.getInstance().readValue(sState,
                    object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Ignores the state it is given and always hands back the single lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.auto_settlement_linked_accounts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the cache through fromServices; the result may be null when no list has been
        // cached.
        linkedAccountsList = fromServices {
            getCachedAutoSettlementsList
        }

        val entity = fromServices {
            preferences.retrieveMerchantInfo()
        }

        requireView().findViewById<TextView>(R.id.business_name).text = entity.entityName

        // Only the last seven characters of ean are shown, e.g. "12345678901" shows "5678901"; a
        // null or empty ean shows an empty number, and a shorter one is shown whole.
        val merchantLipaNo = if(!entity.ean.isNullOrEmpty())
            (entity.ean!!.takeLast(7)) else ""

        // The number after trimming is put into the format string's placeholder.
        requireView().findViewById<TextView>(R.id.business_number).text = getString(R.string.linked_account_lipa_namba).format(merchantLipaNo)

        // Both checks must pass: findViewById gives null if the layout lacks the id, and a null
        // list means there is nothing to show.
        if (requireView().findViewById<RecyclerView>(R.id.linked_accounts_recycler_view) != null &&
                linkedAccountsList != null) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.linked_accounts_recycler_view)

            // The first lambda fills one row view from its entry; the second lambda is left empty.
            recyclerView.setup(linkedAccountsList!!, R.layout.auto_settlements_linked_account_view,
                    { nestedView, content ->

                        // Setup SETTLEMENT TYPE
                        when {
                            // Operation type picks the row's label; any type not listed, including
                            // null, shows "-".
                            content.operationType == "WALLET-WALLET" -> {
                                nestedView.findViewById<TextView>(R.id.linked_type_label).text = requireContext().getString(R.string.linked_wallet)
                            }
                            content.operationType == "WALLET-COLLECTIONACCOUNT" -> {
                                nestedView.findViewById<TextView>(R.id.linked_type_label).text = requireContext().getString(R.string.linked_collection_wallet)
                            }
                            content.operationType == "WALLET-BANK" -> {
                                nestedView.findViewById<TextView>(R.id.linked_type_label).text = requireContext().getString(R.string.linked_bank_account)
                            }
                            else -> {
                                nestedView.findViewById<TextView>(R.id.linked_type_label).text = "-"
                            }
                        }

                        // Setup reference name and number
                        nestedView.findViewById<TextView>(R.id.linked_name_label).text = content.referenceName
                                ?: "-"
                        // A missing reference name or number shows "-" instead of an empty field.
                        nestedView.findViewById<TextView>(R.id.linked_account_number).text = content.referenceNo
                                ?: "-"

                        // Setup FREQUENCY
                        val frequencyContent = if (fromServices { getCachedScheduleDetails!!.scheduleType.equals("Daily", true) }) {
                            // Frequency comes from the shared cached schedule, not the row entry,
                            // so every row shows the same value, and cached schedule details must
                            // exist. For example, scheduleType "daily" (case is ignored) with
                            // interval "6_HOURS" uses the daily string filled with the 6-hours
                            // label.
                            getString(R.string.description_every_interval_daily).format(getDailyContent(fromServices { getCachedScheduleDetails!!.scheduleInterval ?: "" }))
                        } else {
                            // Any other schedule type uses the general interval string; a null
                            // interval becomes "" and therefore fills in an empty label.
                            getString(R.string.description_every_interval).format(getDailyContent(fromServices { getCachedScheduleDetails!!.scheduleInterval ?: "" }))
                        }

                        nestedView.findViewById<TextView>(R.id.linked_account_frequency).text = frequencyContent

                        val showMoreLayout = nestedView.findViewById<LinearLayout>(R.id.linked_account_more_details)
                        // Each row's details start expanded when it is bound.
                        showMoreLayout.show()

                        // Wallet targets hide the name label and its spacer; bank rows keep both.
                        if (content.operationType == "WALLET-WALLET" || content.operationType == "WALLET-COLLECTIONACCOUNT") {
                            nestedView.findViewById<TextView>(R.id.linked_name_label).visibility = View.GONE
                            nestedView.findViewById<TextView>(R.id.linked_name_space).visibility = View.GONE
                        }

                        // Payment type sets the amount text: amount 10 shows "10 %" for PERCENT or
                        // "10 Tsh" for FIXED, and FULL shows "FULL". Any other type leaves the
                        // text from the layout unchanged.
                        when (content.paymentType) {
                            "FULL" -> {
                                nestedView.findViewById<TextView>(R.id.linked_account_amount).text = "FULL"
                            }
                            "PERCENT" -> {
                                nestedView.findViewById<TextView>(R.id.linked_account_amount).text = "${content.amount} %"
                            }
                            "FIXED" -> {
                                nestedView.findViewById<TextView>(R.id.linked_account_amount).text = "${content.amount} Tsh"
                            }
                        }

                        // LOGIC FOR SHOWING MORE LAYOUT

                        nestedView.findViewById<ImageView>(R.id.show_more_details).setOnClickListener {
                            // Expanding swaps the icons so that only the hide icon is visible; the
                            // hide handler below does the reverse.
                            nestedView.findViewById<LinearLayout>(R.id.linked_account_more_details).show()
                            nestedView.findViewById<ImageView>(R.id.show_more_details).hide()
                            nestedView.findViewById<ImageView>(R.id.hide_more_details).show()
                        }

                        nestedView.findViewById<ImageView>(R.id.hide_more_details).setOnClickListener {
                            nestedView.findViewById<LinearLayout>(R.id.linked_account_more_details).hide()
                            nestedView.findViewById<ImageView>(R.id.show_more_details).show()
                            nestedView.findViewById<ImageView>(R.id.hide_more_details).hide()
                        }


                        // Edit opens a different screen for each operation type, and wallet and
                        // collection-account rows share the wallet screen.
                        nestedView.findViewById<Button>(R.id.linked_account_edit).setOnClickListener {

                            when {
                                content.operationType == "WALLET-WALLET" || content.operationType == "WALLET-COLLECTIONACCOUNT" -> {
                                    fromServices {
                                        // The entry is cached before navigation, so it is already
                                        // set when the next screen is opened.
                                        cachedAutoSettlementsData = content
                                    }

                                    fromMainActivity {
                                        (navigator as Navigator).goTo(getString(R.string.api_name_auto_settle_link_wallet), null)
                                    }
                                }
                                content.operationType == "WALLET-BANK" -> {
                                    fromServices {
                                        cachedAutoSettlementsData = content
                                    }

                                    fromMainActivity {
                                        (navigator as Navigator).goTo(getString(R.string.api_name_auto_settle_link_bank_account), null)
                                    }
                                }
                                else -> {
                                    fromServices {
                                        // Unknown types only clear the cached entry and do not
                                        // navigate anywhere.
                                        cachedAutoSettlementsData = null
                                    }
                                }
                            }

                        }

                        nestedView.findViewById<Button>(R.id.linked_account_delete).setOnClickListener {
                            // The id is stored first because the PIN dialog's confirm callback
                            // builds the request from this field.
                            selectedRecId = content.recId
                            showDeletePinDialog()
                        }
                    },
                    {

                    })
        }


    }

    /**
     * Maps the stored interval code to a localized label. A code that matches nothing, including
     * "", gives an empty string, which leaves the frequency placeholder blank.
     */
    private fun getDailyContent(daily: String) = when (daily) {
        "MONDAY" -> getString(R.string.monday)
        "THURSDAY" -> getString(R.string.thursday)
        "SUNDAY" -> getString(R.string.sunday)
        "24_HOURS" -> getString(R.string.manage_schedule_daily_interval_24hrs)
        "SATURDAY" -> getString(R.string.saturday)
        "6_HOURS" -> getString(R.string.manage_schedule_daily_interval_6hrs)
        "12_HOURS" -> getString(R.string.manage_schedule_daily_interval_12hrs)
        "TUESDAY" -> getString(R.string.tuesday)
        "WEDNESDAY" -> getString(R.string.wednesday)
        "FRIDAY" -> getString(R.string.friday)
        else -> ""
    }


    override fun onResume() {
        super.onResume()

        // The toolbar title is set again on every resume, not only on first creation.
        renderToolbar(R.string.auto_settlement_linked_account_title)
    }


    private fun showDeletePinDialog() {
        // Only a confirmed PIN triggers the delete call; it is passed straight through unchanged.
        showPINDialog(requireContext(), description = getString(R.string.delete_defined_schedule_description),
                onConfirm = { pin ->
                    apiAutoSettlementDelete(pin)
                })
    }

    private fun apiAutoSettlementDelete(pin: String) {
        // This loader is passed to doAPICall together with the request.
        val loader = requireView().findViewById<RelativeLayout>(R.id.loader_auto_settlement_linked_account)

        doAPICall(requireActivity(), loader,
                apiRequest = fromServices {
                    // A fresh interactor is built from the services' api and preferences on every
                    // delete.
                    val interactor = AutoSettlementInteractor(api, preferences)
                    // The request carries the merchant session token, the entered PIN, the
                    // selected record id and the action "DELETE".
                    val request = AutoSettlementsManage(preferences.retrieveMerchantSessionToken(), pin, selectedRecId
                            ?: "", "DELETE")

                    interactor.manageSettlement(request)
                },
                apiSuccessResponse = { response: ResponseAutoSettlementsManage ->
                    if (response.status != null && response.status.equals("ok", true)) {
                        // Success is shown only when the status is "ok", compared without case;
                        // any other or null status shows nothing. Confirming the dialog navigates
                        // back to the main auto-settlement screen.
                        requireContext().showAPIResponseDialog(getString(R.string.delete_defined_schedule_successfully), true, true,
                                onConfirmCliked = {
                                    fromMainActivity {
                                        (navigator as Navigator).goTo(getString(R.string.api_name_auto_settle_main), null)
                                    }
                                })
                    }


                },
                apiError = {
                    requireContext().showAPIResponseDialog(it, true, true, type = API_RESPONSE_TYPE.FAILURE)
                },
                apiAuthenticateTokenSuccess = {
                    showDeletePinDialog()
                })
    }

}
