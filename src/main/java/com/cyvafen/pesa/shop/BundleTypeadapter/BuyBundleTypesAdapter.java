/*
 * Shows bundle types as RecyclerView cells inflated from shop_bundle_type_item. Each cell gets its
 * item's title and the same fixed banner image.
 */
package com.cyvafen.pesa.shop.BundleTypeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvafen.pesa.R;

import java.util.List;

public class BuyBundleTypesAdapter extends RecyclerView.Adapter<BuyBundleTypesAdapter.GridViewHolder> {

    /**
     * The caller's list is held by reference; the count and each bind read it directly.
     */
    private List<BuyBUndleTypeItem> mItems;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BuyBundleTypesAdapter (Context context, List<BuyBUndleTypeItem> items){
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.shop_bundle_type_item, parent, false);
        // Half the parent's measured width minus the padding dimension. For example, a 1080 px
        // parent with 16 px padding gives 524, which is passed to the holder.
        int width = parent.getMeasuredWidth() / 2 ;
        width -= mContext.getResources().getDimensionPixelSize(R.dimen.recycler_view_padding);
        return new GridViewHolder( v, width);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        BuyBUndleTypeItem bbt      = mItems.get(position);
        holder.txt_label.setText(bbt.getTitle());
        // The banner is the same drawable at every position; only the title varies.
        holder.img_banner.setImageResource(R.drawable.entertainment);


    }

    protected class GridViewHolder extends RecyclerView.ViewHolder{
        TextView txt_label;
        ImageView img_banner;
        /**
         * Finds the label and image once per inflated cell, so binding does not search the view
         * tree.
         */
        public GridViewHolder(@NonNull View itemView, int width) {

            super(itemView);
            txt_label = (TextView) itemView.findViewById(R.id.txtbundletype);
            img_banner = (ImageView) itemView.findViewById(R.id.bundleimage);

        }
    }


}
