/*
 * Runs a bill-pay screen that loads purchasable packages into a two-column grid, fills a fixed
 * promotional banner, and offers two entry points: one looks up the outstanding balance for a
 * smart card number, and the other takes an amount typed by the user. Each path collects input in
 * an AlertDialog and writes the number, amount, package or flags into cached fields reached
 * through fromServices. It then asks the main activity for navigateToDstvPackDetails, so those
 * caches must be written before that call. When the cached favourite flag is on and a stored
 * favourite matches the cached number, the screen first rebuilds the selected company from the
 * decrypted favourite and fetches customer details, and loads the package list only after an OK
 * reply. Most requests go through doAPICall with the shared loading view. getDSTVDueAmount and
 * getDSTVFee also subscribe to Rx streams directly, and their error handlers re-authenticate and
 * repeat the request when the error message mentions a session.
 */
package com.cyvafen.pesa.billpay

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.requests.GetDueAmountAndDateRequest
import com.cyvafen.pesa.domain.api.responses.AvailableProduct
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDueAmount
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVProductList
import com.cyvafen.pesa.domain.billpay.DSTVBillPayInteractor
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.setHtmlText
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import retrofit2.HttpException

class DSTVFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Day/month/two-digit-year text from changeDateFormat, or empty if the server date could not
     * be parsed. getDueAmountAndDate sets it together with dueAmount before it opens
     * showReferenceDialog, which prints it.
     */
    var dueDate: String? = null
    var dueAmount: String? = null
    /**
     * This class only reads referenceNumber and customerNumber: getDSTVDueAmount passes them
     * unchanged to makeDSTVDueAmount.
     */
    var referenceNumber: String? = null
    var customerNumber: String? = null
    /**
     * Set only when the product request answers OK with a non-null list. setupDSTVPacks
     * dereferences it with !!, so it must be filled before the grid is built.
     */
    var productList: List<AvailableProduct>? = null
    var dataPackages: AvailableProduct? = null
        private set
    /**
     * Package count chosen in showRefNumberDialog. Every opening of that dialog resets it to 1,
     * and its minus button never lets it fall below 1. It reaches the next step through
     * RefNumberDialogSetQty(this), which receives the whole fragment.
     */
    var quantity: Int = 0
    /**
     * Filled by getFavouriteData from the first stored favourite that matches the cached number,
     * with its reference, biller and amount fields already decrypted. onViewCreated then copies it
     * into the shared caches.
     */
    private var favouriteItem: FavouritesItem? = null

    /**
     * Restores saved view state with Jackson. The anonymous TypeReference keeps the generic type
     * ChapChapViewState at runtime so the parser can build the right class.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Ignores the restored state passed in and always hands back the one lazily created
     * PlanPresenter, so repeated calls share a single presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Built on first access and reused afterwards.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dstv_packs, container, false)

    /**
     * The order matters here. Shared data is refreshed first, then the screen picks either the
     * favourite path or the plain package list, then the banner is filled and the two buttons are
     * wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any cached value is read below, so the favourite check and the dialogs see
        // refreshed data.
        fromServices {
            refreshData()

        }

        // Both conditions must hold: the cached favourite flag and a database row for the cached
        // number. getFavouriteData checks the flag again and also fills favouriteItem as a side
        // effect, which the block below relies on through !!.
        if (fromServices(DSTVFragmentCachedIsFavourite) && getFavouriteData() != null) {
            fromServices {
                // Writes the favourite into the shared caches. The Company is built from 19
                // positional arguments, with only the first (biller id) and the sixth (biller
                // name) filled and all others null.
                cachedFavouriteItem = favouriteItem
                cachedDSTVDetails.referenceNumber = favouriteItem!!.referenceNo
                cachedDSTVDetails.selectedCompany = FavoritableCompany(
                    Company(
                        favouriteItem!!.billerId, null, null, null, null,
                        favouriteItem!!.billerName, null, null, null, null,
                        null, null, null, null, null, null, null, null, null
                    )
                )
                // Mirrors the same company into cachedSelectedCompany, so code that reads either
                // cache sees one value.
                cachedSelectedCompany = cachedDSTVDetails.selectedCompany

                Log.d("test", "Selected company ::: ${cachedDSTVDetails.selectedCompany}")
                Log.d("test", "Selected favouriteItem ::: $favouriteItem")
            }

            // On the favourite path the package list is not loaded directly;
            // getDSTVDetailsWithReferenceNumber loads it only after an OK details reply.
            getDSTVDetailsWithReferenceNumber()
        } else {
            // Not a favourite, or no stored row matched: the packages are fetched at once.
            showProductList()
        }
        dstvBannerData()
        // Pay-due entry point. It refreshes data, clears the cached number, marks the amount-due
        // state and clears any chosen package, all before showRefNumberDialog. That dialog reads
        // cached flags when it builds its layout and again on Continue, so these calls must come
        // first.
        requireView().findViewById<Button>(R.id.btn_due_amount).setOnClickListener {
            fromServices { refreshData() }
            fromServices { resetCachedDSTVRefNumber() }
            fromServices(DSTVFragmentMarkAmountDue)
            fromServices(DSTVFragmentClearPackageOnDueAmount)
            showRefNumberDialog()
        }
        // Custom-amount entry point. It clears the cached number like the due button but sets no
        // due flag and opens the two-field amount dialog instead.
        requireView().findViewById<Button>(R.id.btn_add_amount).setOnClickListener {
            fromServices { refreshData() }
            fromServices { resetCachedDSTVRefNumber() }
            showAddAmountDialog()
        }
    }

    private fun showProductList() {
        getAvailableProductsList()
    }

    /**
     * Fetches the package list through doAPICall with the shared loading view. A reply counts only
     * when its status is OK (any letter case) and its product list is non-null; only then is the
     * grid built. A transport or API error shows the failure dialog with the error text. The empty
     * token-refresh callback means the request is not repeated after re-authentication.
     */
    private fun getAvailableProductsList() {
        doAPICall(
            requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_view_dstv_packs),
            apiRequest = fromServices(AvailableProductsFetcher),
            apiSuccessResponse = {
                if (it.status.equals(
                        "OK",
                        ignoreCase = true
                    ) && it.availableProduct != null
                ) {
                    productList = it.availableProduct
                    setupDSTVPacks()
                }
            },
            apiError = {
                requireActivity().showAPIResponseDialog(
                    message = it, type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {}
        )
    }

    /**
     * Builds the package grid on a 12-span vertical GridLayoutManager. Every item claims 6 spans,
     * so each row holds 12 / 6 = 2 packages; for example, 5 packages fill 3 rows with the last row
     * half empty.
     */
    private fun setupDSTVPacks() {
        var favouriteList = ArrayList<String>()
        // The ?.let skips the whole setup if the layout has no such RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.dstv_recycler_view)?.let { recyclerView ->
            val layoutManager = GridLayoutManager(context, 12, RecyclerView.VERTICAL, false)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 6
            }

            requireView().findViewById<RecyclerView>(R.id.dstv_recycler_view).setup<AvailableProduct>(
                items = productList!!,
                layoutResId = R.layout.dstv_packs_child_layout,
                bindHolder = { itemView, setupItem: AvailableProduct -> with(itemView) {
                    // Each card shows the description as HTML, the product code in the validity
                    // slot, and the price formatted by AmountFormatter.
                    findViewById<TextView>(R.id.txt_offer_header).text = setHtmlText(
                        setupItem.productDesc
                    )

                    findViewById<TextView>(R.id.txt_offer_validity).text =
                        setupItem.productCode

                    val amountFormatter = AmountFormatter(fromServices { parameters })
                    findViewById<TextView>(R.id.txt_offer_price).text =
                        amountFormatter.format(
                            setupItem.productPrice!!.toDouble(),
                            true
                        )
                } },
                itemClick = {
                    fromServices(DSTVFragmentCachePackage(it))
                    if (it.productPrice!!.toDouble() != 0.0) {
                        // Every click caches the chosen package first. Only a non-zero price
                        // reaches this branch, which refreshes data, clears the cached number and
                        // asks for the smart card number. A price of exactly 0.0 is cached but
                        // opens nothing.
                        fromServices { refreshData() }
                        fromServices { resetCachedDSTVRefNumber() }
                        showRefNumberDialog()
                    }
                },
                manager = layoutManager
            )
        }
    }

    /**
     * Fills the banner with fixed title and description text, the localized details label and a
     * bundled drawable. It also makes the image container visible, because the banner image does
     * not show otherwise.
     */
    fun dstvBannerData() {
        requireView().findViewById<TextView>(R.id.bannerTitle).text = "DStv O\ufb00er"

        requireView().findViewById<Button>(R.id.bannerButton).text = getString(R.string.details)
        requireView().findViewById<TextView>(R.id.bannerDescription).text =
            "Special DStv o\ufb00ers on Tigo Pesa App, Recharge today and enjoy "
        requireView().findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(R.id.bannerImageView).setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.dstv_remove_1
            )
        )
    }

    /**
     * Returns the first favourite row stored under the cached number, decrypting referenceNo,
     * billerName, billerId and amount. It returns null when the favourite flag is off, no number
     * is cached or no row matches. The repository is queried twice, once for the emptiness check
     * and once for the loop that returns on its first element. A null in any of the four decrypted
     * fields throws through !!. A null transactionDesc becomes an empty string.
     */
    private fun getFavouriteData(): FavouritesItem? {
        if (fromServices(DSTVFragmentCachedIsFavourite)) {
            if (fromServices { cachedDSTVRefNumber } != null) {
                val favouritesListRepository = FavouritesListRepository(fromServices { database })
                if (favouritesListRepository.getFavouritesById(fromServices { cachedDSTVRefNumber }!!).isNotEmpty()) {
                    for (item in favouritesListRepository.getFavouritesById(fromServices { cachedDSTVRefNumber }!!)) {
                        favouriteItem = FavouritesItem(
                            id = item.id,
                            favoriteName = item.favoriteName,
                            msisdn = item.msisdn,
                            referenceNo = item.referenceNo!!.decrypt(),
                            billerName = item.billerName!!.decrypt(),
                            billerId = item.billerId!!.decrypt(),
                            amount = item.amount!!.decrypt(),
                            transactionDesc = item.transactionDesc ?: ""
                        )
                        return favouriteItem
                    }
                }
            }

        }
        return null
    }

    /**
     * Asks the main activity to show this section's menu on every resume, including a return from
     * the next screen.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity { showBroadBandAndDstvMenu() }
    }

    /**
     * Converts the server form yyyy-MM-dd'T'HH:mm:ss to dd/MM/yy. Both formats use the default
     * locale and time zone, so no zone shift happens. SimpleDateFormat.parse(String) reads from
     * the start of the text and may ignore trailing characters after the seconds. Empty input
     * returns an empty string, and so does any exception in parsing or formatting, which the catch
     * swallows.
     */
    private fun changeDateFormat(dateToConvert: String): String {
        var convertedDate = ""
        try {
            val newFormat = SimpleDateFormat("dd/MM/yy")
            val fromFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")


            if (dateToConvert.isNotEmpty()) {
                convertedDate =
                    newFormat.format(fromFormat.parse(dateToConvert)!!) ?: ""
            }
        } catch (e: Exception) {
        }
        return convertedDate
    }

    /**
     * Asks for the smart card number. On Continue it either looks up the due amount or passes the
     * quantity on and navigates, depending on the cached flags at click time.
     */
    private fun showRefNumberDialog() {
        quantity = 1
        val viewInflated = LayoutInflater.from(context)
            .inflate(R.layout.dstv_reference_input_dialog, null)
        val builder = AlertDialog.Builder(context)
            .setView(viewInflated)
            .setTitle("")
        val dialog = builder.show()
        // Called after show(), because the window exists only then. The transparent background
        // lets the inflated layout draw its own shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        viewInflated.findViewById<CaptionedSubmission>(R.id.reference_number_input).isEnabled =
            true
        viewInflated.findViewById<TextView>(R.id.txttitle).text =
            getString(R.string.smart_card_number)

        viewInflated.findViewById<TextView>(R.id.error_message).visibility = View.GONE

        // The dialog can be closed only through Cancel or Continue, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false)
        // Quantity controls are hidden in the favourite and amount-due flows. The == true
        // comparison treats a null due flag as false.
        if (fromServices(DSTVFragmentCachedIsFavourite) || fromServices(RefNumberDialogCachedDueFlag) == true) {
            viewInflated.findViewById<LinearLayout>(R.id.layout_quantity).visibility = View.GONE
            viewInflated.findViewById<LinearLayout>(R.id.lyt_quantity).visibility = View.GONE
        }
        viewInflated.findViewById<Button>(R.id.cancel_reference_number).setOnClickListener {
            dialog.cancel()
        }
        viewInflated.findViewById<TextView>(R.id.sub_qty).setOnClickListener {
            // Clamps at 1: from 1, a minus tap gives 0, which is reset to 1, and the label shows 1
            // again.
            quantity -= 1
            if (quantity <= 0) quantity =
                1
            viewInflated.findViewById<TextView>(R.id.tv_entered_qty).text =
                quantity.toString()
        }
        viewInflated.findViewById<TextView>(R.id.add_qty).setOnClickListener {
            // The count has no upper limit here; each tap adds one and updates the label.
            quantity += 1
            viewInflated.findViewById<TextView>(R.id.tv_entered_qty).text =
                quantity.toString()
        }
        val updateShortCutViewModel =
            fromServices {
                DSTVBillPayInteractor(
                    api,
                    preferences,
                    fromServices { parameters }
                )
            }
        val broadBandSelectedCompany =
            fromServices { cachedSelectedCompany }

        viewInflated.findViewById<Button>(R.id.next_reference_number).text =
            getString(R.string.dstv_continue_to_pay)
        // The number is read at click time from the EditText inside the CaptionedSubmission.
        viewInflated.findViewById<Button>(R.id.next_reference_number).setOnClickListener {
            val inputBox =
                viewInflated.findViewById<CaptionedSubmission>(R.id.reference_number_input)
            val referenceNumberSub = inputBox.findViewById<EditText>(R.id.input).text.toString()


            // Only emptiness is checked, so spaces or any other characters pass as a number.
            if (referenceNumberSub.isNotEmpty()) {
                fromServices {
                    cachedDSTVRefNumber = referenceNumberSub
                }
                // hide() takes the dialog off screen without dismissing it before the request or
                // navigation starts.
                dialog.hide()
                // The flags are read again at click time. The favourite or due flow must first
                // fetch the balance, while the package flow passes the quantity on and navigates
                // directly.
                if (fromServices(DSTVFragmentCachedIsFavourite) || fromServices(RefNumberDialogCachedDueFlagAlt) == true) {
                    getDueAmountAndDate()
                } else {
                    fromServices(RefNumberDialogSetQty(this))
                    fromMainActivity { navigateToDstvPackDetails() }
                }

            } else {
                // An empty number keeps the dialog open and shows the error row with the
                // smart-card message.
                viewInflated.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
                viewInflated.findViewById<TextView>(R.id.error_message)
                    .setBackgroundError(getString(R.string.smart_card_changes))
            }
        }
    }

    /**
     * Fetches the outstanding balance for the cached smart card number, sent with the stored
     * token. A due amount above zero stores the amount and the reformatted date, then opens
     * showReferenceDialog. That dialog reads both fields, so they must be set first. A non-OK
     * status shows the failure dialog, as an error does; an OK status with an amount of zero shows
     * the success dialog for cleared dues. With an OK status, customerDetails and dueAmount must be
     * present and numeric, and dueDate must be present when the amount is positive.
     */
    private fun getDueAmountAndDate() {
        doAPICall(
            requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_view_dstv_packs),
            apiRequest = fromServices {
                // The request carries the stored token, the number cached on Continue and a
                // literal 0. It is built when getDueAmountAndDate runs, so the cached number must
                // already be written.
                DSTVInteractor(this.api, this.preferences)
                    .getDueAmountAndDate(
                        GetDueAmountAndDateRequest(
                            this.preferences.retrieveToken(),
                            fromServices { cachedDSTVRefNumber },
                            0
                        )
                    )
            },
            apiSuccessResponse = {
                if (it.status.equals("OK", ignoreCase = true) && it.customerDetails!!.dueAmount!!.toDouble() > 0) {
                    // Example: a dueAmount of "15000" parses to 15000.0, which is greater than 0,
                    // so the string is stored as is and formatted only when shown. The date goes
                    // through changeDateFormat first, so it may become empty.
                    dueAmount = it.customerDetails!!.dueAmount
                    dueDate = changeDateFormat(it.customerDetails!!.dueDate!!)
                    // Runs after both fields are assigned, since SetDstvDueAmount receives the
                    // fragment itself. showReferenceDialog then reads the same fields.
                    fromServices(SetDstvDueAmount(this@DSTVFragment))
                    fromServices(MarkDstvAmountDue)
                    showReferenceDialog()
                } else if (!it.status.equals("OK", ignoreCase = true)) {
                    requireActivity().showAPIResponseDialog(
                        message = getString(R.string.failed_to_get_due_amount), type = API_RESPONSE_TYPE.FAILURE
                    )
                } else {
                    requireActivity().showAPIResponseDialog(
                        message = getString(R.string.all_due_cleared), type = API_RESPONSE_TYPE.SUCCESS
                    )
                }
            },
            apiError = {
                requireActivity().showAPIResponseDialog(
                    message = getString(R.string.failed_to_get_due_amount), type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {}
        )
    }

    /**
     * Asks for a number and an amount in one dialog, then caches both and opens the pack details
     * screen.
     */
    private fun showAddAmountDialog() {
        val viewInflated =
            LayoutInflater.from(context).inflate(R.layout.dstv_input_dialog, null)
        val builder = AlertDialog.Builder(context)
            .setView(viewInflated)
            .setTitle("")

        val dialog = builder.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // The amount header and field are made visible here. showReferenceDialog uses the same
        // layout without this step.
        viewInflated.findViewById<LinearLayout>(R.id.layout_amount_header).visibility =
            View.VISIBLE
        viewInflated.findViewById<LinearLayout>(R.id.add_amount).visibility =
            View.VISIBLE
        viewInflated.findViewById<Button>(R.id.cancel_reference_number).setOnClickListener {
            dialog.cancel()
        }
        viewInflated.findViewById<Button>(R.id.next_reference_number).setOnClickListener {
            val inputBox =
                viewInflated.findViewById<CaptionedSubmission>(R.id.reference_number_input)
            val referenceNumberSub = inputBox.findViewById<EditText>(R.id.input).text.toString()

            val amountInputBox =
                viewInflated.findViewById<CaptionedSubmission>(R.id.amount_input)
            val amount = amountInputBox.findViewById<EditText>(R.id.input).text.toString()

            // Both error rows are hidden on each tap, so only the failure found by this attempt
            // stays visible.
            viewInflated.findViewById<TextView>(R.id.error_message).visibility = View.GONE
            viewInflated.findViewById<TextView>(R.id.amount_error_message).visibility =
                View.GONE
            // The number is checked before the amount, so when both are empty only the number
            // error shows. The amount is only checked for emptiness, not for being numeric.
            if (referenceNumberSub.isNotEmpty()) {
                if (amount.isNotEmpty()) {
                    fromServices {
                        cachedDSTVDueAmount = amount
                    }
                    fromServices {
                        cachedDSTVRefNumber = referenceNumberSub
                    }
                    // The amount and number are cached first, then the package is cleared and the
                    // add-amount mark set, all before navigating, so the next screen reads this
                    // flow's values.
                    fromServices(DSTVFragmentClearPackageOnAddAmount)
                    fromServices(DSTVFragmentMarkAddAmount)
                    viewInflated.hide()
                    dialog.hide()
                    fromMainActivity { navigateToDstvPackDetails() }
                } else {
                    viewInflated.findViewById<TextView>(R.id.amount_error_message).visibility =
                        View.VISIBLE
                }
            } else {
                viewInflated.findViewById<TextView>(R.id.error_message).visibility =
                    View.VISIBLE
                viewInflated.findViewById<TextView>(R.id.error_message)
                    .setBackgroundError(getString(R.string.smart_card_changes))
            }
        }
    }

    /**
     * Confirms the number after a positive due amount has been found. When dueAmount is set, the
     * number field is locked and pre-filled from the cache, and the due amount and date rows
     * appear. Continue caches the field's text again and navigates.
     */
    private fun showReferenceDialog() {
        val viewInflated =
            LayoutInflater.from(context).inflate(R.layout.dstv_input_dialog, null)
        val builder = AlertDialog.Builder(context)
            .setView(viewInflated)
            .setTitle("")

        val dialog = builder.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        viewInflated.findViewById<TextView>(R.id.txttitle).text =
            getString(R.string.smart_card_number)
        viewInflated.findViewById<Button>(R.id.cancel_reference_number).setOnClickListener {
            dialog.cancel()
        }

        if (!dueAmount.isNullOrEmpty()) {
            // The field is disabled so the number the balance was fetched for cannot be edited
            // here.
            viewInflated.findViewById<CaptionedSubmission>(R.id.reference_number_input).isEnabled =
                false
            viewInflated.findViewById<CaptionedSubmission>(R.id.reference_number_input).setText(
                fromServices { cachedDSTVRefNumber }.toString())
            viewInflated.findViewById<TextView>(R.id.due_amount).visibility = View.VISIBLE
            viewInflated.findViewById<TextView>(R.id.due_date).visibility = View.VISIBLE
            // Formats the stored amount with the single-argument AmountFormatter.format and
            // inserts it into the localized template. The date row uses dueDate as is, which is
            // empty when the server date did not parse.
            viewInflated.findViewById<TextView>(R.id.due_amount).text =
                String.format(
                    getString(R.string.dstv_due_amount), AmountFormatter(
                        fromServices { parameters }
                    ).format(
                        dueAmount!!.toDouble()
                    )
                )
            viewInflated.findViewById<TextView>(R.id.due_date).text =
                String.format(getString(R.string.dstv_due_date), dueDate)
        }
        val updateShortCutViewModel =
            fromServices {
                DSTVBillPayInteractor(
                    api,
                    preferences,
                    fromServices { parameters }
                )
            }
        val broadBandSelectedCompany =
            fromServices { cachedSelectedCompany }

        // No balance lookup happens here. A non-empty field is cached, the view and dialog are
        // hidden and the details screen opens; an empty field shows the smart-card error.
        viewInflated.findViewById<Button>(R.id.next_reference_number).setOnClickListener {
            val inputBox =
                viewInflated.findViewById<CaptionedSubmission>(R.id.reference_number_input)
            val referenceNumberSub = inputBox.findViewById<EditText>(R.id.input).text.toString()

            if (referenceNumberSub.isNotEmpty()) {
                fromServices {
                    cachedDSTVRefNumber = referenceNumberSub
                }
                viewInflated.hide()
                dialog.hide()
                fromMainActivity { navigateToDstvPackDetails() }
            } else {
                viewInflated.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
                viewInflated.findViewById<TextView>(R.id.error_message)
                    .setBackgroundError(getString(R.string.smart_card_changes))
            }
        }
    }

    /**
     * Starts two requests. The doAPICall request opens the number dialog on an OK status and
     * repeats this whole method after a token refresh. The makeDSTVDueAmount stream below sends
     * its result to handleResultDSTVDueAmount or handleResultsDSTVDueAmount, and either path can
     * open showRefNumberDialog on an OK reply.
     */
    fun getDSTVDueAmount() {
        doAPICall(
            requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_view_dstv_packs),
            apiRequest = fromServices(DstvDueAmountFetcher),
            apiSuccessResponse = {
                if (it.status.equals(
                        "OK",
                        ignoreCase = true
                    )
                ) {
                    fromServices { refreshData() }
                    showRefNumberDialog()
                }
            },
            apiError = {
                requireActivity().showAPIResponseDialog(
                    message = it, type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                getDSTVDueAmount()
            }
        )
        // The loading view is shown by hand for the Rx request; its result and error handlers hide
        // it again.
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                View.VISIBLE
        }


        // The reply is observed on the main thread so the handlers can touch views. The ?. calls
        // subscribe only when the interactor returns a stream.
        fromServices { dstvBillPayInteractor }
            .makeDSTVDueAmount(customerNumber, referenceNumber)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response: ResponseDSTVDueAmount ->
                    handleResultDSTVDueAmount(
                        response
                    )
                }
            ) { t: Throwable -> handleResultsDSTVDueAmount(t) }
    }

    /**
     * Does nothing once the fragment has no context. Otherwise it hides the loader and opens the
     * number dialog only on an OK status; any other status leaves the screen without a message.
     */
    private fun handleResultDSTVDueAmount(responseStatus: ResponseDSTVDueAmount) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                    View.GONE
            }
            if (responseStatus.status.equals(
                    "OK",
                    ignoreCase = true
                )
            ) {
                showRefNumberDialog()
            }
        }
    }

    /**
     * Routes failures by type and message. An HttpException only hides the loader and logs. A
     * message containing "session" in any case triggers re-authentication with the stored MSISDN,
     * saves the new token in both token slots and repeats getDSTVDueAmount. Any other message is
     * shown in an error dialog. A null message shows the generic retry text. Each error dialog's
     * confirm action calls navigateToBillPay.
     */
    private fun handleResultsDSTVDueAmount(t: Throwable) {
        if (context == null) return

        when (t) {
            is HttpException -> {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                }
            }
            else -> {
                // also returns the throwable's message unchanged, so the run block after ?:
                // executes only when the message is null.
                t.message?.also { _ ->
                    if (!activity!!.isFinishing) {
                        if (java.lang.String.valueOf(t.message).contains("session", true)) {
                            fromServices {
                                AuthenticateInteractor(this.api, this.preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            // The new session token must be non-null here; it is
                                            // stored as both the token and the subscriber token
                                            // before the retry.
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)
                                            getDSTVDueAmount()
                                        },
                                        {
                                            // Re-authentication failed: the loader is hidden and
                                            // that failure's own message is shown instead of the
                                            // original one.
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_dstv_packs
                                                ).visibility = View.GONE
                                            }
                                            requireActivity().showErrorDialog(
                                                message = it.message.toString(), onConfirmCliked = {
                                                    navigateToBillPay()
                                                }
                                            )
                                        }
                                    )
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                requireView()
                                    .findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                    View.GONE
                            }
                            // The activity is checked again before the dialog, so nothing is shown
                            // on an activity that is finishing.
                            if (!activity?.isFinishing!!) {
                                requireActivity().showErrorDialog(
                                    message = t.message.toString(), onConfirmCliked = {
                                        navigateToBillPay()
                                    }
                                )
                            }
                        }
                    }
                }
                    ?: run {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                View.GONE
                        }
                        if (!activity?.isFinishing!!) {
                            requireActivity().showErrorDialog(
                                message = getString(R.string.something_went_wrong_please_try_again), onConfirmCliked = {
                                    navigateToBillPay()
                                }
                            )
                        }
                    }
            }
        }
    }

    fun getDSTVProductList() {
        doAPICall(
            requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_view_dstv_packs),
            apiRequest = fromServices(DstvProductListFetcher),
            apiSuccessResponse = {},
            apiError = {
                requireActivity().showAPIResponseDialog(
                    message = it, type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {}
        )
    }

    private fun handleResultDSTVProductList(responseStatus: ResponseDSTVProductList) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                    View.GONE
            }

            if (responseStatus.status.equals(
                    "OK",
                    ignoreCase = true
                )
            ) {
                responseStatus.productList
            }
        }
    }

    private fun handleResultsDSTVProductList(t: Throwable) {
        if (context == null) return

        when (t) {
            is HttpException -> {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                }
            }
            else -> {
                t.message?.also { _ ->
                    if (!activity!!.isFinishing) {
                        if (java.lang.String.valueOf(t.message).contains(
                                "session",
                                true
                            )
                        ) {
                            fromServices {
                                AuthenticateInteractor(this.api, this.preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)
                                            getDSTVProductList()
                                        },
                                        {
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_dstv_packs
                                                ).visibility = View.GONE
                                            }
                                            requireActivity().showErrorDialog(
                                                message = it.message.toString(), onConfirmCliked = {
                                                    navigateToBillPay()
                                                }
                                            )
                                        }
                                    )
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                    View.GONE
                            }
                            if (!activity!!.isFinishing) {
                                requireActivity().showErrorDialog(
                                    message = t.message.toString(), onConfirmCliked = {
                                        navigateToBillPay()
                                    }
                                )
                            }
                        }
                    }
                }
                    ?: run {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                View.GONE
                        }
                        if (!activity!!.isFinishing) {
                            requireActivity().showErrorDialog(
                                message = getString(R.string.something_went_wrong_please_try_again), onConfirmCliked = {
                                    navigateToBillPay()
                                }
                            )
                        }
                    }
            }
        }
    }

    /**
     * Requests the fee for the cached package. It needs cachedDSTVDetails to hold a selected
     * company with an id and package data with a numeric price; a missing one throws through !!.
     * For example, a price of "25000" is sent as 25000.0 together with the cached number.
     */
    fun getDSTVFee() {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                View.VISIBLE
        }
        val billType = fromServices { cachedDSTVDetails }
        fromServices { dstvBillPayInteractor }
            .getFee(
                billType.selectedCompany?.id!!,
                billType.productData?.productPrice!!.toDouble(),
                billType.referenceNumber
            )
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response: BillPaymentFeeResponse -> handleResultDSTVFee(response) },
                { t: Throwable -> handleResultsDSTVFee(t) }
            )
    }
    /**
     * Does nothing without a context. With a context it hides the loader, and only a non-null fee
     * shows the packs layout, caches the fee reply and opens the pack details screen. A null fee
     * leaves the screen as it is without a message.
     */
    private fun handleResultDSTVFee(responseStatus: BillPaymentFeeResponse) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                    View.GONE
            }
            if (responseStatus.fee != null) {
                requireView().findViewById<LinearLayout>(R.id.layout_packs_data).visibility = View.VISIBLE
                fromServices(DSTVFragmentCacheProductFee(responseStatus))
                fromMainActivity { navigateToDstvPackDetails() }
            }
        }
    }

    /**
     * Same routing as handleResultsDSTVDueAmount, except that a refreshed session repeats
     * getDSTVFee.
     */
    private fun handleResultsDSTVFee(t: Throwable) {
        if (context == null) return

        when (t) {
            is HttpException -> {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                }
            }
            else -> {
                t.message?.also { _ ->
                    if (!activity!!.isFinishing) {
                        if (java.lang.String.valueOf(t.message).contains("session", true)) {
                            fromServices {
                                AuthenticateInteractor(this.api, this.preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)
                                            getDSTVFee()
                                        },
                                        {
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_dstv_packs
                                                ).visibility = View.GONE
                                            }
                                            requireActivity().showErrorDialog(
                                                message = it.message.toString(), onConfirmCliked = {
                                                    navigateToBillPay()
                                                }
                                            )
                                        }
                                    )
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                    View.GONE
                            }
                            if (!activity!!.isFinishing) {
                                requireActivity().showErrorDialog(
                                    message = t.message.toString(), onConfirmCliked = {
                                        navigateToBillPay()
                                    }
                                )
                            }
                        }
                    }
                }
                    ?: run {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                View.GONE
                        }
                        if (!activity!!.isFinishing) {
                            requireActivity().showErrorDialog(
                                message = getString(R.string.something_went_wrong_please_try_again), onConfirmCliked = {
                                    navigateToBillPay()
                                }
                            )
                        }
                    }
            }
        }
    }

    /**
     * Fetches customer details for the cached number through doAPICall. The request object is
     * built when this method runs, so the number must be cached beforehand. An OK reply updates
     * the details cache and then loads the package list, which keeps the favourite path ordered. A
     * token refresh repeats this method with a newly read number.
     */
    fun getDSTVDetailsWithReferenceNumber() {
        doAPICall(
            requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_view_dstv_packs),
            apiRequest = fromServices { dstvBillPayInteractor }
                .getDSTVDetails(fromServices { cachedDSTVRefNumber }),
            apiSuccessResponse = { details ->
                if (details.status.equals("OK", ignoreCase = true)) {
                    fromServices(DstvDetailsCacheUpdater(details))
                    showProductList()
                }
            },
            apiError = {},
            apiAuthenticateTokenSuccess = { getDSTVDetailsWithReferenceNumber() }
        )
    }

    private fun handleResultDSTVDetails(responseStatus: ResponseDSTVDetails) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                    View.GONE
            }
            if (responseStatus.status.equals(
                    "OK",
                    ignoreCase = true
                )
            ) {
                fromServices(DSTVFragmentCacheCustomerDetails(responseStatus))
                showProductList()
            }
        }
    }

    private fun handleResultsDSTVDetails(t: Throwable) {
        if (context == null) return

        when (t) {
            is HttpException -> {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                            View.GONE
                    }
                    e.printStackTrace()
                }
            }
            else -> {
                t.message?.also { _ ->
                    if (!activity!!.isFinishing) {
                        if (java.lang.String.valueOf(t.message).contains("session", true)) {
                            fromServices {
                                AuthenticateInteractor(this.api, this.preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)
                                            getDSTVDetailsWithReferenceNumber()
                                        },
                                        {
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                                requireView().findViewById<RelativeLayout>(
                                                    R.id.loading_view_dstv_packs
                                                ).visibility = View.GONE
                                            }
                                            requireActivity().showErrorDialog(
                                                message = it.message.toString(), onConfirmCliked = {}
                                            )
                                        }
                                    )
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                    View.GONE
                            }
                            if (!activity!!.isFinishing) {
                                requireActivity().showErrorDialog(
                                    message = t.message.toString(), onConfirmCliked = {}
                                )
                            }
                        }
                    }
                }
                    ?: run {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_view_dstv_packs).visibility =
                                View.GONE
                        }
                        if (!activity!!.isFinishing) {
                            requireActivity().showErrorDialog(
                                message = getString(R.string.something_went_wrong_please_try_again), onConfirmCliked = {}
                            )
                        }
                    }
            }
        }
    }

    /**
     * Back goes to the favourites list or bill pay (DSTVFragmentBackToFavouritesOrBillPay) and is reported as
     * handled here (the activity's Back would ask this screen again).
     */
    override fun onBackPressed(): Boolean {
        inMainActivity(DSTVFragmentBackToFavouritesOrBillPay)
        return true
    }

    internal fun navigateToBillPay() {}
}
