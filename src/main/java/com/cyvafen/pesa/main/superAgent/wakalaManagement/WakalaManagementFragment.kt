/*
 * Shows a super agent's list of wakala entities and lets the user go to the add-wakala screen.
 * When the view is created, it sets the empty-state texts, wires the add button behind a camera
 * permission check, and starts a fetch. The fetch reads the merchant session token and ean from
 * preferences, calls SuperAgentInteractor, and delivers the response on the main thread to a
 * result handler or an error handler. The result handler caches and renders the list. The error
 * handler may reauthenticate the session and fetch again. One stored disposable tracks the current
 * request: each new fetch replaces it, and onDestroyView clears it.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.GetWakalaDetailsParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.ResponsWakalaEntity
import com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.main.merchant.privilegeJsonDeserialize
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.superAgent.SuperAgentInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

class WakalaManagementFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    var userType: String = ""
    /**
     * The same code is checked in onRequestPermissionsResult to recognise the answer to this
     * fragment's camera request.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 200
    /**
     * Holds the in-flight list request so that a new fetch or teardown of the view can cancel it.
     */
    private var wakalaListDisposable: Disposable? = null
    /**
     * Built once per fragment instance on first use, and createPresenter hands back this same
     * instance every time.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.wakala_management_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices {
            setCachedIsMerchantHomeScreen(true)
        }
        val wakalaManagementFrameLayout = requireView().findViewById<FrameLayout>(R.id.wakalaManagementFrameLayout)
        wakalaManagementFrameLayout.setLayoutBackgroundColor()
        requireView().findViewById<TextView>(R.id.addTitle).text = getString(R.string.wakala_management_add_title)
        requireView().findViewById<TextView>(R.id.caption_wakala).text = getString(R.string.wakala_management_list_title)
        requireView().findViewById<View>(R.id.noWakalaLayout).visibility = View.VISIBLE
        // isShown is true only when this view and every ancestor up to the window are visible, so
        // the empty-state texts are filled in only if the hierarchy is already showing at this
        // point.
        if(requireView().findViewById<View>(R.id.noWakalaLayout).isShown){
            requireView().findViewById<TextView>(R.id.titleNoUser).text = getString(R.string.wakala_management_no_wakala_title)
            requireView().findViewById<TextView>(R.id.description).text = getString(R.string.wakala_management_no_wakala_desc)
        }
        // Without camera permission the press only asks for it, and navigation waits for
        // onRequestPermissionsResult. With permission already granted it goes straight to the add
        // screen.
        requireView().findViewById<LinearLayout>(R.id.add_user).setOnClickListener {
            // Check for camera permission
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED) {
                // Request camera permission
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST_CODE
                )
            } else {
                // Navigate if permission is already granted
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_super_agent_add_wakala), null, false)
                }
            }
        }
        // A fresh fetch starts every time the view is created, for example when returning to this
        // fragment.
        fetchWakalaEntityListFromApi()
    }

    /**
     * The list is forced non-null, and the only caller passes a list already checked to be
     * non-empty. A new adapter and layout manager are set on each call.
     */
    private fun displayWakalaList(userList: List<ResponsWakalaEntity>?) {
        privilegeJsonDeserialize()
        if (userList!!.isEmpty()) {
            requireView().findViewById<View>(R.id.noWakalaLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.caption_wakala).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.wakala_list).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.noWakalaLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.caption_wakala).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.wakala_list).visibility = View.VISIBLE
            Log.d("test", "Response Child - ItemList : ${userList.size}")
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.wakala_list)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = WakalaListAdapter(userList)
        }
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_super_agent), null, true)
        }
        // Returning true marks the back press as handled after redirecting to the super agent
        // screen.
        return true
    }

    private fun showLoader(){
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_wakala) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_wakala).visibility = View.VISIBLE
        }
    }
    private fun hideLoader(){
        // Unlike showLoader, this checks the nullable view first, so it does nothing once the view
        // is gone instead of throwing.
        if (view?.findViewById<RelativeLayout>(R.id.loading_view_wakala) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_wakala).visibility = View.GONE
        }
    }

    private fun fetchWakalaEntityListFromApi() {
        showLoader()
        val sessionToken = fromServices { preferences.retrieveMerchantSessionToken() }
        val ean = fromServices { preferences.retrieveMerchantInfo().ean }
        // Cancels any earlier request so that only the latest response updates the screen.
        wakalaListDisposable?.dispose()
        wakalaListDisposable = fromServices { SuperAgentInteractor(api, preferences) }
            .getWakalaInfoList(GetWakalaDetailsParameters(sessionToken, ean))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleUserEntityListResult, ::handleUserEntityListError)
    }

    private fun handleUserEntityListResult(responseStatus: ResponseWakalaInfo) {
        Log.d("test", "response: $responseStatus")
        hideLoader()
        // Skips all UI work when the fragment is no longer attached to a context.
        if (context != null) {
            // Example: a response with three entities is cached and shown in the RecyclerView. A
            // null or empty list shows noUserLayout instead, and displayWakalaList is not called.
            if (responseStatus.entityList != null && responseStatus.entityList.isNotEmpty()) {
                fromServices { setCachedWakalaList(responseStatus) }
                displayWakalaList(responseStatus.entityList)
            } else {
                requireView().findViewById<View>(R.id.noUserLayout).visibility = View.VISIBLE
                fromServices { setCachedMerchantUserList(null) }
            }
        }
    }

    private fun handleUserEntityListError(t: Throwable) {
        hideLoader()
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_wakala) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_wakala).visibility = View.GONE
        }
        if (context != null) {
            // Hands over the loader and a callback that repeats the fetch, which
            // authenticateSession runs after a successful reauthentication.
            authenticateSession(requireView().findViewById<RelativeLayout>(R.id.loading_view_wakala),t){
                fetchWakalaEntityListFromApi()
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops a late response from reaching handlers that call requireView on a
        // destroyed view.
        wakalaListDisposable?.dispose()
        wakalaListDisposable = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title and back arrow are set again on every resume, since other screens may
        // have changed the shared toolbar.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = getString(R.string.super_agent_wakala_management),
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Only the first result is read because a single permission was requested. A denial or
            // an empty result leaves the user on this screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, navigate to add wakala
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_super_agent_add_wakala), null, false)
                }
            }
        }
    }

    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * An HttpException only hides the loader. Any other error, while the activity is not
     * finishing, triggers reauthentication when its message mentions a session. On success it
     * stores the new token and calls onClick; on failure it shows an error dialog.
     */
    private fun authenticateSession(loading : View?,t:Throwable, onClick: () -> Unit ) {
        var observable: Observable<AuthenticationResponse>
        if (t is HttpException) {
            try {
                loading?.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loading?.visibility = View.GONE
                e.printStackTrace()
            }

        } else if (!requireActivity().isFinishing) {
            // The match ignores case, so a message such as "Invalid Session" qualifies. A null
            // message becomes the text "null" and does not.
            if (t.message.toString().contains("session", ignoreCase = true)) {
                fromServices {
                    observable =
                        AuthenticateInteractor(this.api, this.preferences).authenticate(this.preferences.retrieveMerchantMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                    observable.subscribe({
                        // The new token must be saved before onClick runs, because the repeated
                        // fetch reads the token from preferences.
                        preferences.saveMerchantSessionToken(it.sessionToken!!)
                        onClick()
                    }, {
                        loading?.visibility = View.GONE
                        requireContext().showErrorDialog(it.message.toString())
                    })
                }
            } else {
                loading?.visibility = View.GONE
            }
        } else {
            loading?.visibility = View.GONE
        }
        // The loader is hidden on every path, including while a reauthentication is still pending.
        loading?.visibility = View.GONE
    }
}
