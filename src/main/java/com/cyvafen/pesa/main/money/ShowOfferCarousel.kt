/*
 * Shows or hides the offer carousel layout inside the given view according to the offer's display
 * flag; when shown, the fragment then builds the slider dots.
 */
package com.cyvafen.pesa.main.money

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OfferData

class ShowOfferCarousel(
  private val offerData: OfferData,
  private val view: View,
  private val fragment: MoneyFragment
) : (Services) -> Unit {

  override fun invoke(services: Services) {
    if (offerData.display) {
      view.findViewById<ConstraintLayout>(R.id.offerCarouselLayout).visibility = View.VISIBLE
      fragment.setupImageSliderDots(view, offerData)
    } else {
      // GONE rather than INVISIBLE, so the hidden carousel takes no layout space.
      view.findViewById<ConstraintLayout>(R.id.offerCarouselLayout).visibility = View.GONE
    }
  }
}
