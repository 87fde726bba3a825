package com.obtarel.wheelview;

/**
 * 轮子的适配器接口  
 */
public interface WheelAdapter {
	/**
	 * 返回数据总数量
	 * @return 项目数
	 */
	public int getItemsCount();
	
	/**
	 * 返回适合的索引数据
	 * @param index 项目指数，> = 0,< getItemsCount（）
	 * @return 项目内容字符串
	 */
	public String getItem(int index);
	
	/**
	 * 返回项目的最大长度
	 * @return 项目最大允许长度（以字符为单位）
	 */
	public int getMaximumLength();
}
