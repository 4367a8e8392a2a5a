/*
 * Holds one page of push messages from a list reply, plus lastCode and hasNext, on top of the
 * BaseResponseInfo fields.
 */
package com.zenrolix.data.message;

import com.zenrolix.data.BaseResponseInfo;

import java.util.ArrayList;

public class MessageListInfo extends BaseResponseInfo {
    private ArrayList<PushMessageInfo> mMessageList;
    private String lastCode;
    private int hasNext;

    public MessageListInfo() {
        // Starts empty, so both add methods work without calling the setter first.
        mMessageList = new ArrayList<PushMessageInfo>();
    }

    public ArrayList<PushMessageInfo> getmMessageList() {
        return mMessageList;
    }

    public void setmMessageList(ArrayList<PushMessageInfo> mMessageList) {
        // Replaces the list by reference, so passing null makes later add calls throw.
        this.mMessageList = mMessageList;
    }

    public void addmMessageList(PushMessageInfo mPushMessageInfo) {
        this.mMessageList.add(mPushMessageInfo);
    }

    public void addmMessageList(ArrayList<PushMessageInfo> mPushMessageInfoList) {
        // Appends to the current list instead of replacing it.
        this.mMessageList.addAll(mPushMessageInfoList);
    }

    public String getLastCode() {
        return lastCode;
    }

    public void setLastCode(String lastCode) {
        this.lastCode = lastCode;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text; "1" stores 1.
        this.hasNext = Integer.parseInt(hasNext);
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
