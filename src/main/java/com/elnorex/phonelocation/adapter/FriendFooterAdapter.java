/*
 * Shows the friend list followed by one extra footer row used to add a friend. getItemCount adds
 * one to the data size, getItemViewType marks the last position as FOOTER, and onCreateViewHolder
 * records the footer view it inflates. The ViewHolder constructor compares its view with that
 * record to decide which layout it holds and which click target to wire. Friend rows open
 * LocationActivity, and the footer calls FriendListener.onAdd.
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

public class FriendFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view-type ids returned by getItemViewType. FOOTER marks the footer row.
     */
    private final int FOOTER = 1;
    private final int DATA = 0;
    /**
     * Holds the footer view inflated most recently. The ViewHolder constructor compares against it
     * by identity, so it must be set before that constructor runs.
     */
    private View footerView;
    private Context context;
    private FriendListener friendListener;


    public FriendFooterAdapter(Context context, FriendListener friendListener) {
        this.context = context;
        this.friendListener = friendListener;
    }

    public FriendFooterAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    /**
     * Friend rows behind the footer. It may be null, and then only the footer row is shown.
     */
    private List<UserVO> datas;


    @Override
    public int getItemViewType(int position) {
        // For example, with 3 friends getItemCount is 4, so positions 0 to 2 are DATA and position
        // 3 is FOOTER. With a null or empty list, position 0 is the footer.
        if (position == getItemCount() - 1) {
            return FOOTER;
        }
        return DATA;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview;
        if (viewType == FOOTER) {
            itemview = LayoutInflater.from(context).inflate(R.layout.item_friend_footer, parent, false);
            // Set before the ViewHolder is built, because its constructor checks this field to
            // choose between footer and friend views.
            footerView = itemview;
        } else {
            itemview = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        }
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer has nothing to bind. Data positions are always below datas.size(), so
        // datas.get cannot go past the end.
        if (type == DATA) {
            FriendFooterAdapter.ViewHolder viewHolder = (FriendFooterAdapter.ViewHolder) holder;
            UserVO userVO = datas.get(position);
            viewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark())?"还未命名":userVO.getFriendRemark());
            int textColor=TextUtils.isEmpty(userVO.getFriendRemark())? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.ad_prefix_black);
            viewHolder.tvName.setTextColor(textColor);
            viewHolder.tvPhone.setText(userVO.getUserName());
            viewHolder.position = position;
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so even a null list reports 1 item.
        return datas == null ? 1 : datas.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView tvName;
        private TextView tvPhone;
        private ConstraintLayout clItemRoot;
        private View footer_item;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            if (footerView == itemView) {
                footer_item = itemView.findViewById(R.id.footer_item);
                footer_item.setOnClickListener(this);
            } else {
                tvName = itemView.findViewById(R.id.tvName);
                tvPhone = itemView.findViewById(R.id.tvPhone);
                clItemRoot = itemView.findViewById(R.id.clItemRoot);
                clItemRoot.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Each holder wires exactly one click target, so the view id tells the row kind:
            // clItemRoot for a friend, footer_item for the footer.
            switch (v.getId()) {
                case R.id.clItemRoot:
                    // The name is read from the view, so a friend with no remark passes the
                    // placeholder text; the phone is trimmed first.
                    LocationActivity.startIntent(context, tvPhone.getText().toString().trim(), tvName.getText().toString());
                    break;
                case R.id.footer_item:
                    callBackAddFriend();
                    break;
                default:
                    break;
            }
        }
    }

    private void callBackAddFriend() {
        // A null listener is allowed, and the footer tap then does nothing.
        if (friendListener != null) {
            friendListener.onAdd();
        }
    }

    public interface FriendListener {
        void onAdd();

        void onMenu(View view, String id);
    }
}
