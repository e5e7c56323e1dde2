/*
 * Feeds a ViewPager one card per plan type, pairing each position with the offer at the same index
 * in the Buybundle's prod_desc list and with that offer's first sub-data entry. The constructor or
 * updateData installs the inputs. ViewPager then drives instantiateItem and destroyItem for each
 * page, and calls setPrimaryItem for the visible page, whose position getPrimaryItem reports.
 */
package com.cyvafen.pesa.shop.buybundleCarousel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvafen.pesa.R;
import com.cyvafen.pesa.domain.api.requests.BundleOffer;
import com.cyvafen.pesa.domain.api.requests.BundleOfferData;
import com.cyvafen.pesa.domain.api.requests.Buybundle;

import java.util.List;
import java.util.Objects;

/**
 * A viewpager adapter that shows the first bundle offer of each plan type.
 */
public class HorizontalPagerAdapter extends PagerAdapter {

    private Context mContext;
    private String[] planType;
    private LayoutInflater mLayoutInflater;
    private int currentItemOnScreenPosition;
    List<BundleOffer> listBB;
    private Activity mActivity;
    private Buybundle BuyBundle;
    private BuyBundleCarouselFragment mFragment;
    private int SelectedTabs = 0;

    public HorizontalPagerAdapter(Context context, String[] type, Buybundle buyBundle, Activity activity, BuyBundleCarouselFragment fragment) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        planType = type;
        BuyBundle = buyBundle;
        mActivity = activity;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the plan-type array, not from the offer list, so
        // instantiateItem requires prod_desc to hold at least as many offers as there are plan
        // types.
        return planType.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this with the current page. The stored position stays 0 until the first
        // call.
        currentItemOnScreenPosition = position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager discard and rebuild every page after notifyDataSetChanged,
        // which updateData depends on.
        return POSITION_NONE;
    }

    public int getPrimaryItem() {
        return currentItemOnScreenPosition;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.buy_bundle_carousel_fragment_item_carousel, container, false);
        BundleOffer bundleOffer = BuyBundle.getProd_desc().get(position);
        BundleOfferData bundleOfferData = bundleOffer.getSub_data().get(0);
        // DisplayValidity wins when present. Otherwise "7 Days" or "30 Days", in any case, becomes
        // the week or month string and any other value is used as is, so "14 Days" gives "/14
        // Days". Null in both throws NullPointerException.
        String validityShort = bundleOfferData.getDisplayValidity() == null ? Objects.requireNonNull(bundleOfferData.getValidity()).equalsIgnoreCase("7 Days")?mContext.getString(R.string
                .text_week):Objects.requireNonNull(bundleOfferData.getValidity()).equalsIgnoreCase("30 Days")?
                mContext.getString(R.string
                .text_month):bundleOfferData.getValidity() : bundleOfferData.getDisplayValidity();

        SetPagerAdapterItem.setupItem(view, planType[position], bundleOfferData, mFragment, "/" + validityShort, position, bundleOffer.getSub_prod_color());
        // A tag such as "item2" identifies the page by its position.
        view.setTag("item" + position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the page view itself.
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void updateData(Context context, String[] type, Buybundle buyBundle, Activity activity, BuyBundleCarouselFragment fragment) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        planType = type;
        BuyBundle = buyBundle;
        mActivity = activity;
        mFragment = fragment;

        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
        // replaced inputs.
        notifyDataSetChanged();
    }
}
