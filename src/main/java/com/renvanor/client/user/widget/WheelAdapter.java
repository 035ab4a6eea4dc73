package com.renvanor.client.user.widget;

/**
 * 适配器类
 */
public interface WheelAdapter {
	
	/**
	 * @return 项数
	 */
	public int getItemsCount();
	
	/**
	 * @param index 项索引
	 * @return 索引对应的项
	 */
	public String getItem(int index);
	
	/**
	 * @return 最大项长度
	 */
	public int getMaximumLength();
}
