/*
 * Carries one page of emergency contacts as UserVO objects together with the server's total page
 * count. Each setter returns the event, so both fields can be filled in one chained expression
 * before posting.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class EmergencyContactListEvent {
    private List<UserVO> jPushBeanList;
    private int totalPage;

    public List<UserVO> getjPushBeanList() {
        return jPushBeanList;
    }

    public EmergencyContactListEvent setjPushBeanList(List<UserVO> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
        return this;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public EmergencyContactListEvent setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}
