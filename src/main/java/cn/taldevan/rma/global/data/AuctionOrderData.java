/*
 * Holds one auction order record whose fields map to JSON keys through Gson's @SerializedName and
 * which can be flattened into an Android Parcel and rebuilt from it. Gson fills the fields by key,
 * while writeToParcel and the Parcel constructor copy the same 53 fields in one fixed order, and
 * CREATOR sends unparceling into that constructor. Every field is a String with a plain getter and
 * setter. Only getStartprice changes state: it replaces a null start price with "--" in the field
 * itself, so later reads and later parcels carry that text.
 */
package cn.taldevan.rma.global.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Prices, quantities, ids and times are all kept as raw text. Nothing in this class parses,
 * validates or formats them, so any arithmetic or date handling has to happen in the caller, which
 * must also cope with null and non-numeric values.
 */
public class AuctionOrderData implements Parcelable {

    @SerializedName("goodsid")
    private String goodsid;
    @SerializedName("goodscode")
    private String goodscode;
    @SerializedName("goodsname")
    private String goodsname;
    @SerializedName("applyid")
    private String applyid;
    @SerializedName("wruserid")
    private String wruserid;
    @SerializedName("wraccountid")
    private String wraccountid;
    @SerializedName("marketid")
    private String marketid;
    @SerializedName("buyorsell")
    private String buyorsell;
    @SerializedName("wrfactortypeid")
    private String wrfactortypeid;
    @SerializedName("deliverygoodsid")
    private String deliverygoodsid;
    @SerializedName("brandid")
    private String brandid;
    @SerializedName("qualityid")
    private String qualityid;
    @SerializedName("specid")
    private String specid;
    @SerializedName("warehouseid")
    private String warehouseid;
    @SerializedName("deliverymonthid")
    private String deliverymonthid;
    @SerializedName("applyqty")
    private String applyqty;
    /**
     * The key is spelled "acutionstatus", and the field and its accessors use that same spelling.
     * Correcting the spelling only in the annotation would stop the value from being read from
     * JSON.
     */
    @SerializedName("acutionstatus")
    private String acutionstatus;
    @SerializedName("startprice")
    private String startprice;
    @SerializedName("floorprice")
    private String floorprice;
    @SerializedName("starttradedate")//拍卖开始时间
    private String starttradedate;
    @SerializedName("starttime")
    private String starttime;
    @SerializedName("endtime")
    private String endtime;
    @SerializedName("auctiondesc")
    private String auctiondesc;
    @SerializedName("margin")
    private String margin;
    @SerializedName("cutinterval")
    private String cutinterval;
    @SerializedName("pricestep")//加价幅度
    private String pricestep;
    @SerializedName("tradeprice")
    private String tradeprice;
    @SerializedName("tradeqty")
    private String tradeqty;
    @SerializedName("quotenum")
    private String quotenum;
    @SerializedName("decimalplace")
    private String decimalplace;
    /**
     * There are three feealgorithm/exchagechargevalue pairs, held as six separate strings. The
     * class does not link them, so any pairing between each algorithm and its value is left to the
     * code that reads them.
     */
    @SerializedName("feealgorithm")
    private String feealgorithm;
    @SerializedName("exchagechargevalue")
    private String exchagechargevalue;
    @SerializedName("feealgorithm2")
    private String feealgorithm2;
    @SerializedName("exchagechargevalue2")
    private String exchagechargevalue2;
    @SerializedName("feealgorithm3")
    private String feealgorithm3;
    @SerializedName("exchagechargevalue3")
    private String exchagechargevalue3;
    @SerializedName("failcharge")
    private String failcharge;
    @SerializedName("unit")
    private String unit;
    @SerializedName("goodspicurl")
    private String goodspicurl;
    @SerializedName("buymarginalgorithm")
    private String buymarginalgorithm;
    @SerializedName("sellmarginalgorithm")
    private String sellmarginalgorithm;
    @SerializedName("sellmarginvalue")
    private String sellmarginvalue;
    @SerializedName("performancemode")
    private String performancemode;
    @SerializedName("performancetemplateid")
    private String performancetemplateid;
    @SerializedName("sellerfreezemargin")
    private String sellerfreezemargin;
    @SerializedName("sellerfreezecharge")
    private String sellerfreezecharge;
    @SerializedName("templatename")
    private String templatename;
    /**
     * The key ends in "l", as the field and accessors do. It has to match the JSON exactly for
     * Gson to fill this field.
     */
    @SerializedName("paymenttypel")
    private String paymenttypel;
    @SerializedName("takemode")
    private String takemode;
    @SerializedName("trademode")
    private String trademode;
    @SerializedName("curprice")
    private String curprice;//拍卖价格
    @SerializedName("histradedate")
    private String histradedate;
    @SerializedName("pricemode")
    private String pricemode;

    /**
     * Rebuilds an instance from a Parcel. It reads the fields back in exactly the order
     * writeToParcel wrote them, because a Parcel has no field names, only a sequence of values.
     * For example, if brandid were written before deliverygoodsid but still read after it,
     * deliverygoodsid would get the brand value and brandid the delivery value. Any field added to
     * the class therefore needs a matching read here and a write in writeToParcel, at the same
     * position in both. It is protected, so it is reached through CREATOR.
     */
    protected AuctionOrderData(Parcel in) {
        // readString returns null where writeString stored null, so fields that were null before
        // parceling come back null.
        goodsid = in.readString();
        goodscode = in.readString();
        goodsname = in.readString();
        applyid = in.readString();
        wruserid = in.readString();
        wraccountid = in.readString();
        marketid = in.readString();
        buyorsell = in.readString();
        wrfactortypeid = in.readString();
        deliverygoodsid = in.readString();
        brandid = in.readString();
        qualityid = in.readString();
        specid = in.readString();
        warehouseid = in.readString();
        deliverymonthid = in.readString();
        applyqty = in.readString();
        acutionstatus = in.readString();
        startprice = in.readString();
        floorprice = in.readString();
        starttradedate = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        auctiondesc = in.readString();
        margin = in.readString();
        cutinterval = in.readString();
        pricestep = in.readString();
        tradeprice = in.readString();
        tradeqty = in.readString();
        quotenum = in.readString();
        decimalplace = in.readString();
        feealgorithm = in.readString();
        exchagechargevalue = in.readString();
        feealgorithm2 = in.readString();
        exchagechargevalue2 = in.readString();
        feealgorithm3 = in.readString();
        exchagechargevalue3 = in.readString();
        failcharge = in.readString();
        unit = in.readString();
        goodspicurl = in.readString();
        buymarginalgorithm = in.readString();
        sellmarginalgorithm = in.readString();
        sellmarginvalue = in.readString();
        performancemode = in.readString();
        performancetemplateid = in.readString();
        sellerfreezemargin = in.readString();
        sellerfreezecharge = in.readString();
        templatename = in.readString();
        paymenttypel = in.readString();
        takemode = in.readString();
        trademode = in.readString();
        // curprice is read third from the end here and written third from the end in
        // writeToParcel. Keeping these tail positions aligned matters as much as the head.
        curprice = in.readString();
        histradedate = in.readString();
        pricemode = in.readString();
    }

    /**
     * Android finds this public static final field by its name, CREATOR, when it unparcels the
     * type. Renaming it or making it non-static would make rebuilding the object from a Parcel
     * fail at runtime.
     */
    public static final Creator<AuctionOrderData> CREATOR = new Creator<AuctionOrderData>() {
        @Override
        public AuctionOrderData createFromParcel(Parcel in) {
            // All unparceling goes through the protected constructor, so the read order is defined
            // in one place.
            return new AuctionOrderData(in);
        }

        @Override
        public AuctionOrderData[] newArray(int size) {
            // The array elements start as null. The framework fills them, one createFromParcel
            // call per element, when it reads a parcelled array.
            return new AuctionOrderData[size];
        }
    };

    /**
     * Most getters return the field unchanged, null included. Only getStartprice substitutes a
     * value.
     */
    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getWruserid() {
        return wruserid;
    }

    public void setWruserid(String wruserid) {
        this.wruserid = wruserid;
    }

    public String getWraccountid() {
        return wraccountid;
    }

    public void setWraccountid(String wraccountid) {
        this.wraccountid = wraccountid;
    }

    public String getMarketid() {
        return marketid;
    }

    public void setMarketid(String marketid) {
        this.marketid = marketid;
    }

    public String getBuyorsell() {
        return buyorsell;
    }

    public void setBuyorsell(String buyorsell) {
        this.buyorsell = buyorsell;
    }

    public String getWrfactortypeid() {
        return wrfactortypeid;
    }

    public void setWrfactortypeid(String wrfactortypeid) {
        this.wrfactortypeid = wrfactortypeid;
    }

    public String getDeliverygoodsid() {
        return deliverygoodsid;
    }

    public void setDeliverygoodsid(String deliverygoodsid) {
        this.deliverygoodsid = deliverygoodsid;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getQualityid() {
        return qualityid;
    }

    public void setQualityid(String qualityid) {
        this.qualityid = qualityid;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getWarehouseid() {
        return warehouseid;
    }

    public void setWarehouseid(String warehouseid) {
        this.warehouseid = warehouseid;
    }

    public String getDeliverymonthid() {
        return deliverymonthid;
    }

    public void setDeliverymonthid(String deliverymonthid) {
        this.deliverymonthid = deliverymonthid;
    }

    public String getApplyqty() {
        return applyqty;
    }

    public void setApplyqty(String applyqty) {
        this.applyqty = applyqty;
    }

    public String getAcutionstatus() {
        return acutionstatus;
    }

    public void setAcutionstatus(String acutionstatus) {
        this.acutionstatus = acutionstatus;
    }

    /**
     * The result is never null. When startprice is null, "--" is written into the field before it
     * is returned, so the call is not read-only: after it, the field holds "--" instead of null,
     * and writeToParcel sends "--" as well. Example: the JSON has no startprice, so Gson leaves it
     * null; getStartprice returns "--"; the object is then parceled, and the rebuilt copy holds
     * "--" even before anyone calls its getter.
     */
    public String getStartprice() {
        // The check is only for null. An empty string from JSON is returned as it is, not
        // replaced.
        if (null==startprice)
            startprice = "--";
        return startprice;
    }

    /**
     * It stores null as given. The next getStartprice call then turns that null into "--" again.
     */
    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public String getFloorprice() {
        return floorprice;
    }

    public void setFloorprice(String floorprice) {
        this.floorprice = floorprice;
    }

    public String getStarttradedate() {
        return starttradedate;
    }

    public void setStarttradedate(String starttradedate) {
        this.starttradedate = starttradedate;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAuctiondesc() {
        return auctiondesc;
    }

    public void setAuctiondesc(String auctiondesc) {
        this.auctiondesc = auctiondesc;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getCutinterval() {
        return cutinterval;
    }

    public void setCutinterval(String cutinterval) {
        this.cutinterval = cutinterval;
    }

    public String getPricestep() {
        return pricestep;
    }

    public void setPricestep(String pricestep) {
        this.pricestep = pricestep;
    }

    public String getTradeprice() {
        return tradeprice;
    }

    public void setTradeprice(String tradeprice) {
        this.tradeprice = tradeprice;
    }

    public String getTradeqty() {
        return tradeqty;
    }

    public void setTradeqty(String tradeqty) {
        this.tradeqty = tradeqty;
    }

    public String getQuotenum() {
        return quotenum;
    }

    public void setQuotenum(String quotenum) {
        this.quotenum = quotenum;
    }

    public String getDecimalplace() {
        return decimalplace;
    }

    public void setDecimalplace(String decimalplace) {
        this.decimalplace = decimalplace;
    }

    public String getFeealgorithm() {
        return feealgorithm;
    }

    public void setFeealgorithm(String feealgorithm) {
        this.feealgorithm = feealgorithm;
    }

    public String getExchagechargevalue() {
        return exchagechargevalue;
    }

    public void setExchagechargevalue(String exchagechargevalue) {
        this.exchagechargevalue = exchagechargevalue;
    }

    public String getFeealgorithm2() {
        return feealgorithm2;
    }

    public void setFeealgorithm2(String feealgorithm2) {
        this.feealgorithm2 = feealgorithm2;
    }

    public String getExchagechargevalue2() {
        return exchagechargevalue2;
    }

    public void setExchagechargevalue2(String exchagechargevalue2) {
        this.exchagechargevalue2 = exchagechargevalue2;
    }

    public String getFeealgorithm3() {
        return feealgorithm3;
    }

    public void setFeealgorithm3(String feealgorithm3) {
        this.feealgorithm3 = feealgorithm3;
    }

    public String getExchagechargevalue3() {
        return exchagechargevalue3;
    }

    public void setExchagechargevalue3(String exchagechargevalue3) {
        this.exchagechargevalue3 = exchagechargevalue3;
    }

    public String getFailcharge() {
        return failcharge;
    }

    public void setFailcharge(String failcharge) {
        this.failcharge = failcharge;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGoodspicurl() {
        return goodspicurl;
    }

    public void setGoodspicurl(String goodspicurl) {
        this.goodspicurl = goodspicurl;
    }

    public String getBuymarginalgorithm() {
        return buymarginalgorithm;
    }

    public void setBuymarginalgorithm(String buymarginalgorithm) {
        this.buymarginalgorithm = buymarginalgorithm;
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

    public String getTemplatename() {
        return templatename;
    }

    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }

    public String getPaymenttypel() {
        return paymenttypel;
    }

    public void setPaymenttypel(String paymenttypel) {
        this.paymenttypel = paymenttypel;
    }

    public String getTakemode() {
        return takemode;
    }

    public void setTakemode(String takemode) {
        this.takemode = takemode;
    }

    public String getTrademode() {
        return trademode;
    }

    public void setTrademode(String trademode) {
        this.trademode = trademode;
    }

    public String getCurprice() {
        return curprice;
    }

    public void setCurprice(String curprice) {
        this.curprice = curprice;
    }

    public String getHistradedate() {
        return histradedate;
    }

    public void setHistradedate(String histradedate) {
        this.histradedate = histradedate;
    }

    public String getPricemode() {
        return pricemode;
    }

    public void setPricemode(String pricemode) {
        this.pricemode = pricemode;
    }

    /**
     * Writes all 53 fields in the same order the Parcel constructor reads them. flags is ignored
     * because every field is a String and none needs special handling. Null fields are written as
     * nulls, not skipped, so the order is kept even for sparse records.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first write pairs with the first read in the constructor. Any reordering here must
        // be mirrored there.
        dest.writeString(goodsid);
        dest.writeString(goodscode);
        dest.writeString(goodsname);
        dest.writeString(applyid);
        dest.writeString(wruserid);
        dest.writeString(wraccountid);
        dest.writeString(marketid);
        dest.writeString(buyorsell);
        dest.writeString(wrfactortypeid);
        dest.writeString(deliverygoodsid);
        dest.writeString(brandid);
        dest.writeString(qualityid);
        dest.writeString(specid);
        dest.writeString(warehouseid);
        dest.writeString(deliverymonthid);
        dest.writeString(applyqty);
        dest.writeString(acutionstatus);
        // This writes the field directly, not through getStartprice. It is still null unless the
        // getter or setStartprice has already put a value there.
        dest.writeString(startprice);
        dest.writeString(floorprice);
        dest.writeString(starttradedate);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(auctiondesc);
        dest.writeString(margin);
        dest.writeString(cutinterval);
        dest.writeString(pricestep);
        dest.writeString(tradeprice);
        dest.writeString(tradeqty);
        dest.writeString(quotenum);
        dest.writeString(decimalplace);
        dest.writeString(feealgorithm);
        dest.writeString(exchagechargevalue);
        dest.writeString(feealgorithm2);
        dest.writeString(exchagechargevalue2);
        dest.writeString(feealgorithm3);
        dest.writeString(exchagechargevalue3);
        dest.writeString(failcharge);
        dest.writeString(unit);
        dest.writeString(goodspicurl);
        dest.writeString(buymarginalgorithm);
        dest.writeString(sellmarginalgorithm);
        dest.writeString(sellmarginvalue);
        dest.writeString(performancemode);
        dest.writeString(performancetemplateid);
        dest.writeString(sellerfreezemargin);
        dest.writeString(sellerfreezecharge);
        dest.writeString(templatename);
        dest.writeString(paymenttypel);
        dest.writeString(takemode);
        dest.writeString(trademode);
        dest.writeString(curprice);
        dest.writeString(histradedate);
        // pricemode is the last value in the parcel on both sides.
        dest.writeString(pricemode);
    }

    /**
     * It returns 0 because the parcel holds no file descriptors, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
