/*
 * Shows a carousel of bundle offers split into up to three period tabs, each with its own
 * ViewPager of plan pages, and a row of up to three plan labels whose highlight follows the
 * selected page. onViewCreated loads the offers synchronously from services and builds each tab
 * from one entry of the offer list. It then wires the page listeners, the tab clicks and the label
 * clicks. The active tab is tracked by three booleans and by planTypeUniversal, which points at
 * that tab's list of sub-product names; each tab also remembers its last page, so returning to it
 * restores the matching label highlight. Every highlight call first resets all labels through
 * updateCarousel, and items chosen inside a page come back through onClickItem, which either
 * caches the offer and navigates or opens a details dialog.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Luku.Adapter.BBCarouselAdapterDetails
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.BuybundleImages
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.setColorToDrawable
import com.cyvafen.pesa.show

class BuyBundleCarouselFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Saved state text is turned back into a ChapChapViewState by DeserializeStateParser.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = DeserializeStateParser
    /**
     * The lambda ignores any restored state and always hands back the same lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }

    /**
     * Built on first access and then reused, so every createPresenter call gets one instance per
     * fragment.
     */
    private val tiledPresenter by lazy { TiledPresenterFactory() }
    /**
     * Exactly one of these three flags is true after each tab click or setupOpeningTab, since each
     * of those sets all three together; setupTab and the label clicks read them to find the active
     * tab.
     */
    private var isWeeklySelected = true
    private var isMonthlySelected = false
    private var is90daysSelected = false

    /**
     * Set by getBundles at the start of onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bundleData: AllHBBofferResponse

    /**
     * Last page chosen in each tab's pager, kept per tab so that clicking a tab highlights the
     * matching label again; set by the page listeners and the label clicks, normally 0 to 2.
     */
    var plantypeclicked = 0
    var plantypeclickedmonthly = 0
    var planTypeClicked3months = 0

    /**
     * Sub-product names of each tab, filled from prod_desc in onViewCreated; position i names both
     * page i and label i.
     */
    val planTypeWeekly = ArrayList<String>()
    val planTypeMonthly = ArrayList<String>()
    val planType3months = ArrayList<String>()
    /**
     * Holds a reference to whichever of the three lists belongs to the active tab, not a copy;
     * updateCarousel reads it to fill the labels.
     */
    var planTypeUniversal = ArrayList<String>()

    /**
     * icon_url of the bundle entry at index 0, 1 and 2 respectively; stays null if that entry is
     * missing.
     */
    var weeklyIcon: BuybundleImages? = null
    var monthlyIcon: BuybundleImages? = null
    var months3Icon: BuybundleImages? = null

    /**
     * prod_name of each tab's bundle entry, shown as the tab title by setupTab; empty until the
     * loop in onViewCreated has run.
     */
    var productNameWeekly = ""
    var productNameMonthly = ""
    var productName3Months = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.buy_bundle_carousel_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The offers must be loaded before anything below reads bundleData.
        getBundles()

        //Setup offers and icons
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_3months).visibility = View.GONE
        // Entry 0 builds the weekly tab, entry 1 the monthly tab and entry 2 the three-month tab,
        // which stays hidden unless a third entry exists; entries past index 2 are ignored. A null
        // offers or buybundlelist builds no tab at all.
        bundleData.offers?.buybundlelist?.forEachIndexed { index, buybundle ->
            when(index) {
                0 -> {
                    requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).visibility = View.VISIBLE

                    // A null sub_prod_name is stored as an empty string, so page and label
                    // positions stay aligned.
                    buybundle.prod_desc?.forEachIndexed { _, offer ->
                        planTypeWeekly.add(offer.sub_prod_name ?: "")
                    }

                    weeklyIcon = buybundle.icon_url
                    // The adapter receives the names, the whole bundle entry, the activity and
                    // this fragment.
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).adapter = HorizontalPagerAdapter(context, planTypeWeekly.toTypedArray(), buybundle, activity, this@BuyBundleCarouselFragment)

                    // prod_name is asserted non-null, so a bundle entry without a name throws
                    // here.
                    productNameWeekly = buybundle.prod_name!!
                    // setupTab hides every pager and shows only this one, so after the loop the
                    // last tab built stays visible until setupOpeningTab switches to weekly.
                    setupTab(text = productNameWeekly,
                            iv = requireView().findViewById(R.id.btn_weekly),
                            textView = requireView().findViewById(R.id.text_weekly),
                            viewPager = requireView().findViewById(R.id.hbb_viewPage_weekly))

                }
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).visibility = View.VISIBLE

                    buybundle.prod_desc?.forEachIndexed { _, offer ->
                        planTypeMonthly.add(offer.sub_prod_name ?: "")
                    }

                    // The three-month tab below uses this same monthly adapter class.
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).adapter = HorizontalPagerAdapterMonthly(context, planTypeMonthly.toTypedArray(), buybundle, activity, this@BuyBundleCarouselFragment)

                    monthlyIcon = buybundle.icon_url
                    productNameMonthly = buybundle.prod_name!!
                    setupTab(text = productNameMonthly,
                            iv = requireView().findViewById(R.id.btn_monthly),
                            textView = requireView().findViewById(R.id.text_monthly),
                            viewPager = requireView().findViewById(R.id.hbb_viewPage_monthly))
                }
                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.lnr_tab_3months).visibility = View.VISIBLE

                    buybundle.prod_desc?.forEachIndexed { _, offer ->
                        planType3months.add(offer.sub_prod_name ?: "")
                    }
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).adapter = HorizontalPagerAdapterMonthly(context, planType3months.toTypedArray(), buybundle, activity, this@BuyBundleCarouselFragment)

                    months3Icon = buybundle.icon_url
                    productName3Months = buybundle.prod_name!!
                    setupTab(text = productName3Months,
                            iv = requireView().findViewById(R.id.btn_3months),
                            textView = requireView().findViewById(R.id.text_3months),
                            viewPager = requireView().findViewById(R.id.hbb_viewPage_3month))
                }
            }
        }

        // Runs after the loop so that the weekly names and title are already filled; it makes
        // weekly the opening tab and highlights the label at its remembered page.
        setupOpeningTab()

        planTypeUniversal = planTypeWeekly
        // A previous-services list with more than two entries is reset with null; otherwise "shop"
        // is recorded. For example, three entries give null and two give "shop".
        fromMainActivity {
            if (getPreviousServices().size > 2) {
                setPreviousServices(null as String?)
            } else {
                setPreviousServices("shop")
            }
        }

        //Position click
        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            // Only pages 0 to 2 map to a label, and any later page changes nothing. The highlight
            // methods are called with no argument here, so their color is read from the first
            // entry of buybundlelist.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        updateBasic()
                        plantypeclicked = 0
                    }
                    1 -> {
                        updateStandard()
                        plantypeclicked = 1
                    }
                    2 -> {
                        updatePremium()
                        plantypeclicked = 2
                    }
                }
            }
        })

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            // Same mapping as the weekly pager, but the page is remembered in
            // plantypeclickedmonthly.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        updateBasic()
                        plantypeclickedmonthly = 0
                    }
                    1 -> {
                        updateStandard()
                        plantypeclickedmonthly = 1
                    }
                    2 -> {
                        updatePremium()
                        plantypeclickedmonthly = 2
                    }
                }
            }
        })

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            // Same mapping again, remembered in planTypeClicked3months.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        updateBasic()
                        planTypeClicked3months = 0
                    }
                    1 -> {
                        updateStandard()
                        planTypeClicked3months = 1
                    }
                    2 -> {
                        updatePremium()
                        planTypeClicked3months = 2
                    }
                }
            }
        })

        // The flags are set before setupTab because setupTab picks the weekly or monthly hover
        // icon from them; afterwards the remembered page's highlight is replayed for this tab.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).setOnClickListener {
            isWeeklySelected = true
            isMonthlySelected = false
            is90daysSelected = false

            planTypeUniversal = planTypeWeekly
            setupTab(text = productNameWeekly,
                    iv = requireView().findViewById(R.id.btn_weekly),
                    textView = requireView().findViewById(R.id.text_weekly),
                    viewPager = requireView().findViewById(R.id.hbb_viewPage_weekly))

            //Position click
            when(plantypeclicked) {
                0 -> updateBasic()
                1 -> updateStandard()
                2 -> updatePremium()
            }
        }

        // Same steps for the monthly tab, restoring the highlight from plantypeclickedmonthly.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).setOnClickListener {
            isWeeklySelected = false
            isMonthlySelected = true
            is90daysSelected = false

            planTypeUniversal = planTypeMonthly

            setupTab(text = productNameMonthly,
                    iv = requireView().findViewById(R.id.btn_monthly),
                    textView = requireView().findViewById(R.id.text_monthly),
                    viewPager = requireView().findViewById(R.id.hbb_viewPage_monthly))

            //position Click
            when(plantypeclickedmonthly) {
                0 -> updateBasic()
                1 -> updateStandard()
                2 -> updatePremium()
            }
        }

        // Same steps for the three-month tab, restoring the highlight from planTypeClicked3months.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_3months).setOnClickListener {
            isWeeklySelected = false
            isMonthlySelected = false
            is90daysSelected = true

            planTypeUniversal = planType3months

            setupTab(text = productName3Months,
                    iv = requireView().findViewById(R.id.btn_3months),
                    textView = requireView().findViewById(R.id.text_3months),
                    viewPager = requireView().findViewById(R.id.hbb_viewPage_3month))

            //position click
            when(planTypeClicked3months) {
                0 -> updateBasic()
                1 -> updateStandard()
                2 -> updatePremium()
            }
        }


        // Acts only while the orange arrow is not visible, that is, when the basic label is not
        // already highlighted; only the pager of the active tab is moved.
        requireView().findViewById<TextView>(R.id.txt_basic).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.img_orange).visibility != View.VISIBLE) {
                // Reset for the weekly tab even when another tab is active.
                plantypeclicked = 0

                if (isWeeklySelected){

                    plantypeclicked = 0
                    // setCurrentItem fires onPageSelected only when the page actually changes, so
                    // the explicit updateBasic call below still runs when the pager already shows
                    // page 0.
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(plantypeclicked, true)
                }
                if (isMonthlySelected) {
                    plantypeclickedmonthly = 0
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).setCurrentItem(plantypeclickedmonthly, true)
                }
                if (is90daysSelected){
                    planTypeClicked3months = 0
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).setCurrentItem(planTypeClicked3months, true)
                }

                updateBasic()
            }
        }
        // Guarded by the green arrow in the same way as basic; the final call passes 1, so the
        // color is read from entry 1 of buybundlelist.
        requireView().findViewById<TextView>(R.id.txt_standard).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.img_green).visibility != View.VISIBLE) {

                if(isWeeklySelected){
                    plantypeclicked = 1
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(plantypeclicked, true)
                }
                if (isMonthlySelected) {
                    plantypeclickedmonthly = 1
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).setCurrentItem(plantypeclickedmonthly, true)
                }
                if (is90daysSelected){
                    planTypeClicked3months = 1
                    requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).setCurrentItem(planTypeClicked3months, true)
                }
                updateStandard(1)
            }
        }
        // No highlight guard here. The target page is the last index of buybundlelist, or 2 when
        // that list is null: three entries give 2 and two entries give 1.
        requireView().findViewById<TextView>(R.id.txt_premium).setOnClickListener {
            val totalOffers = if (bundleData.offers!!.buybundlelist != null) {
                bundleData.offers!!.buybundlelist!!.lastIndex
            } else {
                2
            }

            // Unlike the basic and standard labels, only the first flag found true is acted on.
            if(isWeeklySelected){
                plantypeclicked = totalOffers
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(totalOffers, true)
            } else if (isMonthlySelected) {
                plantypeclickedmonthly = totalOffers
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).setCurrentItem(totalOffers, true)
            } else if (is90daysSelected){
                planTypeClicked3months = totalOffers
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).setCurrentItem(totalOffers, true)
            }

            // updatePremium looks up the entry at totalOffers and falls back to the blue resource
            // when no entry matches.
            updatePremium(totalOffers)
        }


        // Always drives the three-month pager, whatever tab is active.
        requireView().findViewById<TextView>(R.id.txt_pro).setOnClickListener {
                planTypeClicked3months = 0

                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).setCurrentItem(planTypeClicked3months, true)

                updateBasic()
        }
        requireView().findViewById<TextView>(R.id.txt_ultra).setOnClickListener {
                // A list of exactly two entries gives 2; any other size, or a null list, gives 1.
                // Page 1 then gets the standard highlight and page 2 the premium one.
                val totalOffers = if (bundleData.offers!!.buybundlelist != null && bundleData.offers!!.buybundlelist!!.size == 2) {
                    2
                } else {
                    1
                }

                planTypeClicked3months = totalOffers

                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).setCurrentItem(planTypeClicked3months, true)

                when(totalOffers){
                    1 -> updateStandard(totalOffers)
                    2 -> updatePremium(totalOffers)
                }
        }
    }

    /**
     * Resets the screen to the weekly tab by setting the hover icon, the flags and
     * planTypeUniversal. It then moves the weekly pager to its remembered page and highlights
     * basic, passing that page as the bundle entry index.
     */
    private fun setupOpeningTab() {
        requireView().findViewById<ImageView>(R.id.btn_weekly).setBackgroundResource(R.drawable.ic_bundle_weekly_hover)
        requireView().findViewById<ImageView>(R.id.btn_monthly).setBackgroundResource(R.drawable.ic_bundle_monthly)
        requireView().findViewById<ImageView>(R.id.btn_3months).setBackgroundResource(R.drawable.ic_bundle_monthly)
        isWeeklySelected = true
        isMonthlySelected = false
        is90daysSelected = false

        planTypeUniversal = planTypeWeekly
        setupTab(text = productNameWeekly,
                iv = requireView().findViewById(R.id.btn_weekly),
                textView = requireView().findViewById(R.id.text_weekly),
                viewPager = requireView().findViewById(R.id.hbb_viewPage_weekly))

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(plantypeclicked, true)
        updateBasic(plantypeclicked)
    }

    /**
     * Hides all three pagers and shows only viewPager, sets the tab title and its color, and gives
     * iv the hover icon. The image branch runs only when buttonImages carries both URLs and
     * select_url is not "data" in any letter case; otherwise every tab's text color and icon is
     * reset to the plain look.
     */
    private fun setupTab(isSelected: Boolean = false,
                         text: String,
                         textColor: String = "#292929",
                         buttonImages: BuybundleImages? = null,
                         iv: ImageView,
                         textView: TextView,
                         viewPager: ViewPager) {

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_3month).visibility = View.GONE

        if (buttonImages?.select_url != null &&
                buttonImages.un_select_url != null &&
                !buttonImages
                        .select_url
                        .equals("data", false)) {
            // All three tab icons get the unselected image first and iv is then overwritten with
            // the selected one, so this order matters.
            loadImage(requireView().findViewById(R.id.btn_weekly), buttonImages.un_select_url, null, false)
            loadImage(requireView().findViewById(R.id.btn_monthly), buttonImages.un_select_url, null, false)
            loadImage(requireView().findViewById(R.id.btn_3months), buttonImages.un_select_url, null, false)
            loadImage(iv, buttonImages.select_url, null, false)
        } else {
            requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.text_3months).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))

            requireView().findViewById<ImageView>(R.id.btn_weekly).setBackgroundResource(R.drawable.ic_bundle_weekly)
            requireView().findViewById<ImageView>(R.id.btn_monthly).setBackgroundResource(R.drawable.ic_bundle_monthly)
            requireView().findViewById<ImageView>(R.id.btn_3months).setBackgroundResource(R.drawable.ic_bundle_monthly)
        }

        viewPager.show()
        textView.text = text
        textView.setTextColor(Color.parseColor(textColor))

        // The weekly hover icon is used when neither monthly nor three-month is flagged, so
        // callers must set the flags before calling.
        if (!isMonthlySelected && !is90daysSelected) iv.setBackgroundResource(R.drawable.ic_bundle_weekly_hover)
        else iv.setBackgroundResource(R.drawable.ic_bundle_monthly_hover)
    }

    //Get bundle details.
    private fun getBundles() {
        // Fetched synchronously through services; the result replaces bundleData.
        bundleData = fromServices(GetBundles)
    }

    /**
     * Clears all labels through updateCarousel, then highlights basic. planTypeClicked picks the
     * buybundlelist entry whose first prod_desc color tints the arrow and the border. A null
     * anywhere in the chain falls back to the orange resource, while an index past the end of
     * either list throws.
     */
    private fun updateBasic(planTypeClicked: Int = 0) {
        updateCarousel()
        val color = bundleData.offers!!.buybundlelist?.get(planTypeClicked)?.prod_desc?.get(0)?.sub_prod_color
                ?: resources.getString(R.color.orange)

        requireView().findViewById<ImageView>(R.id.img_orange).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txt_basic).background = setColorToDrawable(requireContext(), R.drawable.rounded_border_orange, color)
        requireView().findViewById<ImageView>(R.id.img_orange).setImageDrawable(
                setColorToDrawable(requireContext(), R.drawable.arrow_orange, color)
        )
        requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    }

    /**
     * Works like updateBasic for the standard label, reading the second prod_desc color of the
     * chosen entry with green as the fallback; prod_desc needs at least two entries.
     */
    private fun updateStandard(planTypeClicked: Int = 0) {
        updateCarousel()
        val color = bundleData.offers!!.buybundlelist?.get(planTypeClicked)?.prod_desc?.get(1)?.sub_prod_color
                ?: resources.getString(R.color.green_hbb)

        requireView().findViewById<ImageView>(R.id.img_green).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_green).setImageDrawable(
                setColorToDrawable(requireContext(), R.drawable.arrow_green, color)
        )
        requireView().findViewById<TextView>(R.id.txt_standard).background = setColorToDrawable(requireContext(), R.drawable.rounded_border_green, color)
        requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    }

    /**
     * Scans the list for the entry at planTypeClicked instead of indexing it, so an index past the
     * end or a null list falls through to the plain blue highlight. For a matching entry,
     * prod_desc needs at least three entries.
     */
    private fun updatePremium(planTypeClicked: Int = 0) {
        updateCarousel()

        var hasValue = false
        bundleData.offers!!.buybundlelist?.forEachIndexed { index, buybundle ->
            if (index == planTypeClicked) {
                val color = buybundle.prod_desc?.get(2)?.sub_prod_color
                        ?: resources.getString(R.color.blue)
                requireView().findViewById<ImageView>(R.id.img_blue).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_blue).setImageDrawable(
                        setColorToDrawable(requireContext(), R.drawable.arrow_blue, color)
                )
                requireView().findViewById<TextView>(R.id.txt_premium).background = setColorToDrawable(requireContext(), R.drawable.rounded_border_blue, color)
                requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                hasValue = true
            }
        }

        // hasValue stays false when no entry matched, so the premium label is still highlighted,
        // in the default blue.
        if (!hasValue) {
            val color = resources.getString(R.color.blue)
            requireView().findViewById<ImageView>(R.id.img_blue).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_blue).setImageDrawable(
                    setColorToDrawable(requireContext(), R.drawable.arrow_blue, color)
            )
            requireView().findViewById<TextView>(R.id.txt_premium).background = setColorToDrawable(requireContext(), R.drawable.rounded_border_blue, color)
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
    }

    /**
     * Puts the screen back on the standard row with no highlight. All rows are hidden, then one
     * row is shown for each name in planTypeUniversal, up to three, carrying that name; for
     * example, two names show basic and standard and leave premium hidden. Arrows become invisible
     * rather than gone, so they keep their space in the layout.
     */
    private fun updateCarousel(){
        requireView().findViewById<LinearLayout>(R.id.standard_layout).show()
        requireView().findViewById<LinearLayout>(R.id.pro_ultra_layout).hide()

        //Reset data to default
        requireView().findViewById<LinearLayout>(R.id.lnr_basic).hide()
        requireView().findViewById<LinearLayout>(R.id.lnr_standard).hide()
        requireView().findViewById<LinearLayout>(R.id.lnr_premium).hide()

        planTypeUniversal.forEachIndexed { index, s ->
            when(index) {
                0 -> {
                    requireView().findViewById<LinearLayout>(R.id.lnr_basic).show()
                    requireView().findViewById<TextView>(R.id.txt_basic).text = s
                }
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.lnr_standard).show()
                    requireView().findViewById<TextView>(R.id.txt_standard).text = s
                }
                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.lnr_premium).show()
                    requireView().findViewById<TextView>(R.id.txt_premium).text = s
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.img_orange).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_green).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_blue).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txt_basic).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        requireView().findViewById<TextView>(R.id.txt_standard).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        requireView().findViewById<TextView>(R.id.txt_premium).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)

        requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
        requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
        requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
    }

    /**
     * Switches to the pro/ultra row and highlights pro while clearing ultra.
     */
    private fun updatePro() {
        requireView().findViewById<LinearLayout>(R.id.pro_ultra_layout).show()
        requireView().findViewById<LinearLayout>(R.id.standard_layout).hide()


        requireView().findViewById<ImageView>(R.id.img_pro).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_ultra).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txt_pro).background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_orange)
        requireView().findViewById<TextView>(R.id.txt_ultra).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)

        // Context.getColor exists only from API 23, so older devices use the Resources call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.txt_pro).setTextColor(resources.getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_ultra).setTextColor(resources.getColor(R.color.dark_gray))
        } else {
            requireView().findViewById<TextView>(R.id.txt_pro).setTextColor(requireContext().getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_ultra).setTextColor(requireContext().getColor(R.color.dark_gray))
        }
    }

    /**
     * Mirror of updatePro, with ultra highlighted in blue and pro cleared.
     */
    private fun updateUltra() {
        requireView().findViewById<LinearLayout>(R.id.pro_ultra_layout).show()
        requireView().findViewById<LinearLayout>(R.id.standard_layout).hide()

        requireView().findViewById<ImageView>(R.id.img_ultra).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_pro).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txt_ultra).background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_blue)
        requireView().findViewById<TextView>(R.id.txt_pro).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.txt_ultra).setTextColor(resources.getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_pro).setTextColor(resources.getColor(R.color.dark_gray))
        } else {
            requireView().findViewById<TextView>(R.id.txt_ultra).setTextColor(requireContext().getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_pro).setTextColor(requireContext().getColor(R.color.dark_gray))
        }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is set on every resume so it is restored when coming back to this screen.
        inMainActivity(ResumeToolbarSetup)
    }

    /**
     * Only the flag "select" marks the offer as a bundle buy, caches it and opens plan details.
     * Any other flag opens a dialog chosen by additionalDetailFlag, which is asserted non-null and
     * throws if missing.
     */
    fun onClickItem(bundleOfferData: BundleOfferData, flag: String) {
        if (flag == "select") {
            bundleOfferData.isBuybundle = true
            // The called-from-shop mark and the offer are cached before goTo, so they are already in
            // place when the next screen opens.
            fromServices(SaveCalledFromTigoShop)
            fromServices(CacheBundleItem(bundleOfferData))
            val navigator: Navigator = fromMainActivity(GetNavigator)
            // The data-usage flag chooses which screen name is passed to goTo.
            navigator.goTo(getString(
                    if (fromServices(GetCachedIsBuyBundleFromDataUsage) == true) R.string.api_name_plan_details_with_contact_self_care
                    else R.string.api_name_plan_details_with_contact
            ), null)
        }else{
            if(bundleOfferData.additionalDetailFlag!!)
                showDetails(bundleOfferData)
            else
                showNoDetails()
        }
    }

    /**
     * Inflated without a parent because the AlertDialog supplies the container, which is why the
     * lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    private fun showNoDetails() {
        val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_hbb_no_details, null)
        fromServices(RetrieveMsisdnForNoDetails)
        val mBuilder = AlertDialog.Builder(requireContext())
                .setView(mDialogView)
                .setTitle("")
        var mAlertDialogNoDetails = mBuilder.show()
        // A transparent window lets the inflated layout's own background show.
        mAlertDialogNoDetails.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialogNoDetails.setCanceledOnTouchOutside(true)

        // The OK button cancels the same dialog instance it was shown with.
        mDialogView.findViewById<Button>(R.id.hbb_no_details_ok).setOnClickListener {
            mAlertDialogNoDetails.cancel()
        }
    }

    @SuppressLint("InflateParams")
    private fun showDetails(bundleOfferData: BundleOfferData) {
        // Same dialog setup as showNoDetails, plus a list of the offer's additional details.
        val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_hbb_details, null)
        fromServices(RetrieveMsisdnForDetails)
        val mBuilder = AlertDialog.Builder(requireContext())
                .setView(mDialogView)
                .setTitle("")
        var mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        mDialogView.findViewById<Button>(R.id.hbb_details_ok).setOnClickListener {
            mAlertDialog.cancel()
        }


        // A default LinearLayoutManager lists the details vertically, one per row.
        mDialogView.findViewById<RecyclerView>(R.id.hbb_details_popup_view).layoutManager = LinearLayoutManager(requireContext())

        val details = BBCarouselAdapterDetails(requireContext())
        mDialogView.findViewById<RecyclerView>(R.id.hbb_details_popup_view).adapter = details
        // The items are handed over only after the adapter is attached to the list.
        details.updateItems(bundleOfferData.additionalDetails)
    }

    /**
     * The call-from-HBB mark is cleared first; a carousel opened from buying for others goes back
     * there, any other to the HBB account. The method returns true in every case.
     */
    override fun onBackPressed(): Boolean {
        fromServices(ClearCalledFromHbb)
        if (fromServices(GetCallFromBuyOthersHbb) == true) {
            fromMainActivity(GoToBuyForOthers)
        } else {
            fromMainActivity(GoToHbb)
        }
        return true
    }
}
