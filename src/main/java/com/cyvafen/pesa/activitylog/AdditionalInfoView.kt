/*
 * Lists an entry's additional info as one text line per map entry inside the container view, and
 * hides itself when the map is empty. Each API key becomes a display label through the localized
 * pairs in keys, falling back to the key itself. The label and value are then combined through a
 * format string. Every render starts by clearing the container, so the same view can be rendered
 * again with new data.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

class AdditionalInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<Map<String, String>> {

    // Additional info key as sent by the API paired with its display label
    private val keys = listOf(
        R.string.api_additional_amount to R.string.amount,
        R.string.api_additional_fee to R.string.fee,
        R.string.api_additional_transaction_description to R.string.transaction_description,
        R.string.api_additional_transaction_id to R.string.transaction_id,
        R.string.api_additional_wallet_id to R.string.wallet_id,
        R.string.api_additional_wallet_id to R.string.wallet_affected,
        R.string.api_additional_bank_id to R.string.bank_id,
        R.string.api_additional_bank_name to R.string.bank_name,
        R.string.api_additional_account_number to R.string.account_number,
        R.string.api_additional_company_id to R.string.company_id,
        R.string.api_additional_reference_number to R.string.reference_number,
        R.string.api_additional_company_name to R.string.company_name,
        R.string.api_additional_model to R.string.model,
        R.string.api_additional_agent_id to R.string.agent_id,
        R.string.api_additional_product_description to R.string.product_description,
        R.string.api_title_appref to R.string.app_ref
    ).map { (k, v) ->
        context.getString(k) to context.getString(v)
    }

    init {
        inflate(context, R.layout.additional_info_view, this)
    }

    override fun render(viewState: Map<String, String>) {
        // Without this clearing, rendering twice would append the new rows after the old ones.
        findViewById<LinearLayout>(R.id.container).removeAllViewsInLayout()
        if (viewState.isNotEmpty()) {
            show(this)

            viewState.forEach {
                // Inflated with no parent so the row can be added to the container below.
                val view = inflate(context, R.layout.additional_info_item, null) as TextView
                view.text = context.getString(R.string.additional_info_separator, getName(it.key), it.value)
                findViewById<LinearLayout>(R.id.container).addView(view)
            }
        } else {
            hide(this)
        }
    }

    private fun getName(key: String): String {
        // The first pair whose API key equals the given key wins; a key with no matching pair is
        // shown as it arrived.
        return keys.find { it.first == key }?.second ?: key
    }
}
