/*
 * Renders server-configured promotional banners and their popups for a screen, reading the
 * configuration and several shared values through fromServices. displayBanners picks the banners
 * for one screen and binds each into a row through setupConfigurableBanner. That method chooses
 * between the fixed and carousel layouts, fills fixed entries through configureBannerData and
 * starts carousels with setupCarouselBannerWithDots. configureBannerData sets images, colors,
 * title, description and button, and button taps go through onClickNavigation to navigation,
 * dialing, sharing, the caller's callback or showBannerDialog. saveBannerImages downloads banner
 * images in the background into files named by screen, language, banner type and index, and the
 * image helpers try those files before loading from the network. The cache fields
 * cachedBannerScreenName and cachedBannerImage, written by displayBanners and configureBannerData,
 * tell showBannerDialog where a popup's saved image lives.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.BannerButton
import com.cyvafen.pesa.domain.api.responses.BannerContent
import com.cyvafen.pesa.domain.api.responses.BannerData
import com.cyvafen.pesa.domain.api.responses.BannerDescription
import com.cyvafen.pesa.domain.api.responses.BannerImage
import com.cyvafen.pesa.domain.api.responses.BannerPopupScreenContent
import com.cyvafen.pesa.domain.api.responses.BannerTitle
import com.cyvafen.pesa.domain.api.responses.Banners
import com.cyvafen.pesa.domain.api.responses.CarouselBanner
import com.cyvafen.pesa.domain.api.responses.FixedBanner
import com.cyvafen.pesa.domain.api.responses.OfferData
import com.cyvafen.pesa.domain.api.responses.OfferMainTileConfig
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerConfig
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerData
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerDetail
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerDetailData
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerMainData
import com.cyvafen.pesa.helpers.DynamicHeightViewPager
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.setHtmlText
import com.cyvafen.pesa.shareText
import com.cyvafen.pesa.dialShortCode
import com.cyvafen.pesa.callNumber
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.loadImageWithProgress
import com.cyvafen.pesa.saveImageToAppSpecificStorage
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.views.BannerCarouselAdapter

import java.io.File
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutionException

/** The extension form the banner texts are written in: the same as com.cyvafen.pesa.setHtmlText. */
fun String?.setHtmlText(): android.text.Spanned = com.cyvafen.pesa.setHtmlText(this)

/**
 * Binds the banners configured for one screen into bannerView. The screen match ignores case, so a
 * request for "homescreen" picks up banners whose screenName is "HomeScreen". Each bound row is
 * passed to setupConfigurableBanner with the shared loader. The second lambda given to setup opens
 * the all-banners screen only when isShowAllBanners is true; otherwise it does nothing.
 */
fun displayBanners(
    screenName: String,
    bannerView: RecyclerView,
    loader: View? = null,
    isShowAllBanners: Boolean = false
) {
    // Both values are written before binding because later code reads them back. showBannerDialog
    // uses cachedBannerScreenName as the folder for locally saved popup images, so the most recent
    // displayBanners call decides which screen's folder a popup searches.
    bannerView.context.fromServices { cachedIsShowAllBanner = isShowAllBanners }
    bannerView.context.fromServices { cachedBannerScreenName = screenName }
    // cachedBannerList serves only as the presence test here. The banners actually bound are read
    // again from cachedBanners below, and its !! assumes that cache is non-null whenever
    // cachedBannerList is.
    val bannerList = if (isDummyData) getConfigurableBannerDummyData() else bannerView.context.fromServices { cachedBannerList }
    if (bannerList != null) {
        val mBanners = if (isDummyData)
            getConfigurableBannerDummyData()!!.filter { it.screenName.equals(screenName, ignoreCase = true) }
        else
            bannerView.context.fromServices { cachedBanners }!!.filter { it.screenName.equals(screenName, ignoreCase = true) }

        // A screen with no matching banner gets a GONE view, so it takes no space; a null banner
        // list is treated the same way in the else branch.
        bannerView.visibility = if (mBanners.isNotEmpty()) View.VISIBLE else View.GONE
        bannerView.setup(mBanners, R.layout.banners,
            { itemView, banner ->
                setupConfigurableBanner(itemView, banner, loader)
            }, {
                if (isShowAllBanners)
                    bannerView.context?.inMainActivity {
                        navigator.goTo(bannerView.context.getString(R.string.api_name_all_banners), null)
                    }
            })

    } else
        bannerView.visibility = View.GONE

}

/**
 * Reads isFinancialTilesWhiteListed from the services object; the !! throws when context is null.
 */
private fun whitelistedFinancialServiceTile(context: Context?): Boolean =
    context!!.fromServices { isFinancialTilesWhiteListed }

/**
 * Decides which of the row's two layouts shows the content, points mImage and text at that
 * layout's views, fills the fixed banner's entries and then hands the carousel to
 * setupCarouselBannerWithDots. mImage and text start as the default, non-priority views and are
 * only reassigned when a banner has priority 0.
 */
private fun setupConfigurableBanner(view: View, item: Banners, loader: View? = null) {
    var mImage: ImageView = view.findViewById(R.id.imageBanner)
    var text: View = view.findViewById(R.id.textBanner)
    // In screen-wise mode a tap on the card, its content area or its image opens the financial
    // services screen. These listeners are attached to the default text view found above, before
    // any priority switch, so they are not placed on textBannerPriority.
    if (view.context.fromServices { isDisplayBannersScreenWise }) {
        text.findViewById<ConstraintLayout>(R.id.banner1)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }

        text.findViewById<LinearLayout>(R.id.content)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }

        text.findViewById<ImageView>(R.id.bannerImageView)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }
    }
    // A fixed banner with priority 0 shows fixedPriorityLayout, hides the carousel priority layout
    // and redirects mImage and text to the priority views.
    if (item.fixedBanner != null) {
        if (item.fixedBanner?.priority == 0) {
            view.findViewById<LinearLayout>(R.id.fixedPriorityLayout).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(R.id.carouselPriorityLayout).visibility =
                View.GONE
            mImage = view.findViewById(R.id.imageBannerPriority)
            text = view.findViewById(R.id.textBannerPriority)
        }
    }
    // This check runs after the fixed one, so when both banners have priority 0 the carousel
    // layout wins: carouselPriorityLayout is shown, fixedPriorityLayout is hidden and mImage and
    // text return to the default views. With fixed priority 1 and carousel priority 0, as in the
    // FinancialServices dummy entry, only this branch runs.
    if (item.carouselBanner != null) {
        if (item.carouselBanner?.priority == 0) {
            view.findViewById<LinearLayout>(R.id.carouselPriorityLayout).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(R.id.fixedPriorityLayout).visibility =
                View.GONE
            mImage = view.findViewById(R.id.imageBanner)
            text = view.findViewById(R.id.textBanner)
        }
    }

    // display!! throws when a fixed banner has no display flag. Every entry of the list renders
    // into the same mImage or text view chosen above; only the index i differs between iterations.
    if (item.fixedBanner != null && item.fixedBanner!!.display!!) {
        for (i in 0 until item.fixedBanner!!.bannerContent!!.bannerData!!.size) {
            // bannerType is compared exactly with "IMAGE" and "TEXT"; any other value, including a
            // lowercase one, renders nothing for that entry.
            when {
                item.fixedBanner!!.bannerContent!!.bannerType == "IMAGE" -> {
                    val mImageBanner: ImageView = mImage
                    // The local file names "<screen>_SW_F_<i>" and "<screen>_EN_F_<i>" are the
                    // names saveBannerImages writes for fixed banners. When no such file exists,
                    // the banner's image URLs are handed to the server loader instead.
                    mImageBanner.setImageByLang(
                        "${item.screenName}_SW_F_${i}",
                        "${item.screenName}_EN_F_${i}",
                        isProgress = true,
                        imageFromLocal = true,
                        screenName = item.screenName!!,
                        urlSW = item.fixedBanner!!.bannerContent!!.bannerData!![i].image?.imageURLSW,
                        urlEN = item.fixedBanner!!.bannerContent!!.bannerData!![i].image?.imageURLEN
                    )
                    mImage.visibility = View.VISIBLE
                }
                item.fixedBanner!!.bannerContent!!.bannerType == "TEXT" -> {
                    text.visibility = View.VISIBLE
                    // Type "F" and position i make configureBannerData build the same fixed-banner
                    // file names that saveBannerImages writes. The click callback is empty, so a
                    // button whose navigationType falls through to itemClick in onClickNavigation
                    // does nothing on a fixed banner.
                    configureBannerData(
                        text,
                        item.fixedBanner!!.bannerContent!!.bannerData!![i],
                        screenName = item.screenName!!,
                        imageFromLocal = true,
                        position = i,
                        type = "F"
                    ) {
                    }
                }
            }
        }
    }

    if (item.carouselBanner != null) {
        // The carousel goes into the layout shown above: the priority layout when only the fixed
        // banner has priority 0.
        val viewPager: View = if (item.fixedBanner != null && item.fixedBanner!!.priority == 0 && item.carouselBanner!!.priority != 0)
            view.findViewById<ConstraintLayout>(R.id.carouselBannerPriority)
        else
            view.findViewById<ConstraintLayout>(R.id.carouselBanner)
        // display!! throws when the flag is null; a false flag hides the chosen carousel container
        // without building an adapter or starting a timer.
        if (item.carouselBanner!!.display!!) {
            setupCarouselBannerWithDots(
                viewPager,
                item.carouselBanner!!,
                item.screenName!!
            )
        } else
            viewPager.visibility = View.GONE

    }
}

/**
 * Fills one banner view from a BannerData: it records the popup image cache, optionally swaps in
 * the first DYNAMIC offer's texts and image, places the image, tints the background, and sets up
 * title, description and button. screenName, type and position only feed the local file names.
 * itemClick receives the button taps that onClickNavigation does not handle itself.
 */
fun configureBannerData(
    view: View?,
    bannerData: BannerData,
    screenName: String?,
    imageFromLocal: Boolean = false,
    position: Int = 0,
    type: String = "C",
    itemClick: (button: BannerButton) -> Unit
) {
    // The bare view!! throws NullPointerException at once when view is null and smart-casts view
    // to non-null for every later use.
    view!!
    // When the banner image and its popup image are equal, the local file names of the image are
    // cached so that showBannerDialog loads the locally saved file instead of fetching the popup
    // image again. The comparison uses equals(), not identity. A banner without a match clears the
    // cache, so its popup does not show an earlier banner's image.
    if (bannerData.image != null && bannerData.button != null && bannerData.button!!.popupScreenContent != null &&
        bannerData.button!!.popupScreenContent!!.image != null && bannerData.image == bannerData.button!!.popupScreenContent!!.image
    ) {
        // For screen HomeScreen, type C and position 2 the cached pair is "HomeScreen_EN_C_2" and
        // "HomeScreen_SW_C_2". showBannerDialog passes them to loadFromLocal, which looks for
        // those names with a ".png" extension in the folder named by cachedBannerScreenName.
        view.context.fromServices { cachedBannerImage = BannerImage(imageURLEN = "${screenName}_EN_${type}_$position", imageURLSW = "${screenName}_SW_${type}_$position") }
    } else
        view.context.fromServices { cachedBannerImage = null }
    // Offer-driven banners take their content from cachedBannerData, which is cast to
    // OffersResponse; the cast throws if that cache is null or holds another type.
    if (bannerData.isFromOfferDataApi != null && bannerData.isFromOfferDataApi!!) {
        val data = view.context.fromServices { cachedBannerData } as OffersResponse
        var promotional: OffersResponseItems? = null
        // The first offer whose offerType equals "DYNAMIC" exactly, case included, is used; later
        // DYNAMIC offers are ignored.
        if (data.mResponse?.offersData != null) {
            for (details in data.mResponse?.offersData!!) {
                if (details.offerType.equals("DYNAMIC")) {
                    promotional = details
                    break
                }
            }
        }

        // The offer's texts and image URL are written into both language fields of this BannerData
        // object itself, so the same text shows whichever language flag is set, and the change
        // stays on the object for later renders. The !! calls require title, description, button
        // and image to be present, as the dummy offer entry provides. Without a DYNAMIC offer none
        // of these fields or the image slots are touched.
        if (promotional != null) {
            bannerData.title!!.titleEN = promotional.offerTitle
            bannerData.title!!.titleSW = promotional.offerTitle
            bannerData.description!!.descriptionEN = promotional.offerDesc
            bannerData.description!!.descriptionSW = promotional.offerDesc

            bannerData.button!!.buttonTitleEN = promotional.offerButtonText
            bannerData.button!!.buttonTitleSW = promotional.offerButtonText
            bannerData.image!!.imageURLEN = promotional.offerImageURL
            bannerData.image!!.imageURLSW = promotional.offerImageURL
            // imageFromLocal is false here, so the offer's URL is handed straight to the server
            // loader instead of looking for a file saved under this banner's position.
            setupBannerImage(
                bannerData.image,
                view.findViewById(R.id.bannerImageViewLeftLayout),
                view.findViewById(R.id.bannerImageViewLayout),
                view.findViewById(R.id.bannerImageLeft),
                view.findViewById(R.id.bannerImageView),
                screenName = screenName!!,
                imageFromLocal = false,
                position = position,
                type = type
            )
        }

    } else
        setupBannerImage(
            bannerData.image,
            view.findViewById(R.id.bannerImageViewLeftLayout),
            view.findViewById(R.id.bannerImageViewLayout),
            view.findViewById(R.id.bannerImageLeft),
            view.findViewById(R.id.bannerImageView),
            screenName = screenName!!,
            imageFromLocal = imageFromLocal,
            position = position,
            type = type
        )

    // Color.parseColor accepts forms such as "#001C54" or "#AARRGGBB" and throws
    // IllegalArgumentException for others. SRC_ATOP paints the color over the opaque pixels of
    // rounded_rectangle, keeping its rounded shape.
    if (!bannerData.bannerBGColor.isNullOrBlank()) {
        val colorInt: Int = Color.parseColor(bannerData.bannerBGColor)
        val mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
        val icon: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.rounded_rectangle)
        icon?.setColorFilter(colorInt, mode)
        view.findViewById<LinearLayout>(R.id.banner).background = icon
    }
    val bannerTitle: TextView = view.findViewById(R.id.bannerTitle)
    bannerTitle.setupBannerTitle(
        bannerData.title
    )

    val bannerDescription: TextView = view.findViewById(R.id.bannerDescription)
    bannerDescription.setupBannerDescription(
        bannerData.description
    )

    val button: Button = view.findViewById(R.id.bannerButton)
    // Taps run onClickNavigation with this BannerButton; only navigation types it does not
    // recognise reach itemClick.
    button.setupBannerButton(
        bannerData.button
    ) {
        itemClick(it)
    }

    // In screen-wise mode the title, description, image and content area also open the financial
    // services screen. The button is a separate view, so it keeps the listener set by
    // setupBannerButton.
    if (view.context.fromServices { isDisplayBannersScreenWise }) {
        view.findViewById<TextView>(R.id.bannerTitle)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }

        view.findViewById<TextView>(R.id.bannerDescription)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }

        view.findViewById<ImageView>(R.id.bannerImageView)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }

        view.findViewById<LinearLayout>(R.id.content)
            .setOnClickListener {
                view.context?.inMainActivity {
                    navigator.goTo(getString(R.string.api_name_financial_services), null)
                }
            }
    }
}

/**
 * Shows a previously saved banner image and reports whether a file was found. The SW name is used
 * when isBannerImageSWLang is true, else the EN name; type 1 looks for ".png" and any other type
 * for ".jpg". Example: imageEN "HomeScreen_EN_C_2", folder "HomeScreen" and English selected give
 * filesDir/HomeScreen/HomeScreen_EN_C_2.png. A null name becomes "null" inside the template, and
 * any exception is swallowed; both end in false.
 */
fun ImageView.loadFromLocal(
    imageSW: String?,
    imageEN: String?,
    folderName: String,
    type: Int = 1
): Boolean {
    var image = imageSW
    val context = context
    if (!context.fromServices { isBannerImageSWLang })
        image = imageEN
    val locFile = File(context.filesDir, folderName)
    try {
        val file = File(locFile, "$image.${if (type == 1) "png" else "jpg"}")
        if (file.exists()) {
            setImageURI(Uri.parse(file.absolutePath))
            return true
        }
    } catch (e: Exception) {
    }
    return false
}

/**
 * Loads the SW or EN image address through the shared loaders, choosing the language by the same
 * isBannerImageSWLang flag as loadFromLocal. A blue spinner drawable with a 10 px stroke and 45 px
 * radius is built and started. It is passed to loadImageWithProgress only when isProgress is true;
 * otherwise loadImage receives null instead.
 */
fun ImageView.loadImageFromServer(
    imageSW: String?,
    imageEN: String?,
    isProgress: Boolean = false
) {

    var image = imageSW
    val context = context
    if (!context.fromServices { isBannerImageSWLang })
        image = imageEN
    val circularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.strokeWidth = 10f
    circularProgressDrawable.centerRadius = 45f
    circularProgressDrawable.setColorSchemeColors(
        ContextCompat.getColor(
            context,
            R.color.blue
        )
    )
    circularProgressDrawable.start()
    if (isProgress)
        loadImageWithProgress(image, circularProgressDrawable)
    else
        loadImage(image, null)
}

/**
 * A local file is tried first. Only when it is missing is the pair urlSW and urlEN (by default
 * the same pair) passed to the server loader.
 */
fun ImageView.setImageByLang(
    imageSW: String?,
    imageEN: String?,
    isProgress: Boolean = false,
    imageFromLocal: Boolean = false,
    screenName: String = "banners",
    urlSW: String? = imageSW,
    urlEN: String? = imageEN
) {
    when (imageFromLocal) {
        true -> {
            // Local lookups always use type 1, so only ".png" files are found, in a folder named
            // after screenName ("banners" by default).
            if (!loadFromLocal(imageSW, imageEN, screenName, 1)) {
                loadImageFromServer(urlSW, urlEN, isProgress)
            }
        }
        else -> {
            loadImageFromServer(imageSW, imageEN, isProgress)
        }
    }
}

/**
 * Hides the view for a null title. textColor goes through Color.parseColor, which throws on a null
 * or unrecognised string, and the TextView setter applies textSize in sp. LEFT, RIGHT and CENTER
 * are matched ignoring case; any other position, including null, falls back to start alignment.
 */
fun TextView.setupBannerTitle(text: BannerTitle?) {

    if (text != null) {
        visibility = View.VISIBLE
        setTextColor(Color.parseColor(text.textColor))
        textSize = text.textSize.toFloat()
        textAlignment = when {
            text.position.equals("LEFT", true) ->
                View.TEXT_ALIGNMENT_TEXT_START
            text.position.equals("RIGHT", true) ->
                View.TEXT_ALIGNMENT_TEXT_END
            text.position.equals("CENTER", true) ->
                View.TEXT_ALIGNMENT_CENTER
            else -> {
                View.TEXT_ALIGNMENT_TEXT_START
            }
        }

        // Text language follows isFACBannerTextSWLang, a different flag from the
        // isBannerImageSWLang used for images, so text and image may appear in different
        // languages. The chosen string is rendered as HTML.
        this.text = context.fromServices { isFACBannerTextSWLang }.let {
            if (it)
                text.titleSW
            else text.titleEN
        }.setHtmlText()
    } else
        visibility = View.GONE
}


/**
 * Same rules as setupBannerTitle, applied to the description's color, size, alignment and SW or EN
 * text.
 */
fun TextView.setupBannerDescription(text: BannerDescription?) {

    if (text != null) {
        visibility = View.VISIBLE
        setTextColor(Color.parseColor(text.textColor))
        textSize = text.textSize.toFloat()
        textAlignment = when {
            text.position.equals("LEFT", true) ->
                View.TEXT_ALIGNMENT_TEXT_START
            text.position.equals("RIGHT", true) ->
                View.TEXT_ALIGNMENT_TEXT_END
            text.position.equals("CENTER", true) ->
                View.TEXT_ALIGNMENT_CENTER

            else -> View.TEXT_ALIGNMENT_TEXT_START
        }

        this.text = context.fromServices { isFACBannerTextSWLang }.let {
            if (it)
                text.descriptionSW
            else
                text.descriptionEN
        }.setHtmlText()

    } else
        visibility = View.GONE
}

/**
 * Hides the button for a null config; otherwise styles it, sizes it for a LinearLayout parent and
 * routes taps through onClickNavigation. textColor!! throws when the button has no text color, and
 * BGColor is parsed with the same Color.parseColor rules as the banner background.
 */
fun Button.setupBannerButton(button: BannerButton?, itemClick: (button: BannerButton) -> Unit) {
    if (button != null) {
        visibility = View.VISIBLE
        setTextColor(Color.parseColor(button.textColor!!))
        val colorInt: Int = Color.parseColor(button.BGColor)
        val mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
        val icon: Drawable? = ContextCompat.getDrawable(
            context,
            R.drawable.share_button
        )
        icon?.setColorFilter(colorInt, mode)

        background = icon
        // Width 100 fills the parent and every other value wraps the text. Height is in pixels
        // with a floor of 80: a height of 96 stays 96, while 60 or null both give 80.
        var params = LinearLayout.LayoutParams(
            if (button.width == 100) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT,
            if (button.height != null && button.height!! > 80) button.height!! else 80
        )
        // Center and Right match ignoring case; every other position, including null, aligns the
        // button left. The margins are raw pixels: 8 on the right, top and bottom.
        params.gravity = if (button.position.equals("Center", true))
            Gravity.CENTER
        else if (button.position.equals("Right", true))
            Gravity.RIGHT
        else
            Gravity.LEFT
        params.setMargins(0, 8, 8, 8)
        layoutParams = params
        text = context.fromServices { isFACBannerTextSWLang }.let {
            if (it)
                button.buttonTitleSW
            else
                button.buttonTitleEN
        }.setHtmlText()
        setOnClickListener {
            it.onClickNavigation(button, itemClick)
        }
    } else
        visibility = View.GONE
}

/**
 * Routes a banner button tap. The two refer-and-earn cases are tested first, matching "PopUp"
 * ignoring case and navigateTo exactly. The inner when then matches navigationType exactly, so a
 * "popup" button without R&E or RNE falls through to itemClick rather than opening a dialog. A
 * null button does nothing.
 */
fun View.onClickNavigation(buttonContent: BannerButton?, itemClick: (button: BannerButton) -> Unit) {
    if (buttonContent == null) return
    // Check for directly navigation to RnE
    when {
        (buttonContent.navigationType.equals("PopUp", true)) && (buttonContent.navigateTo == "R&E") -> {
            context?.inMainActivity {
                navigator.goTo(getString(R.string.api_name_refer_and_earn), null)
            }
        }
        (buttonContent.navigationType.equals("PopUp", true)) && (buttonContent.navigateTo == "RNE") -> {
            // RNE reads isBannerTextSWLang as a value with a language property. It picks
            // shareContentEN when that language is "en" and shareContentSW otherwise, stores the
            // text in cachedShareContent and then opens the refer-and-earn screen.
            // popupScreenContent, its description and the chosen share text must all be non-null,
            // or the !! calls throw.
            val localeID = context.fromServices { isBannerTextSWLang }
            var shareContent = if (localeID!!.language == "en")
                buttonContent.popupScreenContent!!.description!!.shareContentEN!!
            else
                buttonContent.popupScreenContent!!.description!!.shareContentSW!!
            context.fromServices { cachedShareContent = shareContent }
            context?.inMainActivity {
                navigator.goTo(getString(R.string.api_name_refer_and_earn), null)
            }
        }
        else -> {
            when (buttonContent.navigationType) {
                "PopUp" -> {
                    // PopUp and Dialog behave alike; showBannerDialog itself returns without
                    // showing anything when popupScreenContent is null.
                    context.showBannerDialog(buttonContent.popupScreenContent)
                }
                "Dialog" -> {
                    context.showBannerDialog(buttonContent.popupScreenContent)
                }
                "Dailer" -> {
                    // Dailer and Dialer are handled the same way. A code ending in "#" has every
                    // "#" removed and goes to dialShortCode, so "*123#" becomes "*123". Any other
                    // code, such as the dummy "100", goes to callNumber unchanged. A null dialCode
                    // takes the else branch, where its !! throws.
                    if (buttonContent.dialCode != null && buttonContent.dialCode!!.endsWith("#"))
                        context?.inMainActivity {
                            dialShortCode(
                                this,
                                buttonContent.dialCode!!.replace("#", "")
                            )
                        }
                    else
                        context?.inMainActivity {
                            callNumber(buttonContent.dialCode!!)
                        }
                }
                "Dialer" -> {
                    if (buttonContent.dialCode != null && buttonContent.dialCode!!.endsWith("#"))
                        context!!.inMainActivity {
                            dialShortCode(
                                this,
                                buttonContent.dialCode!!.replace("#", "")
                            )
                        }
                    else
                        context?.inMainActivity {
                            callNumber(buttonContent.dialCode!!)
                        }
                }
                "Share" -> {
                    // The share text goes through setHtmlText and toString, so HTML markup is
                    // stripped and only the plain text is shared.
                    context.shareText(
                        setHtmlText(buttonContent.shareDescription)
                            .toString()
                    )
                }
                "Screen" -> {
                    // Maps navigateTo to an API name string resource with case-sensitive
                    // comparisons. An unknown or null navigateTo yields 0, and the check below
                    // then does nothing.
                    val screenName = when {
                        (buttonContent.navigateTo?.equals("LinkVisaCard")) == true ->
                            R.string.api_name_visa_card_main
                        (buttonContent.navigateTo?.equals("SendMoney")) == true ->
                            R.string.api_name_send_money
                        (buttonContent.navigateTo?.equals("BillPayment")) == true ->
                            R.string.api_name_bill_pay
                        (buttonContent.navigateTo?.equals("CashOut")) == true ->
                            R.string.api_name_cash_out
                        (buttonContent.navigateTo?.equals("TigoShop")) == true ->
                            R.string.api_name_tigo_mobile_shop
                        (buttonContent.navigateTo?.equals("BankTransfer")) == true ->
                            R.string.api_name_banking
                        (buttonContent.navigateTo?.equals("BankToWallet")) == true ->
                            R.string.api_name_bank_to_wallet
                        (buttonContent.navigateTo?.equals("HomeInternet")) == true ->
                            R.string.api_name_hbb
                        (buttonContent.navigateTo?.equals("IMT")) == true ->
                            R.string.api_name_international_remittance
                        (buttonContent.navigateTo?.equals("CheckBalance")) == true ->
                            R.string.api_name_check_balance
                        (buttonContent.navigateTo?.equals("LendMeServices")) == true ->
                            R.string.api_name_lend_me_service_main
                        else -> 0
                    }
                    if (screenName != 0) {
                        context?.inMainActivity {
                            navigator.goTo(getString(screenName), null)
                        }
                    }
                }
                else -> {
                    // Any other navigationType is left to the caller. In showBannerDialog a button
                    // of type "Cancel" reaches this branch, and its itemClick dismisses the
                    // dialog.
                    itemClick(buttonContent)
                }
            }
        }
    }
}

/**
 * Single-slot form of setupBannerImage. Any non-blank position shows both imageLayout and
 * imageView without checking for left or right, while a null image or a blank position hides both.
 */
fun setBannerImage(
    image: BannerImage?,
    imageLayout: ViewGroup,
    imageView: ImageView,
    imageFromLocal: Boolean = false,
    position: Int = 0,
    screenName: String = "",
    type: String = ""
) {
    when {
        image != null -> {
            val imgPosition = image.position
            // Same local file names as in setupBannerImage. The URLs stay on the BannerImage.
            val localEN = if (imageFromLocal) "${screenName}_EN_${type}_$position" else image.imageURLEN
            val localSW = if (imageFromLocal) "${screenName}_SW_${type}_$position" else image.imageURLSW
            if (imgPosition.isNullOrBlank()) {
                imageView.visibility = View.GONE
                imageLayout.visibility = View.GONE
            } else {
                imageLayout.visibility = View.VISIBLE
                imageView.visibility = View.VISIBLE
                imageView.setImageByLang(
                    localSW,
                    localEN,
                    imageFromLocal = imageFromLocal,
                    screenName = screenName,
                    urlSW = image.imageURLSW,
                    urlEN = image.imageURLEN
                )
            }
        }
        else -> {
            imageView.visibility = View.GONE
            imageLayout.visibility = View.GONE
        }
    }
}

/**
 * Places a banner image in the left or right slot by its position, matched ignoring case. Only the
 * chosen slot is set visible; the other keeps whatever visibility it already had. Any position
 * other than left, right or blank hides both slots, as does a null image.
 */
fun setupBannerImage(
    image: BannerImage?,
    imageLeftLayout: RelativeLayout,
    imageRightLayout: RelativeLayout,
    imageLeft: ImageView,
    imageRight: ImageView,
    screenName: String,
    imageFromLocal: Boolean,
    position: Int,
    type: String
) {
    when {
        image != null -> {
            val imgPosition = image.position
            // The local file base names, such as "HomeScreen_EN_C_2" for screen HomeScreen, type C
            // and position 2, must match the ones setBannerImageContent saves under. The URLs stay
            // on the shared BannerImage for later saves and for the server when no file is saved.
            val localEN = if (imageFromLocal) "${screenName}_EN_${type}_$position" else image.imageURLEN
            val localSW = if (imageFromLocal) "${screenName}_SW_${type}_$position" else image.imageURLSW
            when {
                // A null or blank position leaves both slots exactly as they are and loads
                // nothing.
                imgPosition.isNullOrBlank() -> {
                }
                imgPosition.equals("left", true) -> {
                    imageLeftLayout.visibility = View.VISIBLE
                    imageLeft.setImageByLang(
                        localSW,
                        localEN,
                        imageFromLocal = imageFromLocal,
                        screenName = screenName,
                        urlSW = image.imageURLSW,
                        urlEN = image.imageURLEN
                    )
                }
                imgPosition.equals("right", true) -> {
                    imageRightLayout.visibility = View.VISIBLE
                    imageRight.setImageByLang(
                        localSW,
                        localEN,
                        imageFromLocal = imageFromLocal,
                        screenName = screenName,
                        urlSW = image.imageURLSW,
                        urlEN = image.imageURLEN
                    )
                }
                else -> {
                    imageLeftLayout.visibility = View.GONE
                    imageRightLayout.visibility = View.GONE
                }
            }
        }
        else -> {
            imageLeftLayout.visibility = View.GONE
            imageRightLayout.visibility = View.GONE
        }
    }
}

/**
 * Builds and shows the popup for a banner button. Nothing happens when popupScreenContent is null;
 * display!! throws when its display flag is null, and a false flag skips showing. The image
 * position, matched exactly against Right, RightTop, Top, Bottom and LeftTop with a default for
 * anything else, chooses which layout region receives the description and image. Every image
 * branch reads cachedBannerImage, set by the most recent configureBannerData call, to decide
 * between a locally saved file and the popup's own URLs.
 */
fun Context.showBannerDialog(
    popupScreenContent: BannerPopupScreenContent?,
    bannerContent: BannerButton? = null,
    isHideKeyboard: Boolean = false,
    isDisableBackPress: Boolean = false,
    onConfirmCliked: (() -> Unit)? = null){
    if (popupScreenContent == null)
        return

    // The keyboard is hidden before the dialog is inflated and shown, and only when isHideKeyboard
    // is true.
    if (isHideKeyboard) {
        inMainActivity {
            hideKeyboard()
        }
    }
    val mDialogView = LayoutInflater.from(this).inflate(R.layout.banner_dialog, null)
    val mBuilder = AlertDialog.Builder(this)
        .setView(mDialogView)
        .setTitle("")
    if (popupScreenContent.display!!) {
        val dlg = mBuilder.show()
        // A transparent window background lets the inflated layout's own backgrounds, such as the
        // tinted header, define the dialog's look. window!! assumes the shown dialog has a window.
        dlg.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dlg.setCanceledOnTouchOutside(true)
        // The default title is filled first; RightTop and LeftTop then hide it and fill their own
        // title view beside the image.
        val textTitle: TextView = dlg.findViewById<TextView>(R.id.dialogTitle)!!
        textTitle.setupBannerTitle(popupScreenContent.title)
        if(popupScreenContent.image != null){
            when(popupScreenContent.image!!.position){
                "Right"->{
                    dlg.findViewById<ConstraintLayout>(R.id.dialogImageRightLayout)!!.visibility = View.VISIBLE
                    dlg.findViewById<ImageView>(R.id.dialogRightImage)!!.visibility = View.VISIBLE
                    val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogRightDescription)!!
                    textDescription.setupBannerDescription(popupScreenContent.description)
                    dlg.findViewById<TextView>(R.id.dialogRightDescription)!!.movementMethod = ScrollingMovementMethod()

                    // When cachedBannerImage is set, only the locally saved file is tried, in the
                    // folder named by cachedBannerScreenName. The popup's URLs are used only when
                    // the cache is null. The same choice repeats in every image branch below.
                    if(mDialogView.context.fromServices { cachedBannerImage } != null)
                        mDialogView.context.fromServices{ cachedBannerImage }!!.let {
                            dlg.findViewById<ImageView>(R.id.dialogRightImage)!!.loadFromLocal(
                                it.imageURLSW, it.imageURLEN, fromServices { cachedBannerScreenName } ?: "")
                        }
                    else
                        dlg.findViewById<ImageView>(R.id.dialogRightImage)!!.loadImageFromServer(
                            popupScreenContent.image!!.imageURLSW, popupScreenContent.image!!.imageURLEN)

                }
                "RightTop"->{
                    dlg.findViewById<TextView>(R.id.dialogTitle)!!.visibility = View.GONE
                    dlg.findViewById<ConstraintLayout>(R.id.imageRightTitleLeftLayout)!!.visibility = View.VISIBLE
                    dlg.findViewById<ImageView>(R.id.dialogImageRightTop)!!.visibility = View.VISIBLE
                    val textTitleLeftTop: TextView = dlg.findViewById<TextView>(R.id.dialogTitleLeftTop)!!
                    textTitleLeftTop.setupBannerTitle(popupScreenContent.title)
                    val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!
                    textDescription.setupBannerDescription(popupScreenContent.description)
                    dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!.movementMethod = ScrollingMovementMethod()
                    if(mDialogView.context.fromServices { cachedBannerImage } != null)
                        mDialogView.context.fromServices{ cachedBannerImage }!!.let {
                            dlg.findViewById<ImageView>(R.id.dialogImageRightTop)!!.loadFromLocal(
                                it.imageURLSW, it.imageURLEN, fromServices { cachedBannerScreenName } ?: "")
                        }
                    else
                        dlg.findViewById<ImageView>(R.id.dialogImageRightTop)!!.loadImageFromServer(
                            popupScreenContent.image!!.imageURLSW, popupScreenContent.image!!.imageURLEN)

                }
                "Top"->{
                    dlg.findViewById<ImageView>(R.id.dialogImageTop)!!.visibility = View.VISIBLE
                    // Top sizes the image from the popup image's width and height percentages
                    // through setImageWidthAndHeight before loading it.
                    dlg.findViewById<ImageView>(R.id.dialogImageTop)!!.setImageWidthAndHeight(popupScreenContent.image!!.width, popupScreenContent.image!!.height)
                    val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!
                    textDescription.setupBannerDescription(popupScreenContent.description)
                    dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!.movementMethod = ScrollingMovementMethod()
                    if(mDialogView.context.fromServices { cachedBannerImage } != null)
                        mDialogView.context.fromServices{ cachedBannerImage }!!.let {
                            dlg.findViewById<ImageView>(R.id.dialogImageTop)!!.loadFromLocal(
                                it.imageURLSW, it.imageURLEN, fromServices { cachedBannerScreenName } ?: "")
                        }
                    else
                        dlg.findViewById<ImageView>(R.id.dialogImageTop)!!.loadImageFromServer(
                            popupScreenContent.image!!.imageURLSW, popupScreenContent.image!!.imageURLEN)
                }
                "Bottom"->{
                    dlg.findViewById<ConstraintLayout>(R.id.dialogImageBottomLayout)!!.visibility = View.VISIBLE
                    dlg.findViewById<ImageView>(R.id.dialogBottomImage)!!.visibility = View.VISIBLE
                    val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogBottomDescription)!!
                    textDescription.setupBannerDescription(popupScreenContent.description)
                    dlg.findViewById<TextView>(R.id.dialogBottomDescription)!!.movementMethod = ScrollingMovementMethod()

                    if(mDialogView.context.fromServices { cachedBannerImage } != null)
                        mDialogView.context.fromServices{ cachedBannerImage }!!.let {
                            dlg.findViewById<ImageView>(R.id.dialogBottomImage)!!.loadFromLocal(
                                it.imageURLSW, it.imageURLEN, fromServices { cachedBannerScreenName } ?: "")
                        }
                    else
                        dlg.findViewById<ImageView>(R.id.dialogBottomImage)!!.loadImageFromServer(
                            popupScreenContent.image!!.imageURLSW, popupScreenContent.image!!.imageURLEN)
                }
                "LeftTop"->{
                    dlg.findViewById<TextView>(R.id.dialogTitle)!!.visibility = View.GONE
                    dlg.findViewById<ImageView>(R.id.dialogImageLeftTop)!!.visibility = View.VISIBLE
                    dlg.findViewById<ConstraintLayout>(R.id.imageLeftTitleRightLayout)!!.visibility = View.VISIBLE
                    dlg.findViewById<ImageView>(R.id.dialogImageLeftTop)!!.visibility = View.VISIBLE
                    val textTitleRightTop: TextView = dlg.findViewById<TextView>(R.id.dialogTitleRightTop)!!
                    textTitleRightTop.setupBannerTitle(popupScreenContent.title)
                    val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!
                    textDescription.setupBannerDescription(popupScreenContent.description)
                    dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!.movementMethod = ScrollingMovementMethod()
                    if(mDialogView.context.fromServices { cachedBannerImage } != null)
                        mDialogView.context.fromServices{ cachedBannerImage }!!.let {
                            dlg.findViewById<ImageView>(R.id.dialogImageLeftTop)!!.loadFromLocal(
                                it.imageURLSW, it.imageURLEN, fromServices { cachedBannerScreenName } ?: "")
                        }
                    else
                        dlg.findViewById<ImageView>(R.id.dialogImageLeftTop)!!.loadImageFromServer(
                            popupScreenContent.image!!.imageURLSW, popupScreenContent.image!!.imageURLEN)
                }
                else->{
                    dlg.findViewById<ConstraintLayout>(R.id.dialogImageLayout)!!.visibility = View.VISIBLE
                    dlg.findViewById<ImageView>(R.id.dialogImage)!!.visibility = View.VISIBLE
                    val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogDescription)!!
                    textDescription.setupBannerDescription(popupScreenContent.description)
                    dlg.findViewById<TextView>(R.id.dialogDescription)!!.movementMethod = ScrollingMovementMethod()
                    if(mDialogView.context.fromServices { cachedBannerImage } != null)
                        mDialogView.context.fromServices{ cachedBannerImage }!!.let {
                            dlg.findViewById<ImageView>(R.id.dialogImage)!!.loadFromLocal(
                                it.imageURLSW, it.imageURLEN, fromServices { cachedBannerScreenName } ?: "")
                        }
                    else
                        dlg.findViewById<ImageView>(R.id.dialogImage)!!.loadImageFromServer(
                            popupScreenContent.image!!.imageURLSW, popupScreenContent.image!!.imageURLEN)
                }
            }
        }
        else{
            // Without an image, the default image area is hidden and only the description-only
            // text view is used.
            dlg.findViewById<ConstraintLayout>(R.id.dialogImageLayout)!!.visibility = View.GONE
            dlg.findViewById<ImageView>(R.id.dialogImage)!!.visibility = View.GONE
            val textDescription: TextView = dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!
            textDescription.setupBannerDescription(popupScreenContent.description)
            dlg.findViewById<TextView>(R.id.dialogOnlyDescription)!!.movementMethod = ScrollingMovementMethod()
        }

        // popupBG is parsed like the banner background, and the same tinted drawable instance is
        // set on both header layouts.
        if (!popupScreenContent.popupBG.isNullOrBlank()){
            val colorInt: Int = Color.parseColor(popupScreenContent.popupBG)
            val mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
            val icon: Drawable? = ContextCompat.getDrawable(this, R.drawable.rounded_rectangle)
            icon?.setColorFilter(colorInt, mode)
            dlg.findViewById<LinearLayout>(R.id.layout_header_main)!!.background = icon
            dlg.findViewById<LinearLayout>(R.id.layout_header)!!.background = icon
        }
        // Buttons are placed by navigationType: Cancel goes to dialogCancel, whose callback
        // dismisses the dialog, and every other type goes to dialogOk, whose callback is empty. If
        // several non-Cancel buttons are listed, each one rewrites dialogOk and the last wins. A
        // tap still goes through onClickNavigation, so a dialogOk button of type Screen navigates
        // without dismissing.
        if(popupScreenContent.buttons != null){
            for(button in popupScreenContent.buttons!!){
                when(button.navigationType){
                    "Cancel"->{
                        dlg.findViewById<Button>(R.id.dialogCancel)!!.setBackgroundResource(R.drawable.cancel_button)
                        dlg.findViewById<Button>(R.id.dialogCancel)!!.setupBannerButton(button, itemClick = {
                            dlg.dismiss()
                        })
                    }
                    else -> {
                        dlg.findViewById<Button>(R.id.dialogOk)!!.setBackgroundResource(R.drawable.confirm_button)
                        dlg.findViewById<Button>(R.id.dialogOk)!!.setupBannerButton(button, itemClick = {
                        })
                    }
                }
            }
        }

        // The key listener returns true for both the down and up events of the back key, so back
        // cannot close the dialog; other keys are not consumed. Touching outside still cancels it,
        // because setCanceledOnTouchOutside was set to true.
        if (isDisableBackPress) {
            dlg.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener true
                }
                false
            }
        }

    }
}


/**
 * Binds a carousel to its ViewPager, builds one dot per page and starts a timer that advances the
 * pages. The ViewPager and dot container are looked up by their default ids first and then by
 * their priority ids, matching the container setupConfigurableBanner chose. The page counter
 * currentPage is shared by the timer's step and the page change listener.
 */
fun setupCarouselBannerWithDots(
    view: View,
    carouselBanner: CarouselBanner,
    screenName: String
) {
    val mContext = view.context
    var currentPage = 0

    var dotscount: Int = 0
    // Handler() binds to the Looper of the thread calling this function, so the Timer thread's
    // ticks are run back on that thread.
    val handler = Handler()
    val dots = ArrayList<ImageView>()
    val adapter = BannerCarouselAdapter(mContext, carouselBanner,screenName, view)
    var photos_viewpager = if (view.findViewById<DynamicHeightViewPager>(R.id.photos_viewpager) != null)
        view.findViewById<DynamicHeightViewPager>(R.id.photos_viewpager)
    else
        view.findViewById<DynamicHeightViewPager>(R.id.photos_viewpagerPriority)

    var SliderDots = if (view.findViewById<LinearLayout>(R.id.SliderDots) != null)
        view.findViewById<LinearLayout>(R.id.SliderDots)
    else
        view.findViewById<LinearLayout>(R.id.SliderDotsPriority)
    // The dot count is fixed from adapter.count at bind time and is also the wrap limit for the
    // automatic steps.
    dotscount = adapter.count
    // Dots exist only when there is more than one page. With three pages, three 34 by 34 pixel
    // dots are added and the first one is drawn selected. With a single page the dots list stays
    // empty and the dot container is left as it is.
    if (dotscount > 1) {

        for (i in 0 until dotscount) {
            dots.add(ImageView(mContext))
            dots[i].setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.default_dot
                )
            )
            val params = LinearLayout.LayoutParams(34, 34)
            params.setMargins(6, 2, 2, 2)
            SliderDots!!.addView(dots[i], params)
        }
        dots[0].setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.selector_dot
            )
        )
    }

    when {
        // A null display flag counts as false, hiding the carousel and its dots; the timer below
        // is started either way.
        carouselBanner.display != null && carouselBanner.display!! -> {
            view.visibility = View.VISIBLE
            SliderDots.visibility = View.VISIBLE
            photos_viewpager.adapter = adapter
            adapter.refreshAdapter()
        }
        else -> {
            SliderDots.visibility = View.GONE
            view.visibility = View.GONE
        }
    }


    // Each step passes the current index and then increments it; reaching dotscount wraps back to
    // 0, so with three pages the steps run 0, 1, 2 and then start again at 0. onPageSelected also
    // writes currentPage, so a manual swipe moves where the next automatic step begins.
    val update = Runnable {
        if (currentPage == dotscount) {
            currentPage = 0
        }
        adapter.refreshAdapter()
        photos_viewpager.setCurrentItem(currentPage++, true)
    }
    // Advances the carousel every carouselDelay milliseconds, starting after the same delay. A
    // rebind cancels the view's earlier timer, and the timer ends when the view leaves the window.
    (view.getTag(R.id.photos_viewpager) as? Timer)?.cancel()
    val timer = Timer()
    view.setTag(R.id.photos_viewpager, timer)
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            timer.cancel()
            v.removeOnAttachStateChangeListener(this)
        }
    })
    // carouselDelay is a string in milliseconds, so "3000" gives a 3000 ms first delay and period.
    // A null value throws at !!, and a non-numeric one throws NumberFormatException from toLong.
    // run() only posts update to the handler, so the ViewPager is never touched from the Timer
    // thread.
    timer.schedule(object : TimerTask() {
        override fun run() {
            handler.post(update)
        }
    }, carouselBanner.carouselDelay!!.toLong(), carouselBanner.carouselDelay!!.toLong())

    /*
     * This will help the slider dots to be updated as the screen changing and sliding
     */
    photos_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Every dot is reset to default_dot before the selected one is highlighted. Any exception,
        // such as a position beyond the dots built at bind time, is swallowed, and it also skips
        // the currentPage update.
        override fun onPageSelected(position: Int) {
            try {
                //Check if we have more than one page
                if (dotscount > 1) {
                    for (i in 0 until dotscount) {
                        dots[i].setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.default_dot
                            )
                        )
                    }
                    dots[position].setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.selector_dot
                        )
                    )
                }
                currentPage = position
            } catch (e: Exception) {
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
}

/**
 * Downloads the images of every cached banner into local storage: carousel entries under type "C"
 * and fixed entries under "F", both in a folder named after the banner's screen. A null banner
 * list does nothing, and a banner whose screenName is null throws at !!.
 */
fun saveBannerImages(context: Context){
    val banners = if (isDummyData) getConfigurableBannerDummyData() else context.fromServices { cachedBanners }
    if(banners != null){
        for(item in banners){
            if(item.carouselBanner != null && item.carouselBanner!!.bannerContent != null && item.carouselBanner!!.bannerContent!!.bannerData != null)
                setBannerImageContent(context, item.carouselBanner!!.bannerContent!!.bannerData!!, item.screenName!!, "C")
            if(item.fixedBanner != null && item.fixedBanner!!.bannerContent != null && item.fixedBanner!!.bannerContent!!.bannerData != null)
                setBannerImageContent(context, item.fixedBanner!!.bannerContent!!.bannerData!!, item.screenName!!, "F")
        }
    }
}

/**
 * Each entry j saves its EN and SW URLs as separate files, so HomeScreen's third carousel entry
 * becomes "HomeScreen_EN_C_2" and "HomeScreen_SW_C_2" in folder "HomeScreen". These are the names
 * setupBannerImage and configureBannerData rebuild from position. Identical EN and SW URLs are
 * still downloaded twice, once per name, and an entry without an image or URL is skipped.
 */
fun setBannerImageContent (context: Context, bannerData: List<BannerData>, screenName: String, type: String = "C"){
    for (j in 0 until bannerData.size) {
        if (bannerData[j].image != null && bannerData[j].image!!.imageURLEN != null)
            saveBannerImage(
                context,
                bannerData[j].image!!.imageURLEN!!,
                "${screenName}_EN_${type}_$j",
                screenName
            )
        if (bannerData[j].image != null && bannerData[j].image!!.imageURLSW != null)
            saveBannerImage(
                context,
                bannerData[j].image!!.imageURLSW!!,
                "${screenName}_SW_${type}_$j",
                screenName
            )
    }
}

/**
 * Only strings containing "http" are downloaded; anything else is ignored. The download runs on
 * AsyncTask's background executor, where Glide's submit().get() blocks that thread until the
 * bitmap is ready. The bitmap is then saved with type 1 under fileName in folderName. The outer
 * try surrounds only the hand-off to AsyncTask; errors raised later inside the runnable are
 * handled only by its own two catches, which print the stack trace.
 */
private fun saveBannerImage (context: Context, s: String, fileName: String, folderName: String){
    if (s.contains("http")) {
        try {
            AsyncTask.execute(Runnable {
                try {
                    val futureTarget: FutureTarget<Bitmap> = Glide.with(context)
                        .asBitmap()
                        .load(s)
                        .submit()
                    context.saveImageToAppSpecificStorage(
                        fileName,
                        futureTarget.get()!!,
                        folderName,
                        1
                    )
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            })
        } catch (ex: GlideException) {
            Log.e("Banner", "Save Image error - $ex")
        } catch (ex: ExecutionException) {
            Log.e("Banner", "Save Image error - $ex")
        } catch (ex: InterruptedException) {
            Log.e("Banner", "Save Image error - $ex")
        } catch (e: FileNotFoundException) {
            Log.e("Banner", "Save Image error - $e")
        } catch (e: SocketTimeoutException) {
            Log.e("Banner", "Save Image error - $e")
        } catch (e: Exception) {
            Log.e("Banner", "Save Image error - $e")
        }
    }
}

/**
 * When true, displayBanners and saveBannerImages read getConfigurableBannerDummyData instead of
 * the services cache; while it is false, the cached banners are used.
 */
val isDummyData: Boolean = false

/**
 * Returns a fixed configuration with two screens. HomeScreen has a TEXT carousel of three entries,
 * the second of which takes its content from the offers response and opens refer-and-earn.
 * FinancialServices has a fixed TEXT banner with priority 1 whose Dialer button calls "100", and
 * an IMAGE carousel with priority 0 whose image click uses Screen navigation. With those
 * priorities, setupConfigurableBanner shows the carousel priority layout.
 */
fun getConfigurableBannerDummyData(): List<Banners>? {
    return listOf(
        Banners(
            screenName = "HomeScreen",
            carouselBanner = CarouselBanner(
                display = true,
                priority = 0,
                carouselDelay = "3000",
                bannerContent = BannerContent(bannerType = "TEXT",
                    bannerData = listOf(
                        BannerData(
                            title = BannerTitle(
                                textColor = "#fec10d",
                                textSize = 20,
                                position = "LEFT",
                                titleEN = "Tigo Pesa Kibubu",
                                titleSW = "Tigo Pesa Jana, Leo na Kesho."
                            ),
                            description = BannerDescription(
                                textColor = "#FFFFFF",
                                textSize = 16,
                                position = "LEFT",
                                descriptionEN = "NEW!!! All Tigo Pesa subscribers can now save their money and get daily earned interest monthly on their wallet balance paid at month end with Tigo Pesa Kibubu. ",
                                descriptionSW = "Pata OFA mbalimbali kila siku na Ujipatie nafasi ya kushinda hadi TSh Milioni 10."
                            ),
                            image = BannerImage(
                                width = 100,
                                height = 100,
                                imageURLEN = "https://banners.example:8443/mapps_test/lookupImg/TZ/tenth_anniversary_logo.png",
                                imageURLSW = "https://banners.example:8443/mapps_test/lookupImg/TZ/tenth_anniversary_logo.png",
                                position = "Right"
                            ),
                            button = BannerButton(
                                textColor = "#fec10d",
                                BGColor = "#1a367c",
                                width = 60,
                                height = 80,
                                position = "Left",
                                navigationType = "PopUp",
                                buttonTitleEN = "More Info",
                                buttonTitleSW = " Maelezo zaidi",
                                popupScreenContent = BannerPopupScreenContent(
                                    display = true,
                                    popupBG = "#001C54",
                                    title = BannerTitle(
                                        textColor = "#fec10d",
                                        textSize = 20,
                                        position = "CENTER",
                                        titleEN = "Tigo Pesa Kibubu",
                                        titleSW = "Tigo Pesa Jana, Leo na Kesho."
                                    ),
                                    description = BannerDescription(
                                        textColor = "#FFFFFF",
                                        textSize = 16,
                                        position = "LEFT",
                                        descriptionEN = "Tigo Pesa Kibubu is the saving product that allows our customers to develop a saving pattern in a more digital way with the same Tigo Sim Card. With partnership with BOA Bank, this service allow our customers to save up to 10 million TZS into his/her saving (Kibubu ) wallet.\n\nThis service allows all Tigo Pesa registered users to save effortless from their Main Tigo Pesa Wallet to their saving wallet freely and earn more at every month end.",
                                        descriptionSW = "Fanya miamala ya Tigo Pesa ujipatie OFA mabalimbali kila siku kama Pesa na bando. Pia upate nafasi ya kujishindia MIL1 kilawiki/ZAWADI kubwa ya MIL 10."
                                    ),
                                    image = BannerImage(
                                        width = 100,
                                        height = 100,
                                        imageURLEN = "https://banners.example:8443 /mapps_test/lookupImg/TZ/tenth_anniversary_logo.png",
                                        imageURLSW = "https://banners.example:8443/mapps_test/lookupImg/TZ/tenth_anniversary_logo.png",
                                        position = "Left"
                                    ),
                                    buttons = listOf(BannerButton(
                                        textColor = "#fec10d",
                                        BGColor = "#1a367c",
                                        width = 100,
                                        height = 96,
                                        position = "Center",
                                        navigationType = "Cancel",
                                        buttonTitleEN = "OK",
                                        buttonTitleSW = "Sawa"
                                    )
                                    )
                                ) ),
                            bannerDataType = "TEXT",
                            bannerBGColor = "#001C54"
                        ),
                        BannerData(
                            title = BannerTitle(
                                textColor = "#1a367c",
                                textSize = 20,
                                position = "LEFT"
                            ),
                            description = BannerDescription(
                                textColor = "#1a367c",
                                textSize = 16,
                                position = "LEFT"
                            ),
                            image = BannerImage(
                                width = 100,
                                height = 100,
                                position = "Right"
                            ),
                            button = BannerButton(
                                textColor = "#fec10d",
                                BGColor = "#1a367c",
                                width = 60,
                                height = 80,
                                position = "Left",
                                navigationType = "PopUp",
                                navigateTo = "R&E"
                            ),
                            isFromOfferDataApi = true
                        ),
                        BannerData(
                            title = BannerTitle(
                                textColor = "#1a367c",
                                textSize = 20,
                                position = "LEFT",
                                titleEN = "Lipa Kwa Simu",
                                titleSW = "Lipa Kwa Simu"
                            ),
                            description = BannerDescription(
                                textColor = "#1a367c",
                                textSize = 16,
                                position = "LEFT",
                                descriptionEN = "Now all businesses are enjoying the new merchant payment solutions Lipa kwa Simu, which enables businesses to receive payments from all networks.",
                                descriptionSW = "Sasa wafanyabiashara wote wanaweza kufurahia huduma ya Lipa kwa Simu wakipokea malipo ya bidhaa na huduma kutoke kwa wateja wa mitandao yote"
                            ),
                            image = BannerImage(
                                width = 100,
                                height = 100,
                                imageURLEN = "https://banners.example:8443/mapps_test/lookupImg/TZ/thumbnail_Lipa_kwa_Simu.png",
                                imageURLSW = "https://banners.example:8443/mapps_test/lookupImg/TZ/thumbnail_Lipa_kwa_Simu.png",
                                position = "Right"
                            ),
                            button = BannerButton(
                                textColor = "#fec10d",
                                BGColor = "#1a367c",
                                width = 60,
                                height = 80,
                                position = "Left",
                                navigationType = "PopUp",
                                buttonTitleEN = "More Info",
                                buttonTitleSW = " Maelezo zaidi",
                                popupScreenContent = BannerPopupScreenContent(
                                    display = true,
                                    popupBG = "#ffffff",
                                    title = BannerTitle(
                                        textColor = "#1a367c",
                                        textSize = 20,
                                        position = "CENTER",
                                        titleEN = "Lipa Kwa Simu",
                                        titleSW = "Lipa Kwa Simu"
                                    ),
                                    description = BannerDescription(
                                        textColor = "#1a367c",
                                        textSize = 16,
                                        position = "LEFT",
                                        descriptionEN = "Now all businesses are enjoying the new merchant payment solutions \"Lipa kwa Simu\", which enables businesses to receive payments from all networks.",
                                        descriptionSW = "Sasa wafanyabiashara wote wanaweza kufurahia huduma ya Lipa kwa Simu wakipokea malipo ya bidhaa na huduma kutoke kwa wateja wa mitandao yote"
                                    ),
                                    image = BannerImage(
                                        width = 100,
                                        height = 100,
                                        imageURLEN = "https://banners.example:8443/mapps_test/lookupImg/TZ/thumbnail_Lipa_kwa_Simu.png",
                                        imageURLSW = "https://banners.example:8443/mapps_test/lookupImg/TZ/thumbnail_Lipa_kwa_Simu.png",
                                        position = "Left"
                                    ),
                                    buttons = listOf(BannerButton(
                                        textColor = "#fec10d",
                                        BGColor = "#1a367c",
                                        width = 100,
                                        height = 96,
                                        position = "Center",
                                        navigationType = "Cancel",
                                        buttonTitleEN = "OK",
                                        buttonTitleSW = "Sawa"
                                    )
                                    )
                                )
                            ),
                            bannerDataType = "TEXT"
                        )
                    )
                )
            )
        ),
        Banners(
            screenName = "FinancialServices",
            fixedBanner = FixedBanner(
                display = true,
                priority = 1,
                bannerContent = BannerContent(bannerType = "TEXT",
                    bannerData = listOf(
                        BannerData(
                            title = BannerTitle(
                                textColor = "#00377B",
                                textSize = 20,
                                position = "LEFT",
                                titleEN = "Need Help?",
                                titleSW = "Unahitaji Msaada?"
                            ),
                            description = BannerDescription(
                                textColor = "#757575",
                                textSize = 18,
                                position = "LEFT",
                                descriptionEN = "We are able to help you, please feel free to ask your questions.",
                                descriptionSW = "Tuna uwezo wa kukusaidia, tafadhali jisikie huru kuuliza maswali yako."
                            ),
                            image = BannerImage(
                                width = 100,
                                height = 100,
                                imageURLEN = "https://banners.example:8443/mapps_test/lookupImg/TZ/ic_help_icon.png",
                                imageURLSW = "https://banners.example:8443/mapps_test/lookupImg/TZ/ic_help_icon.png",
                                position = "Right"
                            ),
                            button = BannerButton(
                                textColor = "#00377B",
                                BGColor = "#FFFFFF",
                                width = 100,
                                height = 80,
                                position = "Center",
                                navigationType = "Dialer",
                                buttonTitleEN = "Call Customer Care",
                                buttonTitleSW = "Piga Huduma kwa Wateja",
                                dialCode = "100"
                            )
                        )
                    )
                )
            ),
            carouselBanner = CarouselBanner(
                display = true,
                priority = 0,
                carouselDelay = "3000",
                bannerContent = BannerContent(bannerType = "IMAGE",
                    bannerData = listOf(
                        BannerData(
                            image = BannerImage(
                                width = 100,
                                height = 100,
                                imageURLEN = "https://banners.example:8443/mapps_test/lookupImg/TZ/Financial-Banner-VISA-Card-EN.png",
                                imageURLSW = "https://banners.example:8443/mapps_test/lookupImg/TZ/Financial-Banner-VISA-Card-EN.png",
                                imageClick = BannerButton(
                                    navigationType = "Screen",
                                    navigateTo = "LinkVisaCard"
                                )
                            )
                        )
                    )
                )
            )
        )
    )
}


/**
 * Builds the promotional tile list from cachedBannerData, which is cast to OffersResponse and
 * throws if it is null or of another type. The first tile uses the first offer whose offerType
 * equals "DYNAMIC", with its texts wrapped in HTML font tags. Without such an offer, the first
 * tile falls back to fixed refer-and-earn text with the image name "refer". Each tile's visibility
 * comes from its own cachedBannerDummyData flag.
 */
fun getBannerDetails(context: Context): List<OfferData>{
    var offers: List<OfferData> = emptyList()
    val res = context.fromServices { cachedBannerData } as OffersResponse
    val promotional = res.mResponse?.offersData?.find { it.offerType.equals("DYNAMIC")}
    // The container config is a carousel with delay "3000", the same string form that
    // carouselDelay uses.
    val offerMainTileConfig = OfferMainTileConfig(type = "CAROUSEL", carouselDelay = "3000" )

    val bannerDummyData = listOf(OfferData(
            display = true,
            offersMainTileConfig = offerMainTileConfig,
            promotionalData = listOf(
                PromotionalBannerData(
                    bannerMain = if(promotional != null)
                        PromotionalBannerMainData(
                            isDisplay = context.fromServices { cachedBannerDummyData1 },
                            imagePosition = "RIGHT",
                            bannerBG = "#fec10d",
                            titleEN = "<font color=#1a367c><b>${promotional.offerTitle}</b></font>",
                            titleSW = "<font color=#1a367c><b>${promotional.offerTitle}</b></font>",
                            image = promotional.offerImageURL,
                            descriptoinEN = "<font color=#939393>${promotional.offerDesc}</font>",
                            descriptoinSW = "<font color=#939393>${promotional.offerDesc}</font>",
                            buttonTextEN = "<font color=#1a367c>${promotional.offerButtonText}</font>",
                            buttonTextSW = "<font color=#1a367c>${promotional.offerButtonText}</font>",
                            navigateTo = "R&E"
                        )
                    else
                        PromotionalBannerMainData(
                            isDisplay = context.fromServices { cachedBannerDummyData1 },
                            imagePosition = "RIGHT",
                            bannerBG = "#fec10d",
                            titleEN = "<font color=#1a367c><b>Friends & Family</b></font>",
                            titleSW = "<font color=#1a367c><b>Ndugu na Marafiki</b></font>",
                            image = "refer",
                            descriptoinEN = "<font color=#939393>Share Tigo Pesa App with family and friends for NEW App users to enjoy sending money for free Tigo to Tigo for 30 days.</font>",
                            descriptoinSW = "<font color=#939393>Share App ya Tigo Pesa na ndugu na marafiki kuwawezesha watumiaji WAPYA kufurahia kutuma pesa bure Tigo kwenda Tigo kwa muda wa siku 30.</font>",
                            buttonTextEN = "<font color=#1a367c>Share</font>",
                            buttonTextSW = "<font color=#1a367c>Tuma</font>",
                            navigateTo = "R&E",
                            ),
                    bannerDetail = null),
                PromotionalBannerData(
                    bannerMain = PromotionalBannerMainData(
                        isDisplay = context.fromServices { cachedBannerDummyData2 },
                        imagePosition = "RIGHT",
                        bannerBG = "#fec10d",
                        titleEN = "<font color=#1a367c><b>Receive money from Banks and get more</b></font>",
                        titleSW = "<font color=#1a367c><b>Pokea Kutoka Benki na pata zaidi</b></font>",
                        image = "temp1",
                        descriptoinEN = "<font size =1 color=#939393>Get BONUS up to 10K TZS when you receive from 200K TZS and above from any Bank in Tanzania in the month of December, 2020</font>",
                        descriptoinSW = "<font color=#939393>Pata ZAWADI hadi TSh 10,000 unapopokea kuanzia TSh 200,000 au zaidi kutoka Benki  yoyote nchini mwezi huu wa Decemba, 2020</font>",
                        buttonTextEN = "<font color=#1a367c>Subscribe</font>",
                        buttonTextSW = "<font color=#1a367c>Jiunge</font>",
                        navigateTo = "DIALER",
                        ),
                    bannerDetail = null),
                PromotionalBannerData(
                    bannerMain = PromotionalBannerMainData(
                        isDisplay = context.fromServices { cachedBannerDummyData3 },
                        imagePosition = "RIGHT",
                        bannerBG = "#fec10d",
                        titleEN = "<font color=#1a367c><b>International Money Transfer</b></font>",
                        titleSW = "<font color=#1a367c><b>Pokea kutoka nje ya nchi</b></font>",
                        image = "temp2",
                        descriptoinEN = "<font color=#939393>Get BONUS up to 10K TZS when you receive cash Internationally (outside Tanzania)</font>",
                        descriptoinSW = "<font color=#939393>Pata ZAWADI hadi TSh 10,000 ukipokea fedha kuanzia TSh 100,000 au zaidi kutoka nje ya nchi kwa Tigo Pesa\n</font>",
                        buttonTextEN = "<font color=#1a367c>Learn More</font>",
                        buttonTextSW = "<font color=#1a367c>Jifunze Zaidi</font>",
                        navigateTo = "DIALOG",
                        ),
                    bannerDetail = PromotionalBannerDetail(
                        bannerDetailList = listOf(PromotionalBannerDetailData(
                            popupDescriptionEN = "Get BONUS up to 10K TZS when you receive from 100K TZS or more from other countries. You can receive from more than 150 countries across the world. The promotion is available for the month of December, 2020.",
                            popupDescriptionSW = "Pata ZAWADI hadi TSh 10,000 ukipokea fedha kuanzia TSh 100,000 au zaidi kutoka nje ya nchi kwa Tigo Pesa. Unaweza kupokea kutoka nchi zaidi ya 150. Promosheni hii ni kwa mwezi wa Desemba, 2020."
                        )))
                ),
                PromotionalBannerData(
                    bannerMain = PromotionalBannerMainData(
                        isDisplay = context.fromServices { cachedBannerDummyData4 },
                        imagePosition = "RIGHT",
                        bannerBG = "#fec10d",
                        titleEN = "<font color=#1a367c><b>Fly with Tigo Pesa</b></font>",
                        titleSW = "<font color=#1a367c><b>Safiri na Tigo Pesa</b></font>",
                        image = "temp3",
                        descriptoinEN = "<font color=#939393>Get a 5% discount when you fly with Air Tanzania or Precision Air in the month of December, 2020</font>",
                        descriptoinSW = "<font color=#939393>Pata punguzo la 5% unapolipia ticket ya Air Tanzania au Precision Air mwezi huu wa Desemba, 2020\n</font>",
                        buttonTextEN = "<font color=#1a367c>Make Payment</font>",
                        buttonTextSW = "<font color=#1a367c>Fanya Malipo</font>",
                        navigateTo = "BILL_PAY",
                        ),
                    bannerDetail = null
                ))))

    if (bannerDummyData != null) {
        val offerData = OfferData()
        val promotionalList = ArrayList<PromotionalBannerData>()
        // Keep only the banners marked for display
        for (item in bannerDummyData[0].promotionalData!!) {
            // A tile is dropped only when bannerMain is present and its isDisplay is false; a null
            // isDisplay throws at !!, and a tile with no bannerMain is kept. With flags true,
            // false, true, false, the first and third tiles remain, in their original order.
            if (item.bannerMain != null && !item.bannerMain!!.isDisplay!!) {
                promotionalList.remove(item)
                continue
            }
            promotionalList.add(item)
        }
        offerData.display = bannerDummyData[0].display
        offerData.offersMainTileConfig = bannerDummyData[0].offersMainTileConfig
        offerData.promotionalData = promotionalList
        // When every tile is hidden, the result is an empty list rather than one OfferData with no
        // tiles. Otherwise a single OfferData carries the display flag, the tile config and the
        // kept tiles.
        offers = if (promotionalList.size == 0) emptyList() else listOf(offerData)
    }
    return offers
}

/**
 * Sizes the image as percentages of a 400 dp by 199 dp box, centred horizontally and scaled with
 * FIT_CENTER. Integer division runs before the dp conversion: width 50 and height 33 give 200 dp
 * and 65 dp, which on a density of 2.0 become 400 by 130 pixels. It returns early only when both
 * values are null; a single null throws at !!. The params are LinearLayout ones, so the image's
 * parent is expected to be a LinearLayout.
 */
fun ImageView.setImageWidthAndHeight(widthPercent: Int?, heightPercent: Int?){

    if (widthPercent == null && heightPercent == null) return
    val widthPx = widthPercent!!
    val heightPx = heightPercent!!

    val width = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        (widthPx * 400 / 100).toFloat(), this.resources.displayMetrics
    ).toInt()
    val height =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (heightPx * 199 / 100).toFloat(), this.resources.displayMetrics
        )
            .toInt()

    requestLayout()
    val params = LinearLayout.LayoutParams(
        width, height

    )
    params.gravity = Gravity.CENTER_HORIZONTAL
    layoutParams = params

    scaleType = ImageView.ScaleType.FIT_CENTER
}
