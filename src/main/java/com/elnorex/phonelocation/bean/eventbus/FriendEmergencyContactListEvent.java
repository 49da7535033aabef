/*
 * A holder with the same shape as EmergencyContactListEvent: UserVO entries plus a total page
 * count, with chaining setters. Being its own class, it reaches only subscribers that take this
 * type.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class FriendEmergencyContactListEvent {
    private List<UserVO> jPushBeanList;
    private int totalPage;

    public List<UserVO> getjPushBeanList() {
        return jPushBeanList;
    }

    public FriendEmergencyContactListEvent setjPushBeanList(List<UserVO> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
        return this;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public FriendEmergencyContactListEvent setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}
