package com.cg.shiwu.xuekunchong.util;

/**
 * Plain holder with public fields; ints default to zero and soundName to null.
 */
public class PageDetail {

	public int width;//页面宽度
	public int height;//页面高度
	public int imageX;//图片横位置
	public int imageY;//图片纵位置
	public String soundName;//音效
}
