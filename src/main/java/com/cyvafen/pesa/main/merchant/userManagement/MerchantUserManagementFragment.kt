/*
 * Lists the merchant's users from the API in a RecyclerView and lets the operator add, modify or
 * deactivate a user after entering a PIN. The list load goes through fetchUserEntityListFromApi,
 * then handleUserEntityListResult, then displayUserList, which builds one Parent with one Child
 * per user. A delete or item tap leads to showPINDialog, which stores pinCode and requestChild and
 * then calls modifyUserUserEntityFromApi. Both request paths send their errors to
 * authenticateSession, which can re-authenticate and replay the same call. The list and modify
 * subscriptions go into disposables, which is cleared when the view is destroyed.
 */
package com.cyvafen.pesa.main.merchant.userManagement

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.MerchantModifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantUserListEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantModifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserEntityData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import retrofit2.HttpException

class MerchantUserManagementFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * The Child from the last confirmed PIN dialog, which handleModifyUserEntityError replays on
     * retry. It stays null until the first confirmation.
     */
    var requestChild: Child? = null
    /**
     * The four-character PIN from the dialog, sent in every modify request. It is empty until the
     * user confirms a PIN.
     */
    var pinCode:String = ""
    /**
     * Copied from the user being modified. After a successful modify it decides where to go:
     * "OWNER" in any case goes to the merchant list, and any other value reopens user management.
     */
    var userType:String=""
    /**
     * Holds the list and modify subscriptions so onDestroyView can cancel them before their
     * results touch a view that no longer exists.
     */
    private val disposables = CompositeDisposable()
    /**
     * Built on first use with main-thread delivery, and returned by createPresenter.
     */
    private val tiledPresenter : PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())}
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.merchant_user_management_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Super agents go to the MFS add-user screen and everyone else goes to the merchant
        // add-user screen. The flag is compared with true, so a null counts as not a super agent.
        requireView().findViewById<LinearLayout>(R.id.add_user).setOnClickListener {
            if(fromServices { getIsSuperAgent }==true)
            fromMainActivity {
                this.navigator.goTo(this.getString(R.string.api_name_mfs_add_user), null, false)
            }
            else
                fromMainActivity {
                    this.navigator.goTo(this.getString(R.string.api_name_merchant_add_user), null, false)
                }

        }

        // set background for this fragment using common function
        requireView().findViewById<FrameLayout>(R.id.userManagementLayout).setLayoutBackgroundColor()

        if(fromServices { getIsSuperAgent }==true){
            fetchUserEntityListFromApi()
        }
        else{
            fetchUserEntityListFromApi()
        }
    }

    /**
     * Returns true to consume the back press after navigating to merchant onboarding.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, true)
        }
        return true
    }


    /**
     * Shows the loader, then requests the user list with the stored session token and EAN. The
     * result is delivered on the main thread so the handlers can touch views.
     */
    private fun fetchUserEntityListFromApi() {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment).visibility = View.VISIBLE
        }
        val token = fromServices { preferences.retrieveMerchantSessionToken() }
        val ean = fromServices { preferences.retrieveMerchantInfo().ean }
        fromServices { MerchantInteractor(api, preferences) }.getMerchantEntityUserList(
            MerchantUserListEntityRequestParameters(token, ean)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleUserEntityListResult, this::handleUserEntityListError).let { disposables.add(it) }
    }
    /**
     * Hides the loader. A null or empty list shows the empty layout and clears the cached list,
     * while any other response is cached whole and then displayed. Nothing happens on the view
     * while the fragment has no context.
     */
    private fun handleUserEntityListResult(response: ResponseMerchantUserListEntityDetails) {
        Log.d("test", "response: " + response)

        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment).visibility = View.GONE
        }
        context?.let {
            if (response.userList.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.noUserLayout).visibility = View.VISIBLE
                fromServices { setCachedMerchantUserList(null) }
            } else {
                response.userList?.let { fromServices { setCachedMerchantUserList(response) }
                    displayUserList(it)
                }
            }
        }
    }
    /**
     * Retries the list fetch through authenticateSession, but only when the loading view exists;
     * otherwise the error is dropped silently.
     */
    private fun handleUserEntityListError(throwable: Throwable) {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment).visibility = View.GONE
        }
        context?.let {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment)?.let { loadingView ->
                authenticateSession(loadingView, throwable) {
                    fetchUserEntityListFromApi()
                }
            }
        }
    }

    /**
     * Toggles between the empty layout and the caption plus list, then builds one Parent per user.
     * The adapter gets two routes into the PIN dialog: delete asks for confirmation first, while
     * an item tap goes straight to the PIN dialog.
     */
    private fun displayUserList(userList: List<ResponseMerchantUserEntityData>) {
        if (userList.isEmpty()) {
            requireView().findViewById<View>(R.id.noUserLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.caption_user).visibility=View.GONE
            requireView().findViewById<RecyclerView>(R.id.privilege_list).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.noUserLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.caption_user).visibility=View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.privilege_list).visibility = View.VISIBLE
            val ItemList = ArrayList<Item>()

            for (i in 0 until userList.size) {
                // The index doubles as the Parent's order, so three users give orders 0, 1 and 2.
                // A null user name or MSISDN throws here.
                ItemList.add(setUserCategory(i, R.drawable.user_placeholder, userList[i].entityUserName!!, userList[i].entityUserMsisdn!!, userList))
            }
            Log.d("test", "Response Child - ItemList : $ItemList")

                if (requireView().findViewById<RecyclerView>(R.id.privilege_list) != null) {
                    requireView().findViewById<RecyclerView>(R.id.privilege_list).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.privilege_list).context)
                    val adapter = UserManageAdapter(ItemList)
                    adapter.onDeleteClick = { request ->
                        requireContext().showErrorDialog(getString(R.string.merchant_user_management_deactivate_confirm), true) {
                            showPINDialog(request)
                        }
                    }
                    adapter.onItemClick = { plan ->
                       showPINDialog(plan)
                    }
                    requireView().findViewById<RecyclerView>(R.id.privilege_list).adapter = adapter
                }
            }
    }
    /**
     * Wraps one user as a Parent with countryName as the title and uae as the description. The
     * Parent gets a single Child that carries the user's status, the full user record and the
     * privileges list. The list has exactly one element, so the loop runs once and the child's id
     * equals order: order 2 gives a Parent 2 with one Child whose id is 2. A null status or
     * privilegesList throws.
     */
    private fun setUserCategory(order: Int, flag: Int, countryName: String, uae: String, userList: List<ResponseMerchantUserEntityData>): Parent {
        val item = Parent(order, icon = flag, title = countryName, desc = uae)
        val parents = arrayListOf<Child>()
        val list = listOf(Child(item, order, userList[order].status!!, userList[order], ArrayList(), merchantUserPrivilege = userList[order].privilegesList!!))
        if (list.isNotEmpty()) {
            for (i in 0 until list.size) {
                parents.add(Child(item, id = list[i].id.toString().toInt(), userList[order].status!!, userList[order], ArrayList(), merchantUserPrivilege = userList[order].privilegesList!!))
            }
            // Clearing before adding leaves exactly one child, whatever the Parent started with.
            item.childItems.clear()
            item.childItems.addAll(parents)
        }

        return item
    }

    /**
     * Depends on pinCode already being set by showPINDialog. Every other field comes from the
     * Child's user record and from preferences, and a null userId or entityUserType throws.
     */
    private fun modifyUserUserEntityFromApi(request: Child) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment).visibility = View.VISIBLE
        userType = request.userData.entityUserType!!
        val token = fromServices { preferences.retrieveMerchantSessionToken() }
        val ean = fromServices { preferences.retrieveMerchantInfo().ean }
        fromServices {
            MerchantInteractor(api, preferences).getMerchantModifyUserEntity(
                MerchantModifyUserEntitiesRequestParameters(token, request.userData.userId!!, request.userData.status,request.userData.privilegesList,
                    preferences.retrieveIsMerchant().toString(),ean, preferences.retrieveMerchantInfo().entityCustomUserName,
                    getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo()),
                    this@MerchantUserManagementFragment.pinCode,
                )
            )
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleModifyUserEntityResult, this::handleModifyUserEntityError).let { disposables.add(it) }
    }

    /**
     * A statusCode of "OK", compared ignoring case, shows the message with a callback that
     * navigates away. Any other status only shows the message. A null message throws.
     */
    private fun handleModifyUserEntityResult(response: ResponseMerchantModifyUserEntityDetails) {
        Log.d("test", "response: " + response)

        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment).visibility = View.GONE
        context?.let {
            if (response.statusCode.equals("OK", true)) {
                requireContext().showErrorDialog(response.message!!, true) {
                    if(userType.equals("OWNER",true))
                    fromMainActivity {
                        this.navigator.goTo(this.getString(R.string.api_name_merchant_list_fragment), null, false)
                    }
                    else
                        fromMainActivity {
                            this.navigator.goTo(this.getString(R.string.api_name_merchant_user_management), null, false)
                        }

                }


            } else {
                requireContext().showErrorDialog(response.message!!, true)

            }
        }
    }

    /**
     * Replays the last request using requestChild and the stored pinCode. Both were set in
     * showPINDialog before the call that failed.
     */
    private fun handleModifyUserEntityError(throwable: Throwable) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment).visibility = View.GONE
        context?.let {
            authenticateSession(requireView().findViewById<RelativeLayout>(R.id.loading_view_merchant_fragment), throwable) {
                modifyUserUserEntityFromApi(requestChild!!)
            }
        }
    }

    /**
     * Sets the toolbar title on every resume and keeps the money tab selected.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            this.setUpToolbar(
                ToolbarSetup(
                    title = this.getString(R.string.merchant_user_management)
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Ignores any restored state and always hands back the same lazily created presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {tiledPresenter}
    /**
     * Restores the view state by parsing its JSON string with the shared parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it , object : TypeReference<ChapChapViewState>() {})
        }
    /**
     * Opens a PIN dialog that does not close on an outside touch. Confirming needs exactly four
     * characters: "123" keeps the dialog open with the error shown, while "1234" dismisses it and
     * starts the modify request.
     */
    internal fun showPINDialog(plan: Child) {
        val myLayout = LayoutInflater.from(requireContext()).inflate(R.layout.luku_dialog, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(myLayout).setTitle("").show()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCanceledOnTouchOutside(false)

        // Looked up on the dialog after show(), when the inflated views are attached.
        dialog.findViewById<TextView>(R.id.lukutitle).text=resources.getString(R.string.dear_customer)
        myLayout.findViewById<Button>(R.id.cancle_luku).setOnClickListener {
            dialog.dismiss()
        }
        myLayout.findViewById<Button>(R.id.confirm_luku).setOnClickListener {
            if (myLayout.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.length != 4) {
                myLayout.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE
            } else {
                myLayout.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                dialog.dismiss()
                // pinCode and requestChild are set before the call because the request reads
                // pinCode and the error retry reads requestChild.
                pinCode = myLayout.findViewById<PinSubmission>(R.id.pinSubmission_luku).text
                requestChild = plan
                modifyUserUserEntityFromApi(plan)

            }
    }

    }


    // On a session error, re-authenticates the merchant and retries via onClick
    private fun authenticateSession(loading: View?, throwable: Throwable, onClick: () -> Unit) {
        // An HttpException hides the loading view and shows the generic error; it gets no retry.
        // Every other error goes on to the branches below.
        if (throwable is HttpException) {
            try {
                loading?.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                loading?.visibility = View.GONE
                exception.printStackTrace()
            }
            requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))

        } else if (!activity!!.isFinishing) {
            // Matches "session" ignoring case, so a message such as "Invalid session token"
            // triggers re-authentication. A null message becomes "null" and does not match.
            if (throwable.message.toString().contains("session", true)) {
                // Logs in again with the stored merchant MSISDN. If that fails, the loader is
                // hidden and the failure's message is shown.
                fromServices {
                    AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMerchantMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            preferences.saveMerchantSessionToken(response.sessionToken!!)
                            // The new token is saved first because the retried call reads its
                            // token from preferences.
                            onClick()
                        }, { error ->
                            loading?.visibility = View.GONE
                            requireContext().showErrorDialog(error.message.toString())
                        })
                }
            } else {
                loading?.visibility = View.GONE
                requireContext().showErrorDialog(throwable.message.toString())
            }
        } else {
            loading?.visibility = View.GONE
            requireContext().showErrorDialog(
                getString(R.string.something_went_wrong_please_try_again)
            )
        }
        // Runs on every path, including right after re-authentication starts. The retry shows the
        // loader again itself.
        loading?.visibility = View.GONE

    }
}
