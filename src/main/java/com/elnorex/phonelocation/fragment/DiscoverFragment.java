/*
 * Shows the products fetched once when the view is created, and reacts to two buttons: one opens
 * SOSActivity, the other pays for the product checked in ProductAdapter. The product list arrives
 * as a ProductListEvent on the main thread. A null list shows a retry toast; any other list, even
 * an empty one, replaces the adapter's rows. The EventBus registration lasts from onCreateView to
 * onDestroyView.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.ProductInterface;
import com.elnorex.phonelocation.activity.SOSActivity;
import com.elnorex.phonelocation.adapter.ProductAdapter;
import com.elnorex.phonelocation.bean.eventbus.ProductListEvent;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.util.T;

import billing.PayService;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The discover tab: the SOS entry and the server's products. Buying hands the checked product to
 * the payment stand-in; whatever it answers, nothing is unlocked.
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener {
    private ProductAdapter productAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Registered before productList is called, so the answer cannot be posted while no
        // subscriber is listening.
        EventBus.getDefault().register(this);
        RecyclerView rvProduct = view.findViewById(R.id.rvProduct);
        productAdapter = new ProductAdapter(getActivity());
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProduct.setAdapter(productAdapter);
        view.findViewById(R.id.tvSos).setOnClickListener(this);
        view.findViewById(R.id.tvBuy).setOnClickListener(this);
        // Asked for once per view creation; after a failure only the toast shows until the view is
        // created again.
        ProductInterface.productList();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void productListEvent(ProductListEvent event) {
        if (event.getProductVOList() == null) {
            T.showShort(getActivity(), "请求失败，请重试");
        } else {
            productAdapter.setDatas(event.getProductVOList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSos:
                startActivity(new Intent(getActivity(), SOSActivity.class));
                break;
            case R.id.tvBuy:
                buy();
                break;
            default:
                break;
        }
    }

    private void buy() {
        // Null is taken to mean that no product is picked, and nothing is sent to PayService.
        ProductVO productVO = productAdapter.getCheckedProduct();
        if (productVO == null) {
            T.showShort(getActivity(), "请选择商品");
            return;
        }
        // The answer comes later; the activity is kept so it can still be shown then.
        Context context = getActivity();
        // Only the product's name and price are passed. The callback's boolean chooses between the
        // two toasts.
        PayService.pay(productVO.getName(), productVO.getPrice(),
                paid -> T.showShort(context, paid ? "支付成功" : "支付未完成"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
