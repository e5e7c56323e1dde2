/*
 * Supplies the pages of a ViewPager banner carousel from one CarouselBanner, one page per entry in
 * its bannerData list. instantiateItem inflates each page from a layout picked by bannerType, then
 * displayCarousel fills it, handing text banners to configureBannerData and image banners to
 * setImageByLang with a click handler. Because getItemPosition always reports POSITION_NONE,
 * calling refreshAdapter makes the pager drop and rebuild every page instead of keeping the old
 * views.
 */
package com.cyvafen.pesa.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.CarouselBanner
import com.cyvafen.pesa.main.configureBannerData
import com.cyvafen.pesa.main.onClickNavigation
import com.cyvafen.pesa.main.setImageByLang

class BannerCarouselAdapter(
    private val context: Context,
    private val carouselBanner: CarouselBanner,
    private val screenName: String,
    val bannerView: View
) :
    PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    private var refresh = false
    /**
     * Yields 0 when bannerContent or bannerData is null, so the pager never calls instantiateItem
     * and the non-null assertions there are not reached.
     */
    override fun getCount(): Int {
        return carouselBanner.bannerContent?.bannerData.let {
            it?.size ?: 0
        }
    }

    /**
     * instantiateItem returns the page view itself as its key, so a page matches its key only when
     * they are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object` as View

    fun refreshAdapter() {
        refresh = true
        notifyDataSetChanged()
    }

    /**
     * Only a bannerType of exactly "TEXT" gets banner_layout; every other type, including null,
     * gets banner_layout_image.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bannerContent = carouselBanner.bannerContent!!
        var bannerData = bannerContent.bannerData!![position]
        val view: View
        if (bannerContent.bannerData != null && bannerContent.bannerType == "TEXT") {
            view = layoutInflater!!.inflate(R.layout.banner_layout, container, false)
        } else {
            view = layoutInflater!!.inflate(R.layout.banner_layout_image, container, false)
        }
       // The page is filled before it is attached to the container, and the view is returned as
       // the key that destroyItem later removes.
       displayCarousel(view, position)
        (container as ViewPager).addView(view, 0)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }


    /**
     * Types other than "TEXT" and "IMAGE" still get the image layout in instantiateItem but are
     * left unfilled here.
     */
    fun displayCarousel(view: View, bannerPosition: Int) {
        val bannerContent = carouselBanner.bannerContent!!
        var bannerData = bannerContent.bannerData!![bannerPosition]
        // Text banner display
        if (bannerContent.bannerType == "TEXT") {
            configureBannerData(
                view,
                bannerData,
                screenName,
                true,
                bannerPosition,
                "C"
            ) {

            }
        }
        // Image banner display
        if (bannerContent.bannerType == "IMAGE") {
            // The image layout may hold either imageBanner or imageBannerPriority; the second is
            // used only when the first is not found.
            if (view.findViewById<ImageView>(R.id.imageBanner) != null) {
                view.findViewById<ImageView>(R.id.imageBanner).apply {
                    // Both keys are built from screenName and position, so for screenName "HOME"
                    // and position 2 they are "HOME_SW_C_2" and "HOME_EN_C_2", paired with
                    // imageURLSW and imageURLEN.
                    setImageByLang(
                        "${screenName}_SW_C_$bannerPosition",
                        "${screenName}_EN_C_$bannerPosition",
                        true,
                        true,
                        screenName,
                        bannerData.image?.imageURLSW,
                        bannerData.image?.imageURLEN
                    )
                    visibility = View.VISIBLE
                    // The listener captures this page's bannerData, so each page navigates with
                    // its own entry's imageClick.
                    setOnClickListener { view ->
                        view.onClickNavigation(bannerData.image!!.imageClick) {
                        }

                    }
                }
            } else {
                view.findViewById<ImageView>(R.id.imageBannerPriority).apply {
                    setImageByLang(
                        "${screenName}_SW_C_$bannerPosition", "${screenName}_EN_C_$bannerPosition",
                        true, true, screenName, bannerData.image?.imageURLSW, bannerData.image?.imageURLEN)
                    visibility = View.VISIBLE
                    setOnClickListener { view->
                        view.onClickNavigation(bannerData.image!!.imageClick){ }
                    }
                }
            }
        }
    }

    /**
     * Forcing POSITION_NONE for every page is what lets notifyDataSetChanged in refreshAdapter
     * rebuild all pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
