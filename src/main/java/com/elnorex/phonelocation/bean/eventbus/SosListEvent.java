package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

import java.util.List;

/**
 * The SOS messages sent to you, newest first. A null list means the request failed.
 */
public class SosListEvent {
    private List<SosInfoVO> sosInfoVOList;

    public List<SosInfoVO> getSosInfoVOList() {
        return sosInfoVOList;
    }

    public SosListEvent setSosInfoVOList(List<SosInfoVO> sosInfoVOList) {
        this.sosInfoVOList = sosInfoVOList;
        return this;
    }
}
