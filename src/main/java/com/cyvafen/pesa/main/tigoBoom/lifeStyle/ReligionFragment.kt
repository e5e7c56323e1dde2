/*
 * Shows a religion screen whose tile grid is driven by TiledFragment through a lazily built
 * TiledPresenter, plus two buttons that place phone calls. The presenter gets the main-thread
 * scheduler, an interactor built from the main activity's navigator and the services' cached
 * parameters, and apiTileNames, which come from the cached parameters' visible menu items.
 * onViewCreated saves the grid's views and wires the buttons before handing on to the base class,
 * and onResume sets the toolbar each time the screen returns. Placing a call needs CALL_PHONE;
 * without it, a permission request is sent instead.
 */
package com.cyvafen.pesa.main.tigoBoom.lifeStyle

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class ReligionFragment : TiledFragment() {

    /**
     * Request code passed to requestPermissions; since requireActivity is used, the result is
     * delivered to the activity's onRequestPermissionsResult.
     */
    private var REQUEST_PHONE_CALL = 1
    /**
     * Lazy, so the presenter is created once on first use, and the same instance is returned each
     * time createPresenter's lambda runs, whatever list it receives.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                fromMainActivity { navigator },
                fromServices { getCachedParameters }
            ),
            apiTileNames
        )
    }
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { _: List<String>? -> tiledPresenter }
    override val grid: GridLayout
        get() {
            return requireView().findViewById<RearrangingGridLayout>(R.id.boom_life_style_grid_religion)
        }
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")
    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")
    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")
    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Parses a saved state string as a JSON list of strings with the shared Jackson mapper; the
     * anonymous TypeReference keeps the List<String> element type that erasure would otherwise
     * drop.
     */
    override val deserializeState: (a: String) -> List<String>
        get() {
            return {
                ParserProvider.getInstance().readValue(it, object : TypeReference<List<String>>() {})
            }
        }
    /**
     * Throws NullPointerException if cachedParameters is null or fromServices returns null; map {
     * it } yields a new list holding the same items.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_boom_life_style_religion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid = requireView().findViewById<RearrangingGridLayout>(R.id.boom_life_style_grid_religion)
        // Runs before super.onViewCreated, so the grid's views are saved before the base class's
        // handling starts.
        grid.saveViews()
        for (name in apiTileNames) {
        }

        // Both buttons dial the same number through dialByNumber.
        requireView().findViewById<Button>(R.id.bt_religion_christianity).setOnClickListener {
            dialByNumber("0900000000")
        }

        requireView().findViewById<Button>(R.id.bt_religion_islamic).setOnClickListener {
            dialByNumber("0900000000")
        }

        super.onViewCreated(view, savedInstanceState)

    }

    private fun loadApp(packageName: String) {
        // Tries the market scheme first; if no app handles it, the ActivityNotFoundException
        // branch opens the Play Store web page for the same package instead.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun showComingSoon() {
        fromMainActivity { showDialog(ComingSoonDialog(this)) }
    }

    private fun dialByNumber(numberToDial: String) {
        // When CALL_PHONE is not granted, this only asks for it and does not dial, so the user
        // must tap again after granting.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.CALL_PHONE
                ),
                REQUEST_PHONE_CALL
            )
        } else {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the permission check above is required.
            val phoneIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$numberToDial"))
            requireContext().startActivity(phoneIntent)
        }
    }
    /**
     * Runs on every resume, so the toolbar shows the religion title with search on the money tab
     * even after returning from another screen.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {

            var toolbarData = ToolbarSetup(
                titleId = R.string.boom_religion,
                showSearch = true
            )

            setUpToolbar(toolbarData, Navigator.MONEY_TAB)
        }
    }
}
