/*
 * Decodes a binary history-quote payload into a list of tick records. Each record holds last, bid
 * and ask prices with their volumes, a time and, in the longer layout, three one-character flags.
 * toObject chooses the layout by dividing the content length by the record count, then walks the
 * bytes with one running offset, reading each field in a fixed order. Prices arrive as integers
 * scaled by the response's decimal places. Volumes are read as doubles with little-endian order,
 * while the integers are read big-endian.
 */
package com.garnerel.chart.ui.old.adapter;

import com.garnerel.chart.ui.old.OTC.datas.HistoryQuoteResponse;
import com.garnerel.chart.util.ByteUtils;
import com.garnerel.chart.util.LogUtils;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Desc:历史tik数据
 */

public class HistoryTik {
    //最新 买拍 卖拍 时间
    public static final int OLD_LENGTH = 4 + 8 + 4 + 8 + 4 + 8 + 4;
    /**
     * The short layout sums to 40 bytes per record: three price-volume pairs of 4 and 8 bytes
     * each, then a 4-byte time. The long layout adds 8 skipped bytes and three 1-byte flags, for
     * 51 bytes.
     */
    public static final int LENGTH = OLD_LENGTH + 1 * 3 + 8;

    //最新
    private double last;
    //最新量
    private double volume;
    //买拍
    private double bid;
    //买拍量
    private double bidVolueme;
    //卖拍
    private double ask;
    //卖拍量
    private double askVolume;
    //时间
    private Date atTime;
    //买卖方向
    private String direction;
    //交易类型
    private String tradeType;
    //公共成交类型
    private String publicTradeType;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getPublicTradeType() {
        return publicTradeType;
    }

    public void setPublicTradeType(String publicTradeType) {
        this.publicTradeType = publicTradeType;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getBidVolueme() {
        return bidVolueme;
    }

    public void setBidVolueme(double bidVolueme) {
        this.bidVolueme = bidVolueme;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public double getAskVolume() {
        return askVolume;
    }

    public void setAskVolume(double askVolume) {
        this.askVolume = askVolume;
    }

    public Date getAtTime() {
        return atTime;
    }

    public void setAtTime(Date atTime) {
        this.atTime = atTime;
    }

    /**
     * Returns null for a null response, for null content, for a count of 0, or when content length
     * divided by count matches neither 51 nor 40. The division is integer division, so leftover
     * bytes past the last record are never read.
     */
    public static ArrayList<HistoryTik> toObject(HistoryQuoteResponse response) {
        if (response == null)
            return null;
        //新老数据兼容
        if (response.getContent() == null || response.getCount() == 0 || (
                response.getContent().length / response.getCount() != LENGTH &&
                response.getContent().length / response.getCount() != OLD_LENGTH
        )
                ) {
            return null;
        }
        byte[] data = response.getContent();
        ArrayList<HistoryTik> list = new ArrayList<>();
        // Running byte offset shared by every read. Each read is followed by advancing the offset
        // by that field's width, so record i starts at i times the record length.
        int index = 0;

        for (int i = 0; i < response.getCount(); ++i) {
            HistoryTik tik = new HistoryTik();
            int order_price = ByteUtils.bytesToInt(data, index, ByteOrder.BIG_ENDIAN);
            index += 4;
            // Scales the raw integer price by the decimal places: 123456 with 2 decimal places
            // gives 123456 / 100 = 1234.56.
            tik.setLast(order_price / Math.pow(10, response.getDecimalPlace()));
            double order_amount = ByteUtils.bytesToDouble(data, index, ByteOrder.LITTLE_ENDIAN);
            index += 8;
            tik.setVolume(order_amount);

            int bid_price = ByteUtils.bytesToInt(data, index, ByteOrder.BIG_ENDIAN);
            index += 4;
            tik.setBid(bid_price / Math.pow(10, response.getDecimalPlace()));
            double bid_amount = ByteUtils.bytesToDouble(data, index, ByteOrder.LITTLE_ENDIAN);
            index += 8;
            tik.setBidVolueme(bid_amount);

            int ask_price = ByteUtils.bytesToInt(data, index, ByteOrder.BIG_ENDIAN);
            index += 4;
            tik.setAsk(ask_price / Math.pow(10, response.getDecimalPlace()));
            double ask_amount = ByteUtils.bytesToDouble(data, index, ByteOrder.LITTLE_ENDIAN);
            index += 8;
            tik.setAskVolume(ask_amount);

            // A 4-byte count of seconds. Multiplying by 1000L in long arithmetic turns it into
            // milliseconds without int overflow, so 1000000000 seconds becomes 1000000000000 ms.
            long at_time = ByteUtils.bytesToInt(data, index, ByteOrder.BIG_ENDIAN);
            index += 4;
            Calendar ca=Calendar.getInstance();
            ca.setTimeInMillis(at_time * 1000L);
            tik.setAtTime(ca.getTime());



            // Recomputed for each record but the same for the whole loop. With a record length of
            // 40 this block is skipped, and direction, tradeType and publicTradeType stay null.
            if (response.getContent().length / response.getCount() == LENGTH) {
                //新版本
                byte byte2[] = new byte[1];
                // Record offsets 40 to 47 are skipped without being read. The three flags sit at
                // offsets 48, 49 and 50.
                index += 8;//跳过8字节
                System.arraycopy(data, index, byte2, 0, 1);
                index += 1;
                // new String on a single byte decodes it with the platform default charset.
                tik.setDirection(new String(byte2));
                byte[] byte3 = new byte[1];
                System.arraycopy(data, index, byte3, 0, 1);
                index += 1;
                tik.setTradeType(new String(byte3));
                byte[] byte4 = new byte[1];
                System.arraycopy(data, index, byte4, 0, 1);
                index += 1;
                tik.setPublicTradeType(new String(byte4));
                LogUtils.e(" setPublicTradeType ", tik.getPublicTradeType());
            }
            list.add(tik);
        }
        return list;
    }
}
