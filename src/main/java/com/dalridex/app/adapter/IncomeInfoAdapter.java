/*
 * Binds payment records to rows that show user, order number, amount and time. addItems copies the
 * given list into the adapter's own list, replacing what was there, and each bind reads one record
 * from that copy by position.
 */
package com.dalridex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.domain.IncomeInfoItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per payment: user, order number, amount and time.
 */
public class IncomeInfoAdapter extends RecyclerView.Adapter<IncomeInfoAdapter.MyViewHolder> {

    /**
     * Used only to get the inflater for row views.
     */
    Context context;
    /**
     * A copy: IncomeInfoActivity passes its own accumulating list to addItems.
     */
    List items = new ArrayList();

    public IncomeInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the current contents instead of appending.
     */
    public void addItems(ArrayList list) {
        // Clearing first means that passing an accumulated list each time yields each record once,
        // with no duplicates. The adapter does not notify itself, so the view changes only after a
        // notify call.
        items.clear();
        // Each element is cast to IncomeInfoItem; any other type throws during the copy, after the
        // old rows are already gone.
        for (IncomeInfoItem item : (ArrayList<IncomeInfoItem>) list) {
            items.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        IncomeInfoItem item = (IncomeInfoItem) items.get(position);
        holder.tv_name.setText(item.getUserName());
        holder.tv_orderNum.setText("订单号：" + item.getOrderNum());
        // payCount is in hundredths: "1250" shows as "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        // Double.parseDouble throws on null or non-numeric text, so such a payCount fails the
        // bind; "5" shows as "0.05".
        holder.tv_pay.setText(df.format(Double.parseDouble(item.getPayCount()) / 100));
        holder.tv_time.setText(item.getCreateAt());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_income_info, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_orderNum, tv_pay, tv_time;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
            tv_pay = (TextView) view.findViewById(R.id.tv_pay);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
