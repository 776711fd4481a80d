/*
 * Defines the integer codes that the rest of the program compares and stores, for orders, trades,
 * fund movements, delivery, auctions, contracts and chart periods, as static fields on one class
 * with no methods. Fields are grouped by a shared name prefix, and each group is its own number
 * space. The same number therefore recurs across groups: 3 is ORDERSTATUS_SUCCEED,
 * ORDERTYPE_CLOSE_MARKET and CARDTYPE_DRIVERLICENCE. A stored value only has meaning next to the
 * group it was written from. Most fields are static final compile-time constants that javac copies
 * into the classes reading them, so changing one means recompiling those classes. A few are plain
 * static int fields that are read fresh at each use and can be reassigned by any code.
 */
package com.garnerel.chart;

/**
 * Every member is static and no constructor is declared, so Java supplies a public no-argument
 * one; callers read values as MTPEnums.NAME without needing an instance.
 */
public class MTPEnums {

    /**
     * CONFIGUTIME and TRADEDATE are not final, so they cannot be switch case labels, and an
     * assignment anywhere changes them for every reader in the same class loader. Their values 24
     * and 26 belong to the run of ...UTIME fields declared near the end of the class. Together
     * those fields take every number from 20 to 28 exactly once, so no free value remains in that
     * range.
     */
    public static int CONFIGUTIME = 24;
    public static int TRADEDATE = 26;

    //交易参数
    public static final int AMOUNTADJUSTTYPE_SYSTEM = 0;
    /**
     * Amount-adjust types are 0 to 2, with SYSTEM at 0 on the unnumbered line above, so an int
     * field that was never assigned compares equal to AMOUNTADJUSTTYPE_SYSTEM.
     */
    public static final int AMOUNTADJUSTTYPE_UNILATERAL = 1;
    public static final int AMOUNTADJUSTTYPE_MANUAL = 2;

    /**
     * Channel operate types are 1, 2, 3 and 5, and no name here holds 4, so membership cannot be
     * tested with one range.
     */
    public static final int CHANNELOPERATETYPE_ORDER = 1;
    public static final int CHANNELOPERATETYPE_RISK = 2;
    public static final int CHANNELOPERATETYPE_TRADE = 3;
    public static final int CHANNELOPERATETYPE_SPSLOrder = 5;

    /**
     * Unlike their neighbours these channel id types are non-final, so they can be reassigned at
     * run time and a branch on them has to use comparisons rather than a switch.
     */
    public static int CHANNELIDTYPE_CTP = 1;
    public static int CHANNELIDTYPE_ATP = 2;
    public static int CHANNELIDTYPE_IB = 3;

    /**
     * INVALID is 8, one past the contiguous client types 0 (NONE) to 7, so a range test of 0 to 7
     * keeps it out.
     */
    public static final int CLIENTTYPE_CLIENTTYPE_INVALID = 8;/**<  含义：无效。*/
    public static final int CLIENTTYPE_CLIENTTYPE_NONE = 0;
    public static final int CLIENTTYPE_CLIENTTYPE_PC_MANAGER_CLIENT = 1;
    public static final int CLIENTTYPE_CLIENTTYPE_PC_TRADE_CLIENT = 2;
    public static final int CLIENTTYPE_CLIENTTYPE_MOBILE_CLIENT_ANDROID = 3;
    public static final int CLIENTTYPE_CLIENTTYPE_WEBPAGE_CLIENT = 4;
    public static final int CLIENTTYPE_CLIENTTYPE_WECHAT_CLIENT = 5;
    public static final int CLIENTTYPE_CLIENTTYPE_MOBILE_CLIENT_IOS = 6;
    public static final int CLIENTTYPE_CLIENTTYPE_USERACCOUNT_ONLINE = 7;

    public static final int INTEREST_RATE_MODE_YEAR = 1;
    public static final int INTEREST_RATE_MODE_DAY = 2;

    /**
     * States here run 1 to 6 in declaration order, but APPLY_BACK at the end is 0, so the full set
     * is 0 to 6 and the smallest value is the last one declared.
     */
    public static final int APPLY_WAITING = 1;
    public static final int APPLY_LOADING = 2;
    public static final int APPLY_SUCCESS = 3;
    public static final int APPLY_NO = 4;
    public static final int APPLY_ERROR = 5; //通信返回错误
    public static final int APPLY_BACK_OLD = 6; //以前回退
    public static final int APPLY_BACK = 0;     //回退后提交


    /**
     * Listing select types are 1 to 3; WRLISTINGSELECTTYPE further down reuses 1 and 2 for the
     * same two names but has no 3.
     */
    public static final int LISTINGSELECTTYPE_LISTING = 1;
    public static final int LISTINGSELECTTYPE_DELISTING = 2;
    public static final int LISTINGSELECTTYPE_DELISTINGTHENLISTING = 3;

    /**
     * ACUTIONSTATUS runs 1 to 5, and the AUCTION_ groups further down give the same numbers other
     * names. For example, 3 is FINISHED_TRADE here but AUCTION_APPLYSUCCESS and AUCTION_SUCCESSEND
     * there, so the source group must be known before a stored value is read.
     */
    public static final int ACUTIONSTATUS_NOTBEGIN = 1;                 //未开始
    public static final int ACUTIONSTATUS_BIDING = 2;                   //竞拍中
    public static final int ACUTIONSTATUS_FINISHED_TRADE = 3;           //已结束-成交
    public static final int ACUTIONSTATUS_FINISHED_UNSOLD = 4;          //已结束-流拍
    public static final int ACUTIONSTATUS_FINISHED_PART_TRADE = 5;      //已结束-部分成交

    public static final int DELISTINGTYPE_PRICE = 1;                     //按价格下架
    public static final int DELISTINGTYPE_SELECTED = 2;                 //选中下架


    public final static int PREMIUMQUOTEMODE_AUTO = 1;
    public final static int PREMIUMQUOTEMODE_MANUAL = 2;

    public static final  int PLEDGESTATUS_NO = 1;
    public static final  int PLEDGESTATUS_YES = 2;

    public final static int WRTRADEPRICETYPE_FIXED_PRICE = 1;                          // 固定价格
    public final static int WRTRADEPRICETYPE_FLOAT_PRICE = 2;                          // 浮动价格

    /**
     * Performance type, status, breach status, delay status, step status and step type each
     * restart at 1, so a record holding several of them needs each field compared against its own
     * group.
     */
    public static final int PERFORMANCETYPE_DELIVERY = 1;
    public static final int PERFORMANCETYPE_WRTRADE = 2;
    public static final int PERFORMANCETYPE_PRESALE = 3;
    public static final int PERFORMANCETYPE_AUCTIONCUT = 4;
    public static final int PERFORMANCETYPE_BIDDINGOPTION = 5;

    public static final int PERFORMANCESTATUS_INI = 1;//初始化
    public static final int PERFORMANCESTATUS_NORMAL = 2; //正常
    public static final int PERFORMANCESTATUS_ERROR = 3;//待审批
    public static final int PERFORMANCESTATUS_BREACHING = 4;//违约处理中
    public static final int PERFORMANCESTATUS_BREACHED = 5;//违约处理完成
    public static final int PERFORMANCESTATUS_FINISHED = 6;//履约结束
    public static final int PERFORMANCESTATUS_BREACHE_FINISHED = 7;//违约结束(手工)

    public static final int PERFORMANCE_BREACHSTATUS_PENDING = 1;
    public static final int PERFORMANCE_BREACHSTATUS_PASS = 2;
    public static final int PERFORMANCE_BREACHSTATUS_REJECT=3;
    public static final int PERFORMANCE_BREACHSTATUS_FINISHED=4;

    public static final int PERFORMANCE_DELAYSTATUS_PENDING = 1;
    public static final int PERFORMANCE_DELAYSTATUS_PASS = 2;
    public static final int PERFORMANCE_DELAYSTATUS_REJECT=3;
    public static final int PERFORMANCE_DELAYSTATUS_CANCELLED=4;
    public static final int PERFORMANCE_DELAYSTATUS_CANCELLEDBYSYS=5;

    public static final int PERFORMANCE_STEPLANCHTYPE_SYSTEM=1;
    public static final int PERFORMANCE_STEPLANCHTYPE_MANUAL=2;

    public static final int PERFORMANCE_PAYMENTTYPE_FREEZE = 1;
    public static final int PERFORMANCE_PAYMENTTYPE_DEDUCT = 2;

    /**
     * ISLASTRECEIVESTEP, ISAUTO and CANAUTO use 0 for NO and 1 for YES, so an int never set equals
     * the NO value.
     */
    public static final int PERFORMANCE_ISLASTRECEIVESTEP_NO = 0;
    public static final int PERFORMANCE_ISLASTRECEIVESTEP_YES = 1;

    public static final int PERFORMANCE_ISAUTO_NO = 0;
    public static final int PERFORMANCE_ISAUTO_YES = 1;

    public static final int PERFORMANCE_CANAUTO_NO = 0;
    public static final int PERFORMANCE_CANAUTO_YES = 1;

    /**
     * FINISHED is 3 and FINISHED_AUTO is 6, with EXECUTING_DELAY at 4 between them, so a test that
     * accepts every finished step has to match both 3 and 6.
     */
    public static final int PERFORMANCE_STEPSTATUS_PENDING = 1;
    public static final int PERFORMANCE_STEPSTATUS_EXECUTING = 2;
    public static final int PERFORMANCE_STEPSTATUS_FINISHED = 3;
    public static final int PERFORMANCE_STEPSTATUS_EXECUTING_DELAY = 4;
    public static final int PERFORMANCE_STEPSTATUS_FAILED = 5;
    public static final int PERFORMANCE_STEPSTATUS_FINISHED_AUTO= 6;

    public static final int PERFORMANCE_STEPTYPE_BUYER_PAYMENT = 1;
    public static final int PERFORMANCE_STEPTYPE_SELLER_RECEIVE = 2;
    public static final int PERFORMANCE_STEPTYPE_BUYER_PICKUP = 3;
    public static final int PERFORMANCE_STEPTYPE_SELLER_SENDGOODS = 4;
    public static final int PERFORMANCE_STEPTYPE_BUYER_CONFIRMGOODS = 5;
    public static final int PERFORMANCE_STEPTYPE_SELLER_SENDINVOICE = 6;
    public static final int PERFORMANCE_STEPTYPE_BUYER_CONFIRMINVOICE = 7;
    public static final int PERFORMANCE_STEPTYPE_WRMOVE=8;
    public static final int PERFORMANCE_STEPTYPE_SELLER_UNFREEZE=9;
    public static final int PERFORMANCE_STEPTYPE_OVER_SHORT=10;
    public static final int PERFORMANCE_STEPTYPE_BUILD_AGREEMENT=11;

    public static final int PERFORMANCE_WR_HANDLESTATUS_NOT = 1;
    public static final int PERFORMANCE_WR_HANDLESTATUS_TRANSFERRED = 2;

    /**
     * ALLOWPIPS (112) belongs to the run of limit and quantity codes declared much further down,
     * between LIMITLOW 111 and LIMITSLPT 113. Together they fill 101 to 116 once each, and this is
     * the only member of that run declared here.
     */
    public static final int ALLOWPIPS = 112;

    public final static int PRICEMODE_MARKET = 1;           // 市价
    public final static int PRICEMODE_LIMIT = 2;             // 限价

    public static final int PriceMoveType_Brand = 1;               //品牌变化
    public static final int PriceMoveType_Quality = 2;             //品质变化
    public static final int PriceMoveType_Spec = 3;                //规格变化
    public static final int PriceMoveType_Store = 4;               //等级变化

    public static final int DELIVERYORDERSTATUS_PENDING = 1;        //待审核
    public static final int DELIVERYORDERSTATUS_AUDITED = 2;        //审核通过
    public static final int DELIVERYORDERSTATUS_REJECTED = 3;       //审核不通过
    public static final int DELIVERYORDERSTATUS_CANCELLED = 4;      //订单已撤销
    public static final int DELIVERYORDERSTATUS_FAILED = 5;         //失败

    /**
     * Open and close types split two ways: 1 and 2 open while 3 and 4 close, and odd values are
     * market while even values are limit, so 3 is a market close. CLOSETHENOPEN at 5 fits neither
     * split.
     */
    public static final int ORDERTYPE_OPEN_MARKET  = 1;             //市价开仓
    public static final int ORDERTYPE_OPEN_LIMIT = 2;               //限价开仓
    public static final int ORDERTYPE_CLOSE_MARKET  = 3;            //市价平仓
    public static final int ORDERTYPE_CLOSE_LIMIT = 4;               //限价平仓
    public static final int ORDERTYPE_CLOSETHENOPEN = 5;              //先平后开
    /**
     * The seven SPSL types fill 6 to 12 with no gaps, so value >= 6 && value <= 12 matches each of
     * them and no other order type.
     */
    public static final int ORDERTYPE_SPSL = 6;                      //SPSL委托单
    public static final int ORDERTYPE_SPSL1 = 7;                     //SPSL委托单.
    public static final int ORDERTYPE_SPSL2 = 8;                     //SPSL委托单.
    public static final int ORDERTYPE_SPSL3 = 9;                     //SPSL委托单.
    public static final int ORDERTYPE_SPSL4 = 10;                         //SPSL委托单.
    public static final int ORDERTYPE_SPSL5 = 11;                         //SPSL委托单.
    public static final int ORDERTYPE_SPSL6 = 12;                         //SPSL委托单.


    /**
     * Order statuses run 1 to 15 without gaps. WRTRADEORDERSTATUS below shares many names, but its
     * numbers diverge after 6: DEALED is 8 here and 7 there, and DENIED is 11 here and 9 there. A
     * value therefore has to be mapped by name, not copied, between the two groups.
     */
    public static final int ORDERSTATUS_REQUEST = 1;                        //订单等待中
    public static final int ORDERSTATUS_WAITFREEZE = 2;                     //已上传，等成交返回
    public static final int ORDERSTATUS_SUCCEED = 3;                       //订单成功（已成交和未成交）
    public static final int ORDERSTATUS_FAILED = 4;                         //订单失败
    public static final int ORDERSTATUS_MATCHED = 5;                        //订单已匹配
    public static final int ORDERSTATUS_CANCELED = 6;                       //订单被撤或首次处理点价失败
    public static final int ORDERSTATUS_PARTIALDEAL = 7;                 //已部分成交
    public static final int ORDERSTATUS_DEALED = 8;                        //订单已成交
    public static final int ORDERSTATUS_PARTIALCANCELED = 9;                 //部分成交已撤
    public static final int ORDERSTATUS_DEALFAILED = 10;                    //成交失败
    public static final int ORDERSTATUS_DENIED = 11;                    //订单拒绝
    public static final int ORDERSTATUS_MATCH = 12;  // 订单被对手方匹配
    public static final int ORDERSTATUS_FREEZE_SUCCESS = 13;  // 资金冻结成功
    public static final int ORDERSTATUS_CHANNEL_CANCELED = 14;  // 通道已撤
    public static final int ORDERSTATUS_CHANNEL_PARTIALCANCELED = 15;  // 通道部分成交已撤


    /**
     * PARTIAL is 0, so a status field left at the int default compares equal to
     * INNERSTATUS_PARTIAL; the group runs 0 to 9.
     */
    public static final int INNERSTATUS_PARTIAL = 0;            //部分成功
    public static final int INNERSTATUS_ORDERREQ = 1;           //订单请求
    public static final int INNERSTATUS_FREEZESUCC = 2;         //冻结成功
    public static final int INNERSTATUS_ORDERFAIL = 3;          //订单失败
    public static final int INNERSTATUS_PARTIAL_TRADE_FAIL = 4; //部分成功，部分失败
    public static final int INNERSTATUS_ORDERSUCC = 5;          //订单成功
    public static final int INNERSTATUS_ALLCANCEL = 6;          //全部撤回
    public static final int INNERSTATUS_PARTIAL_TRADE_CANCELED = 7; //部分成交部分撤回
    public static final int INNERSTATUS_PARTIAL_TRADE_CANCELED_FAIL = 8; //部分成交部分撤回，撤回失败
    public static final int INNERSTATUS_ALLTRADE = 9; //撤单完全成交

    /**
     * Trade types fill 1 to 13; the three names containing FORCE are 5, 6 and 12, so they cannot
     * be selected by one range.
     */
    public static final int TRADETYPE_NORMAL_ORDER_DEAL = 1;            //普通成交
    public static final int TRADETYPE_DIRECTED_MM_DEAL = 2;             //指定成交
    public static final int TRADETYPE_DELIVERY_AGREECLOSE_DEAL = 3;       //交割协议平仓成交
    public static final int TRADETYPE_DELIVERY_AGREEREDUCE_DEAL = 4;    //交割协议转让成交
    public static final int TRADETYPE_EXPIRE_FORCE = 5;                 //过期强平成交
    public static final int TRADETYPE_RISK_FORCE = 6;                   //风险调整，强平成交
    public static final int TRADETYPE_AGREECLOSE_MANAGE_DEAL = 7;       //协议平仓，强平成交
    public static final int TRADETYPE_WAREHOUSETOPOSITION = 8;
    public static final int TRADETYPE_DELIVERY_TRANSFER = 9;            //卖转持仓
    public static final int TRADETYPE_ENTRUSTBID_ACCEPT = 10;           // 改价策略成交单
    public static final int TRADETYPE_MANAGE_PROTO_TRANSFER = 11;           // 协议平仓转库存
    public static final int TRADETYPE_MANAGE_FORCE_CLOSE = 12;           // 强制平仓成交单
    public static final int TRADETYPE_BREACK_CLOSE = 13;           // 平仓（违约）

    /**
     * Delivery statuses are 1 to 4, while DELIVERYORDERSTATUS above uses 1 to 5 under other names,
     * so 2 is TRADED here and AUDITED there.
     */
    public static final int DELIVERYSTATUS_PENDING = 1;                     //待成交
    public static final int DELIVERYSTATUS_TRADED = 2;                      //成交成功
    public static final int DELIVERYSTATUS_FAILED = 3;                      //成交失败
    public static final int DELIVERYSTATUS_PERFORMANCEFINISHED = 4;         //履约

    public static final int DELIVERYGOODSTYPE_NOBREAKUP = 0;                //不可拆货
    public static final int DELIVERYGOODSTYPE_READY = 1;             //现货/预约
    public static final int DELIVERYGOODSTYPE_BULK = 2;                     //散货
    /**
     * BREAKUP and READY both equal 1, so javac rejects them as case labels in the same switch, and
     * a stored 1 does not say which name was written.
     */
    public static final int DELIVERYGOODSTYPE_BREAKUP = 1;                  //可拆货


    public final static int WRTRADEORDERSTATUS_REQUEST = 1;                 //订单等待中
    public final static int WRTRADEORDERSTATUS_WAITFREEZE = 2;              //已上传，等成交返回
    public final static int WRTRADEORDERSTATUS_SUCCEED = 3;                 //订单已成交
    public final static int WRTRADEORDERSTATUS_FAILED = 4;                  //订单失败 ,撤销
    public final static int WRTRADEORDERSTATUS_MATCHED = 5;                 //订单已匹配
    public final static int WRTRADEORDERSTATUS_CANCELED = 6;                //订单被撤或首次处理点价失败
    public final static int WRTRADEORDERSTATUS_DEALED = 7;                  //订单已成交
    public final static int WRTRADEORDERSTATUS_DEALFAILED = 8;              //订单成交失败
    public final static int WRTRADEORDERSTATUS_DENIED = 9;                  //否认订单
    /**
     * From 10 on, these statuses share no names with ORDERSTATUS, where 10 is DEALFAILED, so the
     * same number means different states in the two groups.
     */
    public final static int WRTRADEORDERSTATUS_LISTING_PARTTRADE = 10;      //只有挂牌使用，预占用订单量减少，意味着订单中有部分订单已经成交
    public final static int WRTRADEORDERSTATUS_WR_FAILED = 11;              //刷新WR仓单后 挂牌失败
    public final static int WRTRADEORDERSTATUS_FIRSTPAYMENT_DEDUCT_FAILED = 12;         //扣收订金失败
    public final static int WRTRADEORDERSTATUS_PERFORMANCE_FAILED = 13;     //正常履约失败 ,或扣取履约保证金失败
    public final static int WRTRADEORDERSTATUS_CANCELE_UNFREZZE_FAILED = 14;     //撤单 解冻失败，所有款项解冻
    public final static int WRTRADEORDERSTATUS_PARTIALCANCELED = 15;        //部分成交部分撤消

    public final static int WRTRADEORDERTYPE_LISTING = 1;                   //WR提货单交易-挂牌
    public final static int WRTRADEORDERTYPE_DELISTING = 2;                 //WR提货单交易-摘牌

    public final static int WRDEALSTATUS_NOHANDLE = 1;                      //未处理
    public final static int WRDEALSTATUS_HANDLED = 2;                       //已处理/已成交
    public final static int WRDEALSTATUS_NOHANDLEFAIL = 3;                  //处理失败
    public final static int WRDEALSTATUS_FINISH = 4;                        //处理完成(全部成交)

    public static final int WRLISTINGSELECTTYPE_LISTING = 1;                //挂牌
    public static final int WRLISTINGSELECTTYPE_DELISTING = 2;              //摘牌

    /**
     * The two pending states are 1 and 2, so value <= 2 selects exactly those among the audit
     * statuses 1 to 6.
     */
    public static final int WR_AUDITSTATUS_PENDINGAUDIT = 1;                //待审核
    public static final int WR_AUDITSTATUS_PENDINGREAUDIT = 2;              //待复核
    public static final int WR_AUDITSTATUS_PASS = 3;                        //通过
    public static final int WR_AUDITSTATUS_REJECT = 4;                      //否决
    public static final int WR_AUDITSTATUS_SUCCESS = 5;                      //成功
    public static final int WR_AUDITSTATUS_FAILED = 6;                      //失败


    /**
     * The TC_ codes run 1 to 6. They are declared public final static, which Java treats the same
     * as the public static final order used elsewhere.
     */
    public final static int TC_IOC = 1;                                       /**<  含义：IOC。*/
    public final static int TC_GFS = 2;                                       /**<  含义：GFS。*/
    public final static int TC_GFD = 3;                                       /**<  含义：GFD。*/
    public final static int TC_GTD = 4;                                       /**<  含义：GTD。*/
    public final static int TC_GTC = 5;                                       /**<  含义：当日GTC。*/
    public final static int TC_GFA = 6;                                       /**<  含义：竞价。*/

    /**
     * ZDRQ (3) and GTT (5) carry the same note but are distinct values, so one cannot stand in for
     * the other in a comparison.
     */
    public static final int VALIDTYPE_DR = 1;           //当日有效
    public static final int VALIDTYPE_BZ = 2;           //本周有效
    public static final int VALIDTYPE_ZDRQ = 3;         //指定日期
    public static final int VALIDTYPE_YZ = 4;           //永久有效
    public static final int VALIDTYPE_GTT = 5;          //指定日期

    /**
     * Card types start at 0 and run without gaps to 22, giving 23 codes, so an int field never set
     * equals CARDTYPE_IDCARD.
     */
    public static final int CARDTYPE_IDCARD = 0;                    //身份证
    public static final int CARDTYPE_HMPASSPORT = 1;                //港澳通行证
    public static final int CARDTYPE_ORGANIZATION = 2;              //组织机构代码证
    public static final int CARDTYPE_DRIVERLICENCE = 3;               //驾驶执照
    public static final int CARDTYPE_BUSINESSLICENSE = 4;              //营业执照
    public static final int CARDTYPE_OFFICERCERTIFICATE = 5;        //军官证
    public static final int CARDTYPE_ARMYCIVIL_IANCADRES = 6;      //军队文职干部证
    public static final int CARDTYPE_POLICEID = 7;                  //警官证
    public static final int CARDTYPE_ARMYSOLDIERSCERTIFICATE = 8;   //士官证
    public static final int CARDTYPE_RESIDENCEBOOKLET = 9;          //户口簿
    public static final int CARDTYPE_TEMPORARYIDCARD = 10;           //临时身份证
    public static final int CARDTYPE_FOREIGNPASSPORT = 11;          //外国护照（外籍）
    public static final int CARDTYPE_CHINESEPASSPORT = 12;          //中国护照
    public static final int CARDTYPE_ARMEDPOLICECIVILIANCADRES = 13;    //武警文职干部证
    public static final int CARDTYPE_ARMEDPOLICECERTIFICATE = 14;        //武装警察证
    public static final int CARDTYPE_OVERSEASCUSTOMERNUMBER = 15;   //大陆以外户籍个人客户号
    public static final int CARDTYPE_STUDENTCARD = 16;              //学生证
    public static final int CARDTYPE_RETIREMENTCERTIFICATE = 17;    //退休证
    public static final int CARDTYPE_BUSINESSLICENSETOPUBLIC = 18;  //工商登记证面向小微企业
    public static final int CARDTYPE_TAIWANGPASSPORT = 19;          //台湾通行证
    /**
     * OTHER_PERSON (20) and OTHER_ORG (22) share a note but are separate codes, with
     * UNIFIEDSOCIALCREDITCODE (21) between them.
     */
    public static final int CARDTYPE_OTHER_PERSON = 20;              //其它证件
    public static final int CARDTYPE_UNIFIEDSOCIALCREDITCODE = 21;  //统一社会信用代码
    public static final int CARDTYPE_OTHER_ORG = 22;                //其它证件

    /**
     * Female is 0 and male is 1, so an int field never assigned compares equal to SEX_FEMALE.
     */
    public static final int SEX_MALE = 1;           //男
    public static final int SEX_FEMALE = 0;         //女


    /**
     * One declaration defines both fields, so MAINTAINCLIENT on the unnumbered line below is also
     * public static final int, with value 2.
     */
    public static final int  MANAGECLIENT = 1,
                             MAINTAINCLIENT =2;

    /**
     * Source codes are 2 to 5 with no 1, so 0 or 1 in a source field matches none of them.
     */
    public static final int SRC_MANAGER = 2;
    public static final int SRC_RISK = 3;
    public static final int SRC_DELIVERY = 4;
    public static final int SRC_TRADE = 5;

    public static final int OPERATETYPE_NORMAL = 1;
    public static final int OPERATETYPE_STOPLOSS = 2;       //止损
    public static final int OPERATETYPE_TURN = 3;           //转订单

    //数据类型
    public static final int TIME = 0;
    /**
     * TIK is 999, above every HistoryData_ and R_ code below, where the largest is 240, so it
     * cannot collide with them. TIME on the unnumbered line above is 0, the same value as
     * HistoryData_Second.
     */
    public static final int TIK = 999;

    //详细服务类型
    public final static int ACCOUNTFUNDCMDOP_DEPOSIT = 101;                     //充值
    /**
     * Fund command codes are grouped by hundreds, so value / 100 names the block; for example,
     * 1205 / 100 gives 12, the auction block. The 100s hold deposit and withdraw, the 200s trade,
     * 300s delivery, 400s settle, 500s credit and transfer, and 600s performance. Then come the
     * 700s SCF, 800s WR trade, 900s mall, 1000s option, 1100s marketing, 1200s auction and 1300s
     * presale.
     */
    public final static int ACCOUNTFUNDCMDOP_DEPOSIT_FEE = 102;                 //充值手续费，即时到账
    /**
     * DEPOSIT_FEE_INCOME (109) and WITHDRAW_FEE_INCOME (110) sit among 101 to 108 rather than
     * after them, so this block is not in numeric order, although 101 to 110 are each used once.
     */
    public final static int ACCOUNTFUNDCMDOP_DEPOSIT_FEE_INCOME = 109;
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW = 103;                    //提现
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW_FREEZE = 104;             //提现冻结
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW_UNFREEZE = 105;           //提现解冻
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW_FEE  = 106;               //提现扣除手续费到账
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW_FEE_FREEZE = 107;         //提现手续费扣除冻结
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW_FEE_UNFREEZE = 108;       //提现手续费，即时扣除
    public final static int ACCOUNTFUNDCMDOP_WITHDRAW_FEE_INCOME = 110;       //提现手续费收入

    /**
     * The trade codes fill 201 to 209. Freeze and unfreeze sit on consecutive numbers, odd then
     * even, as in 201/202 and 205/206.
     */
    public final static int ACCOUNTFUNDCMDOP_TRADE_FREEZE = 201;                //交易冻结，别扣除中
    public final static int ACCOUNTFUNDCMDOP_TRADE_UNFREEZE = 202;              //交易解冻
    public final static int ACCOUNTFUNDCMDOP_TRADE_OCCUPY = 203;                //交易占用
    public final static int ACCOUNTFUNDCMDOP_TRADE_FREE = 204;                  //交易解除占用
    public final static int ACCOUNTFUNDCMDOP_TRADE_FEE_FREEZE = 205;            //交易手续费冻结
    public final static int ACCOUNTFUNDCMDOP_TRADE_FEE_UNFREEZE = 206;          //交易手续费解冻，即时扣收
    public final static int ACCOUNTFUNDCMDOP_TRADE_FEE = 207;                   //交易手续费扣除
    public final static int ACCOUNTFUNDCMDOP_TRADE_GOODS_PAYMENT = 208;         //交易货款转仓单
    public final static int ACCOUNTFUNDCMDOP_TRADE_PROFIT_LOSS = 209;           //交易盈亏发放

    /**
     * Auction codes mirror trade codes plus 1000 for freeze and unfreeze (1201/1202), fee freeze
     * and unfreeze (1205/1206) and fee (1207). At 1203 and 1204 they hold deduct and receive where
     * trade has occupy and free.
     */
    public final static int ACCOUNTFUNDCMDOP_AUCTION_FREEZE = 1201;             //竞拍冻结
    public final static int ACCOUNTFUNDCMDOP_AUCTION_UNFREEZE = 1202;           //竞拍解冻  价格没有更高时，或竞拍时
    public final static int ACCOUNTFUNDCMDOP_AUCTION_DEDUCT = 1203;             //竞拍扣除
    public final static int ACCOUNTFUNDCMDOP_AUCTION_RECEIVE = 1204;            //竞拍货款收取 交易账户划到结算账户
    public final static int ACCOUNTFUNDCMDOP_AUCTION_FEE_FREEZE = 1205;         //竞拍手续费冻结
    public final static int ACCOUNTFUNDCMDOP_AUCTION_FEE_UNFREEZE = 1206;       //竞拍手续费解冻  竞拍时
    public final static int ACCOUNTFUNDCMDOP_AUCTION_FEE = 1207;                //竞拍手续费扣除
    public final static int ACCOUNTFUNDCMDOP_AUCTION_PAYMENT_FREEZE = 1208;     //款项滞留
    public final static int ACCOUNTFUNDCMDOP_AUCTION_PAYMENT_UNFREEZE = 1209;   //款项解除滞留
    public final static int ACCOUNTFUNDCMDOP_AUCTION_FEE_INCOME = 1210;         //交易所手续费收入

    /**
     * Option codes put premium at 1003 between the freeze pair and the fee trio, so the fee codes
     * 1004 to 1006 sit one below the trade fee codes 205 to 207 in their last digits.
     */
    public final static int ACCOUNTFUNDCMDOP_OPTION_FREEZE = 1001;              //期权费冻结，已了结的期权占用
    public final static int ACCOUNTFUNDCMDOP_OPTION_UNFREEZE = 1002;            //期权费解冻，未了结的期权占用
    public final static int ACCOUNTFUNDCMDOP_OPTION_PREMIUM = 1003;             //期权费收取
    public final static int ACCOUNTFUNDCMDOP_OPTION_FEE_FREEZE = 1004;          //期权手续费冻结
    public final static int ACCOUNTFUNDCMDOP_OPTION_FEE_UNFREEZE = 1005;        //期权手续费解冻
    public final static int ACCOUNTFUNDCMDOP_OPTION_FEE = 1006;                 //期权手续费收取
    public final static int ACCOUNTFUNDCMDOP_OPTION_PROFIT_LOSS = 1007;         //期权盈亏收取
    public final static int ACCOUNTFUNDCMDOP_OPTION_GOODS_PAYMENT = 1008;        //期权货款转仓单

    public final static int ACCOUNTFUNDCMDOP_DELIVERY_FREEZE = 301;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_UNFREEZE = 302;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_FEE = 303;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_FEE_FREEZE = 304;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_FEE_UNFREEZE = 305;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_GOODS_PAYMENT = 306;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_TAX = 307;
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_SWAP_FEE = 308;               //倒挂扣收货款差价，用户之间款项换手
    public final static int ACCOUNTFUNDCMDOP_DELIVERY_COMPENSATION_FEE = 309;       //违约赔偿金，扣收
    public final static int ACCOUNTFUNDCMDOP_SETTLE_PROFIT_LOSS = 401;
    public final static int ACCOUNTFUNDCMDOP_SETTLE_DEFERRED_FEE = 402;             //递延费
    public final static int ACCOUNTFUNDCMDOP_SHARE_PROFIT = 403;                    //分成
    public final static int ACCOUNTFUNDCMDOP_STAY_SHARE_PROFIT = 404;               //分成滞留
    public final static int ACCOUNTFUNDCMDOP_SHARE_PROFIT_CONFIRM = 405;            //确认分成
    public final static int ACCOUNTFUNDCMDOP_SETTLE_OVERNIGHT_FEE = 406;            //过夜费
    /**
     * Each MAX_ code here has a base code, but the gaps differ: MAX_FREEZE 602 sits next to FREEZE
     * 601, while MAX_DEDUCT 608 is four away from DEDUCT 604, so a MAX_ code cannot be derived
     * from its base by a fixed offset.
     */
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_FREEZE = 601;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_MAX_FREEZE = 602;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_UNFREEZE = 603;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_DEDUCT = 604;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_RECEIVE = 605;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_DEFAULT_FEE = 606;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_DEFAULT_INCOME = 607;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_MAX_DEDUCT = 608;
    public final static int ACCOUNTFUNDCMDOP_PERFORMANCE_STAY_PAYMENT = 609;
    public final static int ACCOUNTFUNDCMDOP_CREDIT_INCREASE = 501;
    public final static int ACCOUNTFUNDCMDOP_CREDIT_DECREASE = 502;
    public final static int ACCOUNTFUNDCMDOP_PAY_POINTS = 503;
    public final static int ACCOUNTFUNDCMDOP_TRANSFER_IN = 504;
    public final static int ACCOUNTFUNDCMDOP_TRANSFER_OUT = 505;
    public final static int ACCOUNTFUNDCMDOP_TRANSFER_OUT_FREEZE = 506;
    public final static int ACCOUNTFUNDCMDOP_TRANSFER_OUT_UNFREEZE = 507;
    public final static int ACCOUNTFUNDCMDOP_SCF_FREEZE = 701;
    public final static int ACCOUNTFUNDCMDOP_SCF_UNFREEZE = 702;
    public final static int ACCOUNTFUNDCMDOP_SCF_MAX_FREEZE = 703;
    public final static int ACCOUNTFUNDCMDOP_SCF_INTEREST = 704;
    public final static int ACCOUNTFUNDCMDOP_SCF_GOODS_PAYMENT = 705;
    public final static int ACCOUNTFUNDCMDOP_SCF_CASH_DEPOSIT = 706;
    public final static int ACCOUNTFUNDCMDOP_SCF_MAX_DEDUCT = 707;
    public final static int ACCOUNTFUNDCMDOP_PRESALE_SELLER_FREEZE = 1301;
    public final static int ACCOUNTFUNDCMDOP_PRESALE_SELLER_UNFREEZE = 1302;
    public final static int ACCOUNTFUNDCMDOP_PRESALE_FEE_FREEZE = 1303;
    public final static int ACCOUNTFUNDCMDOP_PRESALE_FEE_UNFREEZE = 1304;
    public final static int ACCOUNTFUNDCMDOP_PRESALE_FEE = 1305;
    public final static int ACCOUNTFUNDCMDOP_WRTRADE_FREEZE = 801;
    public final static int ACCOUNTFUNDCMDOP_WRTRADE_UNFREEZE = 802;
    public final static int ACCOUNTFUNDCMDOP_WRTRADE_DOWNPAYMENT = 803;
    public final static int ACCOUNTFUNDCMDOP_WRTRADE_MAX_DEDUCT = 804;
    public final static int ACCOUNTFUNDCMDOP_MALL_FREEZE = 901;
    public final static int ACCOUNTFUNDCMDOP_MALL_UNFREEZE = 902;
    public final static int ACCOUNTFUNDCMDOP_MALL_DEDUCT = 903;
    public final static int ACCOUNTFUNDCMDOP_MALL_RECEIVE = 904;
    public final static int ACCOUNTFUNDCMDOP_MALL_STAY_PAYMENT = 905;

    /**
     * These WR trade command codes reuse 101 to 107, the same numbers as the deposit and withdraw
     * fund codes, so a code only means something together with the command family it is sent with.
     */
    public static final int ACCOUNTWRTRADEPSCMDOP_FREEZE = 101;
    public static final int ACCOUNTWRTRADEPSCMDOP_MAX_FREEZE = 102;
    public static final int ACCOUNTWRTRADEPSCMDOP_UNFREEZE = 103;
    /**
     * DECREASE (105) is declared before INCREASE (104), yet the values agree with
     * ACCOUNTWRPOSITIONCMDOP below, so both families map 101 to 105 identically. Only this family
     * adds the queries 106 and 107.
     */
    public static final int ACCOUNTWRTRADEPSCMDOP_DECREASE = 105;
    public static final int ACCOUNTWRTRADEPSCMDOP_INCREASE = 104;
    public static final int ACCOUNTWRTRADEPSCMDOP_QUERY_AVAILABLE = 106;
    public static final int ACCOUNTWRTRADEPSCMDOP_QUERY_GOODSID_ALL = 107;

    public static final int ACCOUNTWRPOSITIONCMDOP_FREEZE = 101;
    public static final int ACCOUNTWRPOSITIONCMDOP_MAX_FREEZE = 102;
    public static final int ACCOUNTWRPOSITIONCMDOP_UNFREEZE = 103;
    public static final int ACCOUNTWRPOSITIONCMDOP_INCREASE = 104;
    public static final int ACCOUNTWRPOSITIONCMDOP_DECREASE = 105;

    /**
     * Marketing codes put deduct and receive first and freeze at 1103, while the trade, option and
     * auction blocks put freeze at their first code.
     */
    public static final int ACCOUNTFUNDCMDOP_MARKETING_DEDUCT = 1101;             //营销费用扣除
    public static final int ACCOUNTFUNDCMDOP_MARKETING_RECEIVE = 1102;            //营销费用收入
    public static final int ACCOUNTFUNDCMDOP_MARKETING_FREEZE = 1103;             //营销费用冻结
    public static final int ACCOUNTFUNDCMDOP_MARKETING_UNFREEZE = 1104;           //营销费用解冻

    /**
     * Order sources are 1 and 6 to 11; no name in this group holds 2 to 5.
     */
    public static final int ORDERSRC_CLIENT = 1;                        //订单来源
    public static final int ORDERSRC_DAYEND = 6;
    public static final int ORDERSRC_EXPIREFORCECLOSE = 7;
    public static final int ORDERSRC_MANAGEFORCECLOSE = 8;
    public static final int ORDERSRC_TRADEINTERFACE = 9;           // 交易接口单
    public static final int ORDERSRC_ENTRUSACCEPT = 10;
    public static final int ORDERSRC_PRETOUCH = 11;


    public static final int EXECUTETYPE_OUT = 1;
    public static final int EXECUTETYPE_IN = 2;
    public static final int EXECUTETYPE_SIGNIN = 3;
    public static final int EXECUTETYPE_SIGNOUT = 4;

    /**
     * TRADECLIENT is 0, the same value as CLIENTTYPE_CLIENTTYPE_NONE, so a stored 0 alone does not
     * tell which of the two was meant.
     */
    public static final int TRADECLIENT = 0;                //交易客户端

    /**
     * Apply statuses fill 1 to 17. The names ending in FAILED are 12 and 14 to 17, so a failure
     * test by range misses 12 unless it is listed separately.
     */
    public static final int APPLYSTATUS_AUDIT = 1;                                  //审核中
    public static final int APPLYSTATUS_APPROVED = 2;                               //审核通过
    public static final int APPLYSTATUS_REFUES = 3;                                 //拒绝
    public static final int APPLYSTATUS_TRADING_FROZEN = 4;                         //交易金冻结
    public static final int APPLYSTATUS_TRADEING_UNFROZE = 5;                       //交易解冻
    public static final int APPLYSTATUS_TRADDING_UNFROZE_DEDUCTIONS = 6;            //交易金解冻扣除
    public static final int APPLYSTATUS_TRADING_INMONEY = 7;                        //成功 入金
    public static final int APPLYSTATUS_TRADEINGFROZE_UNFROZE_DEDUCTION = 8;        //交易冻结解冻后扣除
    public static final int APPLYSTATUS_BANK_OUTMONEY = 9;                        //银行出金
    public static final int APPLYSTATUS_BANK_INMONEY = 10;                         //银行入金
    public static final int APPLYSTATUS_SUCCESS = 11;                               //成功
    public static final int APPLYSTATUS_FAILED = 12;                               //失败
    public static final int APPLYSTATUS_BANK_AUDITING = 13;                        //变更为审核中
    public static final int APPLYSTATUS_ACCOUNT_INMONEY_FAILED = 14;                        //交易金入金失败
    public static final int APPLYSTATUS_ACCOUNT_UNFROZE_FAILED = 15;                        //交易解冻失败
    public static final int APPLYSTATUS_ACCOUNT_DEDUTION_FAILED = 16;                        //交易解冻扣除失败
    public static final int APPLYSTATUS_ACCOUNT_OUTMONEY_FAILED = 17;              //出金失败

    /**
     * Several names in this group share a value: LOADING and APPLYREQUEST are 1, UNDO and SUCCESS
     * are 6, REMOVE and LITTERSUCESS are 7, and SUCCESSED and NEWGOODS are 8, while 5 is unused.
     * Neither name of a pair can join the other as a switch case label, and a stored number cannot
     * be turned back into a single name.
     */
    public static final int AUCTION_LOADING = 1;                        //初始化状态
    public static final int AUCTION_FREEZE = 2;                         //冻结
    public static final int AUCTION_APPLYREQUEST = 1;                   //挂单中
    public static final int AUCTION_APPLYFAIL = 4;                      //挂单失败
    public static final int AUCTION_APPLYSUCCESS = 3;                   //挂单成功
    public static final int AUCTION_UNDO = 6;                           //竞拍被解冻
    public static final int AUCTION_REMOVE = 7;                         //已经将订单移除
    public static final int AUCTION_SUCCESS = 6;                        //竞拍成功
    public static final int AUCTION_SUCCESSED = 8;                      //成功缴费
    public static final int AUCTION_LITTERSUCESS = 7;                   //竞拍是否有经过零拍受让
    public static final int AUCTION_NEWGOODS = 8;                       //新商品
    public static final int AUCTION_LITTERUNDO = 9;                     //零拍退款
    public static final int AUCTION_FAILED = 10;                        //竞拍失败
    public static final int AUCTION_REFUSED = 11;                       //否决


    public static final int HASUPDATEPWD_NO = 0;           //未修改密码
    public static final int HASUPDATEPWD_YES = 1;           //已经设定过密码

    /**
     * These four are declared from 104 down to 101. With the codes that follow and ALLOWPIPS
     * further up, they fill every number from 101 to 116 exactly once.
     */
    public static final int MAXOPENTRADEQTY = 104;          //最大开仓数量
    public static final int MINOPENTRADEQTY = 103;          //最小开仓数量
    public static final int MAXTOTALSELLHOLDERQTY = 102;    //最大卖单持仓
    public static final int RETVALUEMAXTOTALBUYHOLDERQTY = 101;    //最大买单持仓

    /**
     * LIMITHIGH 110 and LIMITLOW 111 are declared before FIRSTLIMITHIGH 107 to FIRSTLIMITPRICE
     * 109, and MAXDELIVERYQTY 116 comes before MINDELIVERYQTY 115, so declaration order is not
     * numeric order.
     */
    public static final int LIMITHIGH = 110;
    public static final int LIMITLOW = 111;
    public static final int FIRSTLIMITHIGH = 107;
    public static final int FIRSTLIMITLOW = 108;
    public static final int FIRSTLIMITPRICE = 109;
    public static final int LIMITSLPT = 113;
    public static final int LIMITSPPT = 114;
    public static final int MAXDELIVERYQTY = 116;
    public static final int MINDELIVERYQTY = 115;
    public static final int TRADEPROPERTY_CANSHORT = 1;
    public static final int TRADEPROPERTY_NOSHORT = 2;
    public static final int TRADEPROPERTY_OPTION = 3;

    /**
     * The charge names reuse 101 to 106, the numbers of the limit codes above; for example, 103 is
     * both MINOPENTRADEQTY and StoreCharge, so the surrounding context must say which family a
     * value belongs to.
     */
    public static final int TRADECHARGERULES = 105;             //手续费规则
    public static final int TRADETNNUMBER = 106;                //交易数量
    public static final int OpenCharge = 101;
    public static final int OpenChargeType = 101;
    public static final int CloseCharge = 102;
    public static final int CloseChargeType = 102;
    public static final int StoreCharge = 103;
    /**
     * StoreChargeType is 102 while StoreCharge is 103; in every other Charge/ChargeType pair here
     * the two values are equal, as OpenCharge and OpenChargeType both are at 101.
     */
    public static final int StoreChargeType = 102;
    /**
     * SellCharge equals CloseCharge at 102 and BuyCharge equals OpenCharge at 101, so either
     * spelling compares equal to the other.
     */
    public static final int SellCharge = 102;
    public static final int SellChargeType = 102;
    public static final int BuyCharge = 101;
    public static final int BuyChargeType = 101;
    public static final int BuyInterest = 103;
    public static final int BuyInterestType = 103;
    public static final int SellInterest = 104;
    public static final int SellInterestType = 104;
    public static final int BuyDeliveryCharge = 105;
    public static final int BuyDeliveryChargeType = 105;

    /**
     * FIXED is 1 and RATE is 2, while BANK_CHARGEALGORITHM below puts RATIO at 1 and FIXED at 2. A
     * 1 therefore means fixed under this pair and ratio under that one, and SCF_SCFRISKMODE
     * follows the bank order.
     */
    public static final int FIXED = 1;
    public static final int RATE = 2;


    public final static int BANK_CHARGEALGORITHM_RATIO = 1;             //费率
    public final static int BANK_CHARGEALGORITHM_FIXED = 2;             //固定值

    /**
     * CLOSETHENOPEN is 3 here but 5 in ORDERTYPE, so the two groups cannot be compared value to
     * value.
     */
    public final static int BUILDTYPE_OPEN = 1;                     //开仓
    public final static int BUILDTYPE_CLOSE = 2;                    //平仓
    public final static int BUILDTYPE_CLOSETHENOPEN = 3;            //先平后开

    //SCF 应收融资

    public static final int SCF_INTERESTFLAG_STOP = 0;                // 停息挂账
    /**
     * STOP on the unnumbered line above is 0, so an interest flag never set compares equal to
     * SCF_INTERESTFLAG_STOP.
     */
    public static final int SCF_INTERESTFLAG_START = 1;                // 起息挂账

    public static final int SCF_INTERESTSETTLEMODE_DAY = 1;                // 日结息
    public static final int SCF_INTERESTSETTLEMODE_WEEK = 2;                // 周结息
    public static final int SCF_INTERESTSETTLEMODE_MONTH = 3;                // 月结息

    public static final int SCF_SCFRISKMODE_RATIO = 1;                // 比例
    public static final int SCF_SCFRISKMODE_FIXED = 2;                // 固定值

    /**
     * Contract statuses fill 1 to 11. The three names ending END are 7 to 9, so value >= 7 &&
     * value <= 9 selects exactly those.
     */
    public static final int SCF_CONTRACTSTATUS_NEW = 1;                // 新建提交
    public static final int SCF_CONTRACTSTATUS_CONFIRMED = 2;                // 确认
    public static final int SCF_CONTRACTSTATUS_CONFIRMED_REJECTION = 3;                // 审批拒绝
    public static final int SCF_CONTRACTSTATUS_PAID_DEPOSIT = 4;                // 已放保证金
    public static final int SCF_CONTRACTSTATUS_ALREADY_ACTIVATED = 5;                // 已启用
    public static final int SCF_CONTRACTSTATUS_DEFAULTING = 6;                // 违约中
    public static final int SCF_CONTRACTSTATUS_MATURITY_END = 7;                // 到期结束
    public static final int SCF_CONTRACTSTATUS_DEFERRED_END = 8;                // 递延结束
    public static final int SCF_CONTRACTSTATUS_DEFAULT_END = 9;                // 违约结束
    public static final int SCF_CONTRACTSTATUS_LOGOUT = 10;                // 注销
    public static final int SCF_CONTRACTSTATUS_CLOSE = 11;                // 关闭

    public static final int SCF_ISAUTOLOAN_MANUAL = 0;                // 人工放款
    public static final int SCF_ISAUTOLOAN_AUTO = 1;                // 自动放款


    //签约状态
    public static final int SIGNSTATUS_UNSIGN = 1;//未签约
    /**
     * UNSIGN on the unnumbered line above is 1 and the group runs to 10, so 0 lies outside it and
     * matches no sign status.
     */
    public static final int SIGNSTATUS_SIGNFORAUDIT = 2;//审核中
    public static final int SIGNSTATUS_SIGNING = 3;//签约中
    public static final int SIGNSTATUS_SIGNED= 4;//已签约
    public static final int SIGNSTATUS_CANCELFORAUDIT = 5;//解约审核中
    public static final int SIGNSTATUS_CANCELLING= 6;//解约生效中
    public static final int SIGNSTATUS_CANCELLED= 7;//已解约
    public static final int SIGNSTATUS_BINDED= 8;//已绑定
    public static final int SIGNSTATUS_BINDING= 9;//绑定中
    public static final int SIGNSTATUS_REJECT= 10;//拒绝


    public static final int DELIVERYPRICEMODE_GOODS = 1;    //现货价
    public static final int DELIVERYPRICEMODE_FIXEDVALUE = 2;    //定值

    /**
     * Handle statuses fill 1 to 20, but CANCELED (17) is declared first. For 1 to 8 and for 12 and
     * 13, each _FAILED state is one above its base, as FREEZEWR 3 is to FREEZEWR_FAILED 4.
     */
    public static final int DELIVERYORDERHANDLESTATUS_CANCELED = 17;             //撤销
    public static final int DELIVERYORDERHANDLESTATUS_VERIFY = 1;   //待审核
    public static final int DELIVERYORDERHANDLESTATUS_VERIFY_FAILED = 2;           //审核不通过
    public static final int DELIVERYORDERHANDLESTATUS_FREEZEWR = 3;                //待复核保证金
    public static final int DELIVERYORDERHANDLESTATUS_FREEZEWR_FAILED = 4;                //待复核保证金 失败
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_X = 5;                //冻结X金币（交易金额冻结）
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_X_FAILED = 6;                //冻结X金币（交易金额冻结）失败
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_P = 7;                //冻结P积分（交易费用冻结）
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_P_FAILED = 8;                //冻结P积分（交易费用冻结）失败
    public static final int DELIVERYORDERHANDLESTATUS_UNFREEZE_P = 9;                //解冻P积分（交易费用冻结）
    public static final int DELIVERYORDERHANDLESTATUS_UNFREEZE_XANDWR = 10;                //仓单资金转入履约账户，部分积分入账
    public static final int DELIVERYORDERHANDLESTATUS_SUCCESS = 11;                //成功
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_AMOUNT = 12;                //待成交
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_AMOUNT_FAILED = 13;                //冻结少部分，待成交
    public static final int DELIVERYORDERHANDLESTATUS_TRADE_FAILD = 14;                //点价失败，撤销
    public static final int DELIVERYORDERHANDLESTATUS_PARTTRADE_CANCELED = 15;                //部分成交，剩余部分撤销
    public static final int DELIVERYORDERHANDLESTATUS_ALLTRADE = 16;                //全部成交
    public static final int DELIVERYORDERHANDLESTATUS_PARTTRADE = 18;                //部分成交
    public static final int DELIVERYORDERHANDLESTATUS_INSUFFICIENT_FUNDS = 19;                //资金不足
    public static final int DELIVERYORDERHANDLESTATUS_SELECTABLE = 20;                //可选转库存

    /**
     * Buy is 0 and sale is 1, so an int field left at its default equals DIRECTION_BUY.
     */
    public static final int DIRECTION_BUY = 0;
    public static final int DIRECTION_SALE = 1;

    //日线周期固定设置值
    public static final int K_120 = 120;
    /**
     * K_DAY is 1440, which is 24 × 60, in line with the other K_ values reading as minute counts
     * for periods of 1, 5, 30, 60, 120 and 240.
     */
    public static final int K_1 = 1;
    public static final int K_5 = 5;
    public static final int K_30= 30;
    public static final int K_60 = 60;
    public static final int K_DAY = 1440;
    public static final int K_240 = 240;

    /**
     * HistoryData_ codes are a numbering separate from the K_ values: minute periods use 0 to 5
     * and 22, calendar periods use 11 to 16, and only Minute240 reuses a K_ value.
     */
    public static final int HistoryData_Second = 0;
    public static final int HistoryData_Minute = 1;
    /**
     * Declaration order here is not numeric order, but by period length the minute codes run in
     * sequence: 1, 5, 30, 60 and 120 minutes map to 1 through 5, while 15 minutes maps to 22.
     */
    public static final int HistoryData_Minute120 = 5;
    public static final int HistoryData_Minute5 = 2;
    public static final int HistoryData_Minute30 = 3;
    public static final int HistoryData_Minute60 = 4;
    /**
     * Minute240 is defined as K_240, so it equals 240 rather than a small code, and a change to
     * K_240 changes it too. Classes that read either value need recompiling after such a change,
     * because both are inlined.
     */
    public static final int HistoryData_Minute240 = K_240;
    public static final int HistoryData_Minute15 = 22;
    public static final int HistoryData_Day = 11;
    public static final int HistoryData_Tik = 12;
    public static final int HistoryData_Week = 13;
    public static final int HistoryData_Month = 14;
    public static final int HistoryData_Year = 15;
    public static final int HistoryData_Quarter = 16;

    /**
     * R_ codes form a third numbering. R_K_WEEK, R_K_MONTH, R_K_YEAR and R_K_QUARTER equal the
     * HistoryData_ codes for those periods (13 to 16), but R_K_DAY is 7 against HistoryData_Day 11
     * and R_K_1 is 2 against HistoryData_Minute 1. R_K_120 at 51 lies outside both ranges.
     */
    public static final int R_K_120 = 51;
    public static final int R_K_5 = 3;
    public static final int R_K_30 = 4;
    public static final int R_K_1 = 2;
    public static final int R_K_60 = 5;
    public static final int R_K_240 = 6;
    public static final int R_K_QUARTER = 16;
    public static final int R_K_YEAR = 15;
    public static final int R_K_WEEK = 13;
    public static final int R_K_DAY = 7;
    public static final int R_K_MONTH = 14;
    /**
     * R_TIK is 8, unlike HistoryData_Tik 12 and TIK 999, and no R_ name holds 9 to 12.
     */
    public static final int R_TIK = 8;
    public static final int  R_TIME_5 = 1;

    /**
     * WR types are non-final statics, so they can be reassigned at run time and cannot be switch
     * case labels.
     */
    public static int WRTYPE_STANDARD = 1;        //标准仓单
    public static int WRTYPE_CREDIT = 2;          //征信仓单

    public static final int TRIGGEROPERATOR_GREATEROREQUAL = 1;     //大于等于
    public static final int TRIGGEROPERATOR_LESSOREQUAL = 2;        //小于等于

    public static final int TokenStatus_TOKEN_STATUS_UNEXPIRED = 1;
    public static final int TokenStatus_TOKEN_STATUS_EXPIRED = 2;
    public static final int TokenStatus_TOKEN_STATUS_UPDATED = 3;

    public static final int BUYERS_PICK_UP = 1;     //买方提货
    public static final int SELLER_SEND = 2;     //卖方送货

    public static final int LADING_PENDING = 1;
    public static final int LADING_PASS = 2;
    public static final int LADING_REFUSE = 3;
    public static final int LADING_CANCEL = 4;
    public static final int LADING_FAILED = 5;
    public static final int LADING_OK = 6;

    /**
     * Two sets overlap in this group: 0 is both PENDING and APPLY, and 1 is both PASS and FINISH,
     * while REFUSED is 2 and HANDLING is 3. Only the field a value came from tells the pairs
     * apart.
     */
    public static final int REMOVE_PENDING = 0;
    public static final int REMOVE_PASS = 1;
    public static final int REMOVE_REFUSED = 2;
    public static final int REMOVE_APPLY = 0;
    public static final int REMOVE_FINISH = 1;
    public static final int REMOVE_HANDLING = 3;

    public static final int OPTION_TYPE_C = 1;
    public static final int OPTION_TYPE_P = 2;
    public static final int OPTION_TYPE_CP = 3;

    public static final int PREORDERSTATUS_INACTIVE = 1;    //未激活
    public static final int PREORDERSTATUS_ACTIVE = 2;      //已激活
    public static final int PREORDERSTATUS_CANCELLED = 3;   //已撤销

    //有关交易交易客户端状态变化
    public static final int CLIENT_INNER_STATUS_SUCCESS = 1;
    /**
     * These codes differ from INNERSTATUS above even where the words are alike: 1 is SUCCESS here
     * but ORDERREQ there, and 5 is DEAL_CANCEL here but ORDERSUCC there.
     */
    public static final int CLIENT_INNER_STATUS_PART_DEAL = 2;
    public static final int CLIENT_INNER_STATUS_ALL_DEAL = 3;
    public static final int CLIENT_INNER_STATUS_PART_CANCEL = 4;
    public static final int CLIENT_INNER_STATUS_DEAL_CANCEL = 5;
    public static final int CLIENT_INNER_STATUS_ALL_CANCEL = 6;

    /**
     * Presell states cover 0 to 6, with CALLBACK (0) and CALLDOWN (6) declared after the run 1 to
     * 5.
     */
    public static final int PRESELL_WILL = 1;
    public static final int PRESELL_LOADING = 2;
    public static final int PRESELL_SUCCESS = 3;
    public static final int PRESELL_DEFAULT = 4;
    public static final int PRESELL_FAIL = 5;
    public static final int PRESELL_CALLBACK = 0;
    public static final int PRESELL_CALLDOWN = 6;

    /**
     * This block reuses 1 to 5, and AUCTION_SUCCESSUNEND and AUCTION_PAIRSUCCESS are both 5. It
     * also overlaps the earlier PRESELL_ group: 2 is PRESELL_LOADING there and PRESELL_NOSTART
     * here, so a presell value has to be read against one group only.
     */
    public static final int AUCTION_NOSTART = 2;
    public static final int AUCTION_NOSUCCESSEND = 4;
    public static final int AUCTION_SUCCESSEND = 3;
    public static final int AUCTION_SUCCESSUNEND = 5;
    public static final int AUCTION_PAIRSUCCESS = 5;
    public static final int PRESELL_NOSTART = 2;
    public static final int PRESELL_NOSUCCESSEND = 4;
    public static final int PRESELL_SUCCESSEND = 3;
    public static final int PRESELL_FALSE = 5;
    public static final int PRESELL_LOADINGS = 1;


    /**
     * Operate types fill 4 to 20 without gaps but are declared out of order, starting from 8; no
     * name here holds 1 to 3.
     */
    public static final int ORDEROPERATETYPE_DEAL_CLOSE = 8;            //成交 平仓
    public static final int ORDEROPERATETYPE_ONTIME_CLOSE = 7;          //成交（按时间排序）
    public static final int ORDEROPERATETYPE_SYS_CLOSE = 5;             //系统强平
    public static final int ORDEROPERATETYPE_QUOTEPRICE = 6;            //点价出现
    public static final int ORDEROPERATETYPE_RECKON_CANCEL = 4;         //强平被撤
    public static final int ORDEROPERATETYPE_RECKON_INVALID = 10;       //强平无效
    public static final int ORDEROPERATETYPE_SYS_HEDGE = 9;             //系统平盘
    public static final int ORDEROPERATETYPE_DELIVERY_CLOSE = 12;            //交割协议平仓
    public static final int ORDEROPERATETYPE_DELIVERY_TRANSFER = 11;            //交割协议转让
    public static final int ORDEROPERATETYPE_MANAGEFORCE_CLOSE = 14;            //管理强平
    public static final int ORDEROPERATETYPE_MANAGE_TRANSFER = 15;              //管理转库存
    public static final int ORDEROPERATETYPE_MANAGEFORCE_CLOSE_LEVEL2 = 16;         //手动强平二级
    public static final int ORDEROPERATETYPE_DELIVERY_TRADE = 13;            //交割协议成交
    public static final int ORDEROPERATETYPE_BREACK_CLOSE = 17;                 //违约平仓
    public static final int ORDEROPERATETYPE_MANAGEFORCE_CANCEL = 18;            //手动强平撤单
    public static final int ORDEROPERATETYPE_PREPOSORDER_ORDER = 19;            //预定下单
    public static final int ORDEROPERATETYPE_PREPOSORDER_CANCEL = 20;            //预定撤单

    public static final int NOW_DO = 1;
    public static final int DEMO_DO = 2;

    /**
     * Like CONFIGUTIME and TRADEDATE at the top of the class, these are non-final, so each read
     * fetches the current value and any code can change it.
     */
    public static int DVGOODSUTIME = 28;
    public static int GOODSUTIME = 23;
    public static int ERRORCODEUTIME = 21;
    public static int DIRCTIONARYUTIME = 20;
    public static int MARKETSUTIME = 22;
    public static int RISKMSGUTIME = 25;
    public static int MENUUTIME = 27;

    /**
     * The query items 1 to 5 are also non-final statics, so they cannot be switch case labels.
     */
    public static int QUERYITEM_ACCOUNT_INFORMATION = 1;
    public static int QUERYITEM_CAPITAL_ACCOUNT_LIST = 2;
    public static int QUERYITEM_RULES = 3;
    public static int QUERYITEM_MAXIMUM_NOTICE = 4;
    public static int QUERYITEM_UPDATE_TIMESTAMP = 5;

    /**
     * Trade modes are 10, 13, 15 to 24, 26 and 29, with PRESALE (23) declared after AUCTIONCUTNOWR
     * (24). Because 11, 12, 14, 25, 27 and 28 have no name, no single range covers the group.
     */
    public static final int TRADEMODE_MARKETMAKE = 10;
    public static final int TRADEMODE_BIDDING = 13;
    public static final int TRADEMODE_ENTRUST = 15;
    public static final int TRADEMODE_ENTRUST_HEDGE = 16;
    public static final int TRADEMODE_SPOT_WRTRADE = 17;
    public static final int TRADEMODE_OPTION = 18;
    public static final int TRADEMODE_AUCTIONCUT = 19;
    public static final int TRADEMODE_AUCTIONBID = 20;
    public static final int TRADEMODE_AUCTIONBULK = 21;
    public static final int TRADEMODE_ENTRUSTBID = 22;
    public static final int TRADEMODE_AUCTIONCUTNOWR = 24;
    public static final int TRADEMODE_PRESALE = 23;
    public static final int TRADEMODE_TRADEMODESALE = 26;


    /**
     * TRADESTOCKS at 29 is the highest trade mode, and 27 and 28 between it and TRADEMODESALE are
     * unassigned.
     */
    public static final int TRADEMODE_TRADESTOCKS = 29;
 }
