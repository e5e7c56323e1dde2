/*
 * Shows the savings options screen and sends the user on from it: add and withdraw both open the
 * same amount screen, and the balance row and the terms link open their own screens. Before
 * navigating, add and withdraw write a mode value into the services cache. The presenter is
 * created lazily and saved state is restored from a string by the shared parser. Each resume
 * resets the toolbar, and back always goes to the financial services screen.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.setImageByLang
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class SavingsOptionFragment : RxFragment<ChapChapView, ChapChapViewState>() {

	/**
	 * Built once per fragment and returned by createPresenter on every call, so all callers share
	 * one presenter that delivers results on the Android main thread.
	 */
	private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

	override val deserializeState: (String) -> ChapChapViewState get() {
		// The anonymous TypeReference keeps the generic target type ChapChapViewState available at
		// runtime for the parser.
		return { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }
	}

	override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() {
		return { tiledPresenter }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.savings_options_screen, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Both buttons open the same amount screen, so the cached value (1 for add, 2 for
		// withdraw) is the only thing that tells them apart and must be written before goTo runs.
		requireView().findViewById<Button>(R.id.btn_add_savings).setOnClickListener {
			fromServices {
				setCachedIsAddSavings(1)
			}
			fromMainActivity {
				navigator.goTo(getString(R.string.api_name_savings_amount), null)
			}
		}

		requireView().findViewById<Button>(R.id.btn_withdraw_savings).setOnClickListener {
			fromServices {
				setCachedIsAddSavings(2)
			}
			fromMainActivity {
				navigator.goTo(getString(R.string.api_name_savings_amount), null)
			}
		}

		requireView().findViewById<LinearLayout>(R.id.savings_check_balance).setOnClickListener {
			fromMainActivity {
				navigator.goTo(getString(R.string.api_name_check_balance_kibubu), null)
			}
		}

		// Assigning replaces any paint flags the view already had with underline alone.
		requireView().findViewById<TextView>(R.id.savings_terms_conditions).paintFlags = Paint.UNDERLINE_TEXT_FLAG
		requireView().findViewById<TextView>(R.id.savings_terms_conditions).setOnClickListener {
			fromMainActivity {
				navigator.goTo(getString(R.string.api_name_savings_terms_conditions), null, false)
			}
		}

		kibubuBannerImage()
	}

	private fun kibubuBannerImage() {

		// The banner comes from the cached parameters only when both language variants are set
		var loadFromServer = false
		fromServices {
			// For example, if EN is set and SW is empty, the result is false and the white
			// placeholder image is shown.
			loadFromServer = (getCachedParameters.kibubuBannerEN != null &&
					getCachedParameters.kibubuBannerEN!!.isNotEmpty() &&
					getCachedParameters.kibubuBannerSW != null &&
					getCachedParameters.kibubuBannerSW!!.isNotEmpty())
		}

		if (loadFromServer) {
			fromServices {
				requireView().findViewById<ImageView>(R.id.savings_banner).setImageByLang(
					getCachedParameters.kibubuBannerSW,
					getCachedParameters.kibubuBannerEN
				)
			}
		} else {
			fromServices { preferences.retrieveLanguage() }.toString().equals("en_TZ")
			// getDrawable with a theme argument exists only from API 21, so older devices use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				requireView().findViewById<ImageView>(R.id.savings_banner).setImageDrawable(resources.getDrawable(R.drawable.image_white_background, null))
			} else {
				requireView().findViewById<ImageView>(R.id.savings_banner).setImageDrawable(resources.getDrawable(R.drawable.image_white_background))
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so the title and money tab come back when the user returns to this
		// screen.
		inMainActivity {
			setUpToolbar(
				ToolbarSetup(
					titleId = R.string.tigo_kibubu
				),
				Navigator.MONEY_TAB
			)
		}
	}

	/**
	 * Returning true marks the back press as handled after the explicit navigation.
	 */
	override fun onBackPressed(): Boolean {
		fromMainActivity {
			navigator.goTo(getString(R.string.api_name_financial_service), null, true)
		}
		return true
	}
}
