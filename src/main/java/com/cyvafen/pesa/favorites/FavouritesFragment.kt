/*
 * Shows the user's saved favourites as six category groups in a pull-to-refresh list and keeps a
 * local copy of them in a repository. When the view is created it fetches from the API if a
 * one-shot migration flag or sync flag is set or the local store is empty; otherwise it builds the
 * list from the store. A fetch result wipes the store, writes each category's rows and rebuilds
 * the list; a confirmed delete calls the API, removes the local row and rebuilds. Failed calls go
 * through authenticateSession, which can re-authenticate, save a new token and re-run the failed
 * call. Tapping an entry opens the matching flow and caches the favourite flag and id; back clears
 * both.
 */
package com.cyvafen.pesa.favorites

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.FavouritesDeleteParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.ResponseFavoritesPayment
import com.cyvafen.pesa.domain.api.responses.ResponseFavouriteData
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseListFavouriteData
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh directly on this fragment; the
 * presenter and state types come from RxFragment.
 */
class FavouritesFragment : RxFragment<ChapChapView, ChapChapViewState>(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null until onViewCreated assigns it, and every read uses !!, so onRefresh, showFavouritelist
     * and the result handlers must only run after that point.
     */
    var favouriteDatabase: FavouritesListRepository? = null
    /**
     * Starts with an empty SimpleAdapter; showFavouritelist sets its own SimpleAdapter on the
     * RecyclerView and does not assign this field.
     */
    var favouritesAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = SimpleAdapter(ArrayList())
    /**
     * Kept as a field so the confirm callback and both delete outcomes can dismiss the same
     * dialog.
     */
    private val confirmRemoveFavoriteDialog: DismissableDialog<ConfirmRemoveFavoriteDialog> = DismissableDialog()
    /**
     * lazy, so every createPresenter call returns this one instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter (AndroidSchedulers.mainThread())
    }
    /**
     * The spinner is stopped at once because the work below reports progress through the separate
     * loading view. With a non-empty store the list is only rebuilt locally, so a pull refreshes
     * from the API only when nothing is stored.
     */
    override fun onRefresh() {
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_favourites_recycler_view)!=null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_favourites_recycler_view).isRefreshing = false
        }


        if (favouriteDatabase!!.getAllFavourites().isEmpty()) {
            fetchFavouriteFromApi()
        } else {
            showFavouritelist()
        }
    }

    /**
     * Rebuilds saved state from JSON with the shared mapper; the anonymous TypeReference gives
     * Jackson the target type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue<ChapChapViewState>(it,
                object : TypeReference<ChapChapViewState>(){})
        }

    /**
     * Ignores the restored state argument and always hands back the lazily created presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.favourites_fragment,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {



        // Runs against the hosting main activity: closes the keyboard and shows the toolbar titled
        // with my_favorite, tied to the money tab.
        inMainActivity {
            hideKeyboard(this)
            setUpToolbar(ToolbarSetup(false,
                null,getString(R.string.my_favorite),true,false,
                false,false,false), Navigator.MONEY_TAB)

        }
        // Pulling the list now calls onRefresh; the four colours cycle in the refresh spinner.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_favourites_recycler_view).setOnRefreshListener(this)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_favourites_recycler_view).setColorSchemeResources(
            R.color.yellow_dark,
            R.color.blue,
            R.color.green,
            R.color.red
        )


        // The migration flag is cleared before fetching so the forced fetch happens once. This
        // fetch starts before favouriteDatabase is assigned below, but its result is delivered
        // through the main-thread scheduler, which runs only after this method has returned and
        // the repository exists.
        if(fromServices { preferences.retrieveIsOldFavDataMigration() }){
            fromServices { preferences.saveIsOldFavDataMigration(false) }
            fetchFavouriteFromApi()
        }
        // Wraps the shared database service; created here so every later method can use it.
        favouriteDatabase = FavouritesListRepository(fromServices { database })

        // Same one-shot pattern for the sync flag: reset first, then fetch from the API.
        if(fromServices { getFavouriteSync }){
            fromServices { setFavouriteSync(false) }
            fetchFavouriteFromApi()
        }


        // Falls back to the server when nothing is stored locally; otherwise renders straight from
        // the store without a network call.
        if (favouriteDatabase!!.getAllFavourites().isEmpty()) {
            fetchFavouriteFromApi()
        } else {
            showFavouritelist()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows the loading overlay and requests the list; both outcomes are observed on the main
     * thread because their handlers touch views. Requires the view to exist because of view!!.
     */
    private fun fetchFavouriteFromApi() {
        view!!.findViewById<View>(R.id.loading).visibility = View.VISIBLE

        fromServices { FavoritesInteractor(api, preferences) }
            .getFavouritesList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleFavouriteResult ,this::handleResultsErrorFavourite)
    }
    /**
     * Hides the loader, then does nothing more if the fragment is detached (null context) or the
     * payload is null; otherwise the payload replaces the stored favourites.
     */
    private fun handleFavouriteResult(responseStatus:ResponseFavourites){
        Log.d("test","response: "+responseStatus)
        view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
        if (context != null) {
            if(responseStatus.responseData!=null) {
                responseStatus.responseData.let {setFavouriteList(it) }
            }
        }
    }
    /**
     * Only acts while attached; the lambda lets a successful re-authentication re-run the fetch
     * with the new token.
     */
    private fun handleResultsErrorFavourite(t: Throwable) {
        if (context != null) {
            authenticateSession(t) { fetchFavouriteFromApi() }
        }
    }
    /**
     * Turns the stored rows of one category into response objects for display. Optional text
     * columns fall back to "" and sender voucher and cash-out fee to "0". Receiver name, amount,
     * reference, account, biller and merchant fields pass through decrypt.
     */
    private fun setFavouritelistFromDatabase(favouriteCategory: FAVOURITES_OPERATION_TYPE): ResponseListFavouriteData {

        var responseSendMoneyFavouriteDatalist: MutableList<ResponseFavouriteData> = mutableListOf()
        val dbResponse = favouriteDatabase!!
            .getFavouritesByCategory(favouriteCategory.type)
        // amount, referenceNo, billerId and billerName are unwrapped with !!, so those columns
        // must be non-null for every stored row, whatever its category.
        for(favourite in dbResponse){
            responseSendMoneyFavouriteDatalist.add(
                ResponseFavouriteData(
                    id = favourite.id,
                    favouriteName = favourite.favoriteName,
                    msisdn = favourite.msisdn ?: "",
                    receiverMsisdn = favourite.receiverMsisdn ?: "",
                    receiverName = decrypt(favourite.receiverName ?: ""),
                    senderVoucher = favourite.sendVoucher ?: "0",
                    withCashOutFee = favourite.withCashOutFee ?: "0",
                    bundleDesc = favourite.bundleDesc ?: "",
                    bundleId = favourite.bundleId ?: "", bundleName = favourite.bundleName ?: "",
                    bundleValidity = favourite.bundleValidity ?: "", paymentMethod = favourite.paymentMethod ?: "",
                    amount =  decrypt(favourite.amount!!) ?: "0.0",
                    transactionDesc = favourite.transactionDesc ?: "",
                    referenceNo =  decrypt(favourite.referenceNo!!) ?: "",
                    accountNo = decrypt(favourite.accountNo ?: "") ?: "",
                    bankId = favourite.bankId ?: "",
                    bankName = favourite.bankName ?: "",
                    billerId = decrypt(favourite.billerId!!) ?: "",
                    billerName = decrypt(favourite.billerName!!) ?: "",
                    merchantName = decrypt(favourite.merchantName ?: "") ?: "",
                    merchantNo = decrypt(favourite.merchantNo ?: "") ?: ""
                )
            )
        }



        // count is the number of rows read; e.g. three stored send-money rows give count 3 and
        // three list entries, and setFavouriteCategory shows that count in the header.
        return ResponseListFavouriteData(
            category = favouriteCategory.type,
            count = dbResponse.size,
            listData = responseSendMoneyFavouriteDatalist
        )

    }
    /**
     * Writes the server lists into the store, one category at a time. favData and all six category
     * objects must be non-null because of !!, and an empty category list writes nothing. Each row
     * gets the category's type string, the id and name via toString(), and "" as the ninth
     * positional argument. Only send money runs receiverMsisdn through decrypt before storing.
     */
    private fun saveListToDatabase(favData: ResponseFavoritesPayment?) {
        if (favData!!.sendMoney!!.listData.isNotEmpty()) {
            for (favourite in favData.sendMoney!!.listData) {
                favouriteDatabase!!.saveFavourites(FavouritesItem(
                    favourite.id.toString(),
                    favourite.favouriteName.toString(),
                    FAVOURITES_OPERATION_TYPE.SEND_MONEY.type,
                    favourite.msisdn,
                    (favourite.receiverMsisdn)?.let { decrypt(it)},
                    favourite.receiverName ?: "",
                    favourite.senderVoucher,
                    favourite.amount,
                    "",
                    favourite.transactionDesc ?: "",
                    withCashOutFee = favourite.withCashOutFee
                ))
            }
        }

        // Top-up keeps the receiver number and name as received and stores no sender voucher.
        if (favData.topup!!.listData.isNotEmpty()) {
            for (favourite in favData.topup!!.listData) {
                favouriteDatabase!!.saveFavourites(FavouritesItem(
                    favourite.id.toString(),
                    favourite.favouriteName.toString(),
                    FAVOURITES_OPERATION_TYPE.TOP_UP.type,
                    favourite.msisdn,
                    favourite.receiverMsisdn,
                    favourite.receiverName,
                    null,
                    favourite.amount,
                    "",
                    favourite.transactionDesc
                ))
            }
        }
        // Bill pay stores no receiver fields; the biller id, biller name and reference number go
        // into named columns, and the reference is later shown as the subtitle.
        if (favData.billpay!!.listData.isNotEmpty()) {
            for (favourite in favData.billpay!!.listData) {
                favouriteDatabase!!.saveFavourites(FavouritesItem(
                    favourite.id.toString(),
                    favourite.favouriteName.toString(),
                    FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                    favourite.msisdn,
                    null,
                    null,
                    null,
                    favourite.amount,
                    "",
                    favourite.transactionDesc,
                    billerId = favourite.billerId,
                    billerName = favourite.billerName,
                    referenceNo = favourite.referenceNo
                ))
            }
        }

        // Merchant payment keeps the receiver number plus the merchant number and name, and the
        // name becomes the subtitle.
        if (favData.merchantPayment!!.listData.isNotEmpty()) {
            for (favourite in favData.merchantPayment!!.listData) {
                favouriteDatabase!!.saveFavourites(FavouritesItem(
                    favourite.id.toString(),
                    favourite.favouriteName.toString(),
                    FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type,
                    favourite.msisdn,
                    favourite.receiverMsisdn,
                    null,
                    null,
                    favourite.amount,
                    "",
                    favourite.transactionDesc,
                    merchantNo = favourite.merchantNo,
                    merchantName = favourite.merchantName
                ))
            }
        }
        // Bank transfer stores account number, bank id and bank name, with the account number used
        // as the subtitle.
        if (favData.bankTransfer!!.listData.isNotEmpty()) {
            for (favourite in favData.bankTransfer!!.listData) {
                favouriteDatabase!!.saveFavourites(FavouritesItem(
                    favourite.id.toString(),
                    favourite.favouriteName.toString(),
                    FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type,
                    favourite.msisdn,
                    null,
                    null,
                    null,
                    favourite.amount,
                    "",
                    favourite.transactionDesc,
                    accountNo = favourite.accountNo,
                    bankId = favourite.bankId,
                    bankName = favourite.bankName
                ))
            }
        }


        // Bundle stores the bundle id, name, validity, description and payment method; its
        // subtitle is the msisdn.
        if (favData.bundle!!.listData.isNotEmpty()) {
            for (favourite in favData.bundle!!.listData) {
                favouriteDatabase!!.saveFavourites(FavouritesItem(
                    favourite.id.toString(),
                    favourite.favouriteName.toString(),
                    FAVOURITES_OPERATION_TYPE.BUNDLE.type,
                    favourite.msisdn,
                    null,
                    null,
                    null,
                    favourite.amount,
                    "",
                    favourite.transactionDesc,
                    bundleId = favourite.bundleId,
                    bundleName = favourite.bundleName,
                    bundleValidity = favourite.bundleValidity,
                    paymentMethod = favourite.paymentMethod,
                    bundleDesc = favourite.bundleDesc
                ))
            }
        }

    }

    /**
     * Builds all six category groups from the store in a fixed order 0 to 5, each with a header
     * count, and installs a fresh adapter. Every change therefore re-renders the whole list from
     * stored data. Requires a non-null view.
     */
    private fun showFavouritelist() {

        val item1 = setFavouriteCategory(0, R.drawable.send_money, getString(R.string.send_money),
            FAVOURITES_OPERATION_TYPE.SEND_MONEY.type, setFavouritelistFromDatabase(FAVOURITES_OPERATION_TYPE.SEND_MONEY))

        val item2 =setFavouriteCategory(1, R.drawable.bill_pay, getString(R.string.bill_pay), FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
            setFavouritelistFromDatabase(FAVOURITES_OPERATION_TYPE.BILL_PAY))

        val item3 =setFavouriteCategory(2, R.drawable.transfer_to_bank, getString(R.string.transfer_to_bank),
            FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type, setFavouritelistFromDatabase(FAVOURITES_OPERATION_TYPE.BANKTRANSFER))

        val item4 =setFavouriteCategory(3, R.drawable.top_up, getString(R.string.top_up),
            FAVOURITES_OPERATION_TYPE.TOP_UP.type, setFavouritelistFromDatabase(FAVOURITES_OPERATION_TYPE.TOP_UP))

        val item5 =setFavouriteCategory(4, R.drawable.shopping_cart, getString(R.string.pay_merchant),
            FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type, setFavouritelistFromDatabase(FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT))

        val item6 =setFavouriteCategory(5, R.drawable.tigo_shop, getString(R.string.bundle),
            FAVOURITES_OPERATION_TYPE.BUNDLE.type, setFavouritelistFromDatabase(FAVOURITES_OPERATION_TYPE.BUNDLE))

        // Items are added in the same order as their order arguments, so the list always shows
        // send money, bill pay, bank, top up, merchant, bundle.
        val itemList = ArrayList<Item>()

        itemList.add(item1)
        itemList.add(item2)
        itemList.add(item3)
        itemList.add(item4)
        itemList.add(item5)
        itemList.add(item6)

        Log.d("test","Response Child - ItemList : "+itemList.size)


        val recView = view!!.findViewById<RecyclerView>(R.id.favouritesRecyclerView)
        recView.layoutManager = LinearLayoutManager(recView.context)
        val adapter =  SimpleAdapter(itemList)
        // A delete tap only opens a confirmation dialog titled with the entry's name;
        // deleteFavourites runs only when the user confirms.
        adapter.onDeleteClick = { child ->
            confirmRemoveFavoriteDialog.showDialog(ConfirmRemoveFavoriteDialog(recView.context,child.title) { isDelete ->
                    if(isDelete){
                        deleteFavourites(isDelete,child = child, favouriteCategoryList = itemList)
                    }
            })
        }
        // Tapping an entry opens the flow for its category and caches the favourite id.
        adapter.onItemClick = {
            navigateToUpdate(it)
        }
        recView.adapter = adapter





    }

    /**
     * With true: dismisses the dialog, shows the loader and asks the API to delete by session
     * token, operation type and id. On success the store row is removed and the list rebuilt. On
     * failure authenticateSession may retry this same call after re-authenticating, and the dialog
     * and loader are cleared either way. With false it only dismisses the dialog.
     */
    fun deleteFavourites(isDeletefavourite: Boolean, child: Child, favouriteCategoryList: ArrayList<Item>){

        if(isDeletefavourite){
            confirmRemoveFavoriteDialog.dismiss()
            requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.VISIBLE
            val context = context!!
            context.fromServices {
                api.deleteFavourite(FavouritesDeleteParameters(
                    sessionToken = preferences.retrieveToken() ,
                    operationType = child.operationType,
                    id = child.id.toString()

                ))
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                    { response: ResponseFavourites ->
                        confirmRemoveFavoriteDialog.dismiss()
                        requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading).visibility = View.GONE
                        favouriteCategoryList.remove(child)

                        // Removal is requested with a FavouritesItem built from the id alone.
                        favouriteDatabase!!.remove(FavouritesItem(child.id.toString()))
                        // Rebuilding from the store makes the list and the header counts reflect
                        // the removed row.
                        showFavouritelist()

                    }, { t: Throwable ->
                        if (this@FavouritesFragment.context != null) {
                            // Retry passes the same arguments, so after a new token the identical
                            // delete is sent again.
                            authenticateSession(t) { deleteFavourites(isDeletefavourite,child,favouriteCategoryList) }
                        }
                        Log.e("favorites","Exception occured on delete - "+t.message)
                        confirmRemoveFavoriteDialog.dismiss()
                        if(view?.findViewById<View>(com.cyvafen.pesa.R.id.loading) != null){
                            view?.findViewById<View>(com.cyvafen.pesa.R.id.loading)?.visibility = View.GONE}

                    })


        }
        else{
            confirmRemoveFavoriteDialog.dismiss()
        }

    }

    /**
     * Called from handleFavouriteResult only with a non-null payload, so the store is cleared and
     * then refilled. The server list fully replaces the local one and no earlier rows remain.
     */
    private fun setFavouriteList(favResponse: ResponseFavoritesPayment?) {
        if(favResponse != null) {
            favouriteDatabase!!.removeAllFavourites()
        }
        saveListToDatabase(favResponse)

        showFavouritelist()

    }

    /**
     * Maps the entry's operation type to a navigator route; a type matching none of the six opens
     * nothing. The favourite flag and the child id are cached in every case, and onBackPressed
     * clears them.
     */
    private fun navigateToUpdate(childItem: Child) {
        val opType = childItem.operationType
        val opChildId = childItem.id
        if (opType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_send_money), "",false)
            }
        }
        else if(opType ==FAVOURITES_OPERATION_TYPE.TOP_UP.type){
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_top_up), "",false)
            }
        }
        else if(opType ==FAVOURITES_OPERATION_TYPE.BILL_PAY.type){
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_bill_pay),"",false)
            }
        }
        else if(opType ==FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type){
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_transfer_to_bank), "",false)
            }
        }
        else if(opType ==FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type){
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_qr_payment), "",false)
            }
        }
        else if(opType ==FAVOURITES_OPERATION_TYPE.BUNDLE.type){
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_shop_buy_bundle), "",false)
            }
        }

        fromServices {
            setCachedIsFavourite(true)
        }
        fromServices {
            setCachedFavouriteId(opChildId.toString())
        }
    }

    /**
     * Builds one group: the header is the title with the count, e.g. "Bill pay" and count 2 give
     * "Bill pay (2)". Each child's subtitle depends on the category: reference number for bill
     * pay, merchant name for merchant, msisdn for bundle, account number for bank, receiver msisdn
     * otherwise. The id is parsed with toInt(), so a non-numeric id throws NumberFormatException.
     */
    private fun setFavouriteCategory(

        order: Int,
        icon: Int,
        title: String,
        operationType: String,
        favouriteList: ResponseListFavouriteData
    ): Parent {

        val favouriteCategoryList = ArrayList<Child>()
        val logo = icon
        val favouriteType = title
        val numberOfFavourite = favouriteList.count
        val categoryTitle = "$favouriteType (${numberOfFavourite})"


        val parent =  Parent(order,logo,categoryTitle)

        if(favouriteList.listData.isNotEmpty() ){
            for( i in 0 until favouriteList.listData.size){

                val subTitle =if(operationType == FAVOURITES_OPERATION_TYPE.BILL_PAY.type)
                    favouriteList.listData[i].referenceNo.toString()
                else if(operationType == FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type)
                    favouriteList.listData[i].merchantName.toString()
                else if(operationType == FAVOURITES_OPERATION_TYPE.BUNDLE.type)
                    favouriteList.listData[i].msisdn.toString()
                else if(operationType == FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type)
                    favouriteList.listData[i].accountNo.toString()
                else
                    favouriteList.listData[i].receiverMsisdn.toString()

                val childItem =  Child(parent, favouriteList.listData[i].id.toString().toInt(), favouriteList.listData[i].favouriteName.toString(), subTitle, operationType)
                favouriteCategoryList.add(childItem)
            }
            // Clearing first leaves the parent holding only this call's children; an empty
            // category keeps no children and shows count 0.
            parent.childItems.clear()
            parent.childItems.addAll(favouriteCategoryList)
        }


        return parent

    }

    /**
     * Clears both favourite cache values before going to root tab 0, so a later flow is not
     * treated as opened from a favourite.
     */
    override fun onBackPressed(): Boolean {

        fromServices {
            setCachedFavouriteId(null)
        }
        fromServices {
            setCachedIsFavourite(false)
        }
        fromMainActivity {
            navigator.goToRoot(0)
        }
        return true
    }
    /**
     * Shows a one-button error dialog with a transparent window that an outside touch cannot
     * close. The confirm button is hidden and the cancel button is relabelled OK. OK dismisses the
     * dialog, then returns to root tab 0 when isnavigateMain is true, otherwise goes back one
     * screen.
     */
    private fun ShowErroDialog(message:String,isnavigateMain:Boolean = false){
        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.errordialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context).setView(subView)
            .setTitle("")
        val ad = alertDialogBuilder.show()
        ad.window!!.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT));
        ad.setCanceledOnTouchOutside(false)
        val errorTv = ad.findViewById<TextView>(R.id.error_messages_otp);
        errorTv!!.text = message;

        val cancel = subView.findViewById<Button>(R.id.error_cancel)
        cancel.text = getString(R.string.ok);
        val confirm = subView.findViewById<Button>(R.id.error_confirm)
        confirm.visibility = View.GONE;
        cancel!!.setOnClickListener {
            ad.dismiss()
            if(isnavigateMain){
                fromMainActivity { navigator.goToRoot(0) }
            }else{
                fromMainActivity { navigator.goBack() }
            }

        }
    }
    /**
     * Decides how a failed call ends. An HttpException hides the loader and is logged, with no
     * retry. Any other error whose message contains "session" in any case (e.g. "Invalid Session")
     * re-authenticates with the stored msisdn while the activity is not finishing. It then saves
     * the new token and runs onClick. Every other case only hides the loader.
     */
    private fun authenticateSession(t:Throwable,onClick:()->Unit){

        if (t is HttpException) {
            try {
                if(requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading)!=null) {
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                }
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                if(requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading)!=null) {
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            // Uses activity!!, so this branch needs the fragment to be attached.
            if (!this.activity!!.isFinishing) {
                if (t.message.toString().contains("session", ignoreCase = true)) {

                    fromServices {

                        AuthenticateInteractor(api,preferences).authenticate( preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(

                                {  response: AuthenticationResponse ->
                                    preferences.saveToken(response.sessionToken!!)
                                    // The retry runs with the saved token; if it fails again its
                                    // own error handler comes back through this method.
                                    onClick()

                                }, {
                                    if(requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading)!=null) {
                                        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                                    }
                                })

                    }
                } else {
                    if(requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading)!=null) {
                        requireView().findViewById<View>(R.id.loading)!!.visibility = View.GONE
                    }
                }
            } else {
                if(requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading) != null){
                    requireView().findViewById<View>(R.id.loading)!!.visibility = View.GONE}
            }

            // Runs right after the re-authentication request starts, so the loader is hidden while
            // it is in flight until the retried call shows it again.
            if(requireView().findViewById<View>(com.cyvafen.pesa.R.id.loading) !=null) {
                requireView().findViewById<View>(R.id.loading)!!.visibility = View.GONE
            }
        }


    }


}
