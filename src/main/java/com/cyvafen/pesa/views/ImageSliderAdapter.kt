/*
 * Feeds promotional banners into a ViewPager and wires each banner's taps to navigation, a phone
 * call, a message dialog or a refer-and-earn flow. instantiateItem inflates one page per banner,
 * and when the banner is marked for display, displayPromotionalBannerTigoRusha fills its text,
 * image and button from the language-specific fields. Taps on the banner body open the all-banners
 * screen, while the button acts on the banner's navigateTo value. The refer-and-earn path reads
 * cached offers and referral details and fetches the referral code through getReferalCode when
 * either is missing. handleReferalCodeResponse caches that result before displayOfferData builds
 * the dialog from the cache. The loader view stays visible from the fetch until a handler hides
 * it, including across a session re-authentication and retry.
 */
package com.cyvafen.pesa.views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.setHtmlText
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerData
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.ReferalCodeInterator
import com.cyvafen.pesa.main.setHtmlText
import com.cyvafen.pesa.main.money.MoneyFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import retrofit2.HttpException

/**
 * Builds one page per entry of bannerList. context is used for inflation, preferences and dialogs,
 * activity only for the call-permission request, and fragment for navigation. loader is a view
 * shown while the referral code is being fetched.
 */
class ImageSliderAdapter(
    private val context: Context,
    val activity: Activity,
    private val bannerList: List<PromotionalBannerData>,
    val fragment: MoneyFragment,
    val loader: View
) : PagerAdapter() {
    /**
     * Reassigned from the context on each instantiateItem call before use.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * Request code passed to requestPermissions for CALL_PHONE; the activity receives it back in
     * its permission result callback.
     */
    private var REQUEST_PHONE_CALL = 1

    /**
     * One page per banner, including banners whose isDisplay is not true; those pages are still
     * inflated, with the banner layout hidden.
     */
    override fun getCount(): Int {
        return bannerList.size
    }

    /**
     * instantiateItem returns the inflated view itself as the page key, so a page matches its key
     * only by identity.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = layoutInflater!!.inflate(R.layout.banner_layout, null)

        // bannerMain must be non-null for every banner, or the !! below throws.
        val banner = bannerList[position].bannerMain

        // Only an explicit true shows the banner; false or null leaves the page with the banner
        // layout gone.
        if(banner!!.isDisplay == true){
            view.findViewById<LinearLayout>(R.id.banner).visibility = View.VISIBLE
            displayPromotionalBannerTigoRusha(position,view)
        }else{
            view.findViewById<LinearLayout>(R.id.banner).visibility = View.GONE
        }



        (container as ViewPager).addView(view, 0)
        // The returned view is the key that isViewFromObject compares and destroyItem removes.
        return view
    }

    /**
     * Removes the same view that instantiateItem added, relying on the key being that view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }


    /**
     * Fills one banner page in a fixed order: texts first, then the image, then the button style,
     * then the click handlers. Texts come from the EN fields when the stored language is en_TZ and
     * from the SW fields otherwise. Image names temp1, temp2, temp3 and refer select bundled
     * drawables for each language, and any other non-blank image is passed to loadImage.
     */
    private fun displayPromotionalBannerTigoRusha(position: Int, view: View) {
        val banner =  bannerList[position]
        val bannerMain = banner.bannerMain!!
        // The language is compared as a string, so any value other than en_TZ, including null,
        // falls through to the SW branch.
        if(context.fromServices { this.preferences.retrieveLanguage().toString() == "en_TZ" }){
            view.findViewById<TextView>(R.id.bannerTitle).setText(bannerMain.titleEN.setHtmlText())
            view.findViewById<TextView>(R.id.bannerDescription).setText(bannerMain.descriptoinEN.setHtmlText())
            view.findViewById<Button>(R.id.bannerButton).setText(bannerMain.buttonTextEN.setHtmlText())

            // A blank image hides both the image view and its default container, whatever
            // imagePosition holds.
            if(bannerMain.image.isNullOrBlank()){
                view.findViewById<ImageView>(R.id.bannerImageView).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility = View.GONE
            }else if(bannerMain.imagePosition.isNullOrBlank()) {
                // no image position: image layouts keep their default visibility
            }else{
                // The match ignores case, so left and LEFT both pick the left container; any other
                // non-blank value shows the default container.
                if(bannerMain.imagePosition.equals("left",true)){
                    view.findViewById<RelativeLayout>(R.id.bannerImageViewLeftLayout).visibility = View.VISIBLE
                }else{
                    view.findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility = View.VISIBLE
                }

                if(bannerMain.image == "temp1"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.bonus_1000_en)
                }else if(bannerMain.image == "temp2"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.bonus_pink_en)
                }else if(bannerMain.image == "temp3"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.discount_5per_en)
                }else if(bannerMain.image == "refer"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.refer_earn_tigo_pesa_top_without_dollar)
                }else{
                    // Values not matched above are treated as a source for loadImage, with the
                    // other two arguments fixed at null and false.
                    view.findViewById<ImageView>(R.id.bannerImageView).apply { loadImage(bannerMain.image, null, false) }
                }
            }
        }else{
            // Mirrors the EN branch; only the text fields and the temp drawables differ, while
            // refer uses the same drawable in both languages.
            view.findViewById<TextView>(R.id.bannerTitle).setText(bannerMain.titleSW.setHtmlText())
            view.findViewById<TextView>(R.id.bannerDescription).setText(bannerMain.descriptoinSW.setHtmlText())
            view.findViewById<Button>(R.id.bannerButton).setText(bannerMain.buttonTextSW.setHtmlText())

            if(bannerMain.image.isNullOrBlank()){
                view.findViewById<ImageView>(R.id.bannerImageView).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility = View.GONE
            }else if(bannerMain.imagePosition.isNullOrBlank()) {
                // no image position: image layouts keep their default visibility
            }else{
                if(bannerMain.imagePosition.equals("left",true)){
                    view.findViewById<RelativeLayout>(R.id.bannerImageViewLeftLayout).visibility = View.VISIBLE
                }else{
                    view.findViewById<RelativeLayout>(R.id.bannerImageViewLayout).visibility = View.VISIBLE
                }

                if(bannerMain.image == "temp1"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.bonus_1000_sw)
                }else if(bannerMain.image == "temp2"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.bonus_pink_sw)
                }else if(bannerMain.image == "temp3"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.discount_5per_sw)
                }else if(bannerMain.image == "refer"){
                    view.findViewById<ImageView>(R.id.bannerImageView).setImageResource(R.drawable.refer_earn_tigo_pesa_top_without_dollar)
                }else{
                    view.findViewById<ImageView>(R.id.bannerImageView).apply { loadImage(bannerMain.image, null, false) }
                }
            }
        }

        // Runs after the texts are set, so a description that is blank after setHtmlText is hidden
        // rather than leaving an empty line.
        view.findViewById<TextView>(R.id.bannerDescription).visibility = if(view.findViewById<TextView>(R.id.bannerDescription).text.isNullOrBlank()) View.GONE else View.VISIBLE

        // Empty button text hides the button, and in that case no color, size or position is
        // applied.
        if(view.findViewById<Button>(R.id.bannerButton).text.isNullOrBlank()){
            view.findViewById<Button>(R.id.bannerButton).visibility = View.GONE
        }else{
            view.findViewById<Button>(R.id.bannerButton).visibility = View.VISIBLE
            // buttonBG must be a color string that Color.parseColor accepts, for example #FF0000;
            // otherwise this throws while the page is being built.
            var filterColor: Int = Color.parseColor(bannerMain.buttonBG)
            var mode = PorterDuff.Mode.SRC_ATOP
            // The share_button drawable is tinted with SRC_ATOP, which keeps its shape and alpha
            // but paints its visible pixels in the banner color.
            var mDrawable: Drawable? = ContextCompat.getDrawable(view.findViewById<Button>(R.id.bannerButton).context, R.drawable.share_button)
            mDrawable?.setColorFilter(filterColor, mode)
            view.findViewById<Button>(R.id.bannerButton).background = mDrawable
            // The height is a fixed 80 pixels and the margins below are pixels too, so the button
            // does not scale with screen density.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                80 /* Height in pixels */
            )
            // The default value 3 applies to any position other than Center or Right, including
            // null; both names are matched ignoring case.
            var gravity = 3
            if(bannerMain.buttonPosition.equals("Center",true)){
                gravity = 17
            }else if(bannerMain.buttonPosition.equals("Right",true)){
                gravity = 5
            }
            params.gravity = gravity
            params.setMargins(0, 8, 8, 8) // substitute parameters for left, top, right, bottom
            view.findViewById<Button>(R.id.bannerButton).layoutParams = params
        }
        // The banner container, the content area and the image all open the same all-banners
        // screen; only the button has banner-specific behavior.
        view.findViewById<ConstraintLayout>(R.id.banner1).setOnClickListener {
            fragment.fromMainActivity {
                navigator.goTo(getString(R.string.api_name_all_banner), null, false)
            }
        }

        view.findViewById<LinearLayout>(R.id.content).setOnClickListener {
            fragment.fromMainActivity {
                navigator.goTo(getString(R.string.api_name_all_banner), null, false)
            }
        }
        view.findViewById<ImageView>(R.id.bannerImageView).setOnClickListener {
            fragment.fromMainActivity {
                navigator.goTo(getString(R.string.api_name_all_banner), null, false)
            }
        }
        view.findViewById<Button>(R.id.bannerButton).setOnClickListener {
            // Dispatches on the exact, case-sensitive navigateTo value; any value other than the
            // four handled here makes the tap do nothing.
            if(bannerMain.navigateTo == "DIALOG"){
                if(context.fromServices { this.preferences.retrieveLanguage().toString() == "en_TZ" }){
                    // Shows the pop-up text through showErrorDialog; bannerDetail, its
                    // bannerConfig and the text for the current language must all be non-null.
                    context.showErrorDialog(banner.bannerDetail!!.bannerConfig!!.popUpButtonTextEN!!)
                }else{
                    context.showErrorDialog(banner.bannerDetail!!.bannerConfig!!.popUpButtonTextSW!!)

                }

            }else if(bannerMain.navigateTo == "DIALER"){
                // Without CALL_PHONE, this tap only requests the permission and places no call.
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(android.Manifest.permission.CALL_PHONE),
                        REQUEST_PHONE_CALL
                    )
                }else{

                    // Uses the cached short code or the fallback 150*01*9 and encodes the hash so
                    // the tel URI keeps it. For the fallback, the URI becomes tel:*150*01*9%23.
                    var mobileNo = context.fromServices { getCachedParameters.dec2020_BankBanner_ShortCode ?: "150*01*9" } + Uri.encode("#")
                    val uri = "*" + mobileNo
                    // ACTION_CALL places the call directly, which is why the permission check
                    // above is needed.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + uri))
                    context.startActivity(intent)
                }

            }else if(bannerMain.navigateTo == "BILL_PAY"){
                context.fromServices{setCachedAirTanzaia(true)}
                fragment.fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_bill_pay), null, false)
                }
            }else if(bannerMain.navigateTo == "R&E"){
                // The referral dialog needs cached offers and a cached referral full name and code.
                // If any is missing, the referral code is fetched first, and a successful fetch
                // then shows the dialog.
                if(context.fromServices { getcachedMainOffers?.mResponse?.offersData } != null){
                    if(context.fromServices { getcachedReferalCode?.fullName.isNullOrEmpty() || getcachedReferalCode?.referalCode == null }){
                        getReferalCode()
                    }else{
                        displayOfferData()
                    }
                }else{
                    getReferalCode()
                }
            }
        }

    }
    /**
     * Shows the refer-and-earn dialog from cached values. The cached referral details must be set
     * with a non-null full name and code, or the cast and the !! below throw. Only the first
     * cached offer is used. If the window cannot take the dialog, the BadTokenException is caught
     * and nothing is shown.
     */
    fun displayOfferData(){
        val referalCode = context.fromServices { getcachedReferalCode } as ReferalCodeDetails
        val mainOffers = context.fromServices {  getcachedMainOffers?.mResponse?.offersData }
        val fullName = context.fromServices { preferences.retrieveRnEFullName() } as String?

        try {
            if(mainOffers!=null) {
                ShowReferEarnDialog(referalCode.fullName!!,referalCode.referalCode!!,mainOffers[0])
            }
        }catch (e: WindowManager.BadTokenException){

        }

    }

    /**
     * Builds the dialog from the layout and the offer. popUpDesc gets [AMOUNT] replaced by
     * offerAmount, so with an amount of 500, Earn [AMOUNT] reads Earn 500.
     */
    private fun ShowReferEarnDialog(name:String,code:String,offerDetails:OffersResponseItems){
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.refer_earn_dialog, null)
        dialogBuilder.setView(dialogView)
        dialogView.findViewById<TextView>(R.id.prompt_code).setText(code)
        dialogView.findViewById<TextView>(R.id.prompt_title).setText(offerDetails.offerTitle)
        dialogView.findViewById<TextView>(R.id.prompt_description).setText(offerDetails.details?.popUpDesc?.replace(("[AMOUNT]"),"${offerDetails.offerAmount}"))
        dialogView.findViewById<Button>(R.id.prompt_btn).setText(offerDetails.details?.popUpButtonText)
        dialogView.findViewById<TextView>(R.id.Prompt_code_desc).setText(offerDetails.details?.popUpOfferCodeText)

        val alert = dialogBuilder.setTitle("").show()
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        alert?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.setCanceledOnTouchOutside(true)
        // For a DYNAMIC offer (exact case), the button fills the invite template and opens the
        // share chooser, leaving the dialog open. For any other type, it just closes the dialog.
        dialogView.findViewById<Button>(R.id.prompt_btn).setOnClickListener {
            var emailBody = ""
            if(offerDetails.offerType.equals("DYNAMIC")){
                // The placeholders [NAME], [AMOUNT], [LINK] and [REFERALCODE] are replaced in that
                // order; a null initeText reaches the !! and throws.
                emailBody = offerDetails.details?.initeText?.replace("[NAME]","${name}")?.replace("[AMOUNT]","${offerDetails.offerAmount}")?.replace("[LINK]"," https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en \n AppStore: https://apps.apple.com/tz/app/tigo-pesa-tanzania/id825924072 ")?.replace("[REFERALCODE]"," $code \n")!!
                openEmail(emailBody)
            }else{
                alert.cancel()
            }

        }


    }
    /**
     * Opens a chooser listing any app that accepts plain text, because ACTION_SEND with text/plain
     * is not limited to mail apps.
     */
    fun openEmail(text:String)
    {

        val intent = Intent(Intent.ACTION_SEND);
        intent.type = "text/plain";
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK is added because context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        context.startActivity(Intent.createChooser(intent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }






    /**
     * Get Referal Code For users
     */
    fun getReferalCode() {

        // The loader stays visible until a response or error handler hides it; a session retry
        // keeps it shown through the new request.
        loader.visibility = View.VISIBLE
        // Uses the stored token. An error whose message mentions session comes back through
        // handleReferalCodeError, which refreshes the token and calls this method again.
        val token = context.fromServices { preferences.retrieveToken() }
        val parameters = ReferalCodeRequestParameters(token)
        (context.fromServices { ReferalCodeInterator(this.api,this.preferences) }).getReferalCode(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {  handleReferalCodeResponse(it) },Consumer { handleReferalCodeError(it) })

    }


    /**
     * Saves the full name and caches the response before anything else, so displayOfferData finds
     * them; a null fullName makes the !! throw. Without a referral code, the server message is
     * shown, or a generic error if there is none.
     */
    fun handleReferalCodeResponse(referalCodeDetails: ReferalCodeDetails) {
        Log.e("Response","ResponseSMS"+referalCodeDetails)
        loader.visibility = View.GONE
        context.fromServices { preferences.saveRnEFullName(referalCodeDetails.fullName!!) }
        context.fromServices { cachedReferalCode = referalCodeDetails }
        if(referalCodeDetails.referalCode!=null){
            displayOfferData()
        }else{
            if(referalCodeDetails.message!=null){
                context.showErrorDialog(referalCodeDetails.message!!)
            }else{
                context.showErrorDialog(context.getString(R.string.something_went_wrong_please_try_again))
            }
        }


    }


    /**
     * HTTP errors only hide the loader and log. A message containing session, in any case,
     * triggers re-authentication with the stored msisdn, saves the new token and retries
     * getReferalCode. Any other message is shown as it is, and a throwable without a message gets
     * the generic error.
     */
    fun handleReferalCodeError(t: Throwable) {
        if (t is HttpException) {
            try {
                loader.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loader.visibility = View.GONE
                e.printStackTrace()
            }
        }else if(t.message!=null){

            if(t.message.toString().contains("session",true)){

                context.fromServices {
                    AuthenticateInteractor(this.api,this.preferences).authenticate(this.preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The new token is saved before the retry because getReferalCode
                                // reads the token from preferences.
                                this.preferences.saveToken(it.sessionToken!!)
                                getReferalCode()
                            },
                            {
                                loader.visibility = View.GONE
                                context.showErrorDialog("${it.message}")
                            }
                        )
                }

            }else{
                loader.visibility = View.GONE
                context.showErrorDialog("${t.message}")
            }


        }else{
            loader.visibility = View.GONE
            context.showErrorDialog(context.getString(R.string.something_went_wrong_please_try_again))

        }

    }



}
