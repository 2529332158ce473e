/*
 * Declares the callbacks through which parsed messages from a BLE band are delivered, one method
 * per kind of reading or event. These include heart rate, blood pressure, battery, dial, steps,
 * sleep, sport and motion data, and version and device info. An implementer receives values
 * already decoded into ints, strings or bean objects, or, for onRecvHexStr, a raw hex string.
 */
package com.bridador.tab.model.ble;

import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.base.Sleep;
import com.bridador.tab.info.SportData;
import com.bridador.tab.service.SaveSleepInfo;

public interface IWatereverInCommand {
	
	/**
	 * 解析到心率通知
	 */
	public void onRecvHeartRate(int heartRateValue, long timestamp);

	/**
	 * Takes two pressure values plus a pulse value in BPM in one call.
	 */
	public void onRecvBloodPress(int heightPress, int lowPress, int BPM);

	public void onRecvDial(String dialValue);

	public void onRecvBattery(int batteryValue);

	public void onReStartSport(int startOrStop, int showTpye);

	public void onRecvHexStr(String hexString);

	public void onRecvLookingPhone(String string);

	public void onReceivMediumStength(int mediumStength);

	/**
	 * Sleep start and end arrive as separate hour and minute ints, alongside counts and efficiency
	 * figures.
	 */
	void onRecevSleep(int beginHour, int beginMiute, int endHour,
			int endMinute, int SwitchNum, int sEfficiency, int deepSleep,
			int lightSleep);

	public void OnRecvStep(Sleep step);
	public void onReSportData(SportBean sportData);
	public void onReStartCamera(String str);
	public void OnReIncoming(String str);
	public void onReDisconn(String str);
	public void onReceVersion(String str);
	public void onReSleepcompatibleCode(String str);
	public void onReSDSize(int sDSize);
	public void onreSleepData(SaveSleepInfo saveSleepInfo);
	public void onReMotionData(SportData sportData);
	public void onReceWatchInfo(String watchInfo);
}
