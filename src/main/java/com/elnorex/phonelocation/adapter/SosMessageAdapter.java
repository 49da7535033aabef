/*
 * Lists SOS help messages, each showing who asked for help, when, and whether they are now safe.
 * Each row's look depends on whether its SosStatusEnum is PENDING. Pending rows show a help text,
 * a view-location label and an arrow. Other rows show a safe text and the time the user became
 * safe. Binding records the position in the holder, and a tap forwards the matching SosInfoVO to
 * the listener only while it is still pending.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;
import com.elnorex.phonelocation.net.net.constants.SosStatusEnum;
import com.elnorex.phonelocation.util.TimeUtils;

import java.util.List;

public class SosMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SosInfoVO> datas;
    private SosMessageAdapterListener messageAdapterListener;

    public SosMessageAdapter(Context context, SosMessageAdapterListener messageAdapterListener) {
        this.context = context;
        this.messageAdapterListener = messageAdapterListener;
    }

    public SosMessageAdapter setDatas(List<SosInfoVO> list) {
        this.datas = list;
        notifyDataSetChanged();
        return this;
    }

    public List<SosInfoVO> getDatas() {
        return datas;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_message_sos, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SosInfoVO sosInfoVO = datas.get(position);
        SosStatusEnum statusEnum = sosInfoVO.getStatus();
        // Pending rows read as a request for help from the user name; any other status reads as
        // the user name, two spaces and a safe label.
        viewHolder.tvContent.setText(statusEnum == SosStatusEnum.PENDING ? (sosInfoVO.getUserName() + " 正在向你求助") : (sosInfoVO.getUserName() + "  " + "已安全"));
        // Two fixed colors set pending rows apart from the rest.
        viewHolder.tvContent.setTextColor(statusEnum == SosStatusEnum.PENDING ? Color.parseColor("#F8D633") : Color.parseColor("#027F01"));
        // The help time is formatted with the pattern yyyy-MM-dd HH:mm, so seconds are dropped.
        viewHolder.tvSosDate.setText(TimeUtils.convertTime(sosInfoVO.getHelpTime().getTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tvSafeDate.setVisibility(statusEnum == SosStatusEnum.PENDING ? View.GONE : View.VISIBLE);
        // getSafeTime is read only for non-pending rows; the text starts with a dash so it reads
        // as a range after the help time.
        viewHolder.tvSafeDate.setText(statusEnum == SosStatusEnum.PENDING ? "" : (" — "+TimeUtils.convertTime(sosInfoVO.getSafeTime().getTime(), "yyyy-MM-dd HH:mm")));
        // Non-pending rows get an empty label so a recycled row does not keep the previous row's
        // text.
        viewHolder.tvStatus.setText(statusEnum == SosStatusEnum.PENDING ? "查看位置" : "");
        // INVISIBLE keeps the arrow's space, so both kinds of row stay aligned.
        viewHolder.ivClick.setVisibility(statusEnum == SosStatusEnum.PENDING ?  View.VISIBLE : View.INVISIBLE);
        // Read back in onClick to find the tapped element.
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvContent;
        private TextView tvSosDate;
        private TextView tvSafeDate;
        private TextView tvStatus;
        private RelativeLayout itemRoot;
        private View ivClick;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvSosDate = itemView.findViewById(R.id.tvSosDate);
            tvSafeDate = itemView.findViewById(R.id.tvSafeDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            ivClick = itemView.findViewById(R.id.ivClick);
            itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemRoot:
                    SosInfoVO sosInfoVO = datas.get(position);
                    // Messages that are no longer pending ignore taps; the listener is called
                    // without a null check, so one must be supplied.
                    if (sosInfoVO.getStatus() == SosStatusEnum.PENDING)
                        messageAdapterListener.onSosMessageClick(sosInfoVO);
                    break;
            }
        }
    }

    public interface SosMessageAdapterListener {
        void onSosMessageClick(SosInfoVO sosInfoVO);
    }
}
