/*
 * Keeps one instrument's running day quote as strings and updates it from QuoteTik records. The
 * quote holds the last price, ten bid and ask levels with their volumes, per-level order counts
 * and order volumes, option premiums and several derived figures. inputQuote applies one tick in
 * this order: a staleness check, updateFromTik copying each known key, a time update, updateByLast
 * for price direction and change, then updateOne for the order ratio, amplitude and volume change.
 * toDayQuote builds a separate snapshot from a tick, and inputDayQuote merges that snapshot into a
 * live quote along one of three paths chosen by the snapshot's time. Many getters replace a null,
 * empty or "null" field with "0" and store it, so reading a field can change it.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Extends QuoteDayBase and uses its inherited accessors for price, level 1 bid and ask, highest,
 * lowest, opened, preClose, settle and the open and last times. Every market value is a String and
 * is parsed with Double.parseDouble where arithmetic is needed. Any non-numeric text that reaches
 * those parses, other than the cases guarded before them, raises NumberFormatException out of the
 * calling update method.
 */
public class BidQuoteDay extends QuoteDayBase {
    /**
     * Set only by updateByLast, by comparing the current last price with prePrice: 1 when the
     * price rose, 2 when it fell, 0 when it is unchanged. It keeps -1 until updateByLast runs with
     * prePrice already set and a nonzero price.
     */
    private int raisedFlag = -1; // 涨跌标识
    /**
     * Set by updateByLast whenever preClose is non-null: 1 when the price is above preClose, 2
     * when below, 0 when equal. toDayQuote sets 0 for a zero price, 2 or 1 for below or above, and
     * leaves -1 when the two are equal.
     */
    private int upDown = -1; // 最新价较收盘价涨跌

    /**
     * Levels 2 to 5 only. Level 1 bid and ask prices go through the inherited setBid and setAsk,
     * while the level 1 volumes (bidVolume, askVolume) are stored in this class.
     */
    private String bid2; // 买入价2
    private String bid3; // 买入价3
    private String bid4; // 买入价4
    private String bid5; // 买入价5

    /**
     * updateOne sums the volumes of levels 1 to 5 on each side to get the committee ratio. Levels
     * 6 to 10 are stored and merged but are not part of that sum.
     */
    private String bidVolume; // 买入量1
    private String bidVolume2; // 买入量2
    private String bidVolume3; // 买入量3
    private String bidVolume4; // 买入量4
    private String bidVolume5; // 买入量5

    private String ask2; // 卖出价2
    private String ask3; // 卖出价3
    private String ask4; // 卖出价4
    private String ask5; // 卖出价5

    private String askVolume; // 卖出量1
    private String askVolume2; // 卖出量2
    private String askVolume3; // 卖出量3
    private String askVolume4; // 卖出量4
    private String askVolume5; // 卖出量5


    /**
     * Replaced through setTotalTurnover by updateFromTik key 41 and by toDayQuote. Its getter
     * writes "0" back for a missing value.
     */
    private String totalTurnover; // 成交额

    /**
     * updateOne and inputDayQuote read this field directly rather than through getTotalVolume, and
     * use it as the numerator of changeVolumeRange. A null or non-numeric value there makes that
     * ratio "0".
     */
    private String totalVolume; // 成交量(万手\手）

    private String totalBidVolume; // 当日总买量

    private String totalAskVolume; // 当日总卖量

    /**
     * updateOne rebuilds this as a percentage string on every tick and every day merge, so a value
     * given to setCommittee lasts only until the next update.
     */
    private String committee;//委比

    private String ask6; // 卖出价6
    private String ask7; // 卖出价7
    private String ask8; // 卖出价8
    private String ask9; // 卖出价9
    private String ask10; // 卖出价10

    private String askVolume6; // 卖出量6
    private String askVolume7; // 卖出量7
    private String askVolume8; // 卖出量8
    private String askVolume9; // 卖出量9
    private String askVolume10; // 卖出量10

    private String bid6; // 买入价6
    private String bid7; // 买入价7
    private String bid8; // 买入价8
    private String bid9; // 买入价9
    private String bid10; // 买入价10

    private String bidVolume6; // 买入量6
    private String bidVolume7; // 买入量7
    private String bidVolume8; // 买入量8
    private String bidVolume9; // 买入量9
    private String bidVolume10; // 买入量10

    /**
     * Key 37 replaces it on every tick. In the later-snapshot merge a zero snapshot volume does
     * not replace it.
     */
    private String lastVolume;//最后一笔交易现量

    private String limitHigh;//涨停板
    private String limitLow;//跌停板

    private String holdVolume;//持仓量

    /**
     * Holds the price seen by the previous updateByLast call and is compared with the current
     * price to set raisedFlag. It stays null until the first price other than exactly "0" arrives,
     * unless getPrePrice has already turned it into "0".
     */
    private String prePrice;//上一最新价
    /**
     * The order-count fields are public, and their getters return them as stored, so they can be
     * null. updateFromTik writes them with String.valueOf, which turns a null map value into the
     * text "null" instead of throwing.
     */
    public String strAskOrder; //委卖笔数一
    public String strAskOrder2; //委卖笔数二
    public String strAskOrder3; //委卖笔数三
    public String strAskOrder4; //委卖笔数四
    public String strAskOrder5; //委卖笔数五
    public String strAskOrder6; //委卖笔数六
    public String strAskOrder7; //委卖笔数七
    public String strAskOrder8; //委卖笔数八
    public String strAskOrder9; //委卖笔数九
    public String strAskOrder10; //委卖笔数十
    public String strBidOrder; //委买笔数一
    public String strBidOrder2; //委买笔数二
    public String strBidOrder3; //委买笔数三
    public String strBidOrder4; //委买笔数四
    public String strBidOrder5; //委买笔数五
    public String strBidOrder6; //委买笔数六
    public String strBidOrder7; //委买笔数七
    public String strBidOrder8; //委买笔数八
    public String strBidOrder9; //委买笔数九
    public String strBidOrder10; //委买笔数十
    /**
     * Unlike the order counts, the order-volume getters replace null, empty or "null" with "0", so
     * callers that go through the getters never see null.
     */
    public String bidOrderVolume; //买订单量一
    public String bidOrderVolume2; //买订单量二
    public String bidOrderVolume3; //买订单量三
    public String bidOrderVolume4; //买订单量四
    public String bidOrderVolume5; //买订单量五
    public String bidOrderVolume6; //买订单量六
    public String bidOrderVolume7; //买订单量七
    public String bidOrderVolume8; //买订单量八
    public String bidOrderVolume9; //买订单量九
    public String bidOrderVolume10; //买订单量十
    public String askOrderVolume; //卖订单量一
    public String askOrderVolume2; //卖订单量二
    public String askOrderVolume3; //卖订单量三
    public String askOrderVolume4; //卖订单量四
    public String askOrderVolume5; //卖订单量五
    public String askOrderVolume6; //卖订单量六
    public String askOrderVolume7; //卖订单量七
    public String askOrderVolume8; //卖订单量八
    public String askOrderVolume9; //卖订单量九
    public String askOrderVolume10; //卖订单量十

    /**
     * toDayQuote is the one method here that sets these six fields. inputDayQuote does not copy
     * them into a live quote, and their getters return them unnormalised.
     */
    public String nonTotalVolume; //非交易成交总量
    public String nonTotalHolderVolume; //非交易成交持仓量
    public String nonTotalTurnover; //非交易当期成交额
    public String nonTotallot; //非交易笔数
    public String markPrice; //标记价格
    public String fundsRate; //资金费率

    /**
     * Written from key 124 by a String cast in updateFromTik and from the same key in toDayQuote.
     * inputDayQuote does not merge it.
     */
    private String exchangeTime;//交易所时间

    /**
     * The denominator of changeVolumeRange. It is read raw and parsed inside a try block, so when
     * it is missing or is not a number the ratio falls back to "0".
     */
    private String preHoldVolume;//昨持仓量
    /**
     * A percentage string. For example, totalVolume "500" and preHoldVolume "2000" give 500 / 2000
     * * 100, which is stored as "25.0".
     */
    private String changeVolumeRange;//量变化幅度=成交量/昨持仓量

    /**
     * Starts as "", which getInventory reports as "0" and stores back into the field.
     */
    private String Inventory="";//库存


    //合约关联关系字段
    private String strikePrice;//行权价
    /**
     * Within this class, updateFromTik is the one place that sets the put and call premiums,
     * through keys 125, 126 and -128 to -121. toDayQuote and inputDayQuote leave them untouched.
     */
    private String putOptionPremiums;//put 收一期权费
    private String putOptionPremiums2;//put 收二期权费
    private String putOptionPremiums3;//put 收三期权费
    private String putOptionPremiums4;//put 收四期权费
    private String putOptionPremiums5;//put 收五期权费
    private String callOptionPremiums;//call 收一期权费
    private String callOptionPremiums2;//call 收二期权费
    private String callOptionPremiums3;//call 收三期权费
    private String callOptionPremiums4;//call 收四期权费
    private String callOptionPremiums5;//call 收五期权费

    /**
     * Only toDayQuote calls this constructor. Exchange code and goods code are not passed in;
     * toDayQuote copies the goods code from the tick afterwards.
     */
    private BidQuoteDay() {
        init();
    }

    /**
     * Sets the exchange code and goods code before init(), so init already sees this quote's
     * identity.
     */
    public BidQuoteDay(int exchangeCode, String goodsCode) {
        setExchangeCode(exchangeCode);
        setGoodsCode(goodsCode);
        init();
    }

    /**
     * isEmpty returns false for a missing value, so a null, empty or "null" inventory, including
     * the initial "", is replaced by "0" and stored. A real value is returned as is.
     */
    public String getInventory(){
        if (!isEmpty(Inventory)){
            Inventory="0";
        }
        return Inventory;
    }

    // 值有效(非空且不为"null")时返回true
    public static boolean isEmpty(String Inventory){
        // Only null and the exact strings "" and "null" count as missing. "0", "0.0" and
        // whitespace count as values, so callers that reset to "0" leave those untouched. The null
        // test runs first so that equals is never called on null.
        if (Inventory==null ||Inventory.equals("") || Inventory.equals("null")){
            return false;
        }else
            return true ;
    }


    /**
     * Treats only null and "" as missing, not the text "null". Reading it while it is null also
     * stores "0", and the next updateByLast then compares against that "0" as if it were a real
     * previous price.
     */
    public String getPrePrice() {
        if (prePrice == null || "".equals(prePrice)) {
            prePrice = "0";
        }
        return prePrice;
    }

    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }

    public void setInventory(String inventory) {
        Inventory = inventory;
    }

    /**
     * Like the other book getters, it stores "0" in place of a missing value. Callers can then
     * compare with "0" or parse the result without a null check.
     */
    public String getAsk2() {
        if (ask2==null || ask2.equals("")||ask2.equals("null")){
            ask2="0";
        }
        return ask2;
    }

    public void setAsk2(String ask2) {
        this.ask2 = ask2;
    }

    public String getAsk3() {
        if (ask3==null || ask3.equals("")||ask3.equals("null")){
            ask3="0";
        }
        return ask3;
    }

    public void setAsk3(String ask3) {
        this.ask3 = ask3;
    }

    public String getAsk4() {
        if (ask4==null || ask4.equals("")||ask4.equals("null")){
            ask4="0";
        }
        return ask4;
    }

    public void setAsk4(String ask4) {
        this.ask4 = ask4;
    }

    public String getAsk5() {
        if (ask5==null || ask5.equals("")||ask5.equals("null")){
            ask5="0";
        }
        return ask5;
    }

    public void setAsk5(String ask5) {
        this.ask5 = ask5;
    }


    /**
     * inputDayQuote relies on this normalisation: because the getter never returns null, the one
     * check that matters there is whether the snapshot's volume parses as zero.
     */
    public String getLastVolume() {
        if (lastVolume==null ||lastVolume.equals("")||lastVolume.equals("null")){
            lastVolume="0";
        }
        return lastVolume;
    }

    public void setLastVolume(String lastVolume) {
        this.lastVolume = lastVolume;
    }

    /**
     * The "0" returned for a missing level is exactly what updateOne compares against to skip
     * parsing that level when it sums the ask side.
     */
    public String getAskVolume() {
        if (askVolume==null ||askVolume.equals("")||askVolume.equals("null")){
            askVolume="0";
        }
        return askVolume;
    }

    public void setAskVolume(String askVolume) {
        this.askVolume = askVolume;
    }

    public String getAskVolume2() {
        if (askVolume2==null ||askVolume2.equals("")||askVolume2.equals("null")){
            askVolume2="0";
        }
        return askVolume2;
    }

    public void setAskVolume2(String askVolume2) {
        this.askVolume2 = askVolume2;
    }

    public String getAskVolume3() {
        if (askVolume3==null ||askVolume3.equals("")||askVolume3.equals("null")){
            askVolume3="0";
        }
        return askVolume3;
    }

    public void setAskVolume3(String askVolume3) {
        this.askVolume3 = askVolume3;
    }

    public String getAskVolume4() {
        if (askVolume4==null ||askVolume4.equals("")||askVolume4.equals("null")){
            askVolume4="0";
        }
        return askVolume4;
    }

    public void setAskVolume4(String askVolume4) {
        this.askVolume4 = askVolume4;
    }

    public String getAskVolume5() {
        if (askVolume5==null ||askVolume5.equals("")||askVolume5.equals("null")){
            askVolume5="0";
        }
        return askVolume5;
    }

    public void setAskVolume5(String askVolume5) {
        this.askVolume5 = askVolume5;
    }

    /**
     * Same normalisation as the ask side. A level that is missing reads as "0" and is stored as
     * "0" from then on.
     */
    public String getBid2() {
        if (bid2==null || bid2.equals("")||bid2.equals("null")){
            bid2="0";
        }
        return bid2;
    }

    public void setBid2(String bid2) {
        this.bid2 = bid2;
    }

    public String getBid3() {
        if (bid3==null || bid3.equals("")||bid3.equals("null")){
            bid3="0";
        }
        return bid3;
    }

    public void setBid3(String bid3) {
        this.bid3 = bid3;
    }

    public String getBid4() {
        if (bid4==null ||bid4.equals("")||bid4.equals("null")){
            bid4="0";
        }
        return bid4;
    }


    public void setBid4(String bid4) {
        this.bid4 = bid4;
    }

    public String getBid5() {
        if (bid5==null ||bid5.equals("")||bid5.equals("null")){
            bid5="0";
        }
        return bid5;
    }

    public void setBid5(String bid5) {
        this.bid5 = bid5;
    }

    /**
     * The level 1 bid volume is the first term of the bid sum in updateOne. A missing value reads
     * as "0" and is skipped there.
     */
    public String getBidVolume() {
        if (bidVolume==null ||bidVolume.equals("")||bidVolume.equals("null")){
            bidVolume="0";
        }
        return bidVolume;
    }

    public void setBidVolume(String bidVolume) {
        this.bidVolume = bidVolume;
    }

    public String getBidVolume2() {
        if (bidVolume2==null ||bidVolume2.equals("")||bidVolume2.equals("null")){
            bidVolume2="0";
        }
        return bidVolume2;
    }

    public void setBidVolume2(String bidVolume2) {
        this.bidVolume2 = bidVolume2;
    }

    public String getBidVolume3() {
        if (bidVolume3==null ||bidVolume3.equals("")||bidVolume3.equals("null")){
            bidVolume3="0";
        }
        return bidVolume3;
    }

    public void setBidVolume3(String bidVolume3) {
        this.bidVolume3 = bidVolume3;
    }

    public String getBidVolume4() {
        if (bidVolume4==null ||bidVolume4.equals("") || bidVolume4.equals("null")){
            bidVolume4="0";
        }
        return bidVolume4;
    }

    public void setBidVolume4(String bidVolume4) {
        this.bidVolume4 = bidVolume4;
    }

    public String getBidVolume5() {
        if (bidVolume5==null ||bidVolume5.equals("")||bidVolume5.equals("null")){
            bidVolume5="0";
        }
        return bidVolume5;
    }
    /**
     * Normalised to "0" when missing. It is set by updateFromTik key 92 and by toDayQuote from
     * tik.getStickPrice(), and inputDayQuote does not merge it.
     */
    public String getStrikePrice() {
        if (strikePrice==null ||strikePrice.equals("")||strikePrice.equals("null")){
            strikePrice="0";
        }
        return strikePrice;
    }

    /**
     * Returned as stored, so it is null until a tick or snapshot supplies key 124.
     */
    public String getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setBidVolume5(String bidVolume5) {
        this.bidVolume5 = bidVolume5;
    }

    /**
     * Returns the tick-to-tick direction kept by updateByLast. Nothing resets it, so when a tick's
     * price is exactly "0" the previous direction is still reported.
     */
    @Override
    public int getRaisedFlag() {
        return raisedFlag;
    }

    /**
     * Compares the last price with preClose as described at the field. It is recomputed by
     * updateByLast and in toDayQuote, but the merge paths of inputDayQuote do not change it.
     */
    @Override
    public int getUpDown() {
        return upDown;
    }

    /**
     * The next updateByLast that gets past its zero-price checks overwrites any value set here.
     */
    public void setRaisedFlag(int raisedFlag) {
        this.raisedFlag = raisedFlag;
    }

    /**
     * Returned as stored, so it is null until updateOne has run once.
     */
    public String getCommittee() {
        return committee;
    }

    public void setCommittee(String committee) {
        this.committee = committee;
    }


    /**
     * The per-tick entry point, and the order of its steps matters. updateByLast may fill opened,
     * highest and lowest from the new price, and updateOne then uses highest and lowest to compute
     * amplitude, so swapping the two would compute amplitude from values one tick older.
     */
    @Override
    public void inputQuote(QuoteTik tik) {
        // The first tick seeds the last time with its own time, so the staleness check below
        // passes for it and updateTime never sees a null last time.
        if (getLastTime() == null) {
            setLastTime(tik.getAtTime());
        }

        // Only ticks that carry a value under key 36 are dropped when they are earlier than the
        // last update. For example, with a last time of 10:00:05, a 10:00:03 tick that has a price
        // is ignored, while the same tick without a price is still applied to the book and
        // volumes.
        if (tik.getValue((byte) 36) != null
                && tik.getAtTime().before(getLastTime())) {
            return; // 过滤时间较早的tik
        }

        updateFromTik(tik);

        // updateTime only moves the last time forward, so an earlier tick that passed the check
        // above, because it had no price, does not roll the last time back.
        updateTime(tik.getAtTime());

        updateByLast();
        updateOne();
    }


    /**
     * 从Tik中更新信息到Quote实体
     * @param tik
     */
    private void updateFromTik(QuoteTik tik) {
        // Walks the keys this tick carries and ignores any key that has no case, so a tick is a
        // partial update and absent keys leave their fields as they were. Each case ends with
        // continue, which moves straight to the next key. Cases that call toString need a non-null
        // value.
        final HashMap<Byte, Object> map = tik.getFields();
        Set<Byte> keys = map.keySet();
        for (byte f : keys) {
            switch (f) {
                case 36:
                    // The price is replaced only when it is non-empty and parses above zero, so a
                    // zero or negative price keeps the previous one. Non-numeric text raises
                    // NumberFormatException out of inputQuote.
                    String price = map.get(f).toString();
                    if (price != null && !price.equals("") && Double.parseDouble(price) > 0){
                        setPrice(price);
                    }
                    continue;
                case 37:
                    setLastVolume(map.get(f).toString());
                    continue;
                // An empty value or a value that parses to zero leaves the current highest in
                // place, so a tick that reports 0 does not erase the day's high. Lowest and opened
                // below follow the same rule.
                case 44:
                    if (!"".equals(map.get(f).toString())){
                        if (Double.parseDouble(map.get(f).toString()) == 0){
                        }else {
                            setHighest(map.get(f).toString());
                        }
                    }
                    continue;
                case 45:
                    if (!"".equals(map.get(f).toString())){
                        if (Double.parseDouble(map.get(f).toString()) == 0){
                        }else {
                            setLowest(map.get(f).toString());
                        }
                    }
                    continue;
                case 46:
                    if (!"".equals(map.get(f).toString())){
                        if (Double.parseDouble(map.get(f).toString()) == 0){
                        }else {
                            setOpened(map.get(f).toString());
                        }
                    }
                    continue;
                case 40:
                    setTotalVolume(map.get(f).toString());
                    continue;
                case 41:
                    setTotalTurnover(map.get(f).toString());
                    continue;
                // The value is cast to Double, so this key must carry a Double. String.valueOf
                // then gives text such as "1200.0" for 1200.
                case 91:
                    setHoldVolume(String.valueOf((Double) map.get(f)));
                    continue;
                // Any value that Integer.parseInt rejects prints a stack trace and sets the
                // decimal place to 0. For example, "2" gives 2, while "2.0" or null gives 0.
                case 88:
                    int decimal = 0;
                    try {
                        decimal = Integer.parseInt(String.valueOf(map.get(f)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setDecimalPlace(decimal);
                    continue;
                // Level 1 bid and ask go through the inherited setBid and setAsk, and levels 2 to
                // 5 go through this class's setters.
                case 66:
                    setBid(map.get(f).toString());
                    continue;
                case 67:
                    setBid2(map.get(f).toString());
                    continue;
                case 68:
                    setBid3(map.get(f).toString());
                    continue;
                case 69:
                    setBid4(map.get(f).toString());
                    continue;
                case 70:
                    setBid5(map.get(f).toString());
                    continue;
                case 71:
                    setBidVolume(map.get(f).toString());
                    continue;
                case 72:
                    setBidVolume2(map.get(f).toString());
                    continue;
                case 73:
                    setBidVolume3(map.get(f).toString());
                    continue;
                case 74:
                    setBidVolume4(map.get(f).toString());
                    continue;
                case 75:
                    setBidVolume5(map.get(f).toString());
                    continue;
                case 76:
                    setAsk(map.get(f).toString());
                    continue;
                case 77:
                    setAsk2(map.get(f).toString());
                    continue;
                case 78:
                    setAsk3(map.get(f).toString());
                    continue;
                case 79:
                    setAsk4(map.get(f).toString());
                    continue;
                case 80:
                    setAsk5(map.get(f).toString());
                    continue;
                case 81:
                    setAskVolume(map.get(f).toString());
                    continue;
                case 82:
                    setAskVolume2(map.get(f).toString());
                    continue;
                case 83:
                    setAskVolume3(map.get(f).toString());
                    continue;
                case 84:
                    setAskVolume4(map.get(f).toString());
                    continue;
                case 85:
                    setAskVolume5(map.get(f).toString());
                    continue;
                // The change, change since open and percent change come from the tick as text, and
                // none of them are recomputed here.
                case 57:
                    setStrChange(map.get(f).toString());
                    continue;
                case 58:
                    setStrChangeSinceOpen(map.get(f).toString());
                    continue;
                case 59:
                    setStrPctChange(map.get(f).toString());
                    continue;
                // The queue texts are cast to String, so these keys must carry strings. The
                // explicit (byte) key passed to get is the same key as f.
                case 90:
                    setAskQueueInfo((String) map.get((byte)90));
                    continue;
                case 89:
                    setBidQueueInfo((String) map.get((byte)89));
                    continue;
                // String.valueOf stores the text "null" for a null value instead of throwing. The
                // order-count getters return that text unchanged.
                case (byte)112:
                    setStrBidOrder(String.valueOf(map.get(f)));
                    continue;
                case (byte)113:
                    setStrBidOrder2(String.valueOf(map.get(f)));
                    continue;
                case (byte)114:
                    setStrBidOrder3(String.valueOf(map.get(f)));
                    continue;
                case (byte)115:
                    setStrBidOrder4(String.valueOf(map.get(f)));
                    continue;
                case (byte)116:
                    setStrBidOrder5(String.valueOf(map.get(f)));
                    continue;
                case (byte)117:
                    setStrAskOrder(String.valueOf(map.get(f)));
                    continue;
                case (byte)118:
                    setStrAskOrder2(String.valueOf(map.get(f)));
                    continue;
                case (byte)119:
                    setStrAskOrder3(String.valueOf(map.get(f)));
                    continue;
                case (byte)120:
                    setStrAskOrder4(String.valueOf(map.get(f)));
                    continue;
                case (byte)121:
                    setStrAskOrder5(String.valueOf(map.get(f)));
                    continue;
                case 125:
                    setPutOptionPremiums(String.valueOf(map.get(f)));
                    continue;
                case 126:
                    setPutOptionPremiums2(String.valueOf(map.get(f)));
                    continue;
                // Keys are signed bytes, so the constants here continue into the negative range.
                // toDayQuote reads the same fields by the same keys, so a key changed in one place
                // must also be changed in the other.
                case -128:
                    setPutOptionPremiums3(String.valueOf(map.get(f)));
                    continue;
                case -127:
                    setPutOptionPremiums4(String.valueOf(map.get(f)));
                    continue;
                case -126:
                    setPutOptionPremiums5(String.valueOf(map.get(f)));
                    continue;
                case -125:
                    setCallOptionPremiums(String.valueOf(map.get(f)));
                    continue;
                case -124:
                    setCallOptionPremiums2(String.valueOf(map.get(f)));
                    continue;
                case -123:
                    setCallOptionPremiums3(String.valueOf(map.get(f)));
                    continue;
                case -122:
                    setCallOptionPremiums4(String.valueOf(map.get(f)));
                    continue;
                case -121:
                    setCallOptionPremiums5(String.valueOf(map.get(f)));
                    continue;
                // Cast to String, so key 124 must carry a string or be null.
                case 124:
                    setExchangeTime((String) map.get(f));
                    continue;
                // A tick can replace the quote's goods code, because this key is applied like any
                // other field.
                case 33:
                    setGoodsCode((String) map.get(f));
                    continue;
                case 122:
                    setInventory((String) map.get(f));
                    continue;
                // Cast to String and stored as given. getStrikePrice turns a missing value into
                // "0" when it is read.
                case 92:
                    String strikeprice=(String)map.get(f);
                    System.out.println(strikeprice);
                    setStrikePrice(strikeprice);
                    continue;
                // Levels 6 to 10 use negative keys that are not in a plain sequence for every
                // field; for example, ask volume 9 is -96 and bid 8 is -114. toDayQuote uses the
                // same mapping, so the two switch tables must agree.
                case -105:
                    setAsk6(map.get(f).toString());
                    continue;
                case -104:
                    setAsk7(map.get(f).toString());
                    continue;
                case -103:
                    setAsk8(map.get(f).toString());
                    continue;
                case -102:
                    setAsk9(map.get(f).toString());
                    continue;
                case -101:
                    setAsk10(map.get(f).toString());
                    continue;
                case -100:
                    setAskVolume6(map.get(f).toString());
                    continue;
                case -99:
                    setAskVolume7(map.get(f).toString());
                    continue;
                case -98:
                    setAskVolume8(map.get(f).toString());
                    continue;
                case -96:
                    setAskVolume9(map.get(f).toString());
                    continue;
                case -95:
                    setAskVolume10(map.get(f).toString());
                    continue;
                case -84:
                    setBid6(map.get(f).toString());
                    continue;
                case -83:
                    setBid7(map.get(f).toString());
                    continue;
                case -114:
                    setBid8(map.get(f).toString());
                    continue;
                case -112:
                    setBid9(map.get(f).toString());
                    continue;
                case -111:
                    setBid10(map.get(f).toString());
                    continue;
                case -110:
                    setBidVolume6(map.get(f).toString());
                    continue;
                case -109:
                    setBidVolume7(map.get(f).toString());
                    continue;
                case -108:
                    setBidVolume8(map.get(f).toString());
                    continue;
                case -107:
                    setBidVolume9(map.get(f).toString());
                    continue;
                case -106:
                    setBidVolume10(map.get(f).toString());
                    continue;
                case -94:
                    setStrBidOrder6(String.valueOf(map.get(f)));
                    continue;
                case -93:
                    setStrBidOrder7(String.valueOf(map.get(f)));
                    continue;
                case -92:
                    setStrBidOrder8(String.valueOf(map.get(f)));
                    continue;
                case -91:
                    setStrBidOrder9(String.valueOf(map.get(f)));
                    continue;
                case -90:
                    setStrBidOrder10(String.valueOf(map.get(f)));
                    continue;
                case -89:
                    setStrAskOrder6(String.valueOf(map.get(f)));
                    continue;
                case -88:
                    setStrAskOrder7(String.valueOf(map.get(f)));
                    continue;
                case -87:
                    setStrAskOrder8(String.valueOf(map.get(f)));
                    continue;
                case -86:
                    setStrAskOrder9(String.valueOf(map.get(f)));
                    continue;
                case -85:
                    setStrAskOrder10(String.valueOf(map.get(f)));
                    continue;
                // Order volumes use -82 to -73 for the bid side and -72 to -63 for the ask side,
                // in level order from 1 to 10.
                case -82:
                    setBidOrderVolume(map.get(f).toString());
                    continue;
                case -81:
                    setBidOrderVolume2(map.get(f).toString());
                    continue;
                case -80:
                    setBidOrderVolume3(map.get(f).toString());
                    continue;
                case -79:
                    setBidOrderVolume4(map.get(f).toString());
                    continue;
                case -78:
                    setBidOrderVolume5(map.get(f).toString());
                    continue;
                case -77:
                    setBidOrderVolume6(map.get(f).toString());
                    continue;
                case -76:
                    setBidOrderVolume7(map.get(f).toString());
                    continue;
                case -75:
                    setBidOrderVolume8(map.get(f).toString());
                    continue;
                case -74:
                    setBidOrderVolume9(map.get(f).toString());
                    continue;
                case -73:
                    setBidOrderVolume10(map.get(f).toString());
                    continue;
                case -72:
                    setAskOrderVolume(map.get(f).toString());
                    continue;
                case -71:
                    setAskOrderVolume2(map.get(f).toString());
                    continue;
                case -70:
                    setAskOrderVolume3(map.get(f).toString());
                    continue;
                case -69:
                    setAskOrderVolume4(map.get(f).toString());
                    continue;
                case -68:
                    setAskOrderVolume5(map.get(f).toString());
                    continue;
                case -67:
                    setAskOrderVolume6(map.get(f).toString());
                    continue;
                case -66:
                    setAskOrderVolume7(map.get(f).toString());
                    continue;
                case -65:
                    setAskOrderVolume8(map.get(f).toString());
                    continue;
                case -64:
                    setAskOrderVolume9(map.get(f).toString());
                    continue;
                case -63:
                    setAskOrderVolume10(map.get(f).toString());
                    continue;
            }
        }
    }

    /**
     * 计算委比、振幅和量变化幅度
     */
    private void updateOne() {

        // Each side is summed over levels 1 to 5. A level equal to "0", which is what the getters
        // return for a missing value, is skipped rather than parsed, so only other non-numeric
        // text can throw here.
        double bidV = 0;
        double askV = 0;

        if (!getBidVolume().equals("0")) {
            bidV += Double.parseDouble(getBidVolume());
        }
        if (!getBidVolume2().equals("0")) {
            bidV += Double.parseDouble(getBidVolume2());
        }
        if (!getBidVolume3().equals("0")) {
            bidV += Double.parseDouble(getBidVolume3());
        }
        if (!getBidVolume4().equals("0")) {
            bidV += Double.parseDouble(getBidVolume4());
        }
        if (!getBidVolume5().equals("0")) {
            bidV += Double.parseDouble(getBidVolume5());
        }

        if (!getAskVolume().equals("0")){
            askV += Double.parseDouble(getAskVolume());
        }
        if (!getAskVolume2().equals("0")){
            askV += Double.parseDouble(getAskVolume2());
        }
        if (!getAskVolume3().equals("0")){
            askV += Double.parseDouble(getAskVolume3());
        }
        if (!getAskVolume4().equals("0")){
            askV += Double.parseDouble(getAskVolume4());
        }
        if (!getAskVolume5().equals("0")){
            askV += Double.parseDouble(getAskVolume5());
        }

        // For example, bid sum 300 and ask sum 100 give (300 - 100) / 400 * 100, stored as "50.0".
        // Bids with no asks give "100.0", asks with no bids give "-100.0", and an empty book gives
        // "0".
        double sumV = bidV + askV;
        if (sumV != 0){
            committee = "" + ((bidV - askV) / sumV) * 100;
        }else {
            committee="0";
        }

        // Amplitude is (highest - lowest) * 100 / preClose. For example, high 105, low 95 and
        // preClose 100 give "10.0". A missing high, low or preClose, or a preClose that is not
        // above zero, gives "--".
        if (getHighest() == null || getHighest().isEmpty()
                || getLowest() == null || getLowest().isEmpty()
                || getPreClose() == null || getPreClose().isEmpty() ||
                Double.parseDouble(getPreClose()) <= 0) {//非法数值
            setAmplitude("--");
        } else {
            double h = Double.parseDouble(getHighest());//振幅=最高-最低
            double l = Double.parseDouble(getLowest());
            double c = Double.parseDouble(getPreClose());//先用收盘价
            if (c == 0) {
                setAmplitude("--");
            } else {
                setAmplitude("" + ((h - l) * 100 / c));
            }
        }


        double v1 = 0.0; //当日成交量万手或手
        double v2 = 0.0; //昨持仓量
        // Both parses share one try block, so if totalVolume fails to parse then preHoldVolume is
        // not read, v2 stays 0 and the result is "0". totalVolume is read raw here, without the
        // positive-value check in getTotalVolume.
        try {
            v1 = Double.parseDouble(totalVolume);
            v2 = Double.parseDouble(preHoldVolume);
        } catch (Exception e) {
        }

        if (v2 > 0) {
            changeVolumeRange = "" + v1 / v2 * 100;//量变化幅度=成交量/昨持仓量
        } else {
            changeVolumeRange = "0";
        }
    }

    //更新和最新价相关的
    private void updateByLast() {
        // A price that is exactly "0" ends the method here, so direction, the open, high and low
        // filling, and the change values keep their previous results. A price such as "0.0" gets
        // past this check.
        if (getPrice().equals("0")) {
            return;
        }
        // The first usable price only seeds prePrice, so raisedFlag needs a second price to
        // compare against.
        if (prePrice == null) {//如果前一价格为空
            prePrice = getPrice();
        } else {
            // A price that parses to zero leaves raisedFlag alone, but prePrice still advances to
            // it below.
            if (Double.parseDouble(getPrice()) == 0) {
            } else {
                // For example, prePrice "10.5" and price "10.6" set 1, "10.6" and "10.5" set 2,
                // and equal values set 0.
                if (Double.parseDouble(prePrice) < Double.parseDouble(getPrice())) { //如果前一价格小于当前价格-==>涨
                    raisedFlag = 1;
                } else if (Double.parseDouble(prePrice) > Double.parseDouble(getPrice())) { //如果当前值小于前一次值 ==》跌
                    raisedFlag = 2;
                } else {
                    raisedFlag = 0; // >> 平
                }
            }
            // prePrice advances on every call after the first, so each tick is compared with the
            // one just before it.
            prePrice = getPrice();
        }
        // Only null is checked here, so preClose must be numeric whenever it is set.
        if (getPreClose() != null) {
            //涨跌 较收盘价
            if (Double.parseDouble(getPrice()) > Double.parseDouble(getPreClose()))
                upDown = 1;
            else if (Double.parseDouble(getPrice()) < Double.parseDouble(getPreClose()))
                upDown = 2;
            else
                upDown = 0;
        }
        double lastPrice = Double.parseDouble(getPrice());

        // The inherited canUseQuote decides whether the last price may fill and widen the
        // extremes. Missing or zero opened, highest and lowest values are first filled with the
        // price, and then highest and lowest are widened to include it. For example, high 10.2,
        // low 9.8 and last 10.4 give high "10.4" and leave the low unchanged.
        if (canUseQuote()) {//判断盘口数据是否有效
            if (getOpened() == null || getOpened().isEmpty() || Double.parseDouble(getOpened()) == 0) {
                setOpened("" + getPrice());//开盘价拿最新价
            }
            if (getHighest() == null || getHighest().isEmpty() || Double.parseDouble(getHighest()) == 0) {
                setHighest("" + getPrice());//最高价格拿最新价
            }
            if (getLowest() == null || getLowest().isEmpty() || Double.parseDouble(getLowest()) == 0) {
                setLowest("" + getPrice());//最低价格拿最新价
            }
            if (lastPrice > 0) {
                setHighest("" + (lastPrice > Double.parseDouble(getHighest()) ? getPrice() : getHighest()));//判断当前价格是否大于最高价格,若你大于则替换最高价格
                setLowest("" + (lastPrice < Double.parseDouble(getLowest()) ? getPrice() : getLowest()));//判断当前价格是否小于最低价格,若小于则替换最低价格
            }
        }
        // The change is last price minus preClose, and the range is that change times 100 over
        // preClose. For example, last 10.4 and preClose 10.0 give about 0.4 and about 4.0, written
        // as Java double text, so binary rounding digits can appear. A zero price or preClose
        // gives "--" for both.
        if (getPrice() == null || getPrice().isEmpty() || getPreClose() == null || getPreClose().isEmpty()) {//非法数值
        } else {
            double preC = Double.parseDouble(getPreClose());
            if (lastPrice == 0 || preC == 0) {
                setUpDownValue("--");
                setUpDownRange("--");
            } else {
                double upDown = lastPrice - preC;
                setUpDownValue("" + upDown);//涨跌值 先拿昨收算
                setUpDownRange("" + (upDown * 100) / preC);//涨跌幅
            }
        }
    }

    /**
     * 更新时间 打开-最早
     * @param date
     */
    private void updateTime(Date date) {
        // getLastTime must already be non-null when this runs, and inputQuote seeds it from the
        // first tick. The open time is set once, from the first tick that reaches here, and later
        // ticks do not change it; inputDayQuote can still replace it.
        if (getLastTime().before(date)) {
            setLastTime(date);
        }
        if (getOpenTime() == null){
            setOpenTime(date);
        }

    }

    /**
     * Returns "0" for null, empty or non-positive text without storing it, so the raw field keeps
     * its value. Non-numeric text, including "null", makes the parse throw.
     */
    public String getTotalVolume() {
        if (totalVolume==null ||totalVolume.isEmpty() || Double.parseDouble(totalVolume)<=0){
            return "0";
        }
        return totalVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    /**
     * The getters for turnover and the day's bid and ask totals never return null. A missing value
     * reads as "0" and is written back.
     */
    public String getTotalTurnover() {
        if (totalTurnover==null ||totalTurnover.equals("")||totalTurnover.equals("null")){
            totalTurnover="0";
        }
        return totalTurnover;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }

    public String getTotalBidVolume() {
        if (totalBidVolume==null ||totalBidVolume.equals("")||totalBidVolume.equals("null")){
            totalBidVolume="0";
        }
        return totalBidVolume;
    }

    public void setTotalBidVolume(String totalBidVolume) {
        this.totalBidVolume = totalBidVolume;
    }

    public String getTotalAskVolume() {
        if (totalAskVolume==null ||totalAskVolume.equals("")||totalAskVolume.equals("null")){
            totalAskVolume="0";
        }
        return totalAskVolume;
    }

    public void setTotalAskVolume(String totalAskVolume) {
        this.totalAskVolume = totalAskVolume;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    /**
     * Uses isEmpty's reversed sense, the same way getInventory does: a missing hold volume becomes
     * "0" and is stored.
     */
    public String getHoldVolume() {
        if (!isEmpty(holdVolume)){
            holdVolume="0";
        }
        return holdVolume;
    }

    public void setHoldVolume(String holdVolume) {
        this.holdVolume = holdVolume;
    }

    /**
     * inputDayQuote compares the result with "0" to decide whether a snapshot's limit replaces the
     * current one. Because a missing limit reads as "0", a missing limit never replaces a set one
     * on that path.
     */
    public String getLimitHigh() {
        if (limitHigh==null ||limitHigh.equals("")||limitHigh.equals("null")){
            limitHigh="0";
        }
        return limitHigh;
    }

    public void setLimitHigh(String limitHigh) {

        this.limitHigh = limitHigh;
    }

    public String getLimitLow() {
        if (limitLow==null ||limitLow.equals("")||limitLow.equals("null")){
            limitLow="0";
        }
        return limitLow;
    }

    public void setLimitLow(String limitLow) {
        this.limitLow = limitLow;
    }

    /**
     * Only null is replaced. An empty string or "null" set through the setter is returned
     * unchanged.
     */
    public String getChangeVolumeRange() {
        if (changeVolumeRange==null){
            changeVolumeRange="0";
        }
        return changeVolumeRange;
    }

    public void setChangeVolumeRange(String changeVolumeRange) {
        this.changeVolumeRange = changeVolumeRange;
    }

    /**
     * Returned as stored. It is null until a snapshot supplies key 60 or the setter is called.
     */
    public String getPreHoldVolume() {
        return preHoldVolume;
    }

    public void setPreHoldVolume(String preHoldVolume) {
        this.preHoldVolume = preHoldVolume;
    }

    /**
     * Builds a standalone snapshot from one tick through the private constructor, reading each
     * field with tik.getValue rather than iterating the tick's keys. It copies the book, order
     * counts and volumes, the non-trade totals, the change texts, the extremes, the price,
     * preClose, times, volumes, settle and limits. It then derives upDown, the change and range,
     * and amplitude, and finally runs updateOne for the committee ratio and volume change.
     */
    public static BidQuoteDay toDayQuote(QuoteTik tik) {
        BidQuoteDay day = new BidQuoteDay();
        day.setStrikePrice(tik.getStickPrice());
        // Level 1 ask and bid come from the tick's own accessors rather than from getValue.
        day.setAsk(tik.getAsk());
        day.setAsk2(tik.getValue((byte) 77));
        day.setAsk3(tik.getValue((byte) 78));
        day.setAsk4(tik.getValue((byte) 79));
        day.setAsk5(tik.getValue((byte) 80));
        day.setAsk6(tik.getValue((byte) -105));
        day.setAsk7(tik.getValue((byte) -104));
        day.setAsk8(tik.getValue((byte) -103));
        day.setAsk9(tik.getValue((byte) -102));
        day.setAsk10(tik.getValue((byte) -101));

        day.setBid(tik.getBid());
        day.setBid2(tik.getValue((byte) 67));
        day.setBid3(tik.getValue((byte) 68));
        day.setBid4(tik.getValue((byte) 69));
        day.setBid5(tik.getValue((byte) 70));
        day.setBid6(tik.getValue((byte) -84));
        day.setBid7(tik.getValue((byte) -83));
        day.setBid8(tik.getValue((byte) -114));
        day.setBid9(tik.getValue((byte) -112));
        day.setBid10(tik.getValue((byte) -111));

        day.setAskVolume(tik.getValue((byte) 81));
        day.setAskVolume2(tik.getValue((byte) 82));
        day.setAskVolume3(tik.getValue((byte) 83));
        day.setAskVolume4(tik.getValue((byte) 84));
        day.setAskVolume5(tik.getValue((byte) 85));
        day.setAskVolume6(tik.getValue((byte) -100));
        day.setAskVolume7(tik.getValue((byte) -99));
        day.setAskVolume8(tik.getValue((byte) -98));
        day.setAskVolume9(tik.getValue((byte) -96));
        day.setAskVolume10(tik.getValue((byte) -95));

        day.setBidVolume(tik.getValue((byte) 71));
        day.setBidVolume2(tik.getValue((byte) 72));
        day.setBidVolume3(tik.getValue((byte) 73));
        day.setBidVolume4(tik.getValue((byte) 74));
        day.setBidVolume5(tik.getValue((byte) 75));
        day.setBidVolume6(tik.getValue((byte) -110));
        day.setBidVolume7(tik.getValue((byte) -109));
        day.setBidVolume8(tik.getValue((byte) -108));
        day.setBidVolume9(tik.getValue((byte) -107));
        day.setBidVolume10(tik.getValue((byte) -106));

        day.setStrAskOrder(tik.getValue((byte)(117)));
        day.setStrAskOrder2(tik.getValue((byte)(118)));
        day.setStrAskOrder3(tik.getValue((byte)(119)));
        day.setStrAskOrder4(tik.getValue((byte)(120)));
        day.setStrAskOrder5(tik.getValue((byte)(121)));
        day.setStrAskOrder6(tik.getValue((byte)(-89)));
        day.setStrAskOrder7(tik.getValue((byte)(-88)));
        day.setStrAskOrder8(tik.getValue((byte)(-87)));
        day.setStrAskOrder9(tik.getValue((byte)(-86)));
        day.setStrAskOrder10(tik.getValue((byte)(-85)));
        day.setStrBidOrder(tik.getValue((byte)(112)));
        day.setStrBidOrder2(tik.getValue((byte)(113)));
        day.setStrBidOrder3(tik.getValue((byte)(114)));
        day.setStrBidOrder4(tik.getValue((byte)(115)));
        day.setStrBidOrder5(tik.getValue((byte)(116)));
        day.setStrBidOrder6(tik.getValue((byte)(-94)));
        day.setStrBidOrder7(tik.getValue((byte)(-93)));
        day.setStrBidOrder8(tik.getValue((byte)(-92)));
        day.setStrBidOrder9(tik.getValue((byte)(-91)));
        day.setStrBidOrder10(tik.getValue((byte)(-90)));

        day.setBidOrderVolume(tik.getValue((byte)(-82)));
        day.setBidOrderVolume2(tik.getValue((byte)(-81)));
        day.setBidOrderVolume3(tik.getValue((byte)(-80)));
        day.setBidOrderVolume4(tik.getValue((byte)(-79)));
        day.setBidOrderVolume5(tik.getValue((byte)(-78)));
        day.setBidOrderVolume6(tik.getValue((byte)(-77)));
        day.setBidOrderVolume7(tik.getValue((byte)(-76)));
        day.setBidOrderVolume8(tik.getValue((byte)(-75)));
        day.setBidOrderVolume9(tik.getValue((byte)(-74)));
        day.setBidOrderVolume10(tik.getValue((byte)(-73)));
        day.setAskOrderVolume(tik.getValue((byte)(-72)));
        day.setAskOrderVolume2(tik.getValue((byte)(-71)));
        day.setAskOrderVolume3(tik.getValue((byte)(-70)));
        day.setAskOrderVolume4(tik.getValue((byte)(-69)));
        day.setAskOrderVolume5(tik.getValue((byte)(-68)));
        day.setAskOrderVolume6(tik.getValue((byte)(-67)));
        day.setAskOrderVolume7(tik.getValue((byte)(-66)));
        day.setAskOrderVolume8(tik.getValue((byte)(-65)));
        day.setAskOrderVolume9(tik.getValue((byte)(-64)));
        day.setAskOrderVolume10(tik.getValue((byte)(-63)));

        day.setNonTotalVolume(tik.getValue((byte)(-120)));
        day.setNonTotalHolderVolume(tik.getValue((byte)(-119)));
        day.setNonTotallot(tik.getValue((byte)(-117)));
        day.setNonTotalTurnover(tik.getValue((byte)(-118)));
        day.setMarkPrice(tik.getValue((byte)(-116)));
        day.setFundsRate(tik.getValue((byte)(-115)));

        day.setStrChange(tik.getValue((byte) 57));
        day.setStrPctChange(tik.getValue((byte) 59));
        day.setStrChangeSinceOpen(tik.getValue((byte) 58));

        day.setBidQueueInfo(tik.getValue((byte) 89));//买方队列
        day.setAskQueueInfo(tik.getValue((byte) 90));//卖方队列

        day.setExchangeTime(tik.getValue((byte) 124));

        day.setOpened(tik.getValue((byte) 46)); // 今开盘
        day.setHighest(tik.getValue((byte) 44)); // 最高
        day.setLowest(tik.getValue((byte) 45)); // 最低
        // The price is set only when it is present and not zero, so a snapshot with no trade keeps
        // whatever price the base class starts with.
        String last = tik.getValue((byte) 36);
        if (last != null && !last.equals("") && !last.equals("null") && Double.parseDouble(last) != 0){
            day.setPrice(tik.getValue((byte) 36));
        }
        day.setPreClose(tik.getValue((byte) 43)); // 昨收盘

        // A missing value gives decimal place 0. An unparsable value prints the trace and leaves
        // the decimal place as init set it.
        try {
            if (tik.getValue((byte) 88) == null) {
                day.setDecimalPlace(0);
            } else {
                day.setDecimalPlace(Integer.parseInt(tik.getValue((byte) 88)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The snapshot's open time and last time are both the tick's time. inputDayQuote's first
        // path, for a null last time, is therefore taken when the tick carries no time.
        day.setOpenTime(tik.getAtTime());

        day.setPreHoldVolume(tik.getValue((byte) 60));
        day.setHoldVolume(tik.getValue((byte) 91));
        day.setInventory(tik.getValue((byte) 122));
        day.setGoodsCode(tik.getGoodsCode());

        try {
            Double.parseDouble(day.getPreSettle());
        } catch (Exception e) {
        }
        day.setPreClose(tik.getValue((byte) 43)); // 昨收盘
        day.setLastTime(tik.getAtTime());  //最后更新时间


        day.setTotalTurnover(tik.getValue((byte) 41));//成交金额
        day.setTotalVolume(tik.getValue((byte) 40));//成交量
        day.setLastVolume(tik.getValue((byte) 37));

        day.setSettle(tik.getValue((byte) 51));
        day.setPreSettle(tik.getValue((byte) 50));

        day.setStrPctChange(tik.getValue((byte) 59));
        day.setStrChange(tik.getValue((byte) 57));
        day.setStrChangeSinceOpen(tik.getValue((byte) 58));

        day.setHoldVolume(tik.getValue((byte) 91)); // 持仓量
        day.setLimitLow(tik.getValue((byte) 54));
        day.setLimitHigh(tik.getValue((byte) 53));

        // A zero price sets 0. Otherwise preClose above the price sets 2 and preClose below it
        // sets 1, and equal values leave upDown at -1.
        if (day.getPreClose()!=null&&day.getPrice()!=null){//涨跌标识
            if (Double.parseDouble(day.getPrice())==0){
                day.setUpDown(0);
            }else {
                if (Double.parseDouble(day.getPreClose()) > Double.parseDouble(day.getPrice())) {
                    day.setUpDown(2);
                }
                if (Double.parseDouble(day.getPreClose()) < Double.parseDouble(day.getPrice())) {
                    day.setUpDown(1);
                }
            }
        }

        double lastPrice = 0;
        lastPrice = Double.parseDouble(day.getPrice());

        //涨跌幅和涨跌值
        if (day.getPrice() == null || day.getPrice().isEmpty() || day.getPreClose() == null || day.getPreClose().isEmpty()) {//非法数值
        } else {
            // Same change and range formulas as updateByLast, with both set to "--" when the price
            // or preClose is zero.
            double preC = Double.parseDouble(day.getPreClose());
            if (lastPrice == 0 || preC == 0) {
                day.setUpDownValue("--");
                day.setUpDownRange("--");
            } else {
                double upDown = lastPrice - preC;
                day.setUpDownValue("" + upDown);//涨跌值 先拿昨收算
                day.setUpDownRange("" + (upDown * 100) / preC);//涨跌幅
            }
        }
        // Same amplitude formula and "--" rule as updateOne. updateOne runs next and computes it
        // again from the same values.
        if (day.getHighest() == null || day.getHighest().isEmpty() || day.getLowest() == null || day.getLowest().isEmpty()
                || day.getPreClose() == null || day.getPreClose().isEmpty() || Double.parseDouble(day.getPreClose())<=0  ) {//非法数值
            day.setAmplitude("--");
        } else {
            double h = Double.parseDouble(day.getHighest());//振幅=最高-最低
            double l = Double.parseDouble(day.getLowest());
            double c = Double.parseDouble(day.getPreClose());//先用收盘价
            if (c == 0) {
                day.setAmplitude("--");
            } else {
                day.setAmplitude("" + ((h - l) * 100 / c));
            }
        }

        // Fills the committee ratio and changeVolumeRange, which inputDayQuote copies from the
        // snapshot on its first and third paths.
        day.updateOne();
        return day;
    }

    /**
     * Merges a day snapshot into this live quote along one of three paths. A snapshot without a
     * time contributes only reference values. A snapshot older than this quote's last update
     * widens the extremes and refreshes the reference values but leaves the book and price alone.
     * Any other snapshot also replaces the book, price, volumes and totals, and updateOne then
     * recomputes the derived figures.
     */
    @Override
    public void inputDayQuote(QuoteTik dmtik) {
        BidQuoteDay quote = toDayQuote(dmtik);
        // First path: the snapshot has no time, so only limits, settle, pre-settle, percent
        // change, previous hold volume, volume change and preClose are copied. Limits come through
        // the snapshot's getters, so a missing limit is copied as "0".
        if (quote.getLastTime() == null) {
            setLimitHigh(quote.getLimitHigh());//涨停板
            setLimitLow(quote.getLimitLow());//跌停板
            setSettle(quote.getSettle());
            setPreSettle(quote.getPreSettle());
            setStrPctChange(quote.getStrPctChange());
            setPreHoldVolume(quote.getPreHoldVolume());
            setChangeVolumeRange(quote.getChangeVolumeRange());

            try {
                Double.parseDouble(quote.getPreSettle());
            } catch (Exception e) {
            }
            setPreClose(quote.getPreClose());
            return;
        }
        double lastPrice = Double.parseDouble(getPrice());

        // Second path: the snapshot is older than this quote. Price, book and volumes are kept,
        // and only the opening values, the extremes and the reference values are merged.
        if (quote.getLastTime() != null
                && getLastTime() != null
                && quote.getLastTime().before(getLastTime())) {
            if (quote.getOpened() != null) {
                setOpened(quote.getOpened());
            }
            // Keeps the larger of the two highs and stores it as double text. For example, "10.5"
            // here and "10.8" in the snapshot store "10.8". This quote's highest must parse here.
            if (quote.getHighest() != null) {
                double q = Double.parseDouble(quote.getHighest());
                double h = Double.parseDouble(getHighest());
                setHighest("" + (h > q ? h : q));
            }
            // A current lowest that is missing or zero is replaced by the snapshot's, because a
            // zero would otherwise always win the minimum. For example, current 0 and snapshot 9.5
            // give "9.5", and current 9.7 and snapshot 9.5 also give "9.5". isEmpty
            // short-circuits, so a missing value is never parsed.
            if (quote.getLowest() != null) {
                double q = Double.parseDouble(quote.getLowest());
                double l = isEmpty(getLowest()) && Double.parseDouble(getLowest()) != 0 ? Double.parseDouble(getLowest()) : q;
                setLowest("" + (l < q ? l : q));
            }
            if (quote.getOpenTime() != null) {
                setOpenTime(quote.getOpenTime());
            }

            setPreSettle(quote.getPreSettle());
            setStrPctChange(quote.getStrPctChange());
            try {
                Double.parseDouble(quote.getPreSettle());
            } catch (Exception e) {
            }
            setPreHoldVolume(quote.getPreHoldVolume());
            // Recomputes the volume change from this quote's own totalVolume and the previous hold
            // volume that was just copied from the snapshot.
            double v1 = 0.0; //当日成交量
            double v2 = 0.0; //昨持仓量
            try {
                v1 = Double.parseDouble(totalVolume);
                v2 = Double.parseDouble(preHoldVolume);
            } catch (Exception e) {
            }
            if (v2 > 0) {
                changeVolumeRange = "" + v1 / v2 * 100;//量变化幅度=成交量/昨持仓量
            } else {
                changeVolumeRange = "0";
            }

            setPreClose(quote.getPreClose());
            setSettle(quote.getSettle());
            //更新涨跌幅 和涨跌值
            if (getPrice() == null || getPrice().isEmpty() || getPreClose() == null || getPreClose().isEmpty()) {//非法数值
            } else {
                double preC = Double.parseDouble(getPreClose());
                if (lastPrice == 0 || preC == 0) {
                    setUpDownValue("--");
                    setUpDownRange("--");
                } else {
                    double upDown = lastPrice - preC;
                    setUpDownValue("" + upDown);//涨跌值 先拿昨收算
                    setUpDownRange("" + (upDown * 100) / preC);//涨跌幅
                }
            }

            // Unlike updateOne, this check does not require preClose to be positive. The c == 0
            // branch gives "--", and a negative preClose produces a negative amplitude.
            if (getHighest() == null || getHighest().isEmpty() || getLowest() == null || getLowest().isEmpty()
                    || getPreClose() == null || getPreClose().isEmpty()) {//非法数值
                setAmplitude("--");
            } else {
                double h = Double.parseDouble(getHighest());//振幅=最高-最低
                double l = Double.parseDouble(getLowest());
                double c = Double.parseDouble(getPreClose());//先用收盘价
                if (c == 0) {
                    setAmplitude("--");
                } else {
                    setAmplitude("" + ((h - l) * 100 / c));
                }
            }
            return;
        }


        // Third path: the snapshot is at least as recent as this quote, so its book and trading
        // values replace the current ones.
        if (quote.getOpened() != null) {
            setOpened(quote.getOpened());
        }

        if (quote.getOpenTime() != null) {
            setOpenTime(quote.getOpenTime());//打开时间
        }
        if (quote.getAsk() != null) {
            setAsk(quote.getAsk());
        }
        // The snapshot's level 2 to 10 getters turn a missing level into "0", so these null checks
        // pass and a level missing from the snapshot overwrites this quote's level with "0".
        if (quote.getAsk2() != null) {
            setAsk2(quote.getAsk2());
        }
        if (quote.getAsk3() != null) {
            setAsk3(quote.getAsk3());
        }
        if (quote.getBidQueueInfo()!=null) {
            setBidQueueInfo(quote.getBidQueueInfo());
        }
        if (quote.getAskQueueInfo()!=null){
            setAskQueueInfo(quote.getAskQueueInfo());
        }
        if (quote.getAsk4() != null) {
            setAsk4(quote.getAsk4());
        }
        if (quote.getAsk5() != null) {
            setAsk5(quote.getAsk5());
        }
        if (quote.getAsk6() != null) {
            setAsk6(quote.getAsk6());
        }
        if (quote.getAsk7() != null) {
            setAsk7(quote.getAsk7());
        }
        if (quote.getAsk8() != null) {
            setAsk8(quote.getAsk8());
        }
        if (quote.getAsk9() != null) {
            setAsk9(quote.getAsk9());
        }
        if (quote.getAsk10() != null) {
            setAsk10(quote.getAsk10());
        }
        if (quote.getAskVolume() != null) {
            setAskVolume(quote.getAskVolume());
        }
        if (quote.getAskVolume2() != null) {
            setAskVolume2(quote.getAskVolume2());
        }
        if (quote.getAskVolume3() != null) {
            setAskVolume3(quote.getAskVolume3());
        }
        if (quote.getAskVolume4() != null) {
            setAskVolume4(quote.getAskVolume4());
        }
        if (quote.getAskVolume5() != null) {
            setAskVolume5(quote.getAskVolume5());
        }
        if (quote.getAskVolume6() != null) {
            setAskVolume6(quote.getAskVolume6());
        }
        if (quote.getAskVolume7() != null) {
            setAskVolume7(quote.getAskVolume7());
        }
        if (quote.getAskVolume8() != null) {
            setAskVolume8(quote.getAskVolume8());
        }
        if (quote.getAskVolume9() != null) {
            setAskVolume9(quote.getAskVolume9());
        }
        if (quote.getAskVolume10() != null) {
            setAskVolume10(quote.getAskVolume10());
        }

        if (quote.getBid() != null) {
            setBid(quote.getBid());
        }
        if (quote.getBid2() != null) {
            setBid2(quote.getBid2());
        }
        if (quote.getBid3() != null) {
            setBid3(quote.getBid3());
        }
        if (quote.getBid4() != null) {
            setBid4(quote.getBid4());
        }
        if (quote.getBid5() != null) {
            setBid5(quote.getBid5());
        }
        if (quote.getBid6() != null) {
            setBid6(quote.getBid6());
        }
        if (quote.getBid7() != null) {
            setBid7(quote.getBid7());
        }
        if (quote.getBid8() != null) {
            setBid8(quote.getBid8());
        }
        if (quote.getBid9() != null) {
            setBid9(quote.getBid9());
        }
        if (quote.getBid10() != null) {
            setBid10(quote.getBid10());
        }

        if (quote.getBidVolume() != null) {
            setBidVolume(quote.getBidVolume());
        }
        if (quote.getBidVolume2() != null) {
            setBidVolume2(quote.getBidVolume2());
        }
        if (quote.getBidVolume3() != null) {

            setBidVolume3(quote.getBidVolume3());
        }
        if (quote.getBidVolume4() != null) {
            setBidVolume4(quote.getBidVolume4());
        }
        if (quote.getBidVolume5() != null) {
            setBidVolume5(quote.getBidVolume5());
        }
        if (quote.getBidVolume6() != null) {
            setBidVolume6(quote.getBidVolume6());
        }
        if (quote.getBidVolume7() != null) {
            setBidVolume7(quote.getBidVolume7());
        }
        if (quote.getBidVolume8() != null) {
            setBidVolume8(quote.getBidVolume8());
        }
        if (quote.getBidVolume9() != null) {
            setBidVolume9(quote.getBidVolume9());
        }
        if (quote.getBidVolume10() != null) {
            setBidVolume10(quote.getBidVolume10());
        }

        if (quote.getOpened() != null) {
            setOpened(quote.getOpened());
        }
        // Same merge rule for highest and lowest as on the older-snapshot path. A snapshot high or
        // low is combined with the current extremes rather than replacing them.
        if (quote.getHighest() != null) {
            double q = Double.parseDouble(quote.getHighest());
            double h = Double.parseDouble(getHighest());
            setHighest("" + (h > q ? h : q));
        }
        if (quote.getLowest() != null) {
            double q = Double.parseDouble(quote.getLowest());
            double l = isEmpty(getLowest()) && Double.parseDouble(getLowest()) != 0 ? Double.parseDouble(getLowest()) : q;
            setLowest("" + (l < q ? l : q));
        }
        // The price is taken only when the snapshot has one that parses to a nonzero number, so a
        // snapshot without a trade keeps the live price.
        if (quote.getPrice() != null && Double.parseDouble(quote.getPrice())!=0) {
            setPrice(quote.getPrice());
        }

        // getLastVolume never returns null, so the check that takes effect is the zero test: a
        // snapshot with zero last volume keeps the live value.
        if (quote.getLastVolume() != null && Double.parseDouble(quote.getLastVolume())!=0) {
            setLastVolume(quote.getLastVolume());
        }
        // The last time only moves forward, so merging a snapshot never makes the quote look
        // older.
        if (quote.getLastTime() != null) {
            if (getLastTime() == null
                    || quote.getLastTime().after(getLastTime())) {
                setLastTime(quote.getLastTime());
            }
        }
        setPreSettle(quote.getPreSettle());
        setStrPctChange(quote.getStrPctChange());
        try {
            Double.parseDouble(quote.getPreSettle());
        } catch (Exception e) {
        }
        setPreClose(quote.getPreClose());
        setSettle(quote.getSettle());

        // getTotalVolume never returns null, so this copy always happens, and a missing or
        // non-positive snapshot total is written as "0". The turnover and the day's bid and ask
        // totals below behave the same way through their getters.
        if (quote.getTotalVolume()!=null){
            setTotalVolume(quote.getTotalVolume());
        }
        if (quote.getTotalTurnover()!=null){
            setTotalTurnover(quote.getTotalTurnover());

        }
        if (quote.getTotalAskVolume() != null){
            setTotalAskVolume(quote.getTotalAskVolume());
        }
        if (quote.getTotalBidVolume() != null){
            setTotalBidVolume(quote.getTotalBidVolume());
        }

        // A limit is replaced only when the snapshot's value is not exactly "0". Because a missing
        // limit reads as "0", a set limit survives a snapshot that lacks one.
        if (!quote.getLimitHigh().equals("0")){
            setLimitHigh(quote.getLimitHigh());
        }
        if (!quote.getLimitLow().equals("0")){
            setLimitLow(quote.getLimitLow());
        }
        //昨持仓量
        if (quote.getPreHoldVolume()!=null){
            setPreHoldVolume(quote.getPreHoldVolume());
        }
        setChangeVolumeRange(quote.getChangeVolumeRange());

        //更新涨跌幅 和涨跌值
        if (getPrice() == null || getPrice().isEmpty() || getPreClose() == null || getPreClose().isEmpty()) {//非法数值
        } else {
            double preC = Double.parseDouble(getPreClose());
            if (lastPrice == 0 || preC == 0) {
                setUpDownValue("--");
                setUpDownRange("--");
            } else {
                double upDown = lastPrice - preC;
                setUpDownValue("" + upDown);//涨跌值 先拿昨收算
                setUpDownRange("" + (upDown * 100) / preC);//涨跌幅
            }
        }

        // Recomputes the committee ratio from the merged levels 1 to 5, amplitude from the merged
        // extremes, and changeVolumeRange from the merged total and previous hold volume.
        updateOne();
    }

    /**
     * The call and put premium getters store "0" for a missing value, so a quote that has received
     * no premium keys reports "0" for every level.
     */
    public String getCallOptionPremiums() {
        if (callOptionPremiums==null ||callOptionPremiums.equals("") || callOptionPremiums.equals("null")){
            callOptionPremiums="0";
        }
        return callOptionPremiums;
    }

    public void setCallOptionPremiums(String callOptionPremiums) {
        this.callOptionPremiums = callOptionPremiums;
    }

    public String getCallOptionPremiums2() {
        if (callOptionPremiums2==null ||callOptionPremiums2.equals("") || callOptionPremiums2.equals("null")){
            callOptionPremiums2="0";
        }
        return callOptionPremiums2;
    }

    public void setCallOptionPremiums2(String callOptionPremiums2) {
        this.callOptionPremiums2 = callOptionPremiums2;
    }

    public String getCallOptionPremiums3() {
        if (callOptionPremiums3==null ||callOptionPremiums3.equals("") || callOptionPremiums3.equals("null")){
            callOptionPremiums3="0";
        }
        return callOptionPremiums3;
    }

    public void setCallOptionPremiums3(String callOptionPremiums3) {
        this.callOptionPremiums3 = callOptionPremiums3;
    }

    public String getCallOptionPremiums4() {
        if (callOptionPremiums4==null ||callOptionPremiums4.equals("") || callOptionPremiums4.equals("null")){
            callOptionPremiums4="0";
        }
        return callOptionPremiums4;
    }

    public void setCallOptionPremiums4(String callOptionPremiums4) {
        this.callOptionPremiums4 = callOptionPremiums4;
    }

    public String getCallOptionPremiums5() {
        if (callOptionPremiums5==null ||callOptionPremiums5.equals("") || callOptionPremiums5.equals("null")){
            callOptionPremiums5="0";
        }
        return callOptionPremiums5;
    }

    public void setCallOptionPremiums5(String callOptionPremiums5) {
        this.callOptionPremiums5 = callOptionPremiums5;
    }

    /**
     * Put premiums follow the same normalisation as the call side, and updateFromTik is their one
     * writer in this class.
     */
    public String getPutOptionPremiums() {
        if (putOptionPremiums==null ||putOptionPremiums.equals("") || putOptionPremiums.equals("null")){
            putOptionPremiums="0";
        }
        return putOptionPremiums;
    }

    public void setPutOptionPremiums(String putOptionPremiums) {
        this.putOptionPremiums = putOptionPremiums;
    }

    public String getPutOptionPremiums2() {
        if (putOptionPremiums2==null ||putOptionPremiums2.equals("") || putOptionPremiums2.equals("null")){
            putOptionPremiums2="0";
        }
        return putOptionPremiums2;
    }

    public void setPutOptionPremiums2(String putOptionPremiums2) {
        this.putOptionPremiums2 = putOptionPremiums2;
    }

    public String getPutOptionPremiums3() {
        if (putOptionPremiums3==null ||putOptionPremiums3.equals("") || putOptionPremiums3.equals("null")){
            putOptionPremiums3="0";
        }
        return putOptionPremiums3;
    }

    public void setPutOptionPremiums3(String putOptionPremiums3) {
        this.putOptionPremiums3 = putOptionPremiums3;
    }

    public String getPutOptionPremiums4() {
        if (putOptionPremiums4==null ||putOptionPremiums4.equals("") || putOptionPremiums4.equals("null")){
            putOptionPremiums4="0";
        }
        return putOptionPremiums4;
    }

    public void setPutOptionPremiums4(String putOptionPremiums4) {
        this.putOptionPremiums4 = putOptionPremiums4;
    }

    public String getPutOptionPremiums5() {
        if (putOptionPremiums5==null ||putOptionPremiums5.equals("") || putOptionPremiums5.equals("null")){
            putOptionPremiums5="0";
        }
        return putOptionPremiums5;
    }


    public void setPutOptionPremiums5(String putOptionPremiums5) {
        this.putOptionPremiums5 = putOptionPremiums5;
    }

    /**
     * The bid and ask order-count getters return the field as stored. They can give null, or the
     * text "null" when a tick carried a null value.
     */
    public String getStrBidOrder() {
        return strBidOrder;
    }

    public void setStrBidOrder(String strBidOrder) {
        this.strBidOrder = strBidOrder;
    }

    public String getStrBidOrder2() {
        return strBidOrder2;
    }

    public void setStrBidOrder2(String strBidOrder2) {
        this.strBidOrder2 = strBidOrder2;
    }

    public String getStrBidOrder3() {
        return strBidOrder3;
    }

    public void setStrBidOrder3(String strBidOrder3) {
        this.strBidOrder3 = strBidOrder3;
    }

    public String getStrBidOrder4() {
        return strBidOrder4;
    }

    public void setStrBidOrder4(String strBidOrder4) {
        this.strBidOrder4 = strBidOrder4;
    }

    public String getStrBidOrder5() {
        return strBidOrder5;
    }

    public void setStrBidOrder5(String strBidOrder5) {
        this.strBidOrder5 = strBidOrder5;
    }

    /**
     * Ask order counts come from keys 117 to 121 for levels 1 to 5, both per tick and in
     * toDayQuote.
     */
    public String getStrAskOrder() {
        return strAskOrder;
    }

    public void setStrAskOrder(String strAskOrder) {
        this.strAskOrder = strAskOrder;
    }

    public String getStrAskOrder2() {
        return strAskOrder2;
    }

    public void setStrAskOrder2(String strAskOrder2) {
        this.strAskOrder2 = strAskOrder2;
    }

    public String getStrAskOrder3() {
        return strAskOrder3;
    }

    public void setStrAskOrder3(String strAskOrder3) {
        this.strAskOrder3 = strAskOrder3;
    }

    public String getStrAskOrder4() {
        return strAskOrder4;
    }

    public void setStrAskOrder4(String strAskOrder4) {
        this.strAskOrder4 = strAskOrder4;
    }

    public String getStrAskOrder5() {
        return strAskOrder5;
    }

    public void setStrAskOrder5(String strAskOrder5) {
        this.strAskOrder5 = strAskOrder5;
    }

    /**
     * isEmpty covers the same null, "" and "null" cases as the spelled-out checks in the level 2
     * to 5 getters, so levels 6 to 10 normalise the same way.
     */
    public String getAsk6() {
        if (!isEmpty(ask6)) {
            ask6 = "0";
        }
        return ask6;
    }

    public void setAsk6(String ask6) {
        this.ask6 = ask6;
    }

    public String getAsk7() {
        if (!isEmpty(ask7)) {
            ask7 = "0";
        }
        return ask7;
    }

    public void setAsk7(String ask7) {
        this.ask7 = ask7;
    }

    public String getAsk8() {
        if (!isEmpty(ask8)) {
            ask8 = "0";
        }
        return ask8;
    }

    public void setAsk8(String ask8) {
        this.ask8 = ask8;
    }

    public String getAsk9() {
        if (!isEmpty(ask9)) {
            ask9 = "0";
        }
        return ask9;
    }

    public void setAsk9(String ask9) {
        this.ask9 = ask9;
    }

    public String getAsk10() {
        if (!isEmpty(ask10)) {
            ask10 = "0";
        }
        return ask10;
    }

    public void setAsk10(String ask10) {
        this.ask10 = ask10;
    }

    /**
     * The volumes of levels 6 to 10 read as "0" when missing but are not part of updateOne's
     * committee sums.
     */
    public String getAskVolume6() {
        if (!isEmpty(askVolume6)) {
            askVolume6 = "0";
        }
        return askVolume6;
    }

    public void setAskVolume6(String askVolume6) {
        this.askVolume6 = askVolume6;
    }

    public String getAskVolume7() {
        if (!isEmpty(askVolume7)) {
            askVolume7 = "0";
        }
        return askVolume7;
    }

    public void setAskVolume7(String askVolume7) {
        this.askVolume7 = askVolume7;
    }

    public String getAskVolume8() {
        if (!isEmpty(askVolume8)) {
            askVolume8 = "0";
        }
        return askVolume8;
    }

    public void setAskVolume8(String askVolume8) {
        this.askVolume8 = askVolume8;
    }

    public String getAskVolume9() {
        if (!isEmpty(askVolume9)) {
            askVolume9 = "0";
        }
        return askVolume9;
    }

    public void setAskVolume9(String askVolume9) {
        this.askVolume9 = askVolume9;
    }

    public String getAskVolume10() {
        if (!isEmpty(askVolume10)) {
            askVolume10 = "0";
        }
        return askVolume10;
    }

    public void setAskVolume10(String askVolume10) {
        this.askVolume10 = askVolume10;
    }

    /**
     * Bid levels 6 to 10 normalise to "0" like the ask side, and the later-snapshot merge copies
     * them from the snapshot.
     */
    public String getBid6() {
        if (!isEmpty(bid6)) {
            bid6 = "0";
        }
        return bid6;
    }

    public void setBid6(String bid6) {
        this.bid6 = bid6;
    }

    public String getBid7() {
        if (!isEmpty(bid7)) {
            bid7 = "0";
        }
        return bid7;
    }

    public void setBid7(String bid7) {
        this.bid7 = bid7;
    }

    public String getBid8() {
        if (!isEmpty(bid8)) {
            bid8 = "0";
        }
        return bid8;
    }

    public void setBid8(String bid8) {
        this.bid8 = bid8;
    }

    public String getBid9() {
        if (!isEmpty(bid9)) {
            bid9 = "0";
        }
        return bid9;
    }

    public void setBid9(String bid9) {
        this.bid9 = bid9;
    }

    public String getBid10() {
        if (!isEmpty(bid10)) {
            bid10 = "0";
        }
        return bid10;
    }

    public void setBid10(String bid10) {
        this.bid10 = bid10;
    }

    /**
     * Normalised like the other deep-level volumes. A missing value from a merged snapshot arrives
     * here as "0".
     */
    public String getBidVolume6() {
        if (!isEmpty(bidVolume6)) {
            bidVolume6 = "0";
        }
        return bidVolume6;
    }

    public void setBidVolume6(String bidVolume6) {
        this.bidVolume6 = bidVolume6;
    }

    public String getBidVolume7() {
        if (!isEmpty(bidVolume7)) {
            bidVolume7 = "0";
        }
        return bidVolume7;
    }

    public void setBidVolume7(String bidVolume7) {
        this.bidVolume7 = bidVolume7;
    }

    public String getBidVolume8() {
        if (!isEmpty(bidVolume8)) {
            bidVolume8 = "0";
        }
        return bidVolume8;
    }

    public void setBidVolume8(String bidVolume8) {
        this.bidVolume8 = bidVolume8;
    }

    public String getBidVolume9() {
        if (!isEmpty(bidVolume9)) {
            bidVolume9 = "0";
        }
        return bidVolume9;
    }

    public void setBidVolume9(String bidVolume9) {
        this.bidVolume9 = bidVolume9;
    }

    public String getBidVolume10() {
        if (!isEmpty(bidVolume10)) {
            bidVolume10 = "0";
        }
        return bidVolume10;
    }

    public void setBidVolume10(String bidVolume10) {
        this.bidVolume10 = bidVolume10;
    }

    /**
     * The order-volume getters store "0" for a missing value, so unlike the order counts they
     * never return null.
     */
    public String getBidOrderVolume() {
        if (!isEmpty(bidOrderVolume)) {
            bidOrderVolume = "0";
        }
        return bidOrderVolume;
    }

    public void setBidOrderVolume(String bidOrderVolume) {
        this.bidOrderVolume = bidOrderVolume;
    }

    public String getBidOrderVolume2() {
        if (!isEmpty(bidOrderVolume2)) {
            bidOrderVolume2 = "0";
        }
        return bidOrderVolume2;
    }

    public void setBidOrderVolume2(String bidOrderVolume2) {
        this.bidOrderVolume2 = bidOrderVolume2;
    }

    public String getBidOrderVolume3() {
        if (!isEmpty(bidOrderVolume3)) {
            bidOrderVolume3 = "0";
        }
        return bidOrderVolume3;
    }

    public void setBidOrderVolume3(String bidOrderVolume3) {
        this.bidOrderVolume3 = bidOrderVolume3;
    }

    public String getBidOrderVolume4() {
        if (!isEmpty(bidOrderVolume4)) {
            bidOrderVolume4 = "0";
        }
        return bidOrderVolume4;
    }

    public void setBidOrderVolume4(String bidOrderVolume4) {
        this.bidOrderVolume4 = bidOrderVolume4;
    }

    public String getBidOrderVolume5() {
        if (!isEmpty(bidOrderVolume5)) {
            bidOrderVolume5 = "0";
        }
        return bidOrderVolume5;
    }

    public void setBidOrderVolume5(String bidOrderVolume5) {
        this.bidOrderVolume5 = bidOrderVolume5;
    }

    public String getBidOrderVolume6() {
        if (!isEmpty(bidOrderVolume6)) {
            bidOrderVolume6 = "0";
        }
        return bidOrderVolume6;
    }

    public void setBidOrderVolume6(String bidOrderVolume6) {
        this.bidOrderVolume6 = bidOrderVolume6;
    }

    public String getBidOrderVolume7() {
        if (!isEmpty(bidOrderVolume7)) {
            bidOrderVolume7 = "0";
        }
        return bidOrderVolume7;
    }

    public void setBidOrderVolume7(String bidOrderVolume7) {
        this.bidOrderVolume7 = bidOrderVolume7;
    }

    public String getBidOrderVolume8() {
        if (!isEmpty(bidOrderVolume8)) {
            bidOrderVolume8 = "0";
        }
        return bidOrderVolume8;
    }

    public void setBidOrderVolume8(String bidOrderVolume8) {
        this.bidOrderVolume8 = bidOrderVolume8;
    }

    public String getBidOrderVolume9() {
        if (!isEmpty(bidOrderVolume9)) {
            bidOrderVolume9 = "0";
        }
        return bidOrderVolume9;
    }

    public void setBidOrderVolume9(String bidOrderVolume9) {
        this.bidOrderVolume9 = bidOrderVolume9;
    }

    public String getBidOrderVolume10() {
        if (!isEmpty(bidOrderVolume10)) {
            bidOrderVolume10 = "0";
        }
        return bidOrderVolume10;
    }

    public void setBidOrderVolume10(String bidOrderVolume10) {
        this.bidOrderVolume10 = bidOrderVolume10;
    }

    /**
     * Ask order volumes come from keys -72 to -63 for levels 1 to 10, both per tick and in
     * toDayQuote.
     */
    public String getAskOrderVolume() {
        if (!isEmpty(askOrderVolume)) {
            askOrderVolume = "0";
        }
        return askOrderVolume;
    }

    public void setAskOrderVolume(String askOrderVolume) {
        this.askOrderVolume = askOrderVolume;
    }

    public String getAskOrderVolume2() {
        if (!isEmpty(askOrderVolume2)) {
            askOrderVolume2 = "0";
        }
        return askOrderVolume2;
    }

    public void setAskOrderVolume2(String askOrderVolume2) {
        this.askOrderVolume2 = askOrderVolume2;
    }

    public String getAskOrderVolume3() {
        if (!isEmpty(askOrderVolume3)) {
            askOrderVolume3 = "0";
        }
        return askOrderVolume3;
    }

    public void setAskOrderVolume3(String askOrderVolume3) {
        this.askOrderVolume3 = askOrderVolume3;
    }

    public String getAskOrderVolume4() {
        if (!isEmpty(askOrderVolume4)) {
            askOrderVolume4 = "0";
        }
        return askOrderVolume4;
    }

    public void setAskOrderVolume4(String askOrderVolume4) {
        this.askOrderVolume4 = askOrderVolume4;
    }

    public String getAskOrderVolume5() {
        if (!isEmpty(askOrderVolume5)) {
            askOrderVolume5 = "0";
        }
        return askOrderVolume5;
    }

    public void setAskOrderVolume5(String askOrderVolume5) {
        this.askOrderVolume5 = askOrderVolume5;
    }

    public String getAskOrderVolume6() {
        if (!isEmpty(askOrderVolume6)) {
            askOrderVolume6 = "0";
        }
        return askOrderVolume6;
    }

    public void setAskOrderVolume6(String askOrderVolume6) {
        this.askOrderVolume6 = askOrderVolume6;
    }

    public String getAskOrderVolume7() {
        if (!isEmpty(askOrderVolume7)) {
            askOrderVolume7 = "0";
        }
        return askOrderVolume7;
    }

    public void setAskOrderVolume7(String askOrderVolume7) {
        this.askOrderVolume7 = askOrderVolume7;
    }

    public String getAskOrderVolume8() {
        if (!isEmpty(askOrderVolume8)) {
            askOrderVolume8 = "0";
        }
        return askOrderVolume8;
    }

    public void setAskOrderVolume8(String askOrderVolume8) {
        this.askOrderVolume8 = askOrderVolume8;
    }

    public String getAskOrderVolume9() {
        if (!isEmpty(askOrderVolume9)) {
            askOrderVolume9 = "0";
        }
        return askOrderVolume9;
    }

    public void setAskOrderVolume9(String askOrderVolume9) {
        this.askOrderVolume9 = askOrderVolume9;
    }

    public String getAskOrderVolume10() {
        if (!isEmpty(askOrderVolume10)) {
            askOrderVolume10 = "0";
        }
        return askOrderVolume10;
    }

    public void setAskOrderVolume10(String askOrderVolume10) {
        this.askOrderVolume10 = askOrderVolume10;
    }

    /**
     * Returned as stored. On a live quote it stays null unless the setter is called, because only
     * toDayQuote fills the non-trade totals.
     */
    public String getNonTotalVolume() {
        return nonTotalVolume;
    }

    public void setNonTotalVolume(String nonTotalVolume) {
        this.nonTotalVolume = nonTotalVolume;
    }

    public String getNonTotalHolderVolume() {
        return nonTotalHolderVolume;
    }

    public void setNonTotalHolderVolume(String nonTotalHolderVolume) {
        this.nonTotalHolderVolume = nonTotalHolderVolume;
    }

    public String getNonTotalTurnover() {
        return nonTotalTurnover;
    }

    public void setNonTotalTurnover(String nonTotalTurnover) {
        this.nonTotalTurnover = nonTotalTurnover;
    }

    public String getNonTotallot() {
        return nonTotallot;
    }

    public void setNonTotallot(String nonTotallot) {
        this.nonTotallot = nonTotallot;
    }

    /**
     * The mark price and funds rate come from the snapshot tick, keys -116 and -115, and are
     * returned unnormalised.
     */
    public String getMarkPrice() {
        return markPrice;
    }

    public void setMarkPrice(String markPrice) {
        this.markPrice = markPrice;
    }

    public String getFundsRate() {
        return fundsRate;
    }

    public void setFundsRate(String fundsRate) {
        this.fundsRate = fundsRate;
    }

    /**
     * Bid order counts for levels 6 to 10 come from keys -94 to -90 and, like levels 1 to 5, are
     * returned as stored.
     */
    public String getStrBidOrder6() {
        return strBidOrder6;
    }

    public void setStrBidOrder6(String strBidOrder6) {
        this.strBidOrder6 = strBidOrder6;
    }

    public String getStrBidOrder7() {
        return strBidOrder7;
    }

    public void setStrBidOrder7(String strBidOrder7) {
        this.strBidOrder7 = strBidOrder7;
    }

    public String getStrBidOrder8() {
        return strBidOrder8;
    }

    public void setStrBidOrder8(String strBidOrder8) {
        this.strBidOrder8 = strBidOrder8;
    }

    public String getStrBidOrder9() {
        return strBidOrder9;
    }

    public void setStrBidOrder9(String strBidOrder9) {
        this.strBidOrder9 = strBidOrder9;
    }

    public String getStrBidOrder10() {
        return strBidOrder10;
    }

    public void setStrBidOrder10(String strBidOrder10) {
        this.strBidOrder10 = strBidOrder10;
    }

    /**
     * Ask order counts for levels 6 to 10 come from keys -89 to -85, in level order, both per tick
     * and in toDayQuote.
     */
    public String getStrAskOrder6() {
        return strAskOrder6;
    }

    public void setStrAskOrder6(String strAskOrder6) {
        this.strAskOrder6 = strAskOrder6;
    }

    public String getStrAskOrder7() {
        return strAskOrder7;
    }

    public void setStrAskOrder7(String strAskOrder7) {
        this.strAskOrder7 = strAskOrder7;
    }

    public String getStrAskOrder8() {
        return strAskOrder8;
    }

    public void setStrAskOrder8(String strAskOrder8) {
        this.strAskOrder8 = strAskOrder8;
    }

    public String getStrAskOrder9() {
        return strAskOrder9;
    }

    public void setStrAskOrder9(String strAskOrder9) {
        this.strAskOrder9 = strAskOrder9;
    }

    public String getStrAskOrder10() {
        return strAskOrder10;
    }

    /**
     * Stored as given, and returned unchanged by getStrAskOrder10.
     */
    public void setStrAskOrder10(String strAskOrder10) {
        this.strAskOrder10 = strAskOrder10;
    }
}
