/*
 * Shows a fixed list of five phone brands, each with a drawable and a title, in a RecyclerView
 * inside the fragment_boom_discount_phones layout. The list is built and bound in onViewCreated.
 * The presenter is a single lazily created PlanPresenter on the Android main-thread scheduler, and
 * saved state is read back through Jackson as ChapChapViewState. Each resume sets the toolbar
 * title and back arrow.
 */
package com.cyvafen.pesa.main.tigoBoom.deviceOffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class DiscountFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    var discountList: List<DiscountItem>? = null

    /**
     * Parses a saved state string with the shared ParserProvider mapper, and the anonymous
     * TypeReference passes the full ChapChapViewState type to Jackson.
     */
    override val deserializeState = { s: String ->
        ParserProvider.getInstance().readValue<ChapChapViewState>(
            s,
            object : TypeReference<ChapChapViewState>() {
            }
        )
    }

    /**
     * The getter builds a new lambda on each read, but every lambda ignores the state passed in
     * and returns the same tiledPresenter, so restored state never selects a different presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() {
        return { _: ChapChapViewState? -> tiledPresenter }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_discount_phones, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is rebuilt each time the view is created, so it always holds the same five
        // entries in this order.
        discountList = listOf(
            DiscountItem(R.drawable.tigo_boom_smart_kitochi, "Smart Kitochi"),
            DiscountItem(R.drawable.tigo_boom_itel,"iTel"),
            DiscountItem(R.drawable.tigo_boom_nokia, "Nokia"),
            DiscountItem(R.drawable.tigo_boom_samsung, "Samsung"),
            DiscountItem(R.drawable.tigo_boom_huawei, "Huawei")
        )

        // discountList is assigned just above, so the non-null assertion holds here. The binder
        // loads each row's drawable id through the fragment's context and sets its title, and the
        // second lambda passed to setup is empty.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_discount_phones).setup(
            discountList!!,
            R.layout.view_discount_phones,
            { itemView, item ->
                itemView.findViewById<ImageView>(R.id.phone_image).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), item.image)
                )
                itemView.findViewById<TextView>(R.id.phone_title).setText(item.title)
            },
            {
            })
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Created on first read, which happens when the createPresenter lambda runs, and then reused
     * for the life of this fragment instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override fun onResume() {
        super.onResume()
        // The toolbar is set only inside inMainActivity, with Navigator.MONEY_TAB passed alongside
        // the title setup.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = "5% Discount on Phones",
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }
    /**
     * image holds a drawable resource id, which is passed to ContextCompat.getDrawable when a row
     * is bound.
     */
    data class DiscountItem(val image: Int, val title: String)
}
