/*
 * Shows a list of merchant entities as rows in a RecyclerView, each giving the name, a trailing
 * slice of the EAN and the entity type. onCreateViewHolder inflates the row and stores the
 * parent's context, which the onDoubleTap extension later uses to build a gesture detector.
 * onBindViewHolder hands the row's entity to the holder and then binds it. A confirmed single tap
 * on the details area passes that entity to onItemClick.
 */
package com.cyvafen.pesa.main.merchant

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.favorites.inflate

// Adapter
class MerchantListAdapter(private val itemList: List<ResponseMerchantEntity> ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((ResponseMerchantEntity) -> Unit)? = null
    /**
     * Reassigned on every onCreateViewHolder, which runs before any bind of that holder.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.merchant_list_adapter_layout, false)
        context = parent.getContext()
        return ChildViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder , position: Int) {
        (holder as ChildViewHolder).responseMerchantEntity = itemList[position]
        holder.bind()
    }

    fun View.onDoubleTap(listener: GestureDetector.OnDoubleTapListener) : View
    {
        val detector = GestureDetector(context , GestureDetector.SimpleOnGestureListener())
        detector.setOnDoubleTapListener(listener)
        // Each call replaces the view's earlier touch listener, so rebinding leaves one detector
        // active.
        setOnTouchListener { _, event -> detector.onTouchEvent(event) }

        return this
    }

    inner class ChildViewHolder(itemView: View)  : RecyclerView.ViewHolder(itemView) , GestureDetector.OnDoubleTapListener {
        private var merchantName: TextView
        private var merchantNumber: TextView
        private var merchantType: TextView
        private var merchantDetails : ConstraintLayout
        private var selection : RadioButton
        lateinit var responseMerchantEntity: ResponseMerchantEntity

        init {
            merchantName = itemView.findViewById(tz.tigo.mfsapp.R.id.merchnat_name)
            merchantNumber = itemView.findViewById(tz.tigo.mfsapp.R.id.merchantNumber)
            merchantType = itemView.findViewById(tz.tigo.mfsapp.R.id.merchantType)
            merchantDetails = itemView.findViewById(tz.tigo.mfsapp.R.id.merchant_details)
            selection = itemView.findViewById(R.id.selection)
        }

        fun bind() {
            merchantName.text = responseMerchantEntity.entityName
            // Show at most the last 7 characters of the EAN
            merchantNumber.text = if (responseMerchantEntity.ean!!.length > 0) responseMerchantEntity.ean!!.substring(maxOf(0, responseMerchantEntity.ean!!.length - 7)) else ""
            merchantType.text = responseMerchantEntity.entityType
            merchantDetails.onDoubleTap(this)

        }

        /**
         * Returning false leaves double taps unconsumed. The detector delays single taps until it
         * rules out a second one.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return false
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return false
        }

        /**
         * Runs only when no second tap follows, and reports the tap as handled.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onItemClick?.invoke(responseMerchantEntity)
            Log.d("test", "double tap up --- " + responseMerchantEntity)
            return true
        }

    }
}
