/*
 * Lists candidate users in the add-emergency-contact dialog, one row per user with account name,
 * bracketed remark and a check icon chosen from the user's check flag. Tapping the icon does not
 * change that flag. It passes the row position and the current flag to EmergencyContactListener,
 * and the icon changes only after the caller updates the UserVO and the row is bound again, for
 * example through setDatas.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class AddEmergencyContactDialogAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserVO> datas;
    private AddEmergencyContactDialogAdapter.EmergencyContactListener emergencyContactListener;

    public AddEmergencyContactDialogAdapter(Context context,
                                            EmergencyContactListener emergencyContactListener) {
        this.context = context;
        this.emergencyContactListener = emergencyContactListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. Passing null shows
     * no rows, because getItemCount then returns 0.
     */
    public AddEmergencyContactDialogAdapter setDatas(List<UserVO> datas) {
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
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_add_emergency_contact, parent, false);
        return new AddEmergencyContactDialogAdapter.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddEmergencyContactDialogAdapter.ViewHolder viewHolder = (AddEmergencyContactDialogAdapter.ViewHolder) holder;
        UserVO userVO = datas.get(position);
        viewHolder.tvPhone.setText(userVO.getUserName());
        // The account name goes into tvPhone, while tvName shows the remark inside full-width
        // brackets.
        viewHolder.tvName.setText("（" + userVO.getFriendRemark() + "）");
        // The icon is set only here, at bind time, so a changed isCheck flag appears only after
        // this row is bound again.
        viewHolder.ivClick.setImageResource(userVO.isCheck()?R.drawable.ic_emergency_contact_check_select:R.drawable.ic_check_dafault);
        // Stored so the click handler can find this row's user; it is rewritten on each bind
        // because RecyclerView reuses holders for other positions.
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
        private ImageView ivClick;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            ivClick = itemView.findViewById(R.id.ivClick);
            ivClick.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivClick:
                    // Passes the flag as it was before the tap, for example false for an unchecked
                    // row, leaving the listener to decide the new state and refresh the list.
                    emergencyContactListener.onCheck(position,datas.get(position).isCheck());
                    break;
            }
        }
    }

    public interface EmergencyContactListener {
        void onCheck(int position,boolean check);
    }
}
