package com.bridador.tab.ui.step;

/**
 * 回调函数
 */
public interface UpdateUiCallBack {
	
	/**
	 * 更新activity的ui
	 */
	void updateUi();

}
