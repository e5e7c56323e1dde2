/*
 * Feeds a ViewPager one card per plan type. Each position shows the offer at the same index in
 * prod_desc and, within it, the sub-data entry at index SelectedTabs, which is 0 unless the
 * six-argument constructor or updateData sets it. When either index is out of range, the page
 * hides its card and shows a no-packages layout instead. A constructor or updateData installs the
 * inputs, while ViewPager drives instantiateItem, destroyItem and setPrimaryItem, the last of
 * which feeds getPrimaryItem.
 */
package com.cyvafen.pesa.shop.buybundleCarousel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvafen.pesa.R;
import com.cyvafen.pesa.domain.api.requests.BundleOffer;
import com.cyvafen.pesa.domain.api.requests.BundleOfferData;
import com.cyvafen.pesa.domain.api.requests.Buybundle;

import java.util.Objects;

/**
 * A viewpager adapter that shows the bundle offer of the selected tab for each plan type.
 */
public class HorizontalPagerAdapterMonthly extends PagerAdapter {

    private Context mContext;
    private String[] planType;
    private LayoutInflater mLayoutInflater;
    private int currentItemOnScreenPosition;
    private Activity mActivity;
    private Buybundle BuyBundle;
    private BuyBundleCarouselFragment mFragment;
    /**
     * Index into each offer's sub-data list, shared by all pages, so every page shows the same tab
     * position.
     */
    private int SelectedTabs = 0;

    public HorizontalPagerAdapterMonthly(Context context, String[] type, Buybundle buyBundle, Activity activity, BuyBundleCarouselFragment fragment) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        planType = type;
        BuyBundle = buyBundle;
        mActivity = activity;
        mFragment = fragment;
    }

    public HorizontalPagerAdapterMonthly(Context context, String[] type, Buybundle buyBundle, Activity activity, BuyBundleCarouselFragment fragment, int selectedTabs) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        planType = type;
        BuyBundle = buyBundle;
        mActivity = activity;
        mFragment = fragment;
        SelectedTabs = selectedTabs;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page that ViewPager reports as current. getPrimaryItem returns 0 until the
        // first call.
        currentItemOnScreenPosition = position;
    }

    /**
     * Always reports the item as changed so every page is rebuilt after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getPrimaryItem() {
        return currentItemOnScreenPosition;
    }

    @Override
    public int getCount() {
        // The count follows the plan-type array. Positions with no matching offer fall into the
        // catch in instantiateItem and show the placeholder.
        return planType.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.buy_bundle_carousel_fragment_item_carousel, container, false);
        try {
            BundleOffer bundleOffer = BuyBundle.getProd_desc().get(position);
            // With SelectedTabs at 2, an offer holding only two sub-data entries throws here and
            // the page gets the placeholder instead.
            BundleOfferData bundleOfferData = bundleOffer.getSub_data().get(SelectedTabs);
            // DisplayValidity wins when present. Otherwise "7 Days" or "30 Days", ignoring case,
            // maps to the week or month string and any other value passes through, so "90 Days"
            // gives "/90 Days". Null in both throws NullPointerException, which the catch below
            // does not handle.
            String validityShort = bundleOfferData.getDisplayValidity() == null ? Objects.requireNonNull(bundleOfferData.getValidity()).equalsIgnoreCase("7 Days")?mContext.getString(R.string
                    .text_week):Objects.requireNonNull(bundleOfferData.getValidity()).equalsIgnoreCase("30 Days")?
                    mContext.getString(R.string
                    .text_month):bundleOfferData.getValidity() : bundleOfferData.getDisplayValidity();

            SetPagerAdapterItem.setupItem(view, planType[position], bundleOfferData, mFragment, "/" + validityShort, position, bundleOffer.getSub_prod_color());
        }catch(IndexOutOfBoundsException ex){
            // No package for this plan type: show the empty placeholder instead of the card
            CardView backCard = view.findViewById(R.id.cardView);
            backCard.setVisibility(View.GONE);
            View noPackagesLayout = view.findViewById(R.id.hbb_no_packages_item_layout);
                noPackagesLayout.setVisibility(View.VISIBLE);

        }
        // A tag such as "item3" identifies the page by its position, and placeholder pages get one
        // too.
        view.setTag("item" + position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view.
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Leaves SelectedTabs unchanged, so the previous tab index carries over to the rebuilt pages.
     */
    public void updateData(Context context, String[] type, Buybundle buyBundle, Activity activity, BuyBundleCarouselFragment fragment) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        planType = type;
        BuyBundle = buyBundle;
        mActivity = activity;
        mFragment = fragment;

        notifyDataSetChanged();
    }

    public void updateData(Context context, String[] type, Buybundle buyBundle, Activity activity, BuyBundleCarouselFragment fragment, int selectedTabs) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        planType = type;
        BuyBundle = buyBundle;
        mActivity = activity;
        mFragment = fragment;
        SelectedTabs=selectedTabs;

        // POSITION_NONE from getItemPosition makes every page rebuild with the new tab index.
        notifyDataSetChanged();
    }

}
