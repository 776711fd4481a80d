/*
 * Holds one goods item's settings as plain mutable fields, each read and written through a getter
 * and setter pair that does no validation, so any value a caller passes is stored as given. The
 * rule, margin and price-move list getters create an empty list on first read, so they never
 * return null. The presell and auction getters have no such fallback and return null until set.
 * The Chinese initials getter derives its result from the goods name on every read instead of only
 * returning the stored field.
 */
package cn.taldevan.rma.global.data;

import cn.taldevan.rma.view.autoWidget.utils.WordUtil;

import java.util.ArrayList;

public class GoodsInfoDataBase {

	private int GroupMarketId;//组市场ID
	private int GoodsId;//品种ID
	private String GoodsCode;//品种代码
	private String GoodsName;//品种名称
	private int MarketID;//市场ID
	/**
	 * Declared long, unlike the other ids here, which are int, so values above 2147483647 fit; a
	 * caller narrowing it to int would lose them.
	 */
	private long GoodsGroupID;//商品组合ID
	private int MarketTypeID;//市场类型ID
	/**
	 * Starts at 0 explicitly, but int fields without an initializer also start at 0 by Java
	 * default, so a fresh instance cannot tell an unset value from a set zero.
	 */
	private int ratio = 0;//互换指数

	/**
	 * The dates are kept as raw strings; nothing in this class parses or compares them, so the
	 * order of listing, last-trade and delisting dates is not enforced.
	 */
	private String ListingDate;//上市日期
	private String LastTradeDate;//最后交易日
	private String DelistingDate;//摘牌日期
	/**
	 * Boxed Double, so it stays null until set, and unboxing getAgreeUnit() into a double before
	 * then throws NullPointerException.
	 */
	private Double AgreeUnit;//合约单位 手数。 Eg: 100.00
	private int DecimalPlace;//小数位数
	private String Currency;//币种
	private String GoodsUnit;//单位
	private int DeliveryFlag;//交收标识
	private int DeliveryGoodsId;//交收商品ID
	private String DeliveryGoodsCode;//交收商品代码
	private String DeliveryGoodsName;//交收商品名称
	private String DeliveryGoodsUnit;//交收商品单位
	private int XDeliveryRatio;//交收系数
	private int PDeliveryRatio1;//交收系数比例1
	private int PDeliveryRatio2;//交收系数比例2
	private int MinDeliveryQty;//最小交收手数
	/**
	 * These lists start null; their getters replace null with a new empty list, and passing null
	 * to a setter restores that, so the next get builds a fresh one.
	 */
	private ArrayList<GoodsRuleData> GoodsRuleList;//交易规则
	private ArrayList<GoodsMarginConfigData> GoodsMarginConfigList;//品种保证金信息
	private ArrayList<PriceMoveData> GoodsPMList;//涨跌停板信息

	private int P1Type;//累计限制项1类型
	private double P1value;//累计限制值1
	private int P2Type;//累计限制项2类型
	private double P2value;//累计限制值2
	private int PGoodsID1;//累计限制项1 品种
	private int PGoodsID2;//累计限制项2 品种

	private String BeginDate;//开始交易日期
	private String EndDate;//截止交易日期

	/**
	 * Unlike the lists, these two objects have no fallback, so their getters return null until a
	 * setter runs.
	 */
	private PresellListingData presellListingData;   //预售上市
	private AuctionOrderData auctionData;  //竞价委托

	private int deliveryPriceRule = 0;      //交割点价规则
	private int delistingMode = 0;          //摘牌方式
	private int goodsStatus = 0;            //品种状态
	private int Deliverymode;//交割方式
	private int Performancemode;//履约方式
	/**
	 * Stepvalue and Pricefator are long while IssuePrice and premiumAutoValue are double; this
	 * class converts nothing between them.
	 */
	private long Stepvalue;//涨跌幅价格波动值
	private int Expiretype;//过期类型
	private int Expirecycle; //过期保存时间
	private String Expiredate;//本地日期

	//期权
	private int Optiontype;//期权类型
	private long Pricefator;//涨跌幅用价格因子
	private int Cuppricegear; //认购最高档
	private int Cdownpricegear; //认购最低档
	private int Puppricegear; //认沽最高档
	private int Pdownpricegear; //认沽最低档

	//行情扩展字段
	private int RunStep; //行情配置档数
	private double IssuePrice; //发行价
	private int IsBuyLimited; //是否禁买

	/**
	 * Starts as an empty string rather than null, so getChineseInitials returns "" when the name
	 * check fails and nothing was set.
	 */
	private String chineseInitials = "";//中文首字母

	private int Lotsize;   //最小交易单位
	private int currencyId;  //币种ID
	private int goodsType;   //品种类型


	private int showBrokerFlag;  //商品是否选择经纪商

	private double premiumAutoValue; //贴水价值
	private int premiumAutoMode;    //贴水模式 1:禁止修改开仓贴水 2:允许修改开仓贴水
	private int quoteMinUnit;       //报价api最小单位
	private int groupId;            //符合条件的分组id（有且只有一个）
	/**
	 * Both codes default to an empty string, so their getters return "" rather than null until
	 * set, though a setter can still store null.
	 */
	private String ExchHqCode = "";    //交易所行情编码
	private String GoodsHqCode = "";   //商品行情编码


	private int quoteGear;       //行情前几档
	private int innerDealMode;   //内外盘 1:外盘 2:内盘


	public int getGroupMarketId() {
		return GroupMarketId;
	}

	/**
	 * Capitalised fields are assigned without this. because the parameter differs only in its
	 * lower-case first letter; giving a parameter the field's exact name would turn such an
	 * assignment into a self-assignment that leaves the field unchanged.
	 */
	public void setGroupMarketId(int groupMarketId) {
		GroupMarketId = groupMarketId;
	}

	public int getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}

	public String getGoodsCode() {
		return GoodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		GoodsCode = goodsCode;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public int getMarketID() {
		return MarketID;
	}

	public void setMarketID(int marketID) {
		MarketID = marketID;
	}

	public String getListingDate() {
		return ListingDate;
	}

	public void setListingDate(String listingDate) {
		ListingDate = listingDate;
	}

	public String getLastTradeDate() {
		return LastTradeDate;
	}

	public void setLastTradeDate(String lastTradeDate) {
		LastTradeDate = lastTradeDate;
	}

	public String getDelistingDate() {
		return DelistingDate;
	}

	public void setDelistingDate(String delistingDate) {
		DelistingDate = delistingDate;
	}

	public int getDecimalPlace() {
		return DecimalPlace;
	}

	public void setDecimalPlace(int decimalPlace) {
		DecimalPlace = decimalPlace;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public Double getAgreeUnit() {
		return AgreeUnit;
	}

	public void setAgreeUnit(Double agreeUnit) {
		AgreeUnit = agreeUnit;
	}

	public String getGoodsUnit() {
		return GoodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		GoodsUnit = goodsUnit;
	}

	public int getDeliveryFlag() {
		return DeliveryFlag;
	}

	public void setDeliveryFlag(int deliveryFlag) {
		DeliveryFlag = deliveryFlag;
	}

	public int getDeliveryGoodsId() {
		return DeliveryGoodsId;
	}

	public void setDeliveryGoodsId(int deliveryGoodsId) {
		DeliveryGoodsId = deliveryGoodsId;
	}

	public String getDeliveryGoodsCode() {
		return DeliveryGoodsCode;
	}

	public void setDeliveryGoodsCode(String deliveryGoodsCode) {
		DeliveryGoodsCode = deliveryGoodsCode;
	}

	public String getDeliveryGoodsName() {
		return DeliveryGoodsName;
	}

	public void setDeliveryGoodsName(String deliveryGoodsName) {
		DeliveryGoodsName = deliveryGoodsName;
	}

	public String getDeliveryGoodsUnit() {
		return DeliveryGoodsUnit;
	}

	public void setDeliveryGoodsUnit(String deliveryGoodsUnit) {
		DeliveryGoodsUnit = deliveryGoodsUnit;
	}

	public int getXDeliveryRatio() {
		return XDeliveryRatio;
	}

	public void setXDeliveryRatio(int xDeliveryRatio) {
		XDeliveryRatio = xDeliveryRatio;
	}

	public int getPDeliveryRatio1() {
		return PDeliveryRatio1;
	}

	public void setPDeliveryRatio1(int pDeliveryRatio1) {
		PDeliveryRatio1 = pDeliveryRatio1;
	}

	public int getPDeliveryRatio2() {
		return PDeliveryRatio2;
	}

	public void setPDeliveryRatio2(int pDeliveryRatio2) {
		PDeliveryRatio2 = pDeliveryRatio2;
	}

	public int getMinDeliveryQty() {
		return MinDeliveryQty;
	}

	public void setMinDeliveryQty(int minDeliveryQty) {
		MinDeliveryQty = minDeliveryQty;
	}

	public int getP1Type() {
		return P1Type;
	}

	public void setP1Type(int p1Type) {
		P1Type = p1Type;
	}

	public int getP2Type() {
		return P2Type;
	}

	public void setP2Type(int p2Type) {
		P2Type = p2Type;
	}

	public double getP1value() {
		return P1value;
	}

	public void setP1value(double p1value) {
		P1value = p1value;
	}

	public double getP2value() {
		return P2value;
	}

	public void setP2value(double p2value) {
		P2value = p2value;
	}

	public int getPGoodsID1() {
		return PGoodsID1;
	}

	public void setPGoodsID1(int pGoodsID1) {
		PGoodsID1 = pGoodsID1;
	}

	public int getPGoodsID2() {
		return PGoodsID2;
	}

	public void setPGoodsID2(int pGoodsID2) {
		PGoodsID2 = pGoodsID2;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public ArrayList<GoodsRuleData> getGoodsRuleList() {
		// Storing the new list in the field means callers can add to the returned list directly
		// and the additions stay in this object.
		if (GoodsRuleList == null) {
			GoodsRuleList = new ArrayList<>();
		}
		return GoodsRuleList;
	}

	public void setGoodsRuleList(ArrayList<GoodsRuleData> goodsRuleList) {
		// Keeps the caller's list object itself, so later changes the caller makes to it show
		// through getGoodsRuleList.
		GoodsRuleList = goodsRuleList;
	}

	public ArrayList<GoodsMarginConfigData> getGoodsMarginConfigList() {
		// Same create-on-null rule as the rule list: never returns null.
		if (GoodsMarginConfigList == null) {
			GoodsMarginConfigList = new ArrayList<>();
		}
		return GoodsMarginConfigList;
	}

	public void setGoodsMarginConfigList(ArrayList<GoodsMarginConfigData> goodsMarginConfigList) {
		GoodsMarginConfigList = goodsMarginConfigList;
	}

	public ArrayList<PriceMoveData> getGoodsPMList() {
		// Same create-on-null rule as the other two lists.
		if (GoodsPMList == null) {
			GoodsPMList = new ArrayList<>();
		}
		return GoodsPMList;
	}

	public void setGoodsPMList(ArrayList<PriceMoveData> goodsPMList) {
		GoodsPMList = goodsPMList;
	}

	public int getDeliverymode() {
		return Deliverymode;
	}

	public void setDeliverymode(int deliverymode) {
		Deliverymode = deliverymode;
	}

	public int getPerformancemode() {
		return Performancemode;
	}

	public void setPerformancemode(int performancemode) {
		Performancemode = performancemode;
	}

	public int getOptiontype() {
		return Optiontype;
	}

	public void setOptiontype(int optiontype) {
		Optiontype = optiontype;
	}

	public long getPricefator() {
		return Pricefator;
	}

	public void setPricefator(long pricefator) {
		Pricefator = pricefator;
	}

	public long getStepvalue() {
		return Stepvalue;
	}

	public void setStepvalue(long stepvalue) {
		Stepvalue = stepvalue;
	}

	public int getCuppricegear() {
		return Cuppricegear;
	}

	public void setCuppricegear(int cuppricegear) {
		Cuppricegear = cuppricegear;
	}

	public int getCdownpricegear() {
		return Cdownpricegear;
	}

	public void setCdownpricegear(int cdownpricegear) {
		Cdownpricegear = cdownpricegear;
	}

	public int getPuppricegear() {
		return Puppricegear;
	}

	public void setPuppricegear(int puppricegear) {
		Puppricegear = puppricegear;
	}

	public int getPdownpricegear() {
		return Pdownpricegear;
	}

	public void setPdownpricegear(int pdownpricegear) {
		Pdownpricegear = pdownpricegear;
	}

	public int getExpiretype() {
		return Expiretype;
	}

	public void setExpiretype(int expiretype) {
		Expiretype = expiretype;
	}

	public int getExpirecycle() {
		return Expirecycle;
	}

	public void setExpirecycle(int expirecycle) {
		Expirecycle = expirecycle;
	}

	public String getExpiredate() {
		return Expiredate;
	}

	public void setExpiredate(String expiredate) {
		Expiredate = expiredate;
	}

	public AuctionOrderData getAuctionData() {
		// No fallback here: returns null until setAuctionData is called.
		return auctionData;
	}

	public void setAuctionData(AuctionOrderData auctionData) {
		this.auctionData = auctionData;
	}

	public PresellListingData getPresellListingData() {
		return presellListingData;
	}

	public void setPresellListingData(PresellListingData presellListingData) {
		this.presellListingData = presellListingData;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getDeliveryPriceRule() {
		return deliveryPriceRule;
	}

	public void setDeliveryPriceRule(int deliveryPriceRule) {
		this.deliveryPriceRule = deliveryPriceRule;
	}

	public int getDelistingMode() {
		return delistingMode;
	}

	public void setDelistingMode(int delistingMode) {
		this.delistingMode = delistingMode;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public int getQuoteMinUnit() {
		return quoteMinUnit;
	}

	public void setQuoteMinUnit(int quoteMinUnit) {
		this.quoteMinUnit = quoteMinUnit;
	}

	public int getPremiumAutoMode() {
		return premiumAutoMode;
	}

	/**
	 * Any int is accepted; a fresh instance holds 0, which is neither of the two modes listed on
	 * the field.
	 */
	public void setPremiumAutoMode(int premiumAutoMode) {
		this.premiumAutoMode = premiumAutoMode;
	}

	public double getPremiumAutoValue() {
		return premiumAutoValue;
	}

	public void setPremiumAutoValue(double premiumAutoValue) {
		this.premiumAutoValue = premiumAutoValue;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getExchHqCode() {
		return ExchHqCode;
	}

	public void setExchHqCode(String exchHqCode) {
		ExchHqCode = exchHqCode;
	}

	public String getGoodsHqCode() {
		return GoodsHqCode;
	}

	public void setGoodsHqCode(String goodsHqCode) {
		GoodsHqCode = goodsHqCode;
	}

	public int getMarketTypeID() {
		return MarketTypeID;
	}

	public void setMarketTypeID(int marketTypeID) {
		MarketTypeID = marketTypeID;
	}

	public long getGoodsGroupID() {
		return GoodsGroupID;
	}

	public void setGoodsGroupID(long goodsGroupID) {
		GoodsGroupID = goodsGroupID;
	}

	public int getRunStep() {
		return RunStep;
	}

	public void setRunStep(int runStep) {
		RunStep = runStep;
	}

	public double getIssuePrice() {
		return IssuePrice;
	}

	public void setIssuePrice(double issuePrice) {
		IssuePrice = issuePrice;
	}

	public int getIsBuyLimited() {
		return IsBuyLimited;
	}

	public void setIsBuyLimited(int isBuyLimited) {
		IsBuyLimited = isBuyLimited;
	}

	public String getChineseInitials() {
		// Recomputed on each call: when WordUtil.isChinese accepts the name, the result of
		// WordUtil.getSpells overwrites the field, so a value given to setChineseInitials survives
		// only while that check fails.
		if (WordUtil.isChinese(getGoodsName())) {
			chineseInitials = WordUtil.getSpells(getGoodsName());
		}
		return chineseInitials;
	}

	/**
	 * A value stored here can be replaced by the next getChineseInitials call, as that getter
	 * rewrites the field whenever the name passes its check.
	 */
	public void setChineseInitials(String chineseInitials) {
		this.chineseInitials = chineseInitials;
	}

	public int getLotsize() {
		return Lotsize;
	}

	public void setLotsize(int lotsize) {
		Lotsize = lotsize;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public int getShowBrokerFlag() {
		return showBrokerFlag;
	}

	public void setShowBrokerFlag(int showBrokerFlag) {
		this.showBrokerFlag = showBrokerFlag;
	}

	public int getQuoteGear() {
		return quoteGear;
	}

	public void setQuoteGear(int quoteGear) {
		this.quoteGear = quoteGear;
	}


	public int getInnerDealMode() {
		return innerDealMode;
	}

	/**
	 * Stored without a range check; a fresh instance holds 0, which matches neither value listed
	 * on the field.
	 */
	public void setInnerDealMode(int innerDealMode) {
		this.innerDealMode = innerDealMode;
	}
}
