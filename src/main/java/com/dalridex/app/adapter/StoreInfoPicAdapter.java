/*
 * Shows a list of image addresses as pages. Each row loads its picture through UIUtils.setNetImg
 * and labels itself with a one-based counter over the whole list.
 */
package com.dalridex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.utils.UIUtils;

import java.util.List;

public class StoreInfoPicAdapter extends RecyclerView.Adapter<StoreInfoPicAdapter.MyViewHolder> {

    /**
     * Assigned, not copied, so changes the caller makes to its list appear once the adapter is
     * notified.
     */
    private List<String> items;
    private Context context;

    public StoreInfoPicAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UIUtils.setNetImg(context, items.get(position), holder.iv_pic, -1, -1, false, false);
        // One-based counter, e.g. position 0 in a list of 5 reads "1/5"; the total follows the
        // list's current size.
        holder.tv_picnumber.setText((1 + position) + "/" + items.size());
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_info_pic, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_picnumber;
        public ImageView iv_pic;

        public MyViewHolder(View view) {
            super(view);
            tv_picnumber = (TextView) view.findViewById(R.id.picnumber);
            iv_pic = (ImageView) view.findViewById(R.id.storepic);
        }
    }

}
