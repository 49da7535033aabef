/*
 * Shows the current emergency contacts, one row per user with account name, bracketed remark and a
 * delete button. The adapter never removes rows itself. A delete tap hands that row's UserVO to
 * EmergencyContactListener, and the row leaves the screen only once the caller passes a new list
 * through setDatas.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class EmergencyContactAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserVO> datas;
    private EmergencyContactListener emergencyContactListener;

    public EmergencyContactAdapter(Context context,
                                   EmergencyContactListener emergencyContactListener) {
        this.context = context;
        this.emergencyContactListener = emergencyContactListener;
    }

    /**
     * Stores the given list by reference and redraws all rows. Passing null shows nothing, because
     * getItemCount counts a null list as 0.
     */
    public EmergencyContactAdapter setDatas(List<UserVO> datas) {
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
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_emergency_contact, parent, false);
        return new EmergencyContactAdapter.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmergencyContactAdapter.ViewHolder viewHolder = (EmergencyContactAdapter.ViewHolder) holder;
        UserVO userVO = datas.get(position);
        viewHolder.tvPhone.setText(userVO.getUserName());
        // The account name is shown in tvPhone and the remark in tvName, wrapped in full-width
        // brackets.
        viewHolder.tvName.setText("（" + userVO.getFriendRemark() + "）");
        // Lets onClick find this row's user. It is refreshed on each bind because holders are
        // reused across positions.
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private LinearLayout itemRoot;
        private TextView tvDelete;
        private TextView tvName;
        private TextView tvPhone;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvDelete:
                    // The user is fetched from the current list by the position saved at bind
                    // time, so the listener gets that list's own element.
                    emergencyContactListener.onDelete(datas.get(position));
                    break;
            }
        }
    }

    public interface EmergencyContactListener {
        void onDelete(UserVO userVO);
    }
}
