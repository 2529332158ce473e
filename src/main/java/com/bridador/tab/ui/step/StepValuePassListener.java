package com.bridador.tab.ui.step;

/**
 * Implementations receive each new step count through stepChanged.
 */
public interface StepValuePassListener {
	
	/**
	 * 回调函数，传递新的运动数据
	 * @param newValue 新的运动数据
	 */
	void stepChanged(int newValue);

}
