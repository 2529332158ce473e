/*
 * Holds one sleep record: a header with sleep hours, minutes, command type and record count, plus
 * a list of SleepInfo entries.
 */
package com.bridador.tab.service;

import java.util.List;

/**
 * 实体类
 */
public class SaveSleepInfo {
    public SleepHeadInfo head;
    public List<SleepInfo> sleepInfoList;
    /***
     * 头部信息
     *
     */
    public static class SleepHeadInfo{
        public int sleep_hour;//睡眠时长
        public int sleep_min;
        public int cmd;// 命令类型
        public int total_num;//总数据条数
    }
}
