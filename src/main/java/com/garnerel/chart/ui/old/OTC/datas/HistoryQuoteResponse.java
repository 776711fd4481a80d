/*
 * Parses the header of a binary history-quote reply and keeps the record bytes after it for
 * HistoryCycle to decode. The 74-byte header holds a 2-byte exchange code, a 64-byte zero-padded
 * UTF-8 goods code, a 2-byte type, a 2-byte decimal place count and a 4-byte record count, all
 * big-endian. Everything after offset 74 becomes the content.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import com.garnerel.chart.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

/**
 * @Description 历史行情返回数据
 */

public class HistoryQuoteResponse {

    /**
     * 2 + 64 + 2 + 2 + 4 bytes of header fields, 74 in all; the content starts at this offset.
     */
    private static int HEAD_LENGTH = 74;

    private static int CYCLE_LENGTH = 36;

    private static int TIK_LENGTH = 40;

    // 交易所编码
    private short exchangeCode;

    // 商品编码
    private String goodsCode;

    // 返回主类型
    private short type;

    // 小数位数
    private short decimalPlace;

    // 返回条数
    private int count;

    // 数据内容
    private byte[] datas;

    public short getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(short exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getDecimalPlace() {
        return decimalPlace;
    }

    public void setDecimalPlace(short decimalPlace) {
        this.decimalPlace = decimalPlace;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte[] getContent() {
        return datas;
    }

    public void setContent(byte[] content) {
        this.datas = content;
    }

    public static HistoryQuoteResponse toObject(byte[] datas) {
        if (datas == null) {
            return null;
        }

        // Shorter input cannot hold the full header, so null is returned rather than reading past
        // the end.
        if (datas.length < HEAD_LENGTH) {
            return null;
        }

        int startIndex = 0;
        HistoryQuoteResponse response = new HistoryQuoteResponse();

        short tmpShort = ByteUtils.bytesToShort(datas, startIndex, ByteOrder.BIG_ENDIAN);
        startIndex += 2;
        response.setExchangeCode(tmpShort);

        byte[] tmpByte = new byte[64];
        System.arraycopy(datas, startIndex, tmpByte, 0, 64);
        startIndex += 64;

        // Position of the first zero byte in the goods code field, or -1 if it has none.
        int terminalIndex = -1;
        for (int index = 0; index < 64; index++) {
            if (tmpByte[index] == 0) {
                terminalIndex = index;
                break;
            }
        }

        // The copy uses the fixed offset 2 where the field starts, and its length terminalIndex
        // stops before the first zero byte. If the field has no zero byte or starts with one, all 64
        // bytes are decoded.
        if (terminalIndex > 0) {
            tmpByte = new byte[terminalIndex];
            System.arraycopy(datas, 2, tmpByte, 0, terminalIndex);
        }

        try {
            response.setGoodsCode(new String(tmpByte, "utf-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }

        // The offset is now 66, past the exchange code and the full 64-byte goods field, wherever
        // the name itself ended.
        tmpShort = ByteUtils.bytesToShort(datas, startIndex, ByteOrder.BIG_ENDIAN);
        startIndex += 2;
        response.setType(tmpShort);

        tmpShort = ByteUtils.bytesToShort(datas, startIndex, ByteOrder.BIG_ENDIAN);
        startIndex += 2;
        response.setDecimalPlace(tmpShort);

        int tmpInt = ByteUtils.bytesToInt(datas, startIndex, ByteOrder.BIG_ENDIAN);
        startIndex += 4;
        response.setCount(tmpInt);

        // With a zero count, or with no bytes after the header, the content stays null, which
        // makes HistoryCycle's decoders return null.
        if (response.getCount() == 0) {
            return response;
        }

        if (datas.length <= HEAD_LENGTH) {
            return response;
        }

        // The content is copied out of the input array; its length is not checked against count
        // here, since HistoryCycle does that check.
        byte[] content = new byte[datas.length - HEAD_LENGTH];
        response.setContent(content);
        System.arraycopy(datas, HEAD_LENGTH, content, 0, content.length);

        return response;
    }
}
