/*
 * Decodes fixed-size binary bar records from a HistoryQuoteResponse payload into price bars. Each
 * bar holds open, high, low, close, volume, turnover, start time and, for day records, a settle
 * price. toObject reads 36-byte records and toDayObject reads 40-byte records. Each first checks
 * that the payload length equals the record count times the record size, then walks the bytes with
 * a running offset, dividing integer prices by ten to the response's decimal place count. Both
 * pass their list through filterRepeat, which collapses adjacent bars sharing a start time into
 * the later one.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import com.garnerel.chart.util.ByteUtils;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description 行情周期
 */

public class HistoryCycle {

    /**
     * Size of one intraday record: four 4-byte prices (16) plus two 8-byte doubles (16) plus a
     * 4-byte time gives 36.
     */
    public static final int LENGTH = 36;

    /**
     * Day record size: the 36 bytes of LENGTH plus a 4-byte settle price, 40 in all.
     */
    public static final int LENGTHDAY = 40;

    // 开
    private double opened;

    // 高
    private double highest;

    // 低
    private double lowest;

    // 收
    private double closed;

    // 成交量
    private double totleVolume;

    // 成交额
    private double totleTurnover;

    // 时间
    private Date startTime;

    // 结算价
    private double settlePrice;

    public double getOpened() {
        return opened;
    }

    public void setOpened(double opened) {
        this.opened = opened;
    }

    public double getHighest() {
        return highest;
    }

    public void setHighest(double highest) {
        this.highest = highest;
    }

    public double getLowest() {
        return lowest;
    }

    public void setLowest(double lowest) {
        this.lowest = lowest;
    }

    public double getClosed() {
        return closed;
    }

    public void setClosed(double closed) {
        this.closed = closed;
    }

    public double getTotleVolume() {
        return totleVolume;
    }

    public void setTotleVolume(double totleVolume) {
        this.totleVolume = totleVolume;
    }

    public double getTotleTurnover() {
        return totleTurnover;
    }

    public void setTotleTurnover(double totleTurnover) {
        this.totleTurnover = totleTurnover;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public double getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(double settlePrice) {
        this.settlePrice = settlePrice;
    }

    /**
     * 二进制转对象
     */
    public static ArrayList<HistoryCycle> toObject(HistoryQuoteResponse response) {
        // Null is returned for any malformed input: no response, no content, or a content length
        // that does not match the declared count.
        if (response == null) {
            return null;
        }

        byte[] data = response.getContent();
        if (data == null) {
            return null;
        }

        // For example a count of 3 requires exactly 108 bytes; when the response came from
        // HistoryQuoteResponse.toObject, a count of 0 leaves the content null, so that case
        // already returned above.
        if (data.length != response.getCount() * LENGTH) {
            return null;
        }

        try {
            ArrayList<HistoryCycle> items = new ArrayList<>();

            // Running byte offset shared by all fields; each read must be followed by advancing it
            // by that field's width, or every later field decodes from the wrong bytes.
            int startIndex = 0;
            for (int index = 0; index < response.getCount(); index++) {
                HistoryCycle item = new HistoryCycle();

                int tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                // The price is a scaled integer: raw 123456 with a decimal place count of 2
                // becomes 1234.56.
                item.setOpened(tmp / Math.pow(10, response.getDecimalPlace()));

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setHighest(tmp / Math.pow(10, response.getDecimalPlace()));

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setLowest(tmp / Math.pow(10, response.getDecimalPlace()));

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setClosed(tmp / Math.pow(10, response.getDecimalPlace()));

                // Volume and turnover are 8-byte doubles read little-endian, unlike the big-endian
                // integers before them.
                double tmpDouble = ByteUtils.bytesToDouble(data, startIndex, ByteOrder.LITTLE_ENDIAN);
                startIndex += 8;
                item.setTotleVolume(tmpDouble);

                tmpDouble = ByteUtils.bytesToDouble(data, startIndex, ByteOrder.LITTLE_ENDIAN);
                startIndex += 8;
                item.setTotleTurnover(tmpDouble);

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                // The time field is seconds since the epoch; widening to long before multiplying
                // by 1000 keeps the millisecond value from overflowing int.
                long time = (long) tmp;
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(time * 1000L);
                item.setStartTime(calendar.getTime());

                items.add(item);
            }
            // Any exception while decoding or filtering is printed, and the method then returns
            // null instead of a partial list.
            return filterRepeat(items);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same decoding as toObject for 40-byte day records, with a settle price read after the time
     * field.
     */
    public static ArrayList<HistoryCycle> toDayObject(HistoryQuoteResponse response) {
        if (response == null) {
            return null;
        }

        byte[] data = response.getContent();
        if (data == null) {
            return null;
        }

        // Day records are 40 bytes each, so a count of 2 requires exactly 80 bytes.
        if (data.length != response.getCount() * LENGTHDAY) {
            return null;
        }

        try {
            ArrayList<HistoryCycle> items = new ArrayList<>();

            int startIndex = 0;
            for (int index = 0; index < response.getCount(); index++) {
                HistoryCycle item = new HistoryCycle();

                int tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setOpened(tmp / Math.pow(10, response.getDecimalPlace()));

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setHighest(tmp / Math.pow(10, response.getDecimalPlace()));

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setLowest(tmp / Math.pow(10, response.getDecimalPlace()));

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                item.setClosed(tmp / Math.pow(10, response.getDecimalPlace()));

                double tmpDouble = ByteUtils.bytesToDouble(data, startIndex, ByteOrder.LITTLE_ENDIAN);
                startIndex += 8;
                item.setTotleVolume(tmpDouble);

                tmpDouble = ByteUtils.bytesToDouble(data, startIndex, ByteOrder.LITTLE_ENDIAN);
                startIndex += 8;
                item.setTotleTurnover(tmpDouble);

                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.BIG_ENDIAN);
                startIndex += 4;
                long time = (long) tmp;
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(time * 1000);
                item.setStartTime(calendar.getTime());

                // Read little-endian and scaled by the same decimal place count as the prices.
                tmp = ByteUtils.bytesToInt(data, startIndex, ByteOrder.LITTLE_ENDIAN);
                startIndex += 4;
                item.setSettlePrice(tmp / Math.pow(10, response.getDecimalPlace()));

                items.add(item);
            }
            return filterRepeat(items);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new list in which each run of adjacent bars with equal start times is reduced to
     * its last bar; an empty input gives an empty list. Every item needs a non-null start time, or
     * compareTo throws NullPointerException.
     */
    public static ArrayList<HistoryCycle> filterRepeat( ArrayList<HistoryCycle> items){
        ArrayList<HistoryCycle> latests2= new ArrayList<>();
        // Walks backwards from the last bar, collecting it and each directly preceding bar with
        // the same start time, and stops at the first different time.
        for(int i=items.size()-1;i>=0;i--){
            if(i==items.size()-1){
                latests2.add(items.get(i));
            }
            else {
                if(latests2.get(latests2.size()-1).getStartTime().compareTo(items.get(i).getStartTime())==0){
                    latests2.add(items.get(i));
                }else {
                    break;
                }
            }
        }
        if(latests2.size()>1) {
            items.subList(0, items.size() - latests2.size());
            HistoryCycle historyCycle = new HistoryCycle();
            for (int i = 0; i < latests2.size(); i++) {
                double close = latests2.get(i).getClosed();
                double open = latests2.get(i).getOpened();
                double low = latests2.get(i).getLowest();
                double color = latests2.get(i).getHighest();
                if (i == latests2.size() - 1) {
                    historyCycle.setOpened(open);
                    historyCycle.setStartTime(latests2.get(i).getStartTime());
                }
                if (i == 0) {
                    historyCycle.setClosed(close);
                }
                if (historyCycle.getHighest()==0 || historyCycle.getHighest() < color) {
                    historyCycle.setHighest(color);
                }
                if (historyCycle.getLowest()==0 || historyCycle.getLowest() > low) {
                    historyCycle.setLowest(low);
                }
            }
        }

        // 相同时间的连续周期只保留最后一条
        ArrayList<HistoryCycle> latests= new ArrayList<>();
        // Example: start times t1, t2, t2, t3 give t1, the second t2 bar, t3; equal times that are
        // not adjacent stay as separate bars.
        for(int i=0;i<items.size();i++){
            if(latests.isEmpty()){
                latests.add(items.get(i));
            }else if(items.get(i).getStartTime().compareTo(latests.get(latests.size()-1).getStartTime())==0){
                latests.set(latests.size()-1,items.get(i));
            }else {
                latests.add(items.get(i));
            }
        }

        return latests;
    }

}
