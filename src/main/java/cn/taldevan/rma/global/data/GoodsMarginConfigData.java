/*
 * Holds one margin setting for a goods item and customer type as plain fields with getter and
 * setter pairs, storing whatever values callers pass without checks.
 */
package cn.taldevan.rma.global.data;

public class GoodsMarginConfigData {

	private int goodsID;         //品种ID
	private int customerTypeID;  //客户类型ID,0：为通用保证金
	private int marginAlgorithm; //保证金算法；1：固定值；2：涨跌停板
	private double marketMarginValue; //市场保证金值
	private double reckonMarginValue; //计算保证金

	/**
	 * All fields default to 0, so a fresh instance reads as customerTypeID 0, the general-margin
	 * case, and isDefault 0, which matches neither listed value.
	 */
	private int isDefault; // 1:默认 2：不是

	public int getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(int goodsID) {
		this.goodsID = goodsID;
	}

	public int getCustomerTypeID() {
		return customerTypeID;
	}

	public void setCustomerTypeID(int customerTypeID) {
		this.customerTypeID = customerTypeID;
	}

	public int getMarginAlgorithm() {
		return marginAlgorithm;
	}

	public void setMarginAlgorithm(int marginAlgorithm) {
		this.marginAlgorithm = marginAlgorithm;
	}

	public double getMarketMarginValue() {
		return marketMarginValue;
	}

	public void setMarketMarginValue(double marketMarginValue) {
		this.marketMarginValue = marketMarginValue;
	}

	public double getReckonMarginValue() {
		return reckonMarginValue;
	}

	public void setReckonMarginValue(double reckonMarginValue) {
		this.reckonMarginValue = reckonMarginValue;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
