/*
 * Shows the education screen with two entries; each saves a page type to preferences and then
 * opens the shared web view screen through the main activity's navigator. Screen state comes from
 * RxFragment: saved state is parsed from a string as ChapChapViewState, and the presenter is one
 * lazily built PlanPresenter on the Android main thread. The toolbar is set again on every resume.
 */
package com.cyvafen.pesa.main.tigoBoom.education

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.tigoBoom.Boom
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class EducationHomeFragment : RxFragment<ChapChapView, ChapChapViewState>(){
    /**
     * Built once on first use, so each call to createPresenter returns this same instance and
     * ignores the saved state passed in.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override val deserializeState: (String) -> ChapChapViewState get() {
        return { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() {
        return { tiledPresenter }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_education, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both handlers pass null arguments to goTo, so the chosen page is carried only by the
        // Boom type saved just before navigating.
        requireView().findViewById<LinearLayout>(R.id.boom_academy).setOnClickListener { onAcademyClicked() }
        requireView().findViewById<Button>(R.id.btn_youth_junction).setOnClickListener {onYouthJunctionClicked()}

        super.onViewCreated(view, savedInstanceState)
    }

    private fun onAcademyClicked(){
        fromServices { preferences.saveBoomURL(Boom.TIGO_ACADEMY.type) }
        // The cast throws ClassCastException if the activity's navigator is not the domain
        // Navigator.
        fromMainActivity { (navigator as Navigator).goTo(getString(R.string.api_name_tigo_boom_web_view),null) }
    }

    private fun onYouthJunctionClicked(){
        fromServices { preferences.saveBoomURL(Boom.TIGO_YOUTH_JUNCTION.type) }
        fromMainActivity {  (navigator as Navigator).goTo(getString(R.string.api_name_tigo_boom_web_view),null) }
    }

    /**
     * Runs on every resume, such as returning from the web view, so the title, back arrow and
     * money tab are restored.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.boom_education, showBackArrow = true),
                com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB
            )
        }
    }
}
