/*
 * Displays purchasable products as selectable rows with a struck-through old price, the current
 * price and a description of each product's features. Selection lives in two places: each
 * ProductVO's checked flag drives the check icon, and checkedProduct holds the chosen item for
 * callers. A tap on a row's check icon clears every flag, marks the tapped product and redraws the
 * list. After a tap, at most one product shows as checked. Feature and old-price texts that end up
 * blank are hidden after binding.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.Linq;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProductVO> datas;
    private Context context;
    /**
     * The chosen product, set either by a tap or directly through setCheckedProduct; the setter
     * changes no checked flag and triggers no redraw.
     */
    private ProductVO checkedProduct;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    public ProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return this;
    }

    public ProductAdapter setDatas(List<ProductVO> list) {
        this.datas = list;
        notifyDataSetChanged();
        return this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ProductAdapter.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ProductVO productVO = datas.get(position);
        viewHolder.oldPriceTextView.setText(String.valueOf(productVO.getOldPrice()));
        // OR-ing keeps the existing paint flags and adds the strike-through line.
        viewHolder.oldPriceTextView.setPaintFlags(viewHolder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The unit gets the old price's flags plus the strike line, so both parts of the old price
        // look struck through.
        viewHolder.tvOldUnit.setPaintFlags(viewHolder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.currentPriceTextView.setText(String.valueOf(productVO.getPrice()));
        viewHolder.featuresTextView.setText(getProductFeatureStr(productVO));
        // The icon follows the flag on the data item, not checkedProduct.
        viewHolder.ivCheck.setImageResource(productVO.isChecked() ? R.drawable.ic_pay_check_select : R.drawable.ic_pay_check_dafault);

        // Runs after the texts are set, since it decides from the bound text; a recycled row that
        // was hidden becomes visible again once its new text is not blank.
        visibleOrGone(viewHolder.featuresTextView);
        visibleOrGone(viewHolder.oldPriceTextView);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout ll_product_wrapper;
        private TextView featuresTextView;
        private TextView oldPriceTextView;
        private TextView tvOldUnit;
        private TextView currentPriceTextView;
        private TextView tvUnit;
        private TextView maker;
        private ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_product_wrapper = itemView.findViewById(R.id.ll_product_wrapper);
            featuresTextView = itemView.findViewById(R.id.tv_product_features);

            oldPriceTextView = itemView.findViewById(R.id.tv_old_price);
            tvOldUnit = itemView.findViewById(R.id.tv_old_unit);

            currentPriceTextView = itemView.findViewById(R.id.tv_current_price);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            maker = itemView.findViewById(R.id.maker);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            ivCheck.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No position while a refresh is pending: the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // All flags are cleared first so the previous choice is unchecked before the new one
            // is marked.
            clearChecked();
            checkedProduct = datas.get(getAdapterPosition());
            checkedProduct.setChecked(true);
            // A full redraw is needed because the previously checked row, wherever it is in the
            // list, must change its icon too.
            notifyDataSetChanged();
        }
    }

    /**
     * Treats whitespace-only text as empty: "  " trims to length 0 and is set GONE.
     */
    private void visibleOrGone(TextView textView) {
        if (textView.getText().toString().trim().length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    private String getProductFeatureUnitStr(ProductVO item) {
        return Linq.of(item.getProductFeatures())
                .map(pf -> {
                    StringBuilder sb = new StringBuilder();
                    if (pf.isLimitAmount()) {
                        sb.append(pf.getAmountDesc());
                    }
                    if (pf.isLimitExpireTime()) {
                        sb.append(pf.getExpireLength());
                    }
                    if (!pf.isLimitAmount() && !pf.isLimitExpireTime()) {
                        sb.append("永久");
                    }
                    return sb.toString();
                })
                .join("\n");
    }

    /**
     * Each feature becomes one line, and the lines are joined with newline characters. A feature
     * with both an amount limit and an expiry limit appends both parts. For example, amount
     * description 5 and expiry length 30 give "5次30" followed by the unit's description and "会员".
     * A feature with neither limit gives "永久会员".
     */
    private String getProductFeatureStr(ProductVO item) {
        return Linq.of(item.getProductFeatures())
                .map(pf -> {
                    StringBuilder sb = new StringBuilder();
                    if (pf.isLimitAmount()) {
                        sb.append(pf.getAmountDesc() + "次");
                    }
                    if (pf.isLimitExpireTime()) {
                        sb.append(pf.getExpireLength() + pf.getExpireUnit().getDesc() + "会员");
                    }
                    if (!pf.isLimitAmount() && !pf.isLimitExpireTime()) {
                        sb.append("永久会员");
                    }
                    return sb.toString();
                })
                .join("\n");
    }

    /**
     * Tolerates a missing list; each product's flag is reset in place on the same objects the rows
     * bind.
     */
    private void clearChecked() {
        if (datas != null) {
            for (ProductVO vo : datas) {
                vo.setChecked(false);
            }
        }
    }
}
