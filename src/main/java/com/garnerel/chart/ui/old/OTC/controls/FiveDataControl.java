/*
 * Builds the row lists for a five-level quote panel. The first list holds ten order-book rows,
 * asks five down to one and then bids one to five; each row is keyed by a localized label with "0"
 * appended and has a sum of "0". The second list holds two rows for the surge and decline limits.
 * The constructor creates both lists and runs init once, and setDatas later rebuilds only the two
 * limit rows from the current limit fields. Both getters hand out the live lists, so a caller
 * holding one sees every later rebuild.
 */
package com.garnerel.chart.ui.old.OTC.controls;

import android.content.Context;

import com.garnerel.chart.R;
import com.garnerel.chart.ui.old.OTC.datas.FiveDataItemData;
import com.garnerel.chart.util.MathUtil;

import java.util.ArrayList;

public class FiveDataControl {
    /**
     * 其它数据
     */
    private ArrayList<FiveDataItemData> fiveDataItemDatas,dataItemDatas;
    /**
     * Sums for the two limit rows, read each time init or setDatas builds them; a null here is
     * stored as a null sum.
     */
    private String surgedLimit,declineLimit;
    private int decimalPlace = 0;
    private Context context;

    /**
     * Both limits are still null when init runs here, so the two limit rows get null sums.
     */
    public FiveDataControl(long valume, Context context){
        this.context = context;
        fiveDataItemDatas = new ArrayList<FiveDataItemData>();
        dataItemDatas = new ArrayList<FiveDataItemData>();

        surgedLimit = null;
        declineLimit = null;
        init();
    }

    /**
     * 将成交量换算成以万为单位的字符串
     *
     * @param valume
     */
    private String roundValume(String valume) {
        // Converts a raw volume string to units of ten thousand, using fewer decimals as the
        // volume grows. "2500000" gives 250 at 0 places, "123456" gives 12.3456 rounded to 1 place
        // and "12345" gives 1.2345 rounded to 2 places, each followed by the ten_thousand string.
        // Below 10000 the input comes back unchanged, and text that is not a number throws
        // NumberFormatException.
        String retval = "";
            if(Double.parseDouble(valume) >= 1000000)
            {
                retval = MathUtil.roundNum((Double.parseDouble(valume) / 10000) + "", 0)+ context.getResources().getString(R.string.ten_thousand);
            }else if(Double.parseDouble(valume) >= 100000)
            {
                retval = MathUtil.roundNum((Double.parseDouble(valume) / 10000) + "", 1)+ context.getResources().getString(R.string.ten_thousand);
            }else if(Double.parseDouble(valume) >= 10000)
            {
                retval = MathUtil.roundNum((Double.parseDouble(valume) / 10000) + "", 2)+ context.getResources().getString(R.string.ten_thousand);
            }else{
                retval = valume;
            }
        return retval;
    }


    /**
     * Replaces the limit rows, so the list keeps just the two. Exceptions are printed and
     * swallowed.
     */
    public void setDatas(long valume){
        try {
            dataItemDatas.clear();
            dataItemDatas.add(makeItemData(context.getString(R.string.surged_limit), surgedLimit));
            dataItemDatas.add(makeItemData(context.getString(R.string.decline_limit), declineLimit));
        }
        catch(Exception ee){ee.printStackTrace();}
    }

    private void init() {
        // Only the order-book list is cleared here; dataItemDatas is appended to, so it holds two
        // rows because the constructor calls this once on a new list.
        if (!fiveDataItemDatas.isEmpty()) {
            fiveDataItemDatas.clear();
        }
        // 默认打开数据
        // 卖五
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_ask5) + "0", "0"));
        // 卖四
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_ask4) + "0", "0"));
        // 卖三
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_ask3) + "0", "0"));
        // 卖二
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_ask2) + "0", "0"));
        // 卖一
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_ask1) + "0", "0"));
        // 买一
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_bid1) + "0", "0"));
        // 买二
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_bid2) + "0", "0"));
        // 买三
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_bid3) + "0", "0"));
        // 买四
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_bid4) + "0", "0"));
        // 买五
        fiveDataItemDatas.add(makeItemData(context.getString(R.string.chart_bid5) + "0", "0"));

        dataItemDatas.add(makeItemData(context.getString(R.string.surged_limit), surgedLimit));
        dataItemDatas.add(makeItemData(context.getString(R.string.decline_limit), declineLimit));
	}

    private FiveDataItemData makeItemData(String key, String value) {
        FiveDataItemData data = new FiveDataItemData();
        // A null label is stored as "0", while the sum is kept exactly as given, null included.
        data.setValue(key == null ? "0" : key);
        data.setSum(value);
        return data;
    }

    /**
     * 获取引用
     *
     * @return
     */
    public ArrayList<FiveDataItemData> getItems(){
        // Returns the field itself, so edits made through it change this control's rows.
        return this.fiveDataItemDatas;
    }

    public ArrayList<FiveDataItemData> getDataItemDatas(){
        return this.dataItemDatas;
    }

}
