/*
 * Shows the categories as a three-column grid in a dialog with no buttons. Tapping a tile records
 * it as the selection and dismisses the dialog. The choice is reported from onStop rather than at
 * tap time, so closing without a tap still reports, falling back to an "all" category named from
 * R.string.all.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.loadImage

class FilterByCategoriesDialog(context: Context, private val preselected : SelectableCategory? = null
                               , private val categories: List<SelectableCategory>
                               , private val onCategorySelected: (SelectableCategory?) -> Unit) : Dialog(context, R.layout.billpay_categories_dialog, dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.NONE)) {

    /**
     * Binds each position of the given list to a CategoryItemView. Row taps go to onRowclicked,
     * which does nothing until the dialog assigns its own handler.
     */
    class CategoryAdapter(private val context: Context, private val categories: List<SelectableCategory>) : RecyclerView.Adapter<CategoryAdapter.Holder>() {
        class Holder(val view : CategoryItemView) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.view.render(categories.get(position))
            // The listener captures the position at bind time and is replaced on each bind, so a
            // recycled view reports the category it was last bound to.
            holder.view.setOnClickListener {
                onRowclicked(categories.get(position))
            }
        }

        var onRowclicked : (SelectableCategory) -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(CategoryItemView(context))
        }
    }

    /**
     * Inflates its own layout into itself in init, so render can find the name and icon children
     * right after construction.
     */
    class CategoryItemView(context: Context,attr: AttributeSet? = null) : LinearLayout(context, attr), RenderingView<SelectableCategory> {
        override fun render(category: SelectableCategory) {
            findViewById<TextView>(R.id.text_new).text = category.name
            setImage(findViewById(R.id.icon_new), category.iconUrl)
        }

        init {
            LayoutInflater.from(context).inflate(R.layout.bill_pay_category_item_new, this)
        }

        private fun setImage(imageView: ImageView, url: String?) {
            // The two built-in category markers map to bundled drawables; any other value is
            // loaded as a remote image.
            if (url.equals(SelectableCategory.ALL_CATEGORY_ICON)) {
                imageView.setImageResource(R.drawable.all_category_icon)
            } else if (url.equals(SelectableCategory.FAVORITES_CATEGORY_ICON)) {
                imageView.setImageResource(R.drawable.favorites_category_icon)
            } else {
                imageView.loadImage(url, null, false)
            }
        }
    }

    /**
     * Stays null until a tile is tapped; onStop substitutes the "all" category in that case.
     */
    private var selectedCategory : SelectableCategory? = null
    private val mcategories = mutableListOf<SelectableCategory>()
    private val buttons = mutableListOf<RadioButton>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built on this copy, not on the constructor list.
        categories.forEach {
            mcategories.add(it)
        }
        findViewById<RecyclerView>(R.id.lst_categories).apply {
            layoutManager = GridLayoutManager(this@FilterByCategoriesDialog.context,3)
            adapter = CategoryAdapter(this@FilterByCategoriesDialog.context, mcategories).also {
                // Store the selection before dismissing, because onStop reads selectedCategory
                // once the dialog is dismissed.
                it.onRowclicked = {
                    selectedCategory = it
                    onConfirmClicked()
                }
            }
        }
    }

    override fun onStop() {
        // Called before super.onStop, so the callback runs on every stop, tapped or not.
        onCategorySelected(selectedCategory ?: SelectableCategory.all(context.resources.getString(R.string.all)))
        super.onStop()
    }

    override fun onConfirmClicked() {
        dismiss()
    }
}
