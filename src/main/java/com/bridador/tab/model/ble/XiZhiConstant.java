/*
 * Collects the BLE service and characteristic UUIDs and the raw command byte arrays sent to the
 * band, together with length limits for commands. Most commands are four bytes: a leading opcode
 * byte, then a byte of 0x01 or 0x02, then two trailing bytes. Some newer or switch-style commands
 * are three bytes or one byte long. Every field is an implicit public static final constant, so
 * implementers and callers share the same instances.
 */
package com.bridador.tab.model.ble;

public interface XiZhiConstant {

	/**
	 * This is the same UUID string as SampleGattAttributes.DEFAULT_UUID, and XI_ZHI_BROADCAST_UUID
	 * repeats it.
	 */
	String XI_ZHI_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	String XI_ZHI_GB = "8a090000-db12-4971-b891-5445e1886707";
	/**
	 * The read, second read and write fields all name this same characteristic string, so reads
	 * and writes address one characteristic.
	 */
	String XI_ZHI_READ_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
	String XI_ZHI_BROADCAST_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	String XI_ZHI_READ2_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
	String XI_ZHI_WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
	
	/**
	 * This holds only four hex digits rather than the full 128-bit form used above.
	 */
	public static final String OTA_UUID = "fe59";
	public static final int MAX_COMMAND_PAYLOAD_LEN = 14;
	public static final int MIN_COMMAND_LEN = 6;
	public static final int MIN_DATA_LEN = 7;
	/**
	 * final fixes only the array reference; each array is shared by every user, so writing into
	 * one changes that command for all senders.
	 */
	public static final byte[] OP_CODE_ENABLE_STEP_NOTIFICATION = new byte[] {
			(byte) 0xc6, (byte) 0x01, (byte) 0x08, (byte) 0x08
					};// 开启步数实时上传
	public static final byte[] SET_DIAL = new byte[] { (byte) 0xcE, (byte) 0x02,
			(byte) 0x08, (byte) 0x08 };// 开启蓝牙设置表盘
	public static final byte[] GET_DIAL = new byte[] { (byte) 0xcD, (byte) 0x01,
			(byte) 0x08, (byte) 0x08 };// 请求当前表盘

	public static final byte[] OP_CODE_DISABLE_STEP_NOTIFICATION = new byte[] {
			(byte) 0xc2, (byte) 0x01, (byte) 0x08, (byte) 0x08 };// 关闭步数测量
	
	
	
	
	public static final byte[] GET_BYYTE = new byte[] {
			(byte) 0xcc, (byte) 0x01, (byte) 0x08, (byte) 0x08 };// 请求当前电量
	public static final byte[] GET_SELLPTIME = new byte[] {
			(byte) 0xcb, (byte) 0x01, (byte) 0x08, (byte) 0x08 };// 加粗显示时间
	
	/**
	 * This keeps the first two bytes of GET_SELLPTIME but is three bytes long, ending in 0x09
	 * instead of the 0x08, 0x08 tail.
	 */
	public static final byte[] GET_NEW_SELLPTIME = new byte[] {
			(byte) 0xcb, (byte) 0x01 , (byte) 0x09};// 加粗显示时间 新命令
	
	
	public static final byte[] GET_HEAR = new byte[] { (byte) 0xc5,
			(byte) 0x01, (byte) 0x08, (byte) 0x08 };// 开启实时心率测量
	public static final byte[] GET_BOOD = new byte[] { (byte) 0xc8,
			(byte) 0x01, (byte) 0x08, (byte) 0x08 };// 开启实时血压测量
	
	public static final byte[] GET_MEDIUM_AND_HIGH_STRENGTH = new byte[] { (byte) 0xca,
			(byte) 0x01, (byte) 0x08, (byte) 0x08 };// 获取中级血氧和高级血压
	
	public static final byte[] FIND_BRACELET = new byte[] { (byte) 0xd1,
			(byte) 0x02, (byte) 0x95, (byte) 0x27 };// 寻找手环
	
	public static final byte[] RESTORE_FACTORY_SETTINGS = new byte[] {
			(byte) 0xd4, (byte) 0x02, (byte) 0x95, (byte) 0x28 };// 恢复出厂设置

	public static final byte[] GET_B = new byte[] {
			(byte) 0xc9, (byte) 0x01, (byte) 0x08, (byte) 0x08 };// 关闭实时血压测量
	
	
	
	
	public static final byte[] GET_VERSION = new byte[] {
			(byte) 0xd6, (byte) 0x02, (byte) 0x95, (byte) 0x2a };// 获取手环版本
	public static final byte[] GET_WATCHINFO = new byte[] {
			(byte) 0xd7, (byte) 0x02, (byte) 0x95, (byte) 0x2b };// 获取手环信息
	

	

	/**
	 * Switch commands use a three-byte form in which the last byte alone selects the state, 0x88
	 * or 0x99.
	 */
	public static final byte[] LIST_WAN_SWITCH_ON = new byte[] { (byte) 0xd2,
			(byte) 0x01, (byte) 0x88 };// 手环断开之后提醒开关开启
	public static final byte[] LIST_WAN_SWITCH_OFF = new byte[] { (byte) 0xd2,
			(byte) 0x01, (byte) 0x99 };// 手环断开之后提醒开关关闭

	
	public static final byte[] BLE_DISCONNECT_PRIOR_OFF = new byte[] { (byte) 0xd2,
		(byte) 0x01, (byte) 0x99 };// 手环断开之后提醒开关关闭

	public static final byte[] BLE_DISCONNECT_PRIOR_ON = new byte [] { (byte) 0xd2,
		(byte) 0x01,  (byte) 0x99 };// 手环断开之后提醒开关 开
	
	/****************** 静坐提醒 **************************/
	public static final byte[] SEDENTARY_REMINDER_ON = new byte[] { (byte) 0xd8,
			(byte) 0x01, (byte) 0x88 };// 静坐提醒开关开启
	public static final byte[] SEDENTARY_REMINDER_OFF = new byte[] {
			(byte) 0xd8, (byte) 0x01, (byte) 0x99 };// 静坐提醒开关关闭

	/********************** 获取睡眠的一些数据*********************/
	public static final byte[] GET_SDSIZE = new byte[] { (byte) 0xd9,
			(byte) 0x01, (byte) 0x88 };// 获取手环存储的一些数据
	public static final byte[] GET_FAT_SIZE = new byte[] { (byte) 0xda,
			(byte) 0x01, (byte) 0x88 };// 获取胖瘦指数存储的数量数据
	/**
	 * This command is a single byte, unlike the multi-byte commands around it.
	 */
	public static final byte[] GET_SLEEP_DATA = new byte[] { (byte) 01 };// 获取睡眠数据
	
	
	public static final byte[] SLEEP_DETAIS=new byte[]{(byte)0xdc,(byte)0x02,(byte)0x02};//新睡眠指令

}
