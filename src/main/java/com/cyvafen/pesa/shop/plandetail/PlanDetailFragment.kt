/*
 * Shows the details of the bundle item cached in services. On view creation it sets that shared
 * item to a non-airtime purchase for the user's own number and copies de_mfs_self into
 * selectedOfferId. It then fills the title, the validity and one tick-marked row for each HTML
 * line in detailDesc. The pay button asks the navigator to go to the pay-by screen. onResume sets
 * the toolbar from headerName and reports the screen name to analytics.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class PlanDetailFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.plan_detail_fragment, container, false)

    /**
     * Lazy, so each fragment instance builds one PlanPresenter on the main-thread scheduler;
     * createPresenter returns this same object on every call and ignores the state it is given.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Rebuilds saved view state from a JSON string with the shared Jackson mapper; the
     * TypeReference keeps the full target type for the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState = { it ->
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * updateUIData runs before super.onViewCreated; requireView already works here because the
     * view from onCreateView is attached to the fragment by this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateUIData()
        view.findViewById<Button>(R.id.btn_payby_tigopesa).setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_plan_Payby_TigoPesa), null) }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun updateUIData() {
        requireView().findViewById<Button>(R.id.btn_payby_tigopesa).visibility = View.VISIBLE

        // These writes change the cached item shared through services, not a local copy.
        fromServices {
            getcachedBuybundleitem.isairtime = false
            getcachedBuybundleitem.isBuyforself = true
        }

        fromServices {
            getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_mfs_self
        }

        requireView().findViewById<TextView>(R.id.txt_product).text = fromServices { getcachedBuybundleitem.title }


        // Each detailDesc entry appends one row to lnr_prod_desc, so running this again adds rows
        // instead of replacing them; a null list adds nothing.
        fromServices { getcachedBuybundleitem }.detailDesc?.forEach {
            addDynamicString(it)
        }

        // When validity is null, the subheader keeps whatever text the layout gives it.
        if (fromServices { getcachedBuybundleitem.validity != null }) {
            requireView().findViewById<TextView>(R.id.txt_prod_subheader).text = fromServices { getcachedBuybundleitem.validity }
        }


        requireView().findViewById<Button>(R.id.btn_payby_tigopesa).setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_plan_Payby_TigoPesa), null) }
        }

    }

    /**
     * Html.fromHtml(String) and Resources.getColor(int) are deprecated platform calls, which is
     * why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    private fun addDynamicString(desc: String) {

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val textView = TextView(context)
        textView.text = Html.fromHtml(desc)
        textView.setTextColor(resources.getColor(R.color.dark_blue))
        textView.textSize = 16f

        // Icon sizes are raw pixels chosen by screen height in dp. At 600dp the icon stays 50x50
        // with margins 20,8,5,14. At 500dp or 400dp it becomes 15x15 with margins 20,10,5,10.
        var imageViewLayoutParams = LinearLayout.LayoutParams(50, 50)
        val imageLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        imageLayoutParams.setMargins(10, 10, 0, 10)
        layoutParams.setMargins(10, 0, 5, 0)

        val height = resources.configuration.screenHeightDp

        when {
            height >= 580 -> {
                imageViewLayoutParams.setMargins(20, 8, 5, 14)
            }
            height >= 480 -> {
                imageViewLayoutParams = LinearLayout.LayoutParams(15, 15)
                imageViewLayoutParams.setMargins(20, 10, 5, 10)
            }
            else -> {
                imageViewLayoutParams = LinearLayout.LayoutParams(15, 15)
                imageViewLayoutParams.setMargins(20, 10, 5, 10)
            }
        }


        // The LinearLayout keeps its default horizontal orientation, so the tick sits left of the
        // text.
        val linearLayout = LinearLayout(context)
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.tick_blue)

        linearLayout.addView(imageView, imageViewLayoutParams)
        linearLayout.addView(textView, layoutParams)

        requireView().findViewById<LinearLayout>(R.id.lnr_prod_desc).addView(
                linearLayout, imageLayoutParams)

    }


    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // The title comes from the cached item's headerName, and the money tab is marked as
            // the current tab.
            setUpToolbar(
                    ToolbarSetup(
                            title = fromServices { getcachedBuybundleitem.headerName },
                            showBackArrow = true
                    ),
                    Navigator.MONEY_TAB
            )
        }
        // Logs this screen under a fixed name through firebaseConfig.
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Package Detail")
        }
        val currentDate = Calendar.getInstance().time
        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val timestamp1 = formatter.format(currentDate)
    }
}
