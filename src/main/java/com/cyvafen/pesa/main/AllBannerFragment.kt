/*
 * Renders a fragment listing home-screen banners and handles taps on promotional banners. On view
 * creation, displayAllBanners clears a cached show-all flag, reads banners from dummy data or
 * cached service parameters, keeps those whose screenName is HomeScreen, and binds the first
 * match's carousel data into a recycler. Promotional banners pick EN- or SW-suffixed fields by the
 * stored language and route button taps by navigateTo to a dialog, a phone call, bill pay or a
 * refer-and-earn flow. Refer-and-earn uses a cached referral code or fetches one, caches it and
 * shows a dialog; a session error triggers re-authentication, a token save and a retry.
 */
package com.cyvafen.pesa.main

import android.Manifest.permission.CALL_PHONE
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.Banners
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerData
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerMainData
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setHtmlText
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.all_banner_layout.view.*
import kotlinx.android.synthetic.main.banner_layout.view.*
import retrofit2.HttpException
import java.io.IOException

/**
 * Shows the home-screen banners from the cached service parameters, or from dummy data when
 * isDummyData is true. View state goes through a PlanPresenter.
 */
class AllBannerFragment : RxFragment<ChapChapView, ChapChapViewState>() {


    /**
     * Ignores the restored-state argument and returns the one lazily built tiledPresenter, so
     * every call for this fragment instance yields the same presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }
    /**
     * Parses a saved JSON string back into ChapChapViewState; the anonymous TypeReference subclass
     * keeps the generic target type available to Jackson at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Built on first access and handed the Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Request code for the CALL_PHONE permission request made from the DIALER button branch.
     */
    private var REQUEST_PHONE_CALL = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.all_banner_layout, container, false)
    }

    /**
     * Banners are bound each time the view is created, so a recreated view gets a fresh binding
     * from the current cache.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        displayAllBanners()
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume rather than onViewCreated, so the title, visibility and MONEY_TAB
        // selection are reapplied whenever the fragment returns to the foreground.
        inMainActivity { setUpToolbar(ToolbarSetup(
            title = getString(R.string.all_banners),
            visible = true), Navigator.MONEY_TAB
        ) }
    }

    override fun onBackPressed(): Boolean {
        // Sends the main activity navigator to root index 0; returning true reports the back press
        // as consumed.
        fromMainActivity { navigator.goToRoot(0) }
        return true
    }

    private fun displayAllBanners(){
        // The cached show-all-banner flag is reset to false before the banners are read.
        fromServices(requireContext()) { setCachedIsShowAllBanner(false) }
        val homeScreenBanners: List<Banners>? = if(isDummyData){
            getConfigurableBannerDummyData()
        } else {
            fromServices(requireContext()) { getCachedParameters.banners }
        }

        // The non-dummy branch reads the cached banners a second time instead of reusing
        // homeScreenBanners; the match is case-insensitive, so "homescreen" also passes.
        val filterList: List<Banners>? = if(isDummyData){
            homeScreenBanners?.filter { it.screenName.equals("HomeScreen",true) }
        } else {
            fromServices(requireContext()) { getCachedParameters.banners }?.filter { it.screenName.equals("HomeScreen",true) }
        }

        // If the source list exists but nothing matches, the recycler is hidden and the method
        // returns before setup is called.
        if (homeScreenBanners != null){
            requireView().allBannerRecyclerView.visibility = if(filterList!!.isNotEmpty()) VISIBLE else View.GONE
            if (filterList.isEmpty()) return
            // Captured by the bind lambda and incremented once per call of it, so the value given
            // to configureBannerData counts bind calls rather than list positions.
            var index = 0
            // Only the first matching banner's carousel data is bound, each item inflated from
            // banner_layout; any further matching banners are not shown.
            requireView().allBannerRecyclerView.setup(
                filterList[0].carouselBanner!!.bannerContent!!.bannerData!!, R.layout.banner_layout,
                 { itemView, banner ->
                     configureBannerData(itemView, banner, "HomeScreen",true,index++,"C") {}
                },{})
        } else {
            requireView().allBannerRecyclerView.visibility = View.GONE
        }
    }



    private fun displayAllOffers(){
        val listOfBanner = getBannerDetails(requireContext())
        if (listOfBanner.isEmpty()){
            requireView().allBannerRecyclerView.visibility = View.GONE
        } else {
            requireView().allBannerRecyclerView.setup(listOfBanner[0].promotionalData!!,R.layout.banner_layout,{ itemView, it ->
                if (it.bannerMain != null && it.bannerMain!!.isDisplay!!){
                    itemView.banner.visibility = View.VISIBLE
                    displayPromotionalBanner(it, itemView)
                } else {
                    itemView.banner.visibility = View.GONE
                }
            },{})
        }
    }


    private fun displayPromotionalBanner(promotionalBannerData: PromotionalBannerData, view: View) {
        Log.d("test", "Promtoional Data == > $promotionalBannerData")
        val bannerMain: PromotionalBannerMainData = promotionalBannerData.bannerMain!!
        // The stored language is compared as a string to exactly "en_TZ"; any other value,
        // including a null rendered as "null", selects the SW fields.
        if (fromServices(requireContext()) { preferences.retrieveLanguage().toString() == "en_TZ" }) {
            view.bannerTitle.text = setHtmlText(bannerMain.titleEN)
            view.bannerDescription.text = setHtmlText(bannerMain.descriptoinEN)
            view.bannerButton.text = setHtmlText(bannerMain.buttonTextEN)
            // A missing or blank image hides the image view and its right-side layout; the left
            // layout is not changed here.
            if (bannerMain.image == null || bannerMain.image!!.isBlank()) {
                view.bannerImageView.visibility = View.GONE
                view.bannerImageViewLayout.visibility = View.GONE
            } else {
                // With a blank imagePosition neither layout is made visible and no image is set,
                // even though an image value exists.
                if (!bannerMain.imagePosition.isNullOrBlank()) {
                    if (bannerMain.imagePosition.equals("left", true)) {
                        view.bannerImageViewLeftLayout.visibility = View.VISIBLE
                    } else {
                        view.bannerImageViewLayout.visibility = View.VISIBLE
                    }
                    // The keys temp1, temp2, temp3 and refer map to bundled drawables; any other
                    // value is passed to loadImage as an image source.
                    when (bannerMain.image) {
                        "temp1" -> view.bannerImageView.setImageResource(R.drawable.bonus_1000_en)
                        "temp2" -> view.bannerImageView.setImageResource(R.drawable.bonus_pink_en)
                        "temp3" -> view.bannerImageView.setImageResource(R.drawable.discount_5per_en)
                        "refer" -> view.bannerImageView.setImageResource(R.drawable.refer_earn_tigo_pesa_top_without_dollar)
                        else -> view.bannerImageView.loadImage(bannerMain.image!!, null, false)
                    }
                }
            }
        } else {
            view.bannerTitle.text = setHtmlText(bannerMain.titleSW)
            view.bannerDescription.text = setHtmlText(bannerMain.descriptoinSW)
            view.bannerButton.text = setHtmlText(bannerMain.buttonTextSW)
            if (bannerMain.image == null || bannerMain.image!!.isBlank()) {
                view.bannerImageView.visibility = View.GONE
                view.bannerImageViewLayout.visibility = View.GONE
            } else {
                if (!bannerMain.imagePosition.isNullOrBlank()) {
                    if (bannerMain.imagePosition.equals("left", true)) {
                        view.bannerImageViewLeftLayout.visibility = View.VISIBLE
                    } else {
                        view.bannerImageViewLayout.visibility = View.VISIBLE
                    }
                    when (bannerMain.image) {
                        "temp1" -> view.bannerImageView.setImageResource(R.drawable.bonus_1000_sw)
                        "temp2" -> view.bannerImageView.setImageResource(R.drawable.bonus_pink_sw)
                        "temp3" -> view.bannerImageView.setImageResource(R.drawable.discount_5per_sw)
                        "refer" -> view.bannerImageView.setImageResource(R.drawable.refer_earn_tigo_pesa_top_without_dollar)
                        else -> view.bannerImageView.loadImage(bannerMain.image!!, null, false)
                    }
                }
            }
        }

        // Decided after the text was set in either language branch, so a blank description in the
        // chosen language hides the view.
        view.bannerDescription.visibility = if (!view.bannerDescription.text.isNullOrBlank()) VISIBLE else View.GONE

        if (!view.bannerButton.text.isNullOrBlank()) {
            view.bannerButton.visibility = VISIBLE
            // buttonBG must be a color string Color.parseColor accepts, for example "#FF0000";
            // otherwise parseColor throws.
            val color = Color.parseColor(bannerMain.buttonBG)
            val mode = PorterDuff.Mode.SRC_ATOP
            // SRC_ATOP tints the share_button drawable with the color while keeping its own alpha,
            // so the button shape stays and only its fill changes.
            val d = ContextCompat.getDrawable(requireContext(), R.drawable.share_button)
            d?.setColorFilter(color, mode)
            view.bannerButton.background = d
            // Height 80 and the margins of 8 are raw pixels, since LayoutParams and setMargins
            // take pixel values, not dp.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80)
            // Matched case-insensitively; "center" gives CENTER, "right" gives RIGHT, and null or
            // any other value falls to LEFT.
            params.gravity = when {
                bannerMain.buttonPosition.equals("Center", true) -> Gravity.CENTER
                bannerMain.buttonPosition.equals("Right", true) -> Gravity.RIGHT
                else -> Gravity.LEFT
            }
            params.setMargins(0, 8, 8, 8)
            view.bannerButton.layoutParams = params
        } else {
            view.bannerButton.visibility = View.GONE
        }

        // The listener is attached even when the button is hidden; navigateTo is compared
        // case-sensitively, so for example "dialog" matches no branch and the tap does nothing.
        view.bannerButton.setOnClickListener {
            when {
                bannerMain.navigateTo.equals("DIALOG") -> {
                    // The DIALOG branch shows the popup button text in the chosen language through
                    // showErrorDialog.
                    showErrorDialog(requireContext(), if (fromServices(requireContext()) { preferences.retrieveLanguage().toString() == "en_TZ" }) {
                        promotionalBannerData.bannerDetail!!.bannerConfig!!.popUpButtonTextEN!!
                    } else {
                        promotionalBannerData.bannerDetail!!.bannerConfig!!.popUpButtonTextSW!!
                    })
                }
                bannerMain.navigateTo.equals("DIALER") -> {
                    // Without the permission this tap only requests it; the call is placed on a
                    // later tap once it is granted.
                    if (ContextCompat.checkSelfPermission(requireContext(), CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(requireActivity(), arrayOf(CALL_PHONE), REQUEST_PHONE_CALL)
                    } else {
                        // Builds "*" + short code + the URI-encoded "#" (%23), so a code "X" gives
                        // "*X%23"; unencoded, "#" would start a URI fragment and be cut from the
                        // tel: number. The literal fallback is used when no short code is cached.
                        val ussd: String = "*".plus(fromServices(requireContext()) { getCachedParameters.dec2020_BankBanner_ShortCode
                            ?: "150*01*9" }).plus(Uri.encode("#"))
                        Log.d("test", "Dialed USSD = $ussd")
                        Intent(Intent.ACTION_CALL, Uri.parse("tel:$ussd")).apply {
                            requireContext().startActivity(this)
                        }
                    }
                }
                bannerMain.navigateTo.equals("BILL_PAY") -> {
                    // A cached flag is set to true before the navigator opens bill pay by its API
                    // name string.
                    fromServices(requireContext()) { setCachedAirTanzaia(true) }
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_bill_pay), null, false)
                    }
                }
                bannerMain.navigateTo.equals("R&E") -> {
                    // A fresh referral code is fetched when no offers are cached, or the cached
                    // full name is empty or its code missing. Otherwise the dialog is built from
                    // cached data.
                    val offers: List<OffersResponseItems>? = fromServices(requireContext()) { getcachedMainOffers?.mResponse?.offersData }
                    if (offers != null){
                        Log.d("test", "OfferType: ${offers[0].offerType}")
                        if (fromServices(requireContext()) { getcachedReferalCode?.fullName.isNullOrEmpty() || getcachedReferalCode?.referalCode == null }){
                            getReferalCode()
                        } else {
                            displayOfferData()
                        }
                    } else {
                        getReferalCode()
                    }
                }
            }
        }
    }

    /**
     * Needs cached offers and a cached referral code with non-null fullName and referalCode; the
     * dialog uses only the first offer.
     */
    fun displayOfferData() {
        val referEarnData = fromServices(requireContext()) { getcachedReferalCode }
        val mainOffersResponse = fromServices(requireContext()) { getcachedMainOffers?.mResponse }
        val mainOffers: List<OffersResponseItems>? = mainOffersResponse?.offersData

        val name = fromServices(requireContext()) { preferences.retrieveRnEFullName() }

        if (mainOffers != null) {
            try {
                // BadTokenException is caught and ignored, so showing the dialog after the
                // fragment's window is gone does not crash.
                showReferEarnDialog(referEarnData!!.fullName!!, referEarnData.referalCode!!, mainOffers[0])
            } catch (e: WindowManager.BadTokenException) {
            }
        }
    }

    /**
     * Fills the refer_earn_dialog layout from the offer; "[AMOUNT]" in popUpDesc is replaced by
     * offerAmount, so "Get [AMOUNT]" with 500 becomes "Get 500", and a null amount yields "null"
     * by string concatenation.
     */
    private fun showReferEarnDialog(name: String, code: String, offerDetails: OffersResponseItems) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.refer_earn_dialog, null)
        view.findViewById<TextView>(R.id.prompt_code).text = code
        view.findViewById<TextView>(R.id.prompt_title).text = offerDetails.offerTitle
        view.findViewById<TextView>(R.id.prompt_description).text =
            offerDetails.details?.popUpDesc?.replace("[AMOUNT]", "" + offerDetails.offerAmount)
        view.findViewById<Button>(R.id.prompt_btn).text = offerDetails.details?.popUpButtonText
        view.findViewById<TextView>(R.id.Prompt_code_desc).text = offerDetails.details?.popUpOfferCodeText

        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
            .setTitle("")
        // show() builds and displays the dialog; the transparent window background lets the
        // inflated layout's own background show instead of the default dialog frame.
        val alertdialog = builder.show()
        alertdialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertdialog.setCanceledOnTouchOutside(true)
        view.findViewById<Button>(R.id.prompt_btn).apply {
            setOnClickListener {
                // For type DYNAMIC (case-sensitive) the share text replaces [NAME], [AMOUNT],
                // [LINK] with store links and [REFERALCODE] with the code plus a newline, and the
                // dialog stays open; any other type just cancels the dialog.
                if (offerDetails.offerType.equals("DYNAMIC")){
                    val text = offerDetails.details?.initeText
                        ?.replace("[NAME]", "" + name)
                        ?.replace("[AMOUNT]", "" + offerDetails.offerAmount)
                        ?.replace("[LINK]", " https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en \n AppStore: https://apps.apple.com/tz/app/tigo-pesa-tanzania/id825924072 ")
                        ?.replace("[REFERALCODE]", " $code" + " \n")
                    openEmail(text!!)
                }else{
                    alertdialog.cancel()
                }
            }
        }
    }

    /**
     * Despite the name, sends plain text through a chooser to any app handling ACTION_SEND;
     * FLAG_ACTIVITY_NEW_TASK is added to the chooser intent.
     */
    fun openEmail(text: String) {
        val mIntent = Intent(Intent.ACTION_SEND)
        mIntent.type = "text/plain"
        mIntent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(mIntent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Shows the loading view, then requests a referral code with the stored session token; results
     * are observed on the main thread and passed to the two handlers below.
     */
    fun getReferalCode() {
        requireView().loading_view_banners?.visibility = VISIBLE

        val sessionToken = fromServices(requireContext()) { preferences.retrieveToken() }
        val params = ReferalCodeRequestParameters(sessionToken)
        // A new ReferalCodeInterator is built from the services' api and preferences on each call.
        fromServices(requireContext()) { ReferalCodeInterator(api, preferences) }.getReferalCode(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleReferalCodeResponse, this::handleReferalCodeError)
    }

    /**
     * The full name is saved and the whole response cached before the branch is chosen, so a
     * response carrying only a message still replaces the cached referral code; fullName must be
     * non-null here.
     */
    fun handleReferalCodeResponse(referalCodeDetails: ReferalCodeDetails) {
        Log.e("Response", "ResponseSMS" + referalCodeDetails)
        requireView().loading_view_banners?.visibility = GONE
        fromServices(requireContext()) { preferences.saveRnEFullName(referalCodeDetails.fullName!!) }
        fromServices(requireContext()) { setCachedReferalCode(referalCodeDetails) }

        when {
            // Checked in order: a code shows the offer dialog, otherwise the server message is
            // shown, otherwise a generic error.
            referalCodeDetails.referalCode != null -> {
                displayOfferData()
            }
            referalCodeDetails.message != null -> {
                showErrorDialog(requireContext(), referalCodeDetails.message!!)
            }
            else -> {
                showErrorDialog(requireContext(), getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    fun handleReferalCodeError(t: Throwable) {
        // An HttpException only hides the loading view and logs; no dialog is shown for it.
        if (t is HttpException) {
            try {
                requireView().loading_view_banners?.visibility = GONE
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                requireView().loading_view_banners?.visibility = GONE
                exception.printStackTrace()
            }
        } else if (t.message != null){
            // With no attached context nothing is done, so the loading view is left as it is.
            if (context != null){
                // A message containing "session" in any case triggers re-authentication with the
                // stored msisdn; on success the new token is saved and getReferalCode runs again,
                // showing the loading view anew.
                if (t.message.toString().contains("session", true)){
                    // Session expired: re-authenticate, store the new token and retry
                    fromServices(requireContext()) {
                        AuthenticateInteractor(api, preferences).authenticate(
                            preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                preferences.saveToken(it.sessionToken!!)
                                getReferalCode()
                            }, { error ->
                                requireView().loading_view_banners?.visibility = GONE
                                showErrorDialog(requireContext(), error.message.toString())
                            })
                    }
                } else {
                    requireView().loading_view_banners?.visibility = GONE
                    showErrorDialog(requireContext(),t.message.toString())
                }
            }
        } else {
            // A throwable without a message hides the loading view and shows the generic retry
            // error.
            requireView().loading_view_banners?.visibility = GONE
            showErrorDialog(requireContext(), getString(R.string.something_went_wrong_please_try_again))
        }
    }
}
