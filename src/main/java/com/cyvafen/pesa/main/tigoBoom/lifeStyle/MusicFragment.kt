/*
 * Shows the music lifestyle screen: a grid of tiles plus two shortcuts, one that stores a boom URL
 * type and navigates to a web view screen, and one that opens an app store page for a fixed
 * package. The base class gets its presenter through createPresenter, which hands back a lazily
 * built presenter wired to the main activity's navigator, the cached parameters and apiTileNames.
 * Tile names come from the cached visible menu items, and saved state is read back as a JSON list
 * of strings.
 */
package com.cyvafen.pesa.main.tigoBoom.lifeStyle

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.gridlayout.widget.GridLayout

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.tigoBoom.Boom
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class MusicFragment : TiledFragment() {

    /**
     * Lazy, so the presenter is built once on first use; every createPresenter call then returns
     * that same instance and ignores its argument.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(), TiledInteractor(fromMainActivity { navigator },
                fromServices { getCachedParameters }), apiTileNames
        )
    }

    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_boom_life_style_music, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid: RearrangingGridLayout = requireView().findViewById(R.id.boom_life_style_grid_music)

        grid.saveViews()

        for (tag in apiTileNames) {

        }

        requireView().findViewById<ImageView>(R.id.mdundo_music).setOnClickListener {
            // Stores the type first, then navigates to the screen looked up by the web view
            // api-name string.
            fromServices { preferences.saveBoomURL(Boom.TIGO_BEATS.type) }
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_boom_web_view), null)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.boom_play_music).setOnClickListener {
            loadApp("com.afmobi.boomplayer")
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadApp(appName: String) {
        // Tries the market URI first; if no app handles it, the https store page is opened
        // instead, e.g. appName "x" gives ".../details?id=x". The fallback call is not guarded.
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appName"))
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appName")
                )
            )
        }
    }

    private fun showComingSoon() {
        fromMainActivity { showDialog(ComingSoonDialog(this)) }
    }

    /**
     * Runs on every resume, so returning to this fragment restores its title and back arrow on the
     * money tab.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.boom_life_styles,
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * Looked up on each access rather than stored, so it requires the view to exist.
     */
    override val grid: GridLayout
        get() = requireView().findViewById<RearrangingGridLayout>(R.id.boom_life_style_grid_music)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Turns a JSON array such as ["a","b"] into listOf("a","b").
     */
    override val deserializeState: (String) -> List<String>
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<List<String>>() {})
        }

    override val apiTileNames: List<String>
        get() = fromServices {
            // Either null here, or a null result from fromServices, throws through the !!; each
            // access builds a new list.
            cachedParameters!!.visibleMenuItems
        }!!.map { it }
}
