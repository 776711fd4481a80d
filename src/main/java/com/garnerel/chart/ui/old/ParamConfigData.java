package com.garnerel.chart.ui.old;

/**
 * Process-wide settings held in mutable static fields. Every reader sees the last value written,
 * with no synchronization.
 */
public class ParamConfigData {

	public static String tradeIPAddress = "";		// 委托服务IP地址

	public static String quoteIPAddress = "";		// 行情服务IP地址

	public static int allClose = 0;		// 允许全平
	
	public static int marketDefaultPriceType = 0;		// 市价平仓默认页面
	
	public static int bidDefaultPriceType = 1;		// 报价平仓默认页面
	
	/**
	 * These flags are strings, so compare them with "0" or "1" rather than as ints.
	 */
	public static String isTradeOpe = "0";		// 允许平仓
	
	public static String isProfitLose = "0";		// 允许止盈止损
	
	public static String isMarketOrder = "0";		// 允许市价下单
	
	public static String HHSucType = "1";		// 获取用户资金类型
	
	public static boolean QUOTED_TRANSFER = false;  //  默认场外是否支持挂单转让。
	
	/**兑付限制预留款**/
	public static String LimitPreCount = "";
	
	/**用户未登录前，默认定义发行品种数量**/
	public static int		IsSignVisible = 0;
	
	/**默认不显示计量单位**/
	public static int		IsUnitVisible = 1;
	
	/**在登录前单独加载是否显示仓库**/
	public static int	   registerWarehouse = 1;
	
	/**在挂单是，默认选择仓库**/
	public static int	   IsChooceWareVisible = 1;
	
	/**提货方式（自提,物流）**/
	public static int	   IsTakeMethodVisible = 3;
	
	/**入仓 出仓 融通**/
	public static int	   IsInOutModelVisible = 3;
	
	/** 用户更新头像 **/
	public static int isUpdatePhoto = 0;
	public static int DisplayMode = 1;//展示模式 1：图表样式 0:行情样式
}
