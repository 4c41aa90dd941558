/*
 * Adapts a list of UserVoucher objects to list rows showing each voucher's code and description.
 * Rows are recycled through a ViewHolder stored in the row's tag. The first row shows a separator
 * and all later rows hide it.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.data.realm_models.redeem_coupon_results.UserVoucher;
import com.zalvinia.eventapp.library.globals.Utils;

import java.util.List;

public class CollectTrashWinCodesAdapter extends ArrayAdapter<UserVoucher> {

    private final Context mContext;

    private List<UserVoucher> mUserVouchers;


    public CollectTrashWinCodesAdapter(Context context, List<UserVoucher> vouchers) {
        // getView reads rows from mUserVouchers, while the row count comes from the ArrayAdapter
        // base class.
        super(context, R.layout.collecttrash_wincode_item, vouchers);
        mContext = context;
        mUserVouchers = vouchers;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a failure in the base class.
        return mUserVouchers != null ? super.getCount() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // reuse views
        if (itemView == null) {
            LayoutInflater inflator = LayoutInflater.from(mContext);
            // Inflated with no parent, so the item layout is not attached here; the ListView adds
            // it.
            itemView = inflator.inflate(R.layout.collecttrash_wincode_item, null);
            // configure view holder
            CollectTrashWinCodesAdapter.ViewHolder viewHolder = new CollectTrashWinCodesAdapter.ViewHolder();
            viewHolder.code = (TextView) itemView.findViewById(R.id.code_tv);
            viewHolder.description = (TextView) itemView.findViewById(R.id.description_tv);
            viewHolder.separator = (TextView) itemView.findViewById(R.id.separator);
            itemView.setTag(viewHolder);
        }
        // fill data
        ViewHolder holder = (ViewHolder) itemView.getTag();

        holder.code.setText(mUserVouchers.get(position).getCode());
        holder.description.setText(mUserVouchers.get(position).getDescription());

        // The else branch is required because recycled rows may still show the separator from
        // position 0.
        if (position == 0) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }

        //update fonts
        Utils.updateFonts(itemView);

        return itemView;
    }


    /**
     * Always reports non-empty, so an AdapterView empty view is never shown, even with zero
     * vouchers.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Caches the row's three TextViews so that findViewById runs once per inflated row.
     */
    static class ViewHolder {
        protected TextView code;

        protected TextView description;

        protected TextView separator;
    }


}
