package com.cg.shiwu.xuekunchong.util;

//当前操作的故事的实体类
public class PageItem {

	/**
	 * Both fields are public and start null until set.
	 */
	public String bgName;//当前页的背景图名称
	public String audioName;//当前页背景音乐
}
