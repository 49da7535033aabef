/*
 * Feeds a RecyclerView with a fixed header row followed by friend rows built from a list of
 * UserVO. Position 0 always uses the header layout, and every later position binds
 * datas.get(position). The list's first element is therefore never shown as a name row, and the
 * item count equals the list size. Tapping the header calls back the FriendListener, while tapping
 * a friend row opens LocationActivity for that friend. headerView is set when the header is
 * inflated and is how each ViewHolder learns which layout it wraps.
 */
package com.elnorex.phonelocation.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class FriendHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the most recently inflated header view; the ViewHolder constructor compares against it
     * by identity.
     */
    private View headerView;
    private Activity activity;
    private final int HEADER = 1;
    private final int DATA = 0;
    private List<UserVO> datas;
    private FriendListener friendListener;


    public FriendHeaderAdapter(Activity activity, FriendListener friendListener) {
        this.activity = activity;
        this.friendListener = friendListener;
    }

    public FriendHeaderAdapter setDatas(List<UserVO> list) {
        this.datas = list;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, not on the data: for a list of 3 users, position 0 is
        // HEADER and positions 1 and 2 are DATA.
        return position == 0 ? HEADER : DATA;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview;
        if (viewType == HEADER) {
            itemview = LayoutInflater.from(activity).inflate(R.layout.item_friend_header, parent, false);
            // Must be assigned before the ViewHolder is built below, since its constructor picks
            // its child views by comparing against this field.
            headerView = itemview;
        } else {
            itemview = LayoutInflater.from(activity).inflate(R.layout.item_header_friend_data, parent, false);
        }
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == DATA) {
            ViewHolder viewHolder = (ViewHolder) holder;
            UserVO userVO = datas.get(position);
            // An empty or null remark shows as a blank name.
            viewHolder.tvName.setText(TextUtils.isEmpty(userVO.getFriendRemark()) ? "" : userVO.getFriendRemark());
            // Stored so onClick can look up the same list element; it is overwritten on every
            // rebind of a recycled holder.
            viewHolder.position = position;
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private LinearLayout itemHeaderRoot;
        private LinearLayout clItemRoot;
        /**
         * Position of the last bind, read by onClick to pick the UserVO.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            // Header views only have itemHeaderRoot, and data views have tvName and clItemRoot, so
            // only the matching fields are non-null.
            if (headerView == itemView) {
                itemHeaderRoot = itemView.findViewById(R.id.itemHeaderRoot);
                itemHeaderRoot.setOnClickListener(this);
            } else {
                tvName = itemView.findViewById(R.id.tvName);
                clItemRoot = itemView.findViewById(R.id.clItemRoot);
                clItemRoot.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemHeaderRoot:
                    callBackAddFriend();
                    break;

                case R.id.clItemRoot:
                    UserVO userVO = datas.get(position);
                    // The user name is passed twice, along with the remark and the friendship id.
                    LocationActivity.startIntent(activity, userVO.getUserName(), userVO.getFriendRemark(), userVO.getUserName(),userVO.getFriendshipId());
                    break;
            }
        }
    }

    private void callBackAddFriend() {
        // With a null listener, a header tap does nothing.
        if (friendListener != null) {
            friendListener.onAdd();
        }
    }

    public interface FriendListener {
        void onAdd();
    }
}
