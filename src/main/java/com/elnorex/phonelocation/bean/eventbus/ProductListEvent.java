package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.List;

/**
 * The server's products. A null list means the request failed.
 */
public class ProductListEvent {
    private List<ProductVO> productVOList;

    public List<ProductVO> getProductVOList() {
        return productVOList;
    }

    public ProductListEvent setProductVOList(List<ProductVO> productVOList) {
        this.productVOList = productVOList;
        return this;
    }
}
