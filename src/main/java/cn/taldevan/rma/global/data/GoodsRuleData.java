/*
 * Holds one trading rule for a goods item; Gson fills it from JSON through the annotated field
 * names.
 */
package cn.taldevan.rma.global.data;

import com.google.gson.annotations.SerializedName;

public class GoodsRuleData {

	@SerializedName("ruleid")
	private int ruleid;            //规则ID
	@SerializedName("goodsid")
	private int goodsid;           //商品ID
	@SerializedName("ruleName")
	private String ruleName;       //规则查询名称
	@SerializedName("paramValue")
	private double paramValue;     //阈值

	public int getRuleid() {
		return ruleid;
	}

	public void setRuleid(int ruleid) {
		this.ruleid = ruleid;
	}

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public double getParamValue() {
		return paramValue;
	}

	public void setParamValue(double paramValue) {
		this.paramValue = paramValue;
	}
}
