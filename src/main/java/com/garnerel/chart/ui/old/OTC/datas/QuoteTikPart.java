/*
 * Defines the byte codes that tag each field of a quote record, from the markers for a field start
 * and a value start through prices, volumes, order-book levels one to ten, option premiums and
 * extended fields. Every member is a static constant and the class has no instance state, so its
 * Parcelable methods read and write nothing and a parcelled instance carries no data. Several
 * codes share one value under two names, and codes of 0x80 and above are held as negative bytes,
 * which any comparison against them has to respect.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable lets an instance go into a Parcel or Bundle, but because every field is
 * a static constant, nothing about it is marshalled and each unparcelled object is interchangeable
 * with any other.
 */
public class QuoteTikPart implements android.os.Parcelable {
    // 报价的域编号
    /**
     * 表示域开始
     */
    public static final byte FieldStart = (byte) 0x01;
    /**
     * 表示数据值开始
     */
    public static final byte ValueStart = (byte) 0x02;
    /**
     * 商品代码
     */
    public static final byte GoodsCode = 0x21;
    /**
     * 商品组代码
     */
    public static final byte GoodsGroupCode = 0x57;
    /**
     * 小数位数
     */
    public static final byte DecimalPlace = 0x58;

    /**
     * 最新价格
     */
    public static final byte Last = 0x24;
    /**
     * 最新成交量
     */
    public static final byte LastVolume = 0x25;
    /**
     * 最新成交额
     */
    public static final byte LastTurnover = 0x26;
    /**
     * 成交笔数
     */
    public static final byte LastLot = 0x27;
    /**
     * 第一档委买价
     */
    public static final byte Bid = 0x42;
    /**
     * 第一档委卖价
     */
    public static final byte Ask = 0x4C;
    /**
     * 第一档委买量
     */
    public static final byte BidVolume = 0x47;
    /**
     * 跳动点
     */
    public static final byte PriceSplit = 0x11;

    /**
     * 第一档委卖量
     */
    public static final byte AskVolume = 0x51;
    //-----------------------------------------
    /**
     * 第二档委买价
     */
    public static final byte Bid2 = 0x43;
    /**
     * 第二档委卖价
     */
    public static final byte Ask2 = 0x4D;
    /**
     * 第二档委买量
     */
    public static final byte BidVolume2 = 0x48;
    /**
     * 第二档委卖量
     */
    public static final byte AskVolume2 = 0x52;
    //-----------------------------------------
    /**
     * 第三档委买价
     */
    public static final byte Bid3 = 0x44;
    /**
     * 第三档委卖价
     */
    public static final byte Ask3 = 0x4E;
    /**
     * 第三档委买量
     */
    public static final byte BidVolume3 = 0x49;
    /**
     * 第三档委卖量
     */
    public static final byte AskVolume3 = 0x53;
    //-----------------------------------------
    /**
     * 第四档委买价
     */
    public static final byte Bid4 = 0x45;
    /**
     * 第四档委卖价
     */
    public static final byte Ask4 = 0x4F;
    /**
     * 第四档委买量
     */
    public static final byte BidVolume4 = 0x4A;
    /**
     * 第四档委卖量
     */
    public static final byte AskVolume4 = 0x54;
    //-----------------------------------------
    /**
     * 第五档委买价
     */
    public static final byte Bid5 = 0x46;
    /**
     * 第五档委卖价
     */
    public static final byte Ask5 = 0x50;
    /**
     * 第五档委买量
     */
    public static final byte BidVolume5 = 0x4B;
    /**
     * 第五档委卖量
     */
    public static final byte AskVolume5 = 0x55;
    //************************五档档委相关 委托单数start******************************************


    /**
     * 委托买单数
     */
    public static final byte BidOrder = 0x70;

    /**
     * 委托卖单数
     */
    public static final byte AskOrder = 0x75;

    /**
     * 委托买单数-档位2
     */
    public static final byte BidOrder2 = 0x71;

    /**
     * 委托卖单数-档位2
     */
    public static final byte AskOrder2 = 0x76;

    /**
     * 委托买单数-档位3
     */
    public static final byte BidOrder3 = 0x72;

    /**
     * 委托卖单数-档位3
     */
    public static final byte AskOrder3 = 0x77;

    /**
     * 委托买单数-档位4
     */
    public static final byte BidOrder4 = 0x73;

    /**
     * 委托卖单数-档位4
     */
    public static final byte AskOrder4 = 0x78;

    /**
     * 委托买单数-档位5
     */
    public static final byte BidOrder5 = 0x74;

    /**
     * 委托卖单数-档位5
     */
    public static final byte AskOrder5 = 0x79;

    /**
     * @ 委托买单数
     */
    public static final byte strBidOrder = 0x70;

    /**
     * @ 委托卖单数
     */
    public static final byte strAskOrder = 0x75;

    /**
     * @ 委托买单数-档位2
     */
    public static final byte strBidOrder2 = 0x71;

    /**
     * @ 委托卖单数-档位2
     */
    public static final byte strAskOrder2 = 0x76;

    /**
     * @ 委托买单数-档位3
     */
    public static final byte strBidOrder3 = 0x72;

    /**
     * @ 委托卖单数-档位3
     */
    public static final byte strAskOrder3 = 0x77;

    /**
     * @ 委托买单数-档位4
     */
    public static final byte strBidOrder4 = 0x73;

    /**
     * @ 委托卖单数-档位4
     */
    public static final byte strAskOrder4 = 0x78;

    /**
     * @ 委托买单数-档位5
     */
    public static final byte strBidOrder5 = 0x74;

    /**
     * @ 委托卖单数-档位5
     */
    public static final byte strAskOrder5 = 0x79;
    //***************************五档档委相关 委托单数end**********************************************

    /**
     * 总成交量
     */
    public static final byte TotalVolume = 0x28;
    /**
     * 总成交额
     */
    public static final byte TotalTurnover = 0x29;
    /**
     * 总成交笔数
     */
    public static final byte TotalLot = 0x2A;

    /**
     * 收盘
     */
    public static final byte Closed = 0x2F;
    /**
     * 平均价
     */
    public static final byte Average = 0x34;
    /**
     * 涨停价
     */
    public static final byte LimitHigh = 0x35;
    /**
     * 跌停价
     */
    public static final byte LimitLow = 0x36;
    /**
     * 最高市盈率
     */
    public static final byte PE1 = 0x37;
    /**
     * 最低市盈率
     */
    public static final byte PE2 = 0x38;

    /**
     * 涨跌
     */
    public static final byte Change = 0x39;
    /**
     * 涨跌(对开盘)
     */
    public static final byte ChangeFromOpen = 0x3A;
    /**
     * 涨跌幅
     */
    public static final byte ChangePercent = 0x3B;
    /**
     * 持仓增仓量
     */
    public static final byte HoldIncrement = 0x3D;
    /**
     * 昨日持仓量
     */
    public static final byte PreHoldVolume = 0x3C;
    /**
     * 昨日Delta
     */
    public static final byte PreDelta = 0x3E;
    /**
     * 当日Delta
     */
    public static final byte Delta = 0x3F;
    /**
     * 报价日期
     */
    public static final byte Date = 0x40;
    /**
     * 报价时间
     */
    public static final byte Time = 0x41;
    /**
     * 昨结算
     */
    public static final byte PreSettle = 0x32;
    /**
     * 结算价
     */
    public static final byte Settle = 0x33;

    /**
     * These three share values with Inventory (0x7A), OrderId (0x7B) and ExchangeTime (0x7C)
     * below, so a code read from a record matches either name, and a switch cannot list both names
     * as separate case labels because duplicate case constants do not compile.
     */
    public static final byte MI_QUOTE_FIELD_CODE_INVENTORY = 0x7A;
    public static final byte MI_QUOTE_FIELD_CODE_ORDERID = (byte) 0x7B;
    public static final byte MI_QUOTE_FIELD_CODE_TRADEDATE = (byte) 0x7C;
    /***
     * 无效值
     */
    public static final int None = 0x00;
    /**
     * 表示从昨日收盘到今日收盘的最高价开始的名称（可选）
     */
    public static final char Highest = ',';
    /**
     * 表示从昨日收盘到今日收盘的最低价开始的名称（可选）
     */
    public static final char Lowest = '-';
    /**
     * 表示从昨日收盘到今日收盘的开盘价开始的名称（可选）
     */
    public static final char Opened = '.';
    /**
     * 表示从昨日收盘到今日收盘的昨日收盘开始的名称(可选)
     */
    public static final char PreClose = '+';
    /**
     * 表示结算组的代码（可选）
     */
    public static final byte SettlementGroup = 0x22;//34

    /**
     * 表示结算组的编号（可选）
     */
    public static final byte SettlementId = 0x23;//35

    /**
     * 不含涨跌的名称
     */
    public static final byte Name = 0x20;//32

    /**
     * 表示从昨日收盘到今日收盘的个股记录生命周期最高价(可选)
     */
    public static final byte LifeHigh = 0x30;//48

    /**
     * 表示从昨日收盘到今日收盘的个股记录生命周期最低价(可选)
     */
    public static final byte LifeLow = 0x31;//49
	/*-------------------新增字段-----------------------------------------------*/
    public static final byte ExchangeCode = (byte) 0x56;//API文档中字段编号86
    /**
     * Codes in this group are declared out of numeric order, and the trailing notes give the
     * signed decimal value. BidOpen through TradeKind fill 0x60 to 0x6B, and ExchangeCode with the
     * queue, hold, strike and calculated-open codes fill 0x56 and 0x59 to 0x5D, so none of them
     * collides with the five-level book codes at 0x42 to 0x55.
     */
    public static final byte BidClose = (byte) 0x61;//97
    public static final byte BidOpen = (byte) 0x60;//96
    public static final byte AskClose = (byte) 0x66;//102
    public static final byte AskOpen = (byte) 0x6A;//106
    public static final byte TradeKind = (byte) 0x6B;//107
    public static final byte TradeCancelVolume = (byte) 0x64;//100
    public static final byte TradeCancel = (byte) 0x63;//99
    public static final byte AskPreClose = (byte) 0x69;//105
    public static final byte AskLow = (byte) 0x68;//104
    public static final byte AskHigh = (byte) 0x67;//103
    public static final byte BidQueueInfo = (byte) 0x59;//89
    public static final byte AskQueueInfo = (byte) 0x5A;//90
    public static final byte HoldVolume = (byte) 0x5B;//91
    public static final byte Strike = (byte) 0x5C;//92
    public static final byte CalcOpen = (byte) 0x5D;//93
    public static final byte PreTotalTurnover = (byte) 0x62;//98
    public static final byte IEP = (byte) 0x6C;//108
    public static final byte IEV = (byte) 0x6D;//109
    public static final byte EAS = (byte) 0x65;
    public static final byte ExchangeTime = (byte) 0x7C;//124
    public static final byte Grey = (byte) 0x6E;
    public static final byte Inventory = (byte) 0x7A;//122
    public static final byte OrderId = (byte) 0x7B;//123
    /**
     * Put premiums run 0x7D and 0x7E for levels one and two, then jump to 0x80 for level three,
     * skipping 0x7F, so a level cannot be found by adding its index to the first code; the call
     * premiums then run without gaps from 0x83 to 0x87.
     */
    public static final byte PutOptionPremiums = (byte) 0x7D;//125
    public static final byte PutOptionPremiums2 = (byte) 0x7E;//126
    /**
     * From 0x80 upward the cast to byte wraps, because a byte holds only -128 to 127: 0x80 is 128,
     * stored as 128 - 256 = -128, as the trailing note shows. A code read as an unsigned int from
     * 0 to 255 must be cast to byte, or the constant masked with 0xFF, before the two compare
     * equal.
     */
    public static final byte PutOptionPremiums3 = (byte) 0x80;//-128
    public static final byte PutOptionPremiums4 = (byte) 0x81;//-127
    public static final byte PutOptionPremiums5 = (byte) 0x82;//-126
    public static final byte CallOptionPremiums = (byte) 0x83;//-125
    public static final byte CallOptionPremiums2 = (byte) 0x84;//-124
    public static final byte CallOptionPremiums3 = (byte) 0x85;//-123
    public static final byte CallOptionPremiums4 = (byte) 0x86;//-122
    public static final byte CallOptionPremiums5 = (byte) 0x87;//-121
    /*begin 扩展字段*/
    public static final byte MI_QUOTE_FIELD_CODE_FUNDSRATE = (byte) 0x8D;
    public static final byte MI_QUOTE_FIELD_CODE_MARKPRICE = (byte) 0x8C;
    /**
     * The non-total volume, holder volume, turnover and lot codes fill 0x88 to 0x8B, with mark
     * price at 0x8C and funds rate at 0x8D directly after; as signed bytes these are -120 through
     * -115.
     */
    public static final byte MI_QUOTE_FIELD_CODE_NONTOTALHOLDERVOLUME = (byte) 0x89;
    public static final byte MI_QUOTE_FIELD_CODE_NONTOTALLOT = (byte) 0x8B;
    public static final byte MI_QUOTE_FIELD_CODE_NONTOTALTURNOVER = (byte) 0x8A;
    public static final byte MI_QUOTE_FIELD_CODE_NONTOTALVOLUME = (byte) 0x88;
    /**
     * These ten repeat, value for value, the PutOptionPremiums and CallOptionPremiums codes above,
     * so either spelling matches the same byte.
     */
    public static final byte MI_QUOTE_FIELD_CODE_PUTOPTIONPREMIUMS5 = (byte) 0x82;
    public static final byte MI_QUOTE_FIELD_CODE_PUTOPTIONPREMIUMS4 = (byte) 0x81;
    public static final byte MI_QUOTE_FIELD_CODE_PUTOPTIONPREMIUMS3 = (byte) 0x80;
    public static final byte MI_QUOTE_FIELD_CODE_PUTOPTIONPREMIUMS2 = (byte) 0x7E;
    public static final byte MI_QUOTE_FIELD_CODE_PUTOPTIONPREMIUMS = (byte) 0x7D;
    public static final byte MI_QUOTE_FIELD_CODE_CALLOPTIONPREMIUMS5 = (byte) 0x87;
    public static final byte MI_QUOTE_FIELD_CODE_CALLOPTIONPREMIUMS4 = (byte) 0x86;
    public static final byte MI_QUOTE_FIELD_CODE_CALLOPTIONPREMIUMS3 = (byte) 0x85;
    public static final byte MI_QUOTE_FIELD_CODE_CALLOPTIONPREMIUMS2 = (byte) 0x84;
    public static final byte MI_QUOTE_FIELD_CODE_CALLOPTIONPREMIUMS = (byte) 0x83;//-125
    /**
     * Order volumes for the ten bid levels run without gaps from MI_QUOTE_FIELD_CODE_BID_ORDERVOL
     * at 0xAE to level ten at 0xB7, so level n is 0xAE + n - 1; level four is 0xB1 = 177, stored
     * as 177 - 256 = -79.
     */
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL10 = (byte) 0xB7;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL9 = (byte) 0xB6;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL8 = (byte) 0xB5;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL7 = (byte) 0xB4;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL6 = (byte) 0xB3;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL5 = (byte) 0xB2;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL4 = (byte) 0xB1;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL3 = (byte) 0xB0;// -80
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL2 = (byte) 0xAF;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDERVOL = (byte) 0xAE;
    /**
     * Bid prices for levels six to ten are neither contiguous nor in level order: levels six and
     * seven sit at 0xAC and 0xAD, while eight, nine and ten are 0x8E, 0x90 and 0x91, and 0x8F is
     * not used here. Each level therefore has to be mapped by name, not computed from a base code.
     */
    public static final byte MI_QUOTE_FIELD_CODE_BID10 = (byte) 0x91;
    public static final byte MI_QUOTE_FIELD_CODE_BID9 = (byte) 0x90;
    public static final byte MI_QUOTE_FIELD_CODE_BID8 = (byte) 0x8E;
    public static final byte MI_QUOTE_FIELD_CODE_BID7 = (byte) 0xAD;// -83
    public static final byte MI_QUOTE_FIELD_CODE_BID6 = (byte) 0xAC;
    /**
     * Bid order counts for levels six to ten run 0xA2 to 0xA6, while levels one to five are
     * BidOrder to BidOrder5 at 0x70 to 0x74, so the ten-level count spans two separate ranges.
     */
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDER10 = (byte) 0xA6;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDER9 = (byte) 0xA5;
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDER8 = (byte) 0xA4;//-92
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDER7 = (byte) 0xA3;//-93
    public static final byte MI_QUOTE_FIELD_CODE_BID_ORDER6 = (byte) 0xA2;
    /**
     * Bid volumes for levels six to ten run 0x92 to 0x96 in level order; levels one to five are
     * BidVolume to BidVolume5 at 0x47 to 0x4B.
     */
    public static final byte MI_QUOTE_FIELD_CODE_BID_VOLUME10 = (byte) 0x96;
    public static final byte MI_QUOTE_FIELD_CODE_BID_VOLUME9 = (byte) 0x95;
    public static final byte MI_QUOTE_FIELD_CODE_BID_VOLUME8 = (byte) 0x94;
    public static final byte MI_QUOTE_FIELD_CODE_BID_VOLUME7 = (byte) 0x93;
    public static final byte MI_QUOTE_FIELD_CODE_BID_VOLUME6 = (byte) 0x92;
    //--------
    public static final byte MI_QUOTE_FIELD_CODE_ASK10 = (byte) 0x9B;
    /**
     * Together with ASK10 above, ask prices for levels six to ten run 0x97 to 0x9B with level six
     * lowest; levels one to five are Ask to Ask5 at 0x4C to 0x50.
     */
    public static final byte MI_QUOTE_FIELD_CODE_ASK9 = (byte) 0x9A;
    public static final byte MI_QUOTE_FIELD_CODE_ASK8 = (byte) 0x99;
    public static final byte MI_QUOTE_FIELD_CODE_ASK7 = (byte) 0x98;
    public static final byte MI_QUOTE_FIELD_CODE_ASK6 = (byte) 0x97;
    /**
     * Ask order counts for levels six to ten are 0xA7 to 0xAB, directly after the bid order counts
     * at 0xA2 to 0xA6.
     */
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDER10 = (byte) 0xAB;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDER9 = (byte) 0xAA;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDER8 = (byte) 0xA9;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDER7 = (byte) 0xA8;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDER6 = (byte) 0xA7;
    /**
     * Ask order volumes for all ten levels run 0xB8 to 0xC1, directly after the bid order volumes,
     * so level n is 0xB8 + n - 1; level ten is 0xC1 = 193, stored as 193 - 256 = -63.
     */
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL10 = (byte) 0xC1;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL9 = (byte) 0xC0;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL8 = (byte) 0xBF;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL7 = (byte) 0xBE;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL6 = (byte) 0xBD;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL5 = (byte) 0xBC;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL4 = (byte) 0xBB;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL3 = (byte) 0xBA;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL2 = (byte) 0xB9;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_ORDERVOL = (byte) 0xB8;
    /**
     * Ask volumes skip 0x9F: levels six, seven and eight are 0x9C to 0x9E, while nine and ten are
     * 0xA0 and 0xA1, so a base-plus-offset lookup gives the wrong code for the last two levels.
     */
    public static final byte MI_QUOTE_FIELD_CODE_ASK_VOLUME10 = (byte) 0xA1;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_VOLUME9 = (byte) 0xA0;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_VOLUME8 = (byte) 0x9E;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_VOLUME7 = (byte) 0x9D;
    public static final byte MI_QUOTE_FIELD_CODE_ASK_VOLUME6 = (byte) 0x9C;
    /**
     * CREATOR calls this to rebuild an instance; it consumes nothing from the Parcel because the
     * class declares no instance fields.
     */
    protected QuoteTikPart(Parcel in) {
    }

    /**
     * Returning 0 declares that a parcelled instance holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the constructor that reads nothing; a Parcel is read back in the
     * order it was written, so any field written here must be read at the same position in the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Android looks up a public static field named CREATOR to rebuild a Parcelable, so it must
     * keep this exact name, type and modifiers.
     */
    public static final Creator<QuoteTikPart> CREATOR = new Creator<QuoteTikPart>() {
        @Override
        public QuoteTikPart createFromParcel(Parcel in) {
            return new QuoteTikPart(in);
        }

        @Override
        public QuoteTikPart[] newArray(int size) {
            // Every slot of the returned array starts as null.
            return new QuoteTikPart[size];
        }
    };
}
