/*
 * Breaks a title and content into byte packets for sending. The first packet comes from
 * getStartPayload, which carries the id, the type and both UTF-8 byte lengths, and also records
 * those lengths. Title and content chunks follow, each with a three-byte header and up to 11 data
 * bytes. The two finish checks compare an offset with the recorded lengths, so getStartPayload
 * must run before they mean anything.
 */
package com.bridador.tab.bean;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class MsgBean {
    private int type;
    private int id;
    private String title;
    private String content;
    private int mTitleLen;
    private int mContentLen;

    public MsgBean(){
        // Picks an id from 0 to 255 that tags every packet of this message. Values of 128 and
        // above become negative bytes when cast, but the low eight bits stay the same.
        id=new Random().nextInt(256);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Lengths are counted in UTF-8 bytes, not characters, and split as value % 255 and value /
     * 255. For example, 300 bytes gives 45 and 1. A null title or content leaves its two bytes at
     * 0, and its recorded length is not changed.
     */
    public byte[] getStartPayload() {
        byte[] payload = new byte[6];
        int titleLen, contentLen;
        payload[0] = (byte) id;
        payload[1] = (byte) type;
        try {
            if (title != null) {//header
                titleLen = title.getBytes("utf-8").length;
                Log.e("msg", titleLen + "  title len");
                mTitleLen = titleLen;
                payload[2] = (byte) (titleLen % 255);
                payload[3] = (byte) (titleLen / 255);
            }
            if (content != null) {
                contentLen = content.getBytes("utf-8").length;
                Log.e("msg", contentLen + "  content len");
                mContentLen = contentLen;
                //header
                payload[4] = (byte) (contentLen % 255);
                payload[5] = (byte) (contentLen / 255);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Uses mTitleLen as set by getStartPayload; before that call it is 0, so any offset of 0 or
     * more counts as finished.
     */
    public boolean isTitleSendFinish(int offset) {
        return offset >= mTitleLen;
    }

    public boolean isContentSendFinish(int offset) {
        return offset >= mContentLen;
    }

    /**
     * The header is the id plus the offset split by 256. Take a 25-byte title: offset 0 gives 14
     * bytes carrying data 0 to 10, offset 11 gives 14 bytes, and offset 22 gives 6 bytes carrying
     * the last 3. The title must be non-null. An offset past the end makes the array size below 3,
     * and creating the array throws.
     */
    public byte[] getTitlePayload(int titleSendOffset) {
        byte[] tempByte = null;
        Log.e("msg", titleSendOffset + "title  offset");
        try {
            byte[] titleByte = title.getBytes("utf-8");
            int sub = titleByte.length - titleSendOffset;
            if (sub > 11) {
                tempByte = new byte[14];
            } else {
                tempByte = new byte[3 + sub];
            }
            tempByte[0] = (byte) id;
            tempByte[1] = (byte) (titleSendOffset / 256);
            tempByte[2] = (byte) (titleSendOffset % 256);
            System.arraycopy(titleByte, titleSendOffset, tempByte, 3, tempByte.length - 3);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tempByte;
    }

    /**
     * Builds content chunks the same way as getTitlePayload, with the same 3-byte header, the same
     * 11-byte limit and the same needs: content must be non-null and the offset no greater than
     * its length.
     */
    public byte[] getContentPayload(int contentSendOffset) {
        byte[] tempByte = null;
        Log.e("msg", contentSendOffset + "  offset content");
        try {
            byte[] contentByte = content.getBytes("utf-8");
            int sub = contentByte.length - contentSendOffset;
            if (sub > 11) {
                tempByte = new byte[14];
            } else {
                tempByte = new byte[3 + sub];
            }
            tempByte[0] = (byte) id;
            tempByte[1] = (byte) (contentSendOffset / 256);
            tempByte[2] = (byte) (contentSendOffset % 256);
            System.arraycopy(contentByte, contentSendOffset, tempByte, 3, tempByte.length - 3);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tempByte;
    }

    @Override
    public String toString() {
        return "MsgBean{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
