/*
 * Shows a subscriber's ID card, with ID, region, mobile number, gender and a gender-based avatar,
 * read from stored preferences. The data is refreshed from self-care menu data when the view is
 * created. If an encrypted copy in preferences was synced within the allowed interval, it is
 * decrypted and parsed. Otherwise a network request is made, and its result is cached in memory,
 * encrypted into preferences and timestamped. Either path ends in updateUIData, which writes name,
 * gender and region to preferences and then redraws the card. Network subscriptions share one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.cyvafen.pesa.main.tigoBoom

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.ConvertSelcareDetailsToEncryptedString
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import org.json.JSONObject
import retrofit2.HttpException

class BoomIDFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created on first access and returned by createPresenter for any saved state, so the fragment
     * keeps one presenter instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Holds both the self-care request and the re-authentication request. clear() rather than
     * dispose() is used in onDestroyView, so the container stays usable if the view is recreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * Restores saved view state from a JSON string using the shared Jackson parser; the anonymous
     * TypeReference supplies the target type.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider
            .getInstance()
            .readValue(it,
                object : TypeReference<ChapChapViewState>() {}
            )
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_boom_id, container, false)
    }

    /**
     * Both calls run before super. updateDisplayUIData fills the card straight away from whatever
     * preferences already hold. getSelfCareMenu may redraw it later when cached or fresh data
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getSelfCareMenu()
        updateDisplayUIData()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the toolbar title and the selected money tab are restored after
        // returning from another screen.
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, null, getString(
                R.string.boom_id_title), true),
                Navigator.MONEY_TAB)
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * Picks the cached path or the network path. Any exception in the cached path is only logged,
     * so a failed decrypt or parse leaves the card showing its earlier values and makes no network
     * call.
     */
    fun getSelfCareMenu() {
        if (context != null) {
            try {

                // Reuse the stored self-care details while the last sync is recent enough
                if (fromServices { preferences.retrieveSelfcareDetails() } != null &&
                    (fromServices { preferences.retrieveSelfcareDetails() }).length > 0 &&
                    fromServices { preferences.retrieveSelfcareDetailsSyncDate() } != null &&
                    (fromServices { preferences.retrieveSelfcareDetailsSyncDate() }).length > 0 &&
                    CompareDates(
                        fromServices { preferences.retrieveSelfcareDetailsSyncDate() },
                        getCurrentTime()
                    ) <= 28800
                ) {

                    // The stored string is the encrypted JSON written by
                    // handleSelfCareMenuResponse. It goes through JSONObject and then Jackson's
                    // tree model to be bound to ResponseData.
                    val json = AESUtils.decrypt(fromServices { preferences.retrieveSelfcareDetails() })
                    val jsonObject = JSONObject(json)

                    val mapper = ObjectMapper()
                    val mSelfCareMenu = mapper.treeToValue(mapper.readTree(jsonObject.toString()), ResponseData::class.java)
                    // Keeping the parsed object in the shared cachedSelfcare gives other code the
                    // same data the network path would have stored.
                    fromServices { cachedSelfcare = mSelfCareMenu }
                    updateUIData(mSelfCareMenu)
                } else {
                    // The request type is saved before the call is made.
                    fromServices { preferences.saveRequestType("App") }
                    callSeetingMenuApi()
                }
            } catch (ex: Exception) {
                Log.e("Error", ex.localizedMessage + "--")
            }
        }
    }


    /**
     * Shows the loading overlay, then calls with the current session token. The result is observed
     * on the main thread because both handlers touch views.
     */
    private fun callSeetingMenuApi() {
        if (context != null) {
            fromServices { preferences.saveIsFromSelfCare(true) }
        }

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                View.VISIBLE)
        }

        // The token is read at call time, so a retry after re-authentication picks up the newly
        // saved token.
        val sessionToken = requireContext().fromServices { preferences.retrieveToken() }
        val parameters = UserInfoParameters(sessionToken)
        val selfCareMenuResponse = requireContext().fromServices { SelfCareInterator(api, preferences) }
        disposables.add(selfCareMenuResponse.getSelfcareMenusDetails(parameters).observeOn(
            AndroidSchedulers.mainThread())
            .subscribe(
                this::handleSelfCareMenuResponse,
                this::handleSelfCareMenuError))
    }

    /**
     * The overlay is hidden for every response. Caching, redrawing and persisting happen only when
     * the menu list is non-null, so an empty response leaves the old sync date in place and the
     * next visit calls the network again.
     */
    private fun handleSelfCareMenuResponse(response: TigoappSelfCareResponse) {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                View.GONE)
        }
        if (response.mResponse?.listselfcareMenu != null) {
            fromServices { cachedSelfcare = response.mResponse }
            updateUIData(fromServices { cachedSelfcare!! })
            // Saving the encrypted details together with the current time is what lets
            // getSelfCareMenu take its cached path on later visits.
            fromServices { preferences.saveSelfcareDetails(ConvertSelcareDetailsToEncryptedString(response.mResponse!!)) }
            fromServices { preferences.saveSelfcareDetailsSyncDate(getCurrentTime()) }
        }
    }

    /**
     * Sorts failures into three cases. HTTP errors hide the overlay and are only logged, with no
     * dialog. Messages containing "session" trigger re-authentication and a retry. Any other
     * message is shown in a dialog, and a null message gets the generic error dialog.
     */
    private fun handleSelfCareMenuError(error: Throwable) {

        // Fallback for errors with no message: hides the overlay and shows a generic retry prompt.
        fun showError() {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                    View.GONE)
            }
            if (context != null) {
                fromServices { preferences.saveIsFromSelfCare(true) }

                context!!.showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }

        when (error) {
            is HttpException -> {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                        View.GONE)
                }

                try {
                    Log.e("Error", "HTTP Exception")
                } catch (httpException: IOException) {
                    httpException.printStackTrace()
                }
            }
            else -> {
                with(error) {

                    // Re-authenticates with the stored MSISDN, saves the new token as both session
                    // and subscriber token, then repeats the menu request. A failed
                    // re-authentication hides the overlay and shows its own message.
                    fun handleSessionTimeout() {
                        fromServices {
                            disposables.add(AuthenticateInteractor(
                                api,
                                preferences
                            ).authenticate(preferences.retrieveSubscriberMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { response ->
                                        preferences.saveToken(response.sessionToken!!)

                                        preferences.saveSubscriberToken(response.sessionToken)
                                        if (context != null) {
                                            // callSeetingMenuApi shows the overlay again, so a
                                            // successful retry ends with it hidden by
                                            // handleSelfCareMenuResponse.
                                            callSeetingMenuApi()
                                        }
                                    },
                                    { error ->
                                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                                            requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                                                View.GONE)
                                        }

                                        requireContext().showErrorDialog(
                                            error.message.toString())
                                    }))
                        }
                    }

                    if (message != null) {
                        if (context != null) {
                            fromServices { preferences.saveIsFromSelfCare(true) }
                            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                                    View.GONE)
                            }

                            // The match ignores case, so a message like "Session expired" contains
                            // "session" and triggers re-authentication rather than a dialog.
                            if (message.toString().contains("session", true)) {
                                handleSessionTimeout()

                            } else {
                                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                                    requireView().findViewById<RelativeLayout>(R.id.loadingview_selfcare).setVisibility(
                                        View.GONE)
                                }

                                requireContext().showErrorDialog(message.toString())
                            }
                        }
                    } else {
                        showError()
                    }
                }
            }
        }
    }

    /**
     * All three SIM detail fields must be present, because each is force-unwrapped. Preferences
     * are written first so updateDisplayUIData reads the new values.
     */
    private fun updateUIData(mResponse: ResponseData) {
        fromServices {
            preferences.saveFullName(mResponse.mResponseSimDetails!!.fullName!!)
            preferences.saveGender(mResponse.mResponseSimDetails!!.GENDER!!)
            preferences.saveRegion(mResponse.mResponseSimDetails!!.region!!)
        }

        updateDisplayUIData()
    }

    /**
     * Reads only from preferences, never from the response object, so the cached path and the
     * network path render the same way once updateUIData has saved the data.
     */
    fun updateDisplayUIData() {
        fromServices {
        requireView().findViewById<TextView>(R.id.boom_id).text = String.format(getString(
                R.string.boom_id_boom_id, preferences.retrieveBoomId()))

            requireView().findViewById<TextView>(R.id.boom_id_region).text = String.format(
                getString(R.string.boom_id_region, preferences.retrieveRegion()))

            requireView().findViewById<TextView>(R.id.boom_id_mobile).text = String.format(getString(
                R.string.boom_id_mobile, preferences.retrieveMsisdn()))

            requireView().findViewById<TextView>(R.id.boom_id_gender).text = String.format(getString(
                R.string.boom_id_gender, preferences.retrieveGender()))




            // Only a gender equal to "Female", ignoring case, selects the female avatar. Any other
            // value, including an empty one, gets the generic placeholder.
            requireView().findViewById<ImageView>(R.id.boom_id_user).setImageDrawable(if (preferences.retrieveGender().equals("Female",true)) {
                // The two-argument getDrawable with a null theme is used only from Lollipop
                // onward, where that overload exists. Older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    resources.getDrawable(R.drawable.female_placeholder_new, null)
                } else {
                    resources.getDrawable(R.drawable.female_placeholder_new)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    resources.getDrawable(R.drawable.user_placeholder, null)
                } else {
                    resources.getDrawable(R.drawable.user_placeholder)
                }
            })
        }
    }

}
