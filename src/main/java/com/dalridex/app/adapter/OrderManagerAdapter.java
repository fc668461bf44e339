/*
 * Shows a list of OrderManagerItem records in a RecyclerView, with one item_order_manager row
 * each. The owner creates the adapter with a context and a pay flag, then fills it through
 * addItems. onBindViewHolder reads the list by position to fill the row's text views, and fills
 * the payment row only when the flag is set. Tapping a row opens OrderInfoActivity with the flag
 * and the tapped item, or shows a toast when UIUtils reports no network.
 */
package com.dalridex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.activity.OrderInfoActivity;
import com.dalridex.app.domain.OrderManagerItem;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderManagerAdapter extends RecyclerView.Adapter<OrderManagerAdapter.MyViewHolder> {


    Context context;
    /**
     * Fixed at construction; it decides both whether rows show the payment amount and the "ispay"
     * extra sent on tap.
     */
    boolean isPay;
    /**
     * Raw list; every element must be an OrderManagerItem that is also Parcelable, since binding
     * and the click handler cast to both.
     */
    List items = new ArrayList();

    public OrderManagerAdapter(Context context, boolean isPay) {
        this.context = context;
        this.isPay = isPay;
    }

    /**
     * Replaces the contents rather than appending, and an element of another type throws
     * ClassCastException in the loop. It does not notify the adapter, so the caller must refresh
     * the view afterwards.
     */
    public void addItems(ArrayList list) {
        items.clear();
        for (OrderManagerItem item : (ArrayList<OrderManagerItem>) list) {
            items.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_name.setText(((OrderManagerItem) items.get(position)).getUserName());
        String subscribeBalcony = ((OrderManagerItem) items.get(position)).getSubscribeBalcony();
        // Maps the codes "1", "2" and "3" to three fixed labels; any other code sets no text, and
        // a null code throws NullPointerException here.
        if (subscribeBalcony.equals("1")) {
            holder.tv_box.setText("不需要");
        } else if (subscribeBalcony.equals("2")) {
            holder.tv_box.setText("需要");
        } else if (subscribeBalcony.equals("3")) {
            holder.tv_box.setText("需要   若没有包厢，可接受大厅");
        }
        // Drops the last three characters of the time, e.g. "18:30:00" becomes "18:30"; a time
        // shorter than three characters throws.
        holder.tv_info.setText(((OrderManagerItem) items.get(position)).getSubscribePeople() + "人   " + ((OrderManagerItem) items.get(position))
                .getDishName() + "   " + ((OrderManagerItem) items.get(position)).getSubscribeTime().substring
                (0, ((OrderManagerItem) items.get(position)).getSubscribeTime().length() - 3));
        holder.tv_orderNum.setText(((OrderManagerItem) items.get(position)).getOrderNum());
        if (isPay) {
            holder.rl_pay.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");
            // The amount is divided by 100 and shown to two decimals, e.g. "1250" shows as
            // "￥12.50"; a non-numeric string throws NumberFormatException.
            Double payCount = Double.parseDouble(((OrderManagerItem) items.get(position)).getPayCount());
            holder.tv_pay.setText("￥" + df.format(payCount / 100));
        } else {
            holder.rl_pay.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UIUtils.isNetworkAvailable()){
                    Intent intent = new Intent(context, OrderInfoActivity.class);
                    intent.putExtra("ispay", isPay);
                    intent.putExtra("orderItem", (Parcelable) items.get(position));
                    context.startActivity(intent);
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent for layout params without attaching, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_manager, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_box, tv_info, tv_orderNum, tv_pay;
        public RelativeLayout rl_pay;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_box = (TextView) view.findViewById(R.id.tv_box);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
            tv_pay = (TextView) view.findViewById(R.id.tv_pay);
            rl_pay = (RelativeLayout) view.findViewById(R.id.rl_pay);
        }
    }
}
