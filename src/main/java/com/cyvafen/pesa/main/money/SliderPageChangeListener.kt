/*
 * Keeps the slider dot indicators and the current-page counter in step with the page the ViewPager
 * selects. The dot count and current page are Ref.IntRef holders, so the count is read and the
 * page written through references that other holders share.
 */
package com.cyvafen.pesa.main.money

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.cyvafen.pesa.R
import kotlin.jvm.internal.Ref

class SliderPageChangeListener(val dotsCount: Ref.IntRef,
                               val dots: java.util.ArrayList<ImageView>,
                               val fragment: MoneyFragment,
                               val currentPage: Ref.IntRef)
    : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(position: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        try {
            // With one dot or none, the indicators are left as they are, but the page index is
            // still recorded.
            if(dotsCount.element>1){
                for (i in 0 until dotsCount.element) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.default_dot))
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.selector_dot))
            }
            currentPage.element = position
        }catch (e:Exception){}
    }
}
