package com.quanotra.skuser.entity;

import java.util.List;

/**
 * One page of comments with the total number of comments on the item.
 */
public class LeaveMsgList {
    //留言总数
    private int count;
    private List<LeaveMsg> list;

    public int getCount() {
        return count;
    }

    public List<LeaveMsg> getList() {
        return list;
    }
}
