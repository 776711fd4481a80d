/*
 * Holds one presale listing record as 36 string fields and lets Android pass it between components
 * as a Parcelable. The Parcel constructor and writeToParcel handle the fields in one fixed order,
 * and CREATOR links that constructor to the framework. Most accessors only get or set a field.
 * getGoodsid is the exception: when no id is stored, it derives one from marketid and goodscode
 * through HashTools and keeps it. Calling it therefore changes the state that a later
 * writeToParcel will carry.
 */
package cn.taldevan.rma.global.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.taldevan.rma.global.HashTools;

/**
 * 预卖盘对象
 *
 */
public class PresellListingData implements Parcelable {
    /**
     * Every field is a String, including quantities, amounts, times and codes. Nothing here parses
     * or checks them, so callers convert numeric text themselves and must expect null for any
     * field not yet set.
     */
    private String listingid; //挂单ID
    private String applyid;
    private String tradedate;
    private String selleraccountid;
    private String marketid;
    private String goodsname; // 商品名
    private String goodscode;
    private String unit;
    private String applyqty;
    private String steppricetype;
    private String goodsdesc;
    private String goodspicurl;
    private String decimalplace;
    private String sellmarginalgorithm;
    private String sellmarginvalue;
    private String buychargealgorithm;
    private String buychargevalue;
    private String sellchargealgorithm;
    private String sellchargevalue;
    private String performancemode;
    private String performancetemplateid;
    private String presalestatus;
    private String handlestatus;
    private String createtime;
    private String updatetime;
    private String startday;
    private String endday;
    private String sellerfreezemargin;
    private String sellerfreezecharge;
    private String templatename;
    private String trademode;
    /**
     * price starts as the four-letter text "null" rather than a Java null, and getPrice returns
     * that text on a new object until setPrice runs. The Parcel constructor overwrites it with
     * whatever was written, which can be a real null.
     */
    private String price = "null";
    /**
     * Besides null, the text "null" in this field also counts as no id; see getGoodsid.
     */
    private String goodsid;
    private String mintradeqty;
    private String tradeqty;
    private String totaltradeamount;

    /**
     * Leaves every field null except price, for callers that fill the object through setters.
     */
    public PresellListingData() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. Parcel strings carry
     * no names, so adding, removing or reordering a field in only one of the two methods shifts
     * every later value into the wrong field.
     */
    protected PresellListingData(Parcel in) {
        listingid = in.readString();
        applyid = in.readString();
        tradedate = in.readString();
        selleraccountid = in.readString();
        marketid = in.readString();
        goodsname = in.readString();
        goodscode = in.readString();
        unit = in.readString();
        applyqty = in.readString();
        steppricetype = in.readString();
        goodsdesc = in.readString();
        goodspicurl = in.readString();
        decimalplace = in.readString();
        sellmarginalgorithm = in.readString();
        sellmarginvalue = in.readString();
        buychargealgorithm = in.readString();
        buychargevalue = in.readString();
        sellchargealgorithm = in.readString();
        sellchargevalue = in.readString();
        performancemode = in.readString();
        performancetemplateid = in.readString();
        presalestatus = in.readString();
        handlestatus = in.readString();
        createtime = in.readString();
        updatetime = in.readString();
        startday = in.readString();
        endday = in.readString();
        sellerfreezemargin = in.readString();
        sellerfreezecharge = in.readString();
        templatename = in.readString();
        trademode = in.readString();
        // This replaces the "null" default, so a parceled copy keeps a real null price if the
        // source held one.
        price = in.readString();
        goodsid = in.readString();
        mintradeqty = in.readString();
        tradeqty = in.readString();
        totaltradeamount = in.readString();
    }

    public String getListingid() {
        return listingid;
    }

    public void setListingid(String listingid) {
        this.listingid = listingid;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getTradedate() {
        return tradedate;
    }

    public void setTradedate(String tradedate) {
        this.tradedate = tradedate;
    }

    public String getSelleraccountid() {
        return selleraccountid;
    }

    public void setSelleraccountid(String selleraccountid) {
        this.selleraccountid = selleraccountid;
    }

    public String getMarketid() {
        return marketid;
    }

    public void setMarketid(String marketid) {
        this.marketid = marketid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getApplyqty() {
        return applyqty;
    }

    public void setApplyqty(String applyqty) {
        this.applyqty = applyqty;
    }

    public String getSteppricetype() {
        return steppricetype;
    }

    public void setSteppricetype(String steppricetype) {
        this.steppricetype = steppricetype;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public String getGoodspicurl() {
        return goodspicurl;
    }

    public void setGoodspicurl(String goodspicurl) {
        this.goodspicurl = goodspicurl;
    }

    public String getDecimalplace() {
        return decimalplace;
    }

    public void setDecimalplace(String decimalplace) {
        this.decimalplace = decimalplace;
    }

    public String getSellmarginalgorithm() {
        return sellmarginalgorithm;
    }

    public void setSellmarginalgorithm(String sellmarginalgorithm) {
        this.sellmarginalgorithm = sellmarginalgorithm;
    }

    public String getSellmarginvalue() {
        return sellmarginvalue;
    }

    public void setSellmarginvalue(String sellmarginvalue) {
        this.sellmarginvalue = sellmarginvalue;
    }

    public String getBuychargealgorithm() {
        return buychargealgorithm;
    }

    public void setBuychargealgorithm(String buychargealgorithm) {
        this.buychargealgorithm = buychargealgorithm;
    }

    public String getBuychargevalue() {
        return buychargevalue;
    }

    public void setBuychargevalue(String buychargevalue) {
        this.buychargevalue = buychargevalue;
    }

    public String getSellchargealgorithm() {
        return sellchargealgorithm;
    }

    public void setSellchargealgorithm(String sellchargealgorithm) {
        this.sellchargealgorithm = sellchargealgorithm;
    }

    public String getSellchargevalue() {
        return sellchargevalue;
    }

    public void setSellchargevalue(String sellchargevalue) {
        this.sellchargevalue = sellchargevalue;
    }

    public String getPerformancemode() {
        return performancemode;
    }

    public void setPerformancemode(String performancemode) {
        this.performancemode = performancemode;
    }

    public String getPerformancetemplateid() {
        return performancetemplateid;
    }

    public void setPerformancetemplateid(String performancetemplateid) {
        this.performancetemplateid = performancetemplateid;
    }

    public String getPresalestatus() {
        return presalestatus;
    }

    public void setPresalestatus(String presalestatus) {
        this.presalestatus = presalestatus;
    }

    public String getHandlestatus() {
        return handlestatus;
    }

    public void setHandlestatus(String handlestatus) {
        this.handlestatus = handlestatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getStartday() {
        return startday;
    }

    public void setStartday(String startday) {
        this.startday = startday;
    }

    public String getEndday() {
        return endday;
    }

    public String getMintradeqty() {
        return mintradeqty;
    }

    public void setMintradeqty(String mintradeqty) {
        this.mintradeqty = mintradeqty;
    }

    public void setEndday(String endday) {
        this.endday = endday;
    }

    public String getSellerfreezemargin() {
        return sellerfreezemargin;
    }

    public void setSellerfreezemargin(String sellerfreezemargin) {
        this.sellerfreezemargin = sellerfreezemargin;
    }

    public String getSellerfreezecharge() {
        return sellerfreezecharge;
    }

    public void setSellerfreezecharge(String sellerfreezecharge) {
        this.sellerfreezecharge = sellerfreezecharge;
    }

    public String getTradeqty() {
        return tradeqty;
    }

    public void setTradeqty(String tradeqty) {
        this.tradeqty = tradeqty;
    }

    public String getTemplatename() {
        return templatename;
    }

    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }

    public String getTrademode() {
        return trademode;
    }

    public void setTrademode(String trademode) {
        this.trademode = trademode;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Passing null here replaces the "null" text default with a real null, and getPrice then
     * returns null.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the stored id. When the field is null or the text "null", it first fills it with
     * String.valueOf(HashTools.toHash(marketid + goodscode)). For example, marketid "M1" and
     * goodscode "G7" hash the text "M1G7". Java string concatenation turns a null part into the
     * text "null", so a missing marketid hashes "nullG7" instead of throwing. The result is
     * stored, so later calls reuse it even if marketid or goodscode change afterwards.
     */
    public String getGoodsid() {
        if (goodsid == null) {
            // The null test must come before the switch, because switching on a null String throws
            // NullPointerException.
            goodsid = String.valueOf(HashTools.toHash(marketid + goodscode));
        } else {
            // A switch on a String compares with equals, so only the exact text "null" triggers
            // the fallback. Any other value, whether from setGoodsid or a Parcel, comes back
            // unchanged.
            switch (goodsid) {
                case "null":
                    goodsid = String.valueOf(HashTools.toHash(marketid + goodscode));
                    break;
                default:
                    break;
            }
        }
        return goodsid;
    }

    /**
     * Storing null or "null" here makes the next getGoodsid call derive the id again from the
     * current marketid and goodscode.
     */
    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getTotaltradeamount() {
        return totaltradeamount;
    }

    public void setTotaltradeamount(String totaltradeamount) {
        this.totaltradeamount = totaltradeamount;
    }

    /**
     * Returns 0, the value that reports the parcel contains no file descriptors; every field here
     * is a plain string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 36 fields in the order the Parcel constructor reads them. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listingid);
        dest.writeString(applyid);
        dest.writeString(tradedate);
        dest.writeString(selleraccountid);
        dest.writeString(marketid);
        dest.writeString(goodsname);
        dest.writeString(goodscode);
        dest.writeString(unit);
        dest.writeString(applyqty);
        dest.writeString(steppricetype);
        dest.writeString(goodsdesc);
        dest.writeString(goodspicurl);
        dest.writeString(decimalplace);
        dest.writeString(sellmarginalgorithm);
        dest.writeString(sellmarginvalue);
        dest.writeString(buychargealgorithm);
        dest.writeString(buychargevalue);
        dest.writeString(sellchargealgorithm);
        dest.writeString(sellchargevalue);
        dest.writeString(performancemode);
        dest.writeString(performancetemplateid);
        dest.writeString(presalestatus);
        dest.writeString(handlestatus);
        dest.writeString(createtime);
        dest.writeString(updatetime);
        dest.writeString(startday);
        dest.writeString(endday);
        dest.writeString(sellerfreezemargin);
        dest.writeString(sellerfreezecharge);
        dest.writeString(templatename);
        dest.writeString(trademode);
        dest.writeString(price);
        // The raw field is written, not getGoodsid(). If the getter never ran, a null or "null" id
        // travels as is, and the receiving copy derives its own id when its getter is first
        // called.
        dest.writeString(goodsid);
        dest.writeString(mintradeqty);
        dest.writeString(tradeqty);
        dest.writeString(totaltradeamount);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild objects from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<PresellListingData> CREATOR = new Creator<PresellListingData>() {
        @Override
        public PresellListingData createFromParcel(Parcel in) {
            return new PresellListingData(in);
        }

        @Override
        public PresellListingData[] newArray(int size) {
            return new PresellListingData[size];
        }
    };
}
