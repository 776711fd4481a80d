/*
 * Extends GoodsInfoDataBase with two mutable flags, hasOrder and hasEntrust. Both are false on
 * creation and change only through their setters.
 */
package cn.taldevan.rma.global.data.database;

import cn.taldevan.rma.global.data.GoodsInfoDataBase;

/**
 * 标识是否最新订阅的商品有没有挂单
 */
public class GoodsInfoData extends GoodsInfoDataBase {
	private boolean hasOrder = false;
	private boolean hasEntrust = false;

	public boolean isHasOrder() {
		return hasOrder;
	}

	public void setHasOrder(boolean hasOrder) {
		this.hasOrder = hasOrder;
	}

	public boolean isHasEntrust() {
		return hasEntrust;
	}

	public void setHasEntrust(boolean hasEntrust) {
		this.hasEntrust = hasEntrust;
	}
}
