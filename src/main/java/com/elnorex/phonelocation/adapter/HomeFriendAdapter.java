/*
 * Shows the home screen's friend list. The element flagged by isAddFriendItem uses an add-friend
 * layout, and every other UserVO shows a name and a phone number. The add item is part of the data
 * list rather than tied to a position, so the caller decides where it appears. Tapping the add
 * button calls the FriendListener. Tapping a row's location view opens LocationActivity with that
 * row's displayed phone and name.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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

public class HomeFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Last inflated add-item view, compared by identity in ViewHolder to choose which child views
     * to look up.
     */
    private View headerView;
    private final int HEADER = 1;
    private final int ITEM = 0;
    private List<UserVO> datas;
    private FriendListener friendListener;


    public HomeFriendAdapter(Context context, FriendListener friendListener) {
        this.context = context;
        this.friendListener = friendListener;
    }

    public HomeFriendAdapter setDatas(List<UserVO> list) {
        this.datas = list;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the element itself, so datas must be set before RecyclerView asks for types; with
        // a null or empty list the count is zero and this is not reached.
        return datas.get(position).isAddFriendItem() ? HEADER : ITEM;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview;
        if (viewType == HEADER) {
            itemview = LayoutInflater.from(context).inflate(R.layout.item_home_friend_header, parent, false);
            // Set before the ViewHolder constructor runs, since that constructor depends on it.
            headerView = itemview;
        } else {
            itemview = LayoutInflater.from(context).inflate(R.layout.item_home_friend, parent, false);
        }
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM) {
            ViewHolder viewHolder = (ViewHolder) holder;
            UserVO userVO = datas.get(position);
            viewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark()) ? "还未命名" : userVO.getFriendRemark());
            // With no remark, the row shows a placeholder label in the dark_gray color; with one,
            // it shows the remark in ad_prefix_black.
            int color = TextUtils.isEmpty(userVO.getFriendRemark()) ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.ad_prefix_black);
            viewHolder.tvName.setTextColor(color);
            // The phone column shows the user name field.
            viewHolder.tvPhone.setText(userVO.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvAdd;
        private TextView tvName;
        private TextView tvPhone;
        private TextView location;
        private ConstraintLayout clItemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            // Add-item views expose only tvAdd; friend rows get tvName, tvPhone, location and
            // clItemRoot, and only the location view listens for taps.
            if (headerView == itemView) {
                tvAdd = itemView.findViewById(R.id.tvAdd);
                tvAdd.setOnClickListener(this);
            } else {
                location = itemView.findViewById(R.id.location);
                tvName = itemView.findViewById(R.id.tvName);
                tvPhone = itemView.findViewById(R.id.tvPhone);
                clItemRoot = itemView.findViewById(R.id.clItemRoot);
                location.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvAdd:
                    callBackAddFriend();
                    break;
                case R.id.location:
                    // Values come from the bound TextViews rather than the list, so an unnamed
                    // friend passes the placeholder label as the name.
                    LocationActivity.startIntent(context, tvPhone.getText().toString().trim(), tvName.getText().toString());
                    break;
            }
        }
    }

    private void callBackAddFriend() {
        // Without a listener, the add button does nothing.
        if (friendListener != null) {
            friendListener.onAdd();
        }
    }

    public interface FriendListener {
        void onAdd();
    }
}
