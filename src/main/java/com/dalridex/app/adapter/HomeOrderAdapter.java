package com.dalridex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.domain.EventItem;
import com.dalridex.app.domain.OrderItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the home lists, by OrderItem type: "0" open for accepting (with the accept control),
 * "1" waiting for the user, "2" today's order. The list is the caller's own, held by reference, so
 * the caller refills it and then notifies.
 */
public class HomeOrderAdapter extends RecyclerView.Adapter<HomeOrderAdapter.MyViewHolder> {

    private Context context;
    private List items;

    public HomeOrderAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Called before the caller changes the list. Rows keep no state outside the list, so there is
     * nothing to drop.
     */
    public void onNetRefresh() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        OrderItem item = (OrderItem) items.get(position);
        String type = item.getType();

        holder.tv_name.setText(item.getUserName());
        // The seconds are cut off the time, as in the order manager list.
        holder.tv_info.setText(item.getSubscribePeople() + "人   " + item.getDishName() + "   "
                + item.getSubscribeTime().substring(0, item.getSubscribeTime().length() - 3));
        String subscribeBalcony = item.getSubscribeBalcony();
        if ("1".equals(subscribeBalcony)) {
            holder.tv_box.setText("包厢：不需要");
        } else if ("2".equals(subscribeBalcony)) {
            holder.tv_box.setText("包厢：需要");
        } else if ("3".equals(subscribeBalcony)) {
            holder.tv_box.setText("包厢：需要   若没有包厢，可接受大厅");
        } else {
            holder.tv_box.setText("");
        }
        holder.tv_remark.setText("备注：" + (item.getRemark() == null ? "" : item.getRemark()));

        if ("0".equals(type)) {
            holder.tv_state.setText("待接单");
            holder.tv_accept.setVisibility(View.VISIBLE);
            holder.tv_orderNum.setVisibility(View.GONE);
            holder.tv_mobile.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            holder.tv_state.setText("等待用户确认");
            holder.tv_accept.setVisibility(View.GONE);
            holder.tv_orderNum.setVisibility(View.GONE);
            holder.tv_mobile.setVisibility(View.GONE);
        } else {
            holder.tv_state.setText("今日订单");
            holder.tv_accept.setVisibility(View.GONE);
            holder.tv_orderNum.setVisibility(View.VISIBLE);
            holder.tv_orderNum.setText("订单号：" + item.getOrderNum());
            holder.tv_mobile.setVisibility(View.VISIBLE);
            holder.tv_mobile.setText("电话：" + item.getMobile());
        }

        holder.tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomeFragment takes the row at pos from its list and accepts it by serial.
                EventItem event = new EventItem("homeorderlist_accept");
                event.setPos(position);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_order, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_state, tv_name, tv_info, tv_box, tv_remark, tv_orderNum, tv_mobile, tv_accept;

        public MyViewHolder(View view) {
            super(view);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_box = (TextView) view.findViewById(R.id.tv_box);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
            tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            tv_accept = (TextView) view.findViewById(R.id.tv_accept);
        }
    }
}
