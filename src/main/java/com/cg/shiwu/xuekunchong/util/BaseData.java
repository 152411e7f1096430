/*
 * Static holders for three page lists, each null until code elsewhere assigns it.
 */
package com.cg.shiwu.xuekunchong.util;

import java.util.List;

public class BaseData {

	//只为页面添加，而指定好的数据
	public static List<PageItem> pageListTong;
	public static List<PageItem> pageListBao;
	public static List<PageItem> pageListYou;
}
