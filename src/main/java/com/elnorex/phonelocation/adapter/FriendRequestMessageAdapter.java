/*
 * Lists friend-request push messages as rows, each showing the requester's name, a formatted
 * creation time and the request status. Binding records the row position in the holder. A tap on a
 * row reads that element back and passes it to the listener, but only while its status is PENDING.
 * setDatas replaces the whole list and redraws every row, and with no list set the adapter shows
 * nothing.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.util.TimeUtils;

import java.util.List;

public class FriendRequestMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<JPushBean> datas;
    private MessageAdapterListener messageAdapterListener;

    public FriendRequestMessageAdapter(Context context, MessageAdapterListener messageAdapterListener) {
        this.context = context;
        this.messageAdapterListener = messageAdapterListener;
    }

    public FriendRequestMessageAdapter setDatas(List<JPushBean> list) {
        this.datas = list;
        notifyDataSetChanged();
        return this;
    }

    public List<JPushBean> getDatas() {
        return datas;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_message_firend_request, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        JPushBean jPushBean = datas.get(position);
        // The requester's user name is followed by a fixed request-to-follow phrase.
        viewHolder.tvContent.setText(jPushBean.getUserName() + " 请求关注你");
        viewHolder.tvDate.setText(TimeUtils.dealDateFormat(jPushBean.getCreateTime()));
        // The status text comes from the enum's own description.
        viewHolder.tvStatus.setText(jPushBean.getRequestStatus().getDesc());
        // For requests that are no longer pending, the arrow stays laid out but hidden, so rows
        // keep the same layout whatever their status.
        viewHolder.ivClick.setVisibility(jPushBean.getRequestStatus() == FriendRequestStatusEnum.PENDING ? View.VISIBLE : View.INVISIBLE);
        // Saved for onClick, which has no other link to the bound element.
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvContent;
        private TextView tvDate;
        private TextView tvStatus;
        private RelativeLayout itemRoot;
        private View ivClick;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            ivClick = itemView.findViewById(R.id.ivClick);
            itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemRoot:
                    JPushBean jPushBean = datas.get(position);
                    // Requests that are no longer pending ignore taps; the listener is called with
                    // no null check, so one must be passed to the constructor.
                    if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.PENDING)
                        messageAdapterListener.onRequest(jPushBean);
                    break;
            }
        }
    }

    public interface MessageAdapterListener {
        void onRequest(JPushBean jPushBean);
    }
}
