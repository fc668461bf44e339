/*
 * Lists strings in item_order_setting_pop rows and reports taps over EventBus. The string last
 * passed to showMsg is drawn in a highlight colour and the others in grey. For viewNum 1 or 2,
 * each string loses its last three characters before display. A tap posts an EventItem tagged
 * "ordersetting_pop" that carries the row position and viewNum, so subscribers can tell which list
 * and which row were chosen.
 */
package com.dalridex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.domain.EventItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderSettingPopAdapter extends RecyclerView.Adapter<OrderSettingPopAdapter.MyViewHolder> {


    private Context context;
    private List items;
    int viewNum;
    private String showMsg;

    public OrderSettingPopAdapter(Context context, List items, int viewNum) {
        this.context = context;
        this.items = items;
        this.viewNum = viewNum;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String msg = (String) items.get(position);
        // A null showMsg matches no row, so nothing is highlighted until showMsg is called.
        if (msg.equals(showMsg)) {
            holder.tv_msg.setTextColor(Color.rgb(255, 200, 11));
        } else {
            holder.tv_msg.setTextColor(Color.rgb(96, 102, 111));
        }

        String string;
        if (viewNum == 1 || viewNum == 2) {
            // e.g. "12:00:00" is shown as "12:00"; strings shorter than three characters throw.
            string = msg.substring(0, msg.length() - 3);
        } else {
            string = msg;
        }
        holder.tv_msg.setText(string);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventItem event = new EventItem("ordersetting_pop");
                event.setPos(position);
                // viewNum is sent as a string, e.g. 2 becomes "2".
                event.setId(viewNum + "");
                EventBus.getDefault().post(event);
            }
        });
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_setting_pop, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_msg;


        public MyViewHolder(View view) {
            super(view);
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        }
    }

    /**
     * Only stores the value; rows change colour once the adapter rebinds them.
     */
    public void showMsg(String msg) {
        showMsg = msg;
    }
}
