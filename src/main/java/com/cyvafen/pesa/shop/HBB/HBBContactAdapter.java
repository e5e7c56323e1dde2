/*
 * Backs a contact list for HBBBalanceFragment, one row per ContactItem, reusing rows through a
 * ViewHolder tag. A row is in modify mode when its item has a name and in add mode when it does
 * not. In modify mode, the button looks the number up in the phone's contacts and opens the match.
 * In add mode, it opens the system insert screen prefilled with the name and number. Tapping the
 * row body hands the name and number back to the fragment.
 */
package com.cyvafen.pesa.shop.HBB;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvafen.pesa.R;

import java.util.List;

class HBBContactAdapter extends BaseAdapter {

    private Context mContext;
    private HBBBalanceFragment fragment;
    private LayoutInflater mInflater;
    private List<ContactItem> mData;

    public HBBContactAdapter(Context context, List<ContactItem> data, HBBBalanceFragment frag) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
        fragment = frag;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final HBBContactAdapter.ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new HBBContactAdapter.ViewHolder();
            view = mInflater.inflate(R.layout.hbb_spinner_item, viewGroup, false);
            holder.name =  view.findViewById(R.id.contact_name);
            holder.number = view.findViewById(R.id.contact_number);
            holder.addButton = view.findViewById(R.id.hbb_add_contact);
            holder.layout = view.findViewById(R.id.hbb_add_contact_ll);
            holder.imageButton = view.findViewById(R.id.img_add_modify_contact);
            holder.btnLayout = view.findViewById(R.id.ll_btn_add_modify_contact);
            view.setTag(holder);

        } else {
            holder = (HBBContactAdapter.ViewHolder) view.getTag();
        }
        holder.name.setText(mData.get(position).getHbbName());
        holder.number.setText(mData.get(position).getHbbContact());
        // A non-null, non-empty name selects modify mode; otherwise add mode hides the name.
        if(!(mData.get(position).getHbbName() == null || mData.get(position).getHbbName().isEmpty())) {
            holder.addButton.setText(mContext.getString(R.string.hdd_modify_contact));
            holder.imageButton.setImageDrawable(null);
            holder.imageButton.setBackgroundResource(R.drawable.icon_edit_white);
            holder.imageButton.setPadding(10, 10, 10, 10);
            holder.name.setVisibility(View.VISIBLE);
        }else{
            holder.addButton.setText(mContext.getString(R.string.hdd_add_contact));
            holder.imageButton.setImageDrawable(null);
            holder.imageButton.setBackgroundResource(R.drawable.icon_pluse_white);
            holder.imageButton.setPadding(10, 10, 10, 10);
            holder.name.setVisibility(View.GONE);
            // Only add mode sets this padding and the 26-unit text size on the number.
            holder.number.setPadding(15, 10, 0, 0);
            holder.number.setTextSize(26f);
        }

        // The mode is captured from the button's label, so the click handler compares strings
        // instead of rechecking the name.
        final String AddModify = holder.addButton.getText().toString();
        final String num = mData.get(position).getHbbContact();
        final String name = mData.get(position).getHbbName();

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
                if(AddModify.equals(mContext.getString(R.string.hdd_modify_contact))){
                    String id = null;

                    Cursor cursor = null;
                    ContentResolver cr = mContext.getContentResolver();
                    // PhoneLookup matches the encoded number against stored phone numbers.
                    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
                    cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID},
                            null, null, null);
                    if (cursor != null) {
                        // If several contacts match, the ID from the last row wins.
                        while (cursor.moveToNext()) {
                            cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                            id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID));

                        }
                        cursor.close();
                    }
                    if (id != null) {
                        // Opens the matched contact by appending its ID to the contacts URI.
                        Intent edit = new Intent("android.intent.action.VIEW", Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id));
                        mContext.startActivity(edit);
                    } else {
                        // With no match, a short toast is shown instead.
                        Toast.makeText(mContext, mContext.getString(R.string.hdd_no_contact_found_validation), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Add mode opens the insert screen with this row's number and name prefilled;
                    // the name may be null or empty here.
                    Intent contIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    contIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    contIntent.putExtra(ContactsContract.Intents.Insert.PHONE, num);
                    contIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                    mContext.startActivity(contIntent);

                }

            }
        });
    holder.layout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Row taps pass the captured name and number to the fragment.
            fragment.onClickSpinnerItem(name, num);

        }
    });

        return view;
    }



    /**
     * Cached subviews of one row, stored as the row view's tag.
     */
    public class ViewHolder {
         TextView name;
         TextView number;
        LinearLayout layout;
         LinearLayout btnLayout;
         ImageView imageButton;
         Button addButton;
    }

}
