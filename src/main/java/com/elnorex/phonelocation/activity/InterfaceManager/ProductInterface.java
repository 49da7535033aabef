/*
 * Fetches the product list on the network IO executor and answers with exactly one event: a
 * ProductListEvent holding the list, a ProductListEvent with no list, or TokenEvent for code 900.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.ProductListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductInterface {
    /**
     * 商品列表。失败时发出列表为空的 ProductListEvent
     */
    public static void productList() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<List<ProductVO>> listDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).productList(new BaseDto());
                // Only a success sets the list, so a subscriber can tell the cases apart by
                // whether the list is set.
                if (listDataResponse.success()) {
                    EventBus.getDefault().post(new ProductListEvent().setProductVOList(listDataResponse.getData()));
                } else {
                    // On 900 no ProductListEvent is posted, so a screen waiting on products hears
                    // only TokenEvent.
                    if (900 == listDataResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(new ProductListEvent());
                    }
                }
            }
        });
    }
}
