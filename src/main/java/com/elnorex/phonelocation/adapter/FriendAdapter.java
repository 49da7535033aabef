/*
 * Lists friends with their remark and account name. Tapping a row's location text opens
 * LocationActivity for that friend. The adapter takes no listener; the click handler reads the
 * phone and name back from the row's views instead of from the data list.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserVO> datas;

    public FriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Uses the caller's list directly and redraws every row. A null list yields zero rows.
     */
    public FriendAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UserVO userVO = datas.get(position);
        // An empty or null remark shows the placeholder 还未命名 in dark_gray; otherwise the remark is
        // shown in ad_prefix_black.
        viewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark())?"还未命名":userVO.getFriendRemark());
        int textColor=TextUtils.isEmpty(userVO.getFriendRemark())? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.ad_prefix_black);
        viewHolder.tvName.setTextColor(textColor);
        viewHolder.tvPhone.setText(userVO.getUserName());
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView tvName;
        private TextView tvPhone;
     private    TextView tvLocation;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            // Only the location text is clickable. The rest of the row has no click handler.
            tvLocation.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The values come from the views: the phone is trimmed and the name is passed as
            // displayed. A friend with no remark therefore reaches LocationActivity with the
            // placeholder text as the name.
            LocationActivity.startIntent(context, tvPhone.getText().toString().trim(),tvName.getText().toString());

        }
    }
}
