/*
 * Defines the quote-side class numbers as int constants with no methods or state. Most come in
 * request and response pairs one apart, e.g. HistoryReq 0x30 (48) and HistoryRsp 0x31 (49).
 */
package cn.taldevan.rma.protobuf.classNumber;

/**
 * 行情功能号
 *
 */
public class ClassNumber {
    //---------------------------------------------------------------------------
    //行情
    //---------------------------------------------------------------------------

    /**
     *  行情请求/应答
     */
    public static final int MainClassNumber_Quota_Beat = 18;
    public static final int MainClassNumber_Quota_Control = 66;

    /**
     * 历史数据 分钟：以一分钟为单位（当日历史数据）
     */
    public static final int MainClassNumber_Quota_HistoryReq_MinutesDay = 56;
    public static final int MainClassNumber_Quota_HistoryRsp_MinutesDay = 57;

    /**
     * 历史数据 日：以天为单位（历史数据）
     */
    public static final int MainClassNumber_Quota_HistoryReq_Day = 70;
    /**
     * Day_NoToDay below reuses 70 and 71, so a received 70 alone cannot tell the two apart.
     */
    public static final int MainClassNumber_Quota_HistoryRsp_Day = 71;

    /**
     * 历史数据 日：以天为单位，与 Day 使用相同的功能号
     */
    public static final int MainClassNumber_Quota_HistoryReq_Day_NoToDay = 70;
    /**
     * Because these share their values with Day, the two names cannot both be case labels in one
     * switch.
     */
    public static final int MainClassNumber_Quota_HistoryRsp_Day_NoToDay = 71;

    /**
     * 历史数据
     */
    public static final int MainClassNumber_Quota_HistoryReq = 0x30;
    public static final int MainClassNumber_Quota_HistoryRsp = 0x31;

    public static final int MainClassNumber_Quota_QuotationReq = 0x22;
    public static final int MainClassNumber_Quota_QuotationRsp = 0x23;

    /**
     * Push has no request partner here; 0x41 is 65.
     */
    public static final int MainClassNumber_Quota_QuotaPush = 0x41;

    public static final int MainClassNumber_Quota_SubscriptReq = 0x20;
    public static final int MainClassNumber_Quota_SubscriptRsp = 0x21;
}
