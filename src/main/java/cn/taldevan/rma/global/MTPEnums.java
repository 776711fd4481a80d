/*
 * Declares integer codes for client types, order, trade and delivery states, fund and position
 * operation kinds, chart periods, performance steps, auction, presale and contract states,
 * identity document types and many other small enumerations. Each group shares a name prefix. The
 * class has no methods and holds no logic; every member is a public static int. Most members are
 * final compile-time constants, so Java copies their values into any class that reads them, while
 * a few groups are plain mutable statics. Many groups reuse the same numbers, so a code only has
 * meaning next to the field or message it was read from.
 */
package cn.taldevan.rma.global;

/**
 * The annotation only suppresses unused-member warnings from the compiler or IDE for this class;
 * it has no effect at runtime.
 */
@SuppressWarnings("unused")
public class MTPEnums {

    /**
     * Client type codes run from 0 to 8 with no gaps, and INVALID holds the highest value. The
     * unset type is 0, so an int field left at Java's default reads as that type rather than as an
     * error.
     */
    public static final int CLIENTTYPE_CLIENTTYPE_NONE                  = 0;	///通讯终端类型,不设置也行
    public static final int CLIENTTYPE_CLIENTTYPE_PC_MANAGER_CLIENT     = 1;	///PC后管客户端
    public static final int CLIENTTYPE_CLIENTTYPE_PC_TRADE_CLIENT       = 2;	///PC前台客户端
    public static final int CLIENTTYPE_CLIENTTYPE_MOBILE_CLIENT_ANDROID = 3;	///手机安卓客户端
    public static final int CLIENTTYPE_CLIENTTYPE_WEBPAGE_CLIENT        = 4;	///网页客户端
    public static final int CLIENTTYPE_CLIENTTYPE_WECHAT_CLIENT         = 5;	///微信客户端
    public static final int CLIENTTYPE_CLIENTTYPE_MOBILE_CLIENT_IOS     = 6;	///手机苹果客户端
    public static final int CLIENTTYPE_CLIENTTYPE_USERACCOUNT_ONLINE    = 7;	///游戏币版用户端
    public static final int CLIENTTYPE_CLIENTTYPE_INVALID               = 8;	///无效

    /**
     * The three adjustment types are 0, 1 and 2. Because 0 is Java's default for an int, a field
     * that is never assigned reads as the system type.
     */
    public static final int AMOUNTADJUSTTYPE_SYSTEM     = 0;    //默认
    public static final int AMOUNTADJUSTTYPE_UNILATERAL = 1;    //单边
    public static final int AMOUNTADJUSTTYPE_MANUAL     = 2;    //人工(保留）

    /**
     * Order sources skip 2 through 5. The named codes are 1 and 6 to 11, so a value such as 3
     * matches no constant here even though it lies between the smallest and the largest.
     */
    public static final int ORDERSRC_CLIENT               =1;//'客户端'
    public static final int ORDERSRC_DAYEND               =6;//'系统日终'
    public static final int ORDERSRC_EXPIREFORCECLOSE     =7;//'到期强平'
    public static final int ORDERSRC_MANAGEFORCECLOSE     =8;//'后管强平'
    public static final int ORDERSRC_TRADEINTERFACE       =9;//'交易接口'
    public static final int ORDERSRC_ENTRUSACCEPT         =10;//'委托受理'
    public static final int ORDERSRC_PRETOUCH             =11;//'预触发'

    /**
     * Performance states run from 1 to 7 and none uses 0, so a default int matches no state. The
     * breach states 4 and 5 and the ended-breach state 7 are not contiguous, because the normal
     * finish holds 6 between them.
     */
    public static final int PERFORMANCESTATUS_INI            =1;   //'初始录入'
    public static final int PERFORMANCESTATUS_NORMAL         =2;   //'正常履约'
    public static final int PERFORMANCESTATUS_ERROR          =3;   //'履约异常'
    public static final int PERFORMANCESTATUS_BREACHING      =4;   //'违约中'
    public static final int PERFORMANCESTATUS_BREACHED       =5;   //'已违约'
    public static final int PERFORMANCESTATUS_FINISHED       =6;   //'履约完毕'
    public static final int PERFORMANCESTATUS_BREACHE_FINISHED =7;  //终止违约

    /**
     * The five performance types are numbered 1 to 5, and 0 is not a named type.
     */
    public static final int PERFORMANCETYPE_DELIVERY       =1;      //'标准仓单'
    public static final int PERFORMANCETYPE_WRTRADE        =2;      //'仓单交易'
    public static final int PERFORMANCETYPE_PRESALE        =3;      //'竞标预售'
    public static final int PERFORMANCETYPE_AUCTIONCUT     =4;      //'竞标现货'
    public static final int PERFORMANCETYPE_BIDDINGOPTION  =5;      //'竞标期权'

    /**
     * Step types run from 1 to 11 without gaps. From 1 to 7 they alternate, with odd numbers for
     * buyer steps and even numbers for seller steps. That pattern does not continue past 7, since
     * 9 is again a seller step. Nothing in this class orders the steps, so the numbers are
     * identifiers, not an enforced sequence.
     */
    public static final int PERFORMANCE_STEPTYPE_BUYER_PAYMENT                =1; //'买方承诺付款'
    public static final int PERFORMANCE_STEPTYPE_SELLER_RECEIVE               =2; //'卖方确认收款'
    public static final int PERFORMANCE_STEPTYPE_BUYER_PICKUP                 =3; //'买方提货'
    public static final int PERFORMANCE_STEPTYPE_SELLER_SENDGOODS             =4; //'卖方发货'
    public static final int PERFORMANCE_STEPTYPE_BUYER_CONFIRMGOODS           =5; //'买方确认发货'
    public static final int PERFORMANCE_STEPTYPE_SELLER_SENDINVOICE           =6; //'卖方发送发票'
    public static final int PERFORMANCE_STEPTYPE_BUYER_CONFIRMINVOICE         =7; //'买方确认收发票'
    public static final int PERFORMANCE_STEPTYPE_WRMOVE                       =8; //'仓单转移'
    public static final int PERFORMANCE_STEPTYPE_SELLER_UNFREEZE              =9; //'卖方货款解冻入账'
    public static final int PERFORMANCE_STEPTYPE_OVER_SHORT                   =10;//'溢短货物入账'
    public static final int PERFORMANCE_STEPTYPE_BUILD_AGREEMENT              =11;//'生成协议仓单'

    /**
     * Only two payment types are named, 1 and 2; 0 has no meaning in this group.
     */
    public static final int PERFORMANCE_PAYMENTTYPE_FREEZE     =1;     //'冻结'
    public static final int PERFORMANCE_PAYMENTTYPE_DEDUCT     =2;     //'扣款'

    /**
     * Step statuses run from 1 to 6. A completed step can carry either FINISHED (3) or
     * FINISHED_AUTO (6), so a test that treats both as done must compare against both values. The
     * delay status 4 is separate from EXECUTING (2).
     */
    public static final int PERFORMANCE_STEPSTATUS_PENDING            =1;   //'待执行'
    public static final int PERFORMANCE_STEPSTATUS_EXECUTING          =2;   //'执行中'
    public static final int PERFORMANCE_STEPSTATUS_FINISHED           =3;   //'已完成'
    public static final int PERFORMANCE_STEPSTATUS_EXECUTING_DELAY    =4;   //'延期待执行'
    public static final int PERFORMANCE_STEPSTATUS_FAILED            =5;   //'履约失败'
    public static final int PERFORMANCE_STEPSTATUS_FINISHED_AUTO      =6;   //'自动完毕'

    /**
     * Delay statuses and the breach statuses below both use 1 to 3 for pending, passed and
     * rejected, but 4 differs: here it means cancelled, and there it means the breach was ended.
     * Only the delay group has a fifth code.
     */
    public static final int PERFORMANCE_DELAYSTATUS_PENDING     = 1;//'待审核'
    public static final int PERFORMANCE_DELAYSTATUS_PASS        = 2;//'通过'
    public static final int PERFORMANCE_DELAYSTATUS_REJECT      = 3;//'驳回'
    public static final int PERFORMANCE_DELAYSTATUS_CANCELLED   = 4;//'撤销'
    public static final int PERFORMANCE_DELAYSTATUS_CANCELLEDBYSYS   = 5;//'系统撤销'

    public static final int PERFORMANCE_BREACHSTATUS_PENDING    = 1; //'待审核'
    public static final int PERFORMANCE_BREACHSTATUS_PASS       = 2;//'通过'
    public static final int PERFORMANCE_BREACHSTATUS_REJECT     = 3;//'驳回'
    public static final int PERFORMANCE_BREACHSTATUS_FINISHED   = 4;//终止违约

    /**
     * This flag pair and the ISAUTO and ISLASTRECEIVESTEP pairs below all use 0 for no and 1 for
     * yes, so an unassigned int field reads as no.
     */
    public static final int PERFORMANCE_CANAUTO_NO               = 0;       //'不允许'
    public static final int PERFORMANCE_CANAUTO_YES              = 1;       //'允许'

    /**
     * Launch types are 1 and 2; 0 is unnamed.
     */
    public static final int PERFORMANCE_STEPLANCHTYPE_SYSTEM     =1;      //'系统发起'
    public static final int PERFORMANCE_STEPLANCHTYPE_MANUAL     =2;      //'手动录入'

    /**
     * Handle statuses use 1 and 2, not 0 and 1 like the flag pairs around them, so 0 is not a
     * valid status here.
     */
    public static final int PERFORMANCE_WR_HANDLESTATUS_NOT                 = 1; //'未处理'
    public static final int PERFORMANCE_WR_HANDLESTATUS_TRANSFERRED         = 2; //'已转移'

    public static final int PERFORMANCE_ISAUTO_NO       = 0;//'否'
    public static final int PERFORMANCE_ISAUTO_YES      = 1;//'是'

    public static final int PERFORMANCE_ISLASTRECEIVESTEP_NO       = 0;//'否'
    public static final int PERFORMANCE_ISLASTRECEIVESTEP_YES      = 1;//'是'

    /**
     * Price modes run from 1 to 3, and 0 is unnamed.
     */
    public static final int PRICEMODE_MARKET                =1;   //'市价'
    public static final int PRICEMODE_LIMIT                 =2;   //'限价'
    public static final int PRICEMODE_FLOAT                 =3;   //'浮动价格(只能市价单使用)'

    /**
     * Direction uses 0 for buy and 1 for sell, unlike CONTRACT_TYPE further down, which uses 1 and
     * -1. A value from one group cannot be read as the other, since 1 means sell here and buy
     * there.
     */
    public static final int DIRECTION_BUY    = 0;       //'买'
    public static final int DIRECTION_SALE   = 1;      //'卖'

    /**
     * TRADEMODE constants are split between this block and one further down. Together they hold
     * 10, 13, 15 to 24, 26 and 29, so 11, 12, 14, 25, 27 and 28 have no name.
     */
    public static final int TRADEMODE_MARKETMAKE     = 10;        //'做市'
    public static final int TRADEMODE_BIDDING        = 13;        //'银期竞标'
    public static final int TRADEMODE_TRADESTOCKS    = 29;        //'交易所竞标'

    /**
     * The seller-send code 2 is declared before the pick-up code 1. Declaration order carries no
     * meaning; only the values do.
     */
    public static final int SELLER_SEND               =2; //'卖方发货'
    public static final int BUYERS_PICK_UP            =1; //'买方自提'

    /**
     * EXECUTETYPE_OUT is 1 and EXECUTETYPE_IN is 2, the reverse of the declaration order. The
     * pre-sign codes 3 and 4 follow.
     */
    public static final int EXECUTETYPE_IN      =    2;   //'执行'
    public static final int EXECUTETYPE_OUT     =    1;   //'放弃'
    public static final int EXECUTETYPE_SIGNIN  =    3;   //'预签'
    public static final int EXECUTETYPE_SIGNOUT =    4;   //'预签失效'


    /**
     * Trade types run from 1 to 13 without gaps. Similar names in ORDEROPERATETYPE use other
     * numbers: for example, the risk-control close is 13 here but ORDEROPERATETYPE_BREACK_CLOSE is
     * 17, so the two groups cannot share one lookup.
     */
    public static final int TRADETYPE_NORMAL_ORDER_DEAL    = 1;  //'普通委托成交'
    public static final int TRADETYPE_DIRECTED_MM_DEAL     = 2;  //'定向做市成交'
    public static final int TRADETYPE_DELIVERY_AGREECLOSE_DEAL  = 3;  //'协议平仓(交割)成交'
    public static final int TRADETYPE_DELIVERY_AGREEREDUCE_DEAL  = 4;  //'协议减仓(交割)成交'
    public static final int TRADETYPE_EXPIRE_FORCE         = 5;  //'到期强行平仓成交'
    public static final int TRADETYPE_RISK_FORCE           = 6;  //'风险强行平仓成交'
    public static final int TRADETYPE_AGREECLOSE_MANAGE_DEAL = 7;  //后管协议平仓
    public static final int TRADETYPE_WAREHOUSETOPOSITION = 8; //仓单交割入账
    public static final int TRADETYPE_DELIVERY_TRANSFER    = 9; //'交割转移'
    public static final int TRADETYPE_ENTRUSTBID_ACCEPT         = 10;  //委托竞标受理成交
    public static final int TRADETYPE_MANAGE_PROTO_TRANSFER = 11; //后台转移仓单或者协议
    public static final int TRADETYPE_MANAGE_FORCE_CLOSE = 12; //后台强制平仓
    public static final int TRADETYPE_BREACK_CLOSE   = 13;  //风控一级平仓

    /**
     * Time conditions run from 1 to 6. The VALIDTYPE group below also has same-day and
     * until-given-date values, but with other numbers. Same-day is TC_GFD 3 here and VALIDTYPE_DR
     * 1 there; until-date is TC_GTD 4 here and VALIDTYPE_ZDRQ 3 there.
     */
    public static final int TC_IOC  =1;  //'立即成交否则取消'
    public static final int TC_GFS  =2; //'本节有效'
    public static final int TC_GFD  =3; //'当日有效'
    public static final int TC_GTD  =4; //'指定日期前有效'
    public static final int TC_GTC  =5; //'撤销前有效'
    public static final int TC_GFA  =6; //'集合竞价有效'

    /**
     * Validity types run from 1 to 5, and the next-day code 5 comes after the permanent code 4.
     */
    public static final int VALIDTYPE_DR      =1;   //'当日有效'
    public static final int VALIDTYPE_BZ      =2;   //'本周有效'
    public static final int VALIDTYPE_ZDRQ    =3;   //'指定日期前有效'
    public static final int VALIDTYPE_YZ      =4;   //'永久有效'
    public static final int VALIDTYPE_GTT     =5;   //'次日有效'

    /**
     * These four codes carry no comments. The first three are 0 to 2 in a row, and TIK stands
     * apart at 999.
     */
    public static final int TIME           =0;
    public static final int PRICE          =1;
    public static final int RATE           =2;
    public static final int TIK            =999;

    /**
     * Each K_ value equals its period length in minutes, so K_DAY is 24 × 60 = 1440. A period in
     * seconds is the value times 60; for example, K_30 × 60 = 1800.
     */
    public static final int K_1            =1;     //1分钟
    public static final int K_5            =5;     //5分钟
    public static final int K_30           =30;    //30分钟
    public static final int K_60           =60;    //60分钟
    public static final int K_120          =120;   //120分钟
    public static final int K_240          =240;   //240分钟
    public static final int K_DAY          =1440;  //日线

    /**
     * The R_K_ codes are not minute counts: R_K_5 is 3 and R_K_120 is 51. They cannot be derived
     * from the K_ values above by arithmetic and need a value-by-value mapping. The group uses 1
     * to 8, 13 to 16 and 51.
     */
    public static final int R_K_1       = 2;  //1分钟
    public static final int R_K_5       = 3;   //5分钟
    public static final int R_K_30      = 4;   //30分钟
    public static final int R_K_60      = 5;   //60分钟
    public static final int R_K_120     = 51;   //120分钟
    public static final int R_K_240     = 6;   //240分钟
    public static final int R_K_DAY     = 7;   //日线
    public static final int R_K_WEEK    =13;   //周线
    public static final int R_K_MONTH   =14;   //月线
    public static final int R_K_YEAR    =15;
    public static final int R_TIME_5    = 1;
    public static final int R_K_QUARTER    =16;
    public static final int R_TIK       = 8;

    /**
     * HistoryData codes use 0 to 5, 11 to 16, 22 and 240. Week, month, year and quarter (13 to 16)
     * equal R_K_WEEK to R_K_QUARTER, and Minute240 equals K_240. However, Minute120 is 5 rather
     * than 120, and Day is 11 while R_K_DAY is 7, so matches between groups are only partial.
     */
    public static final int HistoryData_Second      = 0;
    public static final int HistoryData_Minute      = 1;
    public static final int HistoryData_Minute5     = 2;
    public static final int HistoryData_Minute30    = 3;
    public static final int HistoryData_Minute60    = 4;
    public static final int HistoryData_Minute120   = 5;
    public static final int HistoryData_Minute15    = 22;
    public static final int HistoryData_Minute240   = 240;
    public static final int HistoryData_Day         = 11;
    public static final int HistoryData_Tik         = 12;
    public static final int HistoryData_Week        = 13;
    public static final int HistoryData_Month       = 14;
    public static final int HistoryData_Year        = 15;
    public static final int HistoryData_Quarter     = 16;

    /**
     * Because these codes are +1 and -1, multiplying a quantity by one of them gives a signed
     * amount; for example, 10 × CONTRACT_TYPE_SELL = -10. There is no zero code.
     */
    public static final int CONTRACT_TYPE_BUY         = 1;      //买入
    public static final int CONTRACT_TYPE_SELL        = -1;     //卖出

    /**
     * Audit statuses run from 1 to 6: two review stages come before pass or reject, followed by
     * effective or lapsed.
     */
    public static final int WR_AUDITSTATUS_PENDINGAUDIT  = 1;  //'待初审'
    public static final int WR_AUDITSTATUS_PENDINGREAUDIT = 2; //'待复审'
    public static final int WR_AUDITSTATUS_PASS           = 3; //'审核通过'
    public static final int WR_AUDITSTATUS_REJECT         = 4; //'审核驳回'
    public static final int WR_AUDITSTATUS_SUCCESS        = 5; //'生效'
    public static final int WR_AUDITSTATUS_FAILED         = 6; //'失效'

    /**
     * Order types run from 1 to 12. The open, close and close-then-open entries match BUILDTYPE
     * below by name but not by number: close-limit is 4 here while BUILDTYPE_CLOSE is 2, so
     * converting one to the other needs an explicit mapping.
     */
    public static final int ORDERTYPE_OPEN_MARKET      = 1;    //'开仓市价'
    public static final int ORDERTYPE_OPEN_LIMIT       = 2;    //'开仓限价'
    public static final int ORDERTYPE_CLOSE_MARKET     = 3;    //'平仓市价'
    public static final int ORDERTYPE_CLOSE_LIMIT      = 4;    //'平仓限价'
    public static final int ORDERTYPE_CLOSETHENOPEN    = 5;    //平今开
    public static final int ORDERTYPE_SPSL             = 6;    //'止损/止盈'
    public static final int ORDERTYPE_SPSL1            = 7;    //'智能止盈'
    public static final int ORDERTYPE_SPSL2            = 8;    //'价差平仓'
    public static final int ORDERTYPE_SPSL3            = 9;    //'自动滚仓'
    public static final int ORDERTYPE_SPSL4            = 10;   //'区间监视'
    public static final int ORDERTYPE_SPSL5            = 11;   //'止损追踪'
    public static final int ORDERTYPE_SPSL6            = 12;   //'回调止损'

    public static final int BUILDTYPE_OPEN              = 1;    //开仓
    public static final int BUILDTYPE_CLOSE             = 2;     //平仓
    public static final int BUILDTYPE_CLOSETHENOPEN     = 3;    //平今开

    /**
     * Fixed unit price is 1 and floating is 2; 0 is unnamed.
     */
    public static final int WRTRADEPRICETYPE_FIXED_PRICE = 1; //固定单价
    public static final int WRTRADEPRICETYPE_FLOAT_PRICE = 2; //浮点单价

    /**
     * Three status groups describe order outcomes, each with its own numbering. A full fill is 3
     * here, ORDERSTATUS_DEALED 8 and INNERSTATUS_ALLTRADE 9, while a full cancel happens to be 6
     * in all three. A status must be read together with the group it came from.
     */
    public static final int CLIENT_INNER_STATUS_SUCCESS      = 1; //成功，未成交
    public static final int CLIENT_INNER_STATUS_PART_DEAL   = 2; //部分成交，部撤
    public static final int CLIENT_INNER_STATUS_ALL_DEAL     = 3; //全部成交
    public static final int CLIENT_INNER_STATUS_PART_CANCEL = 4; //部分成交，全撤
    public static final int CLIENT_INNER_STATUS_DEAL_CANCEL  = 5; //成交，撤单(货款入账失败)
    public static final int CLIENT_INNER_STATUS_ALL_CANCEL   = 6; //全撤

    /**
     * Order statuses run from 1 to 15 without gaps. MATCHED (5) and MATCH (12) differ by one
     * letter but are different states.
     */
    public static final int ORDERSTATUS_REQUEST          = 1;   //'请求'
    public static final int ORDERSTATUS_WAITFREEZE       = 2;   //等待冻结
    public static final int ORDERSTATUS_SUCCEED          = 3;   //'下单成功'
    public static final int ORDERSTATUS_FAILED           = 4;   //'下单失败'
    public static final int ORDERSTATUS_MATCHED          = 5;   //'部分匹配'
    public static final int ORDERSTATUS_CANCELED         = 6;   //'全撤'
    public static final int ORDERSTATUS_PARTIALDEAL      = 7;   //成交
    public static final int ORDERSTATUS_DEALED           = 8;   //成交完毕
    public static final int ORDERSTATUS_PARTIALCANCELED  = 9;   //已部分撤单
    public static final int ORDERSTATUS_DEALFAILED       = 10;   //成交失败
    public static final int ORDERSTATUS_DENIED           = 11;   //拒绝执行
    public static final int ORDERSTATUS_MATCH            = 12;  //'待匹配'
    public static final int ORDERSTATUS_FREEZE_SUCCESS   = 13;  //'冻结成功'
    public static final int ORDERSTATUS_CHANNEL_CANCELED = 14;         //通道系统异常全撤
    public static final int ORDERSTATUS_CHANNEL_PARTIALCANCELED = 15;  //通道系统异常部撤

    /**
     * Inner statuses run from 0 to 9, and 0 is a real state, so an int left at its default reads
     * as a partial fill rather than as unset.
     */
    public static final int INNERSTATUS_PARTIAL            = 0;         //部分成交，系统已处理货款入帐，货权货款全部入账成功
    public static final int INNERSTATUS_ORDERREQ          = 1;         //下单
    public static final int INNERSTATUS_FREEZESUCC        = 2;         //货款/货权冻结成功
    public static final int INNERSTATUS_ORDERFAIL         = 3;         //下单失败，货款/货权没冻结
    public static final int INNERSTATUS_PARTIAL_TRADE_FAIL= 4;         //部分成交，部分成交后货款或者货权资金入账失败
    public static final int INNERSTATUS_ORDERSUCC         = 5;         //下单成功，未成交
    public static final int INNERSTATUS_ALLCANCEL         = 6;         //全撤
    public static final int INNERSTATUS_PARTIAL_TRADE_CANCELED = 7;    //部分成交，已部撤
    public static final int INNERSTATUS_PARTIAL_TRADE_CANCELED_FAIL = 8;        //部分成交，部撤失败
    public static final int INNERSTATUS_ALLTRADE          = 9;          //全部成交


    /**
     * Operate types use 4 to 20 with no gaps from 4 upward. None uses 1 to 3, and 8 is declared
     * before 7.
     */
    public static final int ORDEROPERATETYPE_RECKON_CANCEL   =  4;        //'清算取消'
    public static final int ORDEROPERATETYPE_SYS_CLOSE       =  5;        //'系统减仓'
    public static final int ORDEROPERATETYPE_QUOTEPRICE      =  6;        //预触发
    public static final int ORDEROPERATETYPE_DEAL_CLOSE      =  8;        //成交平仓 (后管)
    public static final int ORDEROPERATETYPE_ONTIME_CLOSE    =  7;        //定时平仓 (后管)
    public static final int ORDEROPERATETYPE_SYS_HEDGE       =  9;        //'系统减仓对冲'
    public static final int ORDEROPERATETYPE_RECKON_INVALID  =  10;        //清算无效
    public static final int ORDEROPERATETYPE_DELIVERY_TRANSFER  =  11;        //交割转移=平仓
    public static final int ORDEROPERATETYPE_DELIVERY_CLOSE  =  12;        //交割定时平仓
    public static final int ORDEROPERATETYPE_DELIVERY_TRADE  =  13;        //交割交易平仓
    public static final int ORDEROPERATETYPE_MANAGEFORCE_CLOSE=  14;        //管理员强平
    public static final int ORDEROPERATETYPE_MANAGE_TRANSFER =  15;        //管理员转移
    public static final int ORDEROPERATETYPE_MANAGEFORCE_CLOSE_LEVEL2 =  16;        //管理员二级强平
    public static final int ORDEROPERATETYPE_BREACK_CLOSE   = 17; //风控强行平仓委托
    public static final int ORDEROPERATETYPE_MANAGEFORCE_CANCEL =  18;     //管理强行撤单
    public static final int ORDEROPERATETYPE_PREPOSORDER_ORDER =  19;      //预埋单委托
    public static final int ORDEROPERATETYPE_PREPOSORDER_CANCEL =  20;     //预埋单撤单


    /**
     * Deal statuses run from 1 to 4.
     */
    public static final int WRDEALSTATUS_NOHANDLE      =1;   //'未处理'
    public static final int WRDEALSTATUS_HANDLED       =2;   //'处理中'
    public static final int WRDEALSTATUS_NOHANDLEFAIL  =3;   //'审核失败'
    public static final int WRDEALSTATUS_FINISH        =4;   //'处理完毕'

    /**
     * Two naming sets share 101 to 105. BuyCharge and OpenCharge are both 101, SellCharge and
     * CloseCharge are both 102, and StoreCharge and BuyInterest are both 103. The number alone
     * cannot tell which meaning applies, and the *Type constants below reuse the same range.
     */
    public static final int BuyCharge                  =101;        //买方手续费率
    public static final int SellCharge                 =102;        //卖方手续费率
    public static final int StoreCharge                =103;        //仓储费率
    public static final int OpenCharge                 =101;        //开仓手续费
    public static final int CloseCharge                =102;        //平仓手续费
    public static final int BuyInterest                =103;        //买方利息
    public static final int SellInterest               =104;        //卖方利息
    public static final int BuyDeliveryCharge          =105;        //买方交收手续费
    public static final int BuyChargeType              =101;
    public static final int SellChargeType             =102;
    public static final int StoreChargeType            =102;
    public static final int OpenChargeType             =101;
    public static final int CloseChargeType            =102;
    public static final int BuyInterestType            =103;
    public static final int SellInterestType           =104;
    public static final int BuyDeliveryChargeType      =105;

    /**
     * Rule item codes fill 101 to 116 with each number used once, spread over three places: 102
     * and 112 to 116 here, 101 and 103 to 106 at TRADETNNUMBER and after it, and 107 to 111 at
     * LIMITHIGH and after it. They overlap the charge codes above, so 102 is both SellCharge and
     * MAXTOTALSELLHOLDERQTY.
     */
    public static final int MAXTOTALSELLHOLDERQTY =102;      //'卖方最大数量'
    public static final int ALLOWPIPS              =112;      //'允许点差'
    public static final int LIMITSLPT              =113;      //'下单最低止损点差'
    public static final int LIMITSPPT             =114;      //'下单最低止盈点差'
    public static final int MINDELIVERYQTY        =115;       //'最小交收数量'
    public static final int MAXDELIVERYQTY        =116;       //'最大买入单量'

    /**
     * Warehouse-receipt trade operations use 101 to 107. The position operations further down
     * repeat 101 to 105 with the same meanings in the same order. Both sets collide with the
     * deposit and withdrawal fund codes, where 101 is a deposit.
     */
    public static final int ACCOUNTWRTRADEPSCMDOP_FREEZE = 101;//冻结
    public static final int ACCOUNTWRTRADEPSCMDOP_MAX_FREEZE = 102;//最大冻结
    public static final int ACCOUNTWRTRADEPSCMDOP_UNFREEZE = 103;//解冻
    public static final int ACCOUNTWRTRADEPSCMDOP_INCREASE = 104;//增加
    public static final int ACCOUNTWRTRADEPSCMDOP_DECREASE = 105;//减少
    public static final int ACCOUNTWRTRADEPSCMDOP_QUERY_AVAILABLE = 106;//查询可用
    public static final int ACCOUNTWRTRADEPSCMDOP_QUERY_GOODSID_ALL = 107;//按商品查询全部
    /**
     * Fund operation codes give each business area its own block of a hundred, so value / 100
     * names the block. The blocks are: 1xx deposit and withdrawal, 2xx trade, 3xx delivery, 4xx
     * settlement and profit sharing, 5xx transfer, credit and points, 6xx performance, 7xx SCF,
     * 8xx receipt trade, 9xx mall, 10xx option, 11xx marketing, 12xx auction and 13xx presale. For
     * example, 1205 / 100 = 12, an auction code.
     */
    public static final int ACCOUNTFUNDCMDOP_OPTION_FREEZE      = 1001;         //冻结资金
    public static final int ACCOUNTFUNDCMDOP_OPTION_UNFREEZE            = 1002;         //解冻资金
    public static final int ACCOUNTFUNDCMDOP_OPTION_PREMIUM                 = 1003;         //权利金
    public static final int ACCOUNTFUNDCMDOP_OPTION_FEE_FREEZE      = 1004;         //交易费用_冻结
    public static final int ACCOUNTFUNDCMDOP_OPTION_FEE_UNFREEZE    = 1005;         //交易费用_解冻
    public static final int ACCOUNTFUNDCMDOP_OPTION_FEE                     = 1006;         //交易费用
    public static final int ACCOUNTFUNDCMDOP_OPTION_PROFIT_LOSS        = 1007;         //盈亏
    public static final int ACCOUNTFUNDCMDOP_OPTION_GOODS_PAYMENT       = 1008;         //货款交易
    public static final int ACCOUNTFUNDCMDOP_WRTRADE_FREEZE             = 801;          //冻结仓单交易
    public static final int ACCOUNTFUNDCMDOP_WRTRADE_UNFREEZE           = 802;          //解冻仓单交易
    public static final int ACCOUNTFUNDCMDOP_WRTRADE_DOWNPAYMENT    = 803;          //保证金转货款
    public static final int ACCOUNTFUNDCMDOP_WRTRADE_MAX_DEDUCT          = 804;         //'最大扣除'
    /**
     * Delivery codes fill 301 to 309 without gaps.
     */
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_FREEZE            = 301;           //冻结仓单交易
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_UNFREEZE              = 302;           //解冻仓单交易
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_FEE               = 303;           //交易费用
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_FEE_FREEZE        = 304;           //交易费用_冻结
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_FEE_UNFREEZE      = 305;           //交易费用_解冻
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_GOODS_PAYMENT      = 306;           //货款交易
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_TAX                = 307;
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_SWAP_FEE           = 308;
    public static final int ACCOUNTFUNDCMDOP_DELIVERY_COMPENSATION_FEE   = 309;           //违约金(交割)
    public static final int ACCOUNTFUNDCMDOP_PRESALE_SELLER_FREEZE    = 1301;       //卖方冻结保证金
    public static final int ACCOUNTFUNDCMDOP_PRESALE_SELLER_UNFREEZE  = 1302;       //卖方解冻保证金
    public static final int ACCOUNTFUNDCMDOP_PRESALE_FEE_FREEZE       = 1303;       //买方交易费用冻结
    public static final int ACCOUNTFUNDCMDOP_PRESALE_FEE_UNFREEZE     = 1304;       //买方交易费用解冻
    public static final int ACCOUNTFUNDCMDOP_PRESALE_FEE              = 1305;       //买方交易费用
    /**
     * Trade codes 201 to 209 hold two freeze/unfreeze pairs: 201/202 for goods payment and 205/206
     * for fees. Both pairs are separate from the fee charge 207 itself.
     */
    public static final int ACCOUNTFUNDCMDOP_TRADE_FREEZE           = 201;    //冻结货款
    public static final int ACCOUNTFUNDCMDOP_TRADE_UNFREEZE         = 202;    //解冻货款
    public static final int ACCOUNTFUNDCMDOP_TRADE_OCCUPY           = 203;    //货款占用
    public static final int ACCOUNTFUNDCMDOP_TRADE_FREE             = 204;    //释放货款
    public static final int ACCOUNTFUNDCMDOP_TRADE_FEE_FREEZE       = 205;    //交易费用冻结
    public static final int ACCOUNTFUNDCMDOP_TRADE_FEE_UNFREEZE     = 206;    //交易费用解冻
    public static final int ACCOUNTFUNDCMDOP_TRADE_FEE              = 207;    //交易费用
    public static final int ACCOUNTFUNDCMDOP_TRADE_GOODS_PAYMENT    = 208;    //交易货款
    public static final int ACCOUNTFUNDCMDOP_TRADE_PROFIT_LOSS      = 209;    //交易盈亏
    /**
     * Marketing codes 1101 to 1104 are declared in the order 1103, 1104, 1102, 1101.
     */
    public static final int ACCOUNTFUNDCMDOP_MARKETING_FREEZE       = 1103;     //冻结营销款
    public static final int ACCOUNTFUNDCMDOP_MARKETING_UNFREEZE     = 1104;     //解冻营销款
    public static final int ACCOUNTFUNDCMDOP_MARKETING_RECEIVE      = 1102;     //用户兑换营销奖励
    public static final int ACCOUNTFUNDCMDOP_MARKETING_DEDUCT       = 1101;     //营销款扣除
    /**
     * Auction fund codes fill 1201 to 1210. The fee freeze, unfreeze and charge (1205 to 1207) are
     * separate from the payment freeze pair 1208/1209.
     */
    public static final int ACCOUNTFUNDCMDOP_AUCTION_FREEZE     = 1201;    //仓单竞标买方冻结保证金
    public static final int ACCOUNTFUNDCMDOP_AUCTION_UNFREEZE   = 1202;    //仓单竞标买方解冻保证金
    public static final int ACCOUNTFUNDCMDOP_AUCTION_DEDUCT     = 1203;    //仓单竞标买方扣除保证金
    public static final int ACCOUNTFUNDCMDOP_AUCTION_RECEIVE    = 1204;    //仓单竞标卖方得到保证金
    public static final int ACCOUNTFUNDCMDOP_AUCTION_FEE_FREEZE = 1205;    //交易费用冻结
    public static final int ACCOUNTFUNDCMDOP_AUCTION_FEE_UNFREEZE   = 1206;    //交易费用解冻
    public static final int ACCOUNTFUNDCMDOP_AUCTION_FEE            = 1207;    //交易费用
    public static final int ACCOUNTFUNDCMDOP_AUCTION_PAYMENT_FREEZE     = 1208;     //冻结竞标货款
    public static final int ACCOUNTFUNDCMDOP_AUCTION_PAYMENT_UNFREEZE   = 1209;     //解冻竞标货款
    public static final int ACCOUNTFUNDCMDOP_AUCTION_FEE_INCOME     = 1210;     //交易费用收益

    /**
     * Mall codes 901 to 905, SCF codes 701 to 707 and the performance block below each have freeze
     * and unfreeze codes, but at different offsets; for example, unfreeze is 902, 702 and 603.
     */
    public static final int ACCOUNTFUNDCMDOP_MALL_FREEZE             = 901;     //'冻结'
    public static final int ACCOUNTFUNDCMDOP_MALL_UNFREEZE           = 902;     //'解冻'
    public static final int ACCOUNTFUNDCMDOP_MALL_DEDUCT             = 903;     //'扣除'
    public static final int ACCOUNTFUNDCMDOP_MALL_RECEIVE            = 904;     //'收益'
    public static final int ACCOUNTFUNDCMDOP_MALL_STAY_PAYMENT       = 905;     //'货款待返还'
    public static final int ACCOUNTFUNDCMDOP_SCF_FREEZE              = 701;     //'冻结',
    public static final int ACCOUNTFUNDCMDOP_SCF_UNFREEZE            = 702;     //'解冻',
    public static final int ACCOUNTFUNDCMDOP_SCF_MAX_FREEZE          = 703;     //'最大冻结',
    public static final int ACCOUNTFUNDCMDOP_SCF_INTEREST            = 704;     //'利息',
    public static final int ACCOUNTFUNDCMDOP_SCF_GOODS_PAYMENT      = 705;     //'货款交易',
    public static final int ACCOUNTFUNDCMDOP_SCF_CASH_DEPOSIT      = 706;     //'保证金交易',
    public static final int ACCOUNTFUNDCMDOP_SCF_MAX_DEDUCT         = 707;     //'最大扣除',
    /**
     * Performance codes fill 601 to 609, and the penalty charge 606 and penalty income 607 are
     * separate codes.
     */
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_FREEZE             = 601;    //'冻结货款'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_MAX_FREEZE          = 602;    //'最大冻结'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_UNFREEZE            = 603;    //'解冻'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_DEDUCT              = 604;    //'扣除'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_RECEIVE             = 605;    //'收益'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_DEFAULT_FEE         = 606;    //'违约金'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_DEFAULT_INCOME      = 607;    //'违约收益'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_MAX_DEDUCT          = 608;    //'最大扣除'
    public static final int ACCOUNTFUNDCMDOP_PERFORMANCE_STAY_PAYMENT        = 609;    //'货款待返还'
    /**
     * Settlement and profit-sharing codes fill 401 to 406 but are declared out of numeric order.
     */
    public static final int ACCOUNTFUNDCMDOP_SHARE_PROFIT        = 403;    //分润收益
    public static final int ACCOUNTFUNDCMDOP_STAY_SHARE_PROFIT   = 404;    //待收分润收益
    public static final int ACCOUNTFUNDCMDOP_SHARE_PROFIT_CONFIRM= 405;    //确认分润收益
    public static final int ACCOUNTFUNDCMDOP_SETTLE_DEFERRED_FEE = 402;//递延费用
    public static final int ACCOUNTFUNDCMDOP_SETTLE_PROFIT_LOSS = 401;//配资交易结算盈亏
    public static final int ACCOUNTFUNDCMDOP_SETTLE_OVERNIGHT_FEE = 406;//隔夜费用
    /**
     * Deposit and withdrawal codes fill 101 to 110, split across this block and the next. A fee
     * and its income are separate codes: 102 and 109 for deposits, 106 and 110 for withdrawals.
     */
    public static final int ACCOUNTFUNDCMDOP_DEPOSIT            = 101;    //'充值'
    public static final int ACCOUNTFUNDCMDOP_WITHDRAW           = 103;    //'提现'
    public static final int ACCOUNTFUNDCMDOP_DEPOSIT_FEE        = 102;    //'充值费用'
    public static final int ACCOUNTFUNDCMDOP_WITHDRAW_FEE       = 106;    //'提现费用'
    public static final int ACCOUNTFUNDCMDOP_DEPOSIT_FEE_INCOME = 109;    //'充值费用收益'
    public static final int ACCOUNTFUNDCMDOP_WITHDRAW_FEE_INCOME= 110;    //'提现费用收益'

    public static final int ACCOUNTFUNDCMDOP_WITHDRAW_FREEZE    = 104;    //'提现_冻结'
    public static final int ACCOUNTFUNDCMDOP_WITHDRAW_UNFREEZE  = 105;    //'提现_解冻'
    public static final int ACCOUNTFUNDCMDOP_WITHDRAW_FEE_FREEZE= 107;    //'提现费用_冻结'
    public static final int ACCOUNTFUNDCMDOP_WITHDRAW_FEE_UNFREEZE = 108; //'提现费用_解冻'
    /**
     * Transfer and credit codes fill 501 to 507: credit and points come first, and transfers start
     * at 504.
     */
    public static final int ACCOUNTFUNDCMDOP_TRANSFER_IN        = 504;    //转入
    public static final int ACCOUNTFUNDCMDOP_TRANSFER_OUT       = 505;    //转出
    public static final int ACCOUNTFUNDCMDOP_TRANSFER_OUT_FREEZE = 506;    //转出冻结
    public static final int ACCOUNTFUNDCMDOP_TRANSFER_OUT_UNFREEZE = 507;    //转出解冻
    public static final int ACCOUNTFUNDCMDOP_CREDIT_INCREASE     = 501;//授信增加
    public static final int ACCOUNTFUNDCMDOP_CREDIT_DECREASE    = 502;//授信减少
    public static final int ACCOUNTFUNDCMDOP_PAY_POINTS    = 503;//积分支付

    public static final int TRADETNNUMBER = 106;//设置交易商限购单量
    public static final int TRADECHARGERULES= 105;//设置交易商收费规则
    public static final int RETVALUEMAXTOTALBUYHOLDERQTY =101;        //'买方最大数量'
    public static final int MAXOPENTRADEQTY=104;          // '每日次数或数量上限'
    public static final int MINOPENTRADEQTY=103;           // '最小开仓量'
    /**
     * These three end codes, 0 to 2, are separate from CLIENTTYPE. Here 1 is the management end,
     * but in CLIENTTYPE it is the PC manager client; here 2 is the maintenance end, but there it
     * is the PC trade client.
     */
    public static final int TRADECLIENT                 =0;          //用户端
    public static final int MANAGECLIENT                =1;         //管理端
    public static final int MAINTAINCLIENT              =2;         //运维端
    /**
     * Demo mode is 2 and real-time is 1; 0 is unnamed, so a default int is neither.
     */
    public static final int DEMO_DO                     =2;          //模拟
    public static final int NOW_DO                      =1;        //实时
    /**
     * Trade properties run from 1 to 3.
     */
    public static final int TRADEPROPERTY_CANSHORT              =1;         //允许现货买入
    public static final int TRADEPROPERTY_NOSHORT               =2;         //禁止现货买入
    public static final int TRADEPROPERTY_OPTION                =3;         //期权
    /**
     * These three fields and the other non-final ints further down are plain static fields. Any
     * code can reassign them at runtime, and unlike the final constants their values are read at
     * runtime instead of being copied into callers. The update-time codes, together with
     * TRADEDATE, fill 20 to 28.
     */
    public static int DVGOODSUTIME                        =28;         //移动现货升级时间
    public static int ERRORCODEUTIME                =21;              //错误码更新时间
    public static int DIRCTIONARYUTIME              =20;              //字典更新时间

    /**
     * Apply results run from 0 to 6. Because 0 is the back result, an unset int reads as back, and
     * 6 is a separate old form of it.
     */
    public static final int APPLY_BACK                  =0;        //返回值：返回
    public static final int APPLY_WAITING               =1;        //返回值：等待
    public static final int APPLY_LOADING               =2;        //返回值：请稍后
    public static final int APPLY_SUCCESS               =3;        //返回值：可以申请
    public static final int APPLY_NO                    =4;        //返回值：不可申请
    public static final int APPLY_ERROR                 =5;        //返回值：错误
    public static final int APPLY_BACK_OLD              =6;        //老返回值：返回

    /**
     * Application statuses run from 1 to 17 with no gaps, and 14 to 17 are failure states of the
     * customer fund account.
     */
    public static final int APPLYSTATUS_AUDIT                       =1;        //申报
    public static final int APPLYSTATUS_APPROVED                    =2;       //审核通过
    public static final int APPLYSTATUS_REFUES                      =3;       //拒绝
    public static final int APPLYSTATUS_TRADING_FROZEN              =4;      //转金保证金冻结
    public static final int APPLYSTATUS_TRADEING_UNFROZE            =5;      //转金保证金解冻
    public static final int APPLYSTATUS_TRADDING_UNFROZE_DEDUCTIONS =6;      //转金保证金解冻扣款
    public static final int APPLYSTATUS_TRADING_INMONEY             =7;      //转金保证金入账
    public static final int APPLYSTATUS_TRADEINGFROZE_UNFROZE_DEDUCTION    =8;        //转金保证金冻结成功后解冻扣款
    public static final int APPLYSTATUS_BANK_OUTMONEY               =9;             // 银行资金出金成功
    public static final int APPLYSTATUS_BANK_INMONEY                =10;            //银行资金入金成功
    public static final int APPLYSTATUS_SUCCESS                     =11;             //兑入成功
    public static final int APPLYSTATUS_FAILED                      =12;             //提现失败，资金已转回客户资金账户
    public static final int APPLYSTATUS_BANK_AUDITING               =13;            //银行审核中
    public static final int APPLYSTATUS_ACCOUNT_INMONEY_FAILED      =14;            // 客户资金账户入金失败
    public static final int APPLYSTATUS_ACCOUNT_UNFROZE_FAILED      =15;            // 客户资金账户解冻失败
    public static final int APPLYSTATUS_ACCOUNT_DEDUTION_FAILED     =16;            // 客户资金账户扣款失败
    public static final int APPLYSTATUS_ACCOUNT_OUTMONEY_FAILED     =17;            // 客户资金账户出账失败

    /**
     * Auction statuses run from 1 to 5: not started and bidding come first, followed by three
     * ending states, 3 to 5.
     */
    public static final int ACUTIONSTATUS_NOTBEGIN              =1;     //未开始
    public static final int ACUTIONSTATUS_BIDING                =2;     //竞标中
    public static final int ACUTIONSTATUS_FINISHED_TRADE        =3;     //完全成交后结束
    public static final int ACUTIONSTATUS_FINISHED_UNSOLD       =4;     //竞标中流拍
    public static final int ACUTIONSTATUS_FINISHED_PART_TRADE  =5;      //部分成交后结束拍卖

    /**
     * Lading statuses run from 1 to 6, and failed (5) and refused (3) are distinct codes.
     */
    public static final int LADING_PENDING  = 1;    // 待审核
    public static final int LADING_PASS     = 2;    // 审核通过
    public static final int LADING_REFUSE   = 3;    // 审核拒绝
    public static final int LADING_CANCEL   = 4;    // 取消借提
    public static final int LADING_FAILED   = 5;    // 借提失败，需要重新借提
    public static final int LADING_OK       = 6;    //借提成功

    /**
     * Pledge status uses 1 and 2, so 0 is outside the group.
     */
    public static final int PLEDGESTATUS_NO         = 1;    // 1-未质押
    public static final int PLEDGESTATUS_YES        = 2;    // 2-已质押

    /**
     * Sign statuses fill 1 to 10 but are declared out of order. Sorted, they read: unsigned 1,
     * pending audit 2, auditing 3, signed 4, cancel pending audit 5, cancelling 6, cancelled 7,
     * bound 8, binding 9 and rejected 10.
     */
    public static final int SIGNSTATUS_UNSIGN       = 1;    // 未签约
    public static final int SIGNSTATUS_SIGNED       = 4;    // 已签约
    public static final int SIGNSTATUS_CANCELLING   = 6;    // 撤销中
    public static final int SIGNSTATUS_CANCELLED    = 7;    // 已撤销
    public static final int SIGNSTATUS_SIGNFORAUDIT = 2;    // 待审核
    public static final int SIGNSTATUS_SIGNING      = 3;    // 审核中
    public static final int SIGNSTATUS_CANCELFORAUDIT=5;    // 撤销待审核
    public static final int SIGNSTATUS_BINDED = 8;          // 已绑定
    public static final int SIGNSTATUS_BINDING = 9;         // 绑定中
    public static final int SIGNSTATUS_REJECT = 10;         // 已驳回

    /**
     * These values extend the TRADEMODE block near the top and are declared out of numeric order.
     */
    public static final int TRADEMODE_AUCTIONCUT = 19;      //现货竞标
    public static final int TRADEMODE_OPTION = 18;          //期权交易
    public static final int TRADEMODE_ENTRUST = 15;         //委托单
    public static final int TRADEMODE_ENTRUSTBID = 22;      //委托竞标
    public static final int TRADEMODE_ENTRUST_HEDGE = 16;   //实时交收一口价委托单
    public static final int TRADEMODE_SPOT_WRTRADE = 17;    //实时交收一口价竞标
    public static final int TRADEMODE_AUCTIONBID = 20;      //买断竞标
    public static final int TRADEMODE_AUCTIONBULK = 21;     //快速竞标
    public static final int TRADEMODE_PRESALE = 23;         //竞标预售
    public static final int TRADEMODE_AUCTIONCUTNOWR = 24;  //竞标现货资金
    public static final int TRADEMODE_TRADEMODESALE = 26;   //寄售模式
    /**
     * The AUCTION_ codes here reuse values: 5, 7 and 8 each belong to two names. A switch
     * statement cannot hold separate cases for both names, and comparing a value matches either
     * meaning. The later AUCTION_ block reuses 1 to 6 again.
     */
    public static final int AUCTION_LOADING                 =1;        //初始化
    public static final int AUCTION_NOSTART                 =2;        //等待截标
    public static final int AUCTION_SUCCESSEND              =3;     //竞标截标结束
    public static final int AUCTION_NOSUCCESSEND            =4;     //流拍
    public static final int AUCTION_SUCCESSUNEND            =5;     //成交中(和交易所现货撮合相关)
    public static final int AUCTION_PAIRSUCCESS             =5;     //配对成功
    public static final int AUCTION_LITTERSUCESS            =7;     //拍主成功(和交易所现货撮合相关)
    public static final int AUCTION_REMOVE                  =7;     //下架
    public static final int AUCTION_NEWGOODS                =8;     //重新上架(和交易所现货撮合相关)
    public static final int AUCTION_SUCCESSED               =8;     //已成交
    public static final int AUCTION_LITTERUNDO              =9;     //拍主撤销(和交易所现货撮合相关)
    public static final int AUCTION_FAILED                  =10;    //拍主失败(与实时交易相关)
    public static final int AUCTION_REFUSED                 =11;    //拍主拒绝(与撮合相关)
    /**
     * Interest rate modes are 1 for yearly and 2 for daily.
     */
    public static final int INTEREST_RATE_MODE_YEAR     = 1;    // 年化利率
    public static final int INTEREST_RATE_MODE_DAY      = 2;    // 日化利率

    /**
     * PRESELL holds two runs. The first is 0 to 6, with CALLBACK 0 and CALLDOWN 6 around 1 to 5;
     * the second is 1 to 5 again, from WILL to FALSE. So each value from 1 to 5 has two names.
     */
    public static final int PRESELL_LOADINGS            =1;
    public static final int PRESELL_LOADING             =2;
    public static final int PRESELL_SUCCESS             =3;
    public static final int PRESELL_DEFAULT             =4;
    public static final int PRESELL_FAIL                =5;
    public static final int PRESELL_CALLBACK            =0;
    public static final int PRESELL_CALLDOWN            =6;
    public static final int PRESELL_WILL                =1;
    public static final int PRESELL_NOSTART             =2;
    public static final int PRESELL_SUCCESSEND          =3;
    public static final int PRESELL_NOSUCCESSEND        =4;
    public static final int PRESELL_FALSE               =5;

    /**
     * REMOVE holds two sets that share numbers: APPLY and PENDING are both 0, and FINISH and PASS
     * are both 1. REFUSED 2 and HANDLING 3 belong only to the second set.
     */
    public static final int REMOVE_APPLY                =0;     //申请
    public static final int REMOVE_FINISH               =1;     //完成
    public static final int REMOVE_PENDING              =0;     //待审核
    public static final int REMOVE_PASS                 =1;     //通过
    public static final int REMOVE_REFUSED              =2;     //拒绝
    public static final int REMOVE_HANDLING             =3;     //处理中

    /**
     * Delivery price mode, the bank charge algorithm and the SCF risk mode all use 2 for a fixed
     * value. Ratio is 1 in the bank and SCF groups, while reference to the goods price is 1 here.
     */
    public static final int DELIVERYPRICEMODE_GOODS        = 1;     //参考货款单价
    public static final int DELIVERYPRICEMODE_FIXEDVALUE   = 2;     //固定值

    /**
     * Business types are 1 and 2; 0 is unnamed.
     */
    public static final int BUSINESS_TYPE_HEDGE             = 1;    // 套保业务
    public static final int BUSINESS_TYPE_ARBITRAGE         = 2;    // 套利业务

    public static final int BANK_CHARGEALGORITHM_RATIO      = 1;    // 比率
    public static final int BANK_CHARGEALGORITHM_FIXED      = 2;    // 固定值

    /**
     * Sex uses 0 and 1, so an unassigned int field equals SEX_FEMALE.
     */
    public static final int SEX_FEMALE                      = 0;    // 女
    public static final int SEX_MALE                        = 1;    // 男

    /**
     * Card types fill 0 to 22 with no gaps. Because 0 is the identity card, an unassigned int
     * equals that type. Person and organisation each have their own "other" code, 20 and 22.
     */
    public static final int CARDTYPE_IDCARD                     = 0; //身份证
    public static final int CARDTYPE_HMPASSPORT                 = 1;//港澳通行证
    public static final int CARDTYPE_ORGANIZATION               = 2;//机构代码
    public static final int CARDTYPE_DRIVERLICENCE              = 3;//驾照
    public static final int CARDTYPE_BUSINESSLICENSE            = 4; //营业执照
    public static final int CARDTYPE_OFFICERCERTIFICATE         = 5;//军官证
    public static final int CARDTYPE_ARMYCIVIL_IANCADRES        = 6;//军队文职干部证
    public static final int CARDTYPE_POLICEID                   = 7;//警官证
    public static final int CARDTYPE_ARMYSOLDIERSCERTIFICATE    = 8;//士兵证
    public static final int CARDTYPE_RESIDENCEBOOKLET           = 9;//户口簿
    public static final int CARDTYPE_TEMPORARYIDCARD            = 10;//临时身份证
    public static final int CARDTYPE_FOREIGNPASSPORT            = 11;//外国护照
    public static final int CARDTYPE_CHINESEPASSPORT            = 12;//中国因私护照
    public static final int CARDTYPE_ARMEDPOLICECIVILIANCADRES  = 13;//武警文职人员证
    public static final int CARDTYPE_ARMEDPOLICECERTIFICATE     = 14;//武警证
    public static final int CARDTYPE_OVERSEASCUSTOMERNUMBER     = 15;//海外客户编码
    public static final int CARDTYPE_STUDENTCARD                = 16;//学生证
    public static final int CARDTYPE_RETIREMENTCERTIFICATE      = 17;//退休证
    public static final int CARDTYPE_BUSINESSLICENSETOPUBLIC    = 18;//营业执照（工商总局提供数据）
    public static final int CARDTYPE_TAIWANGPASSPORT            = 19;//台湾通行证
    public static final int CARDTYPE_OTHER_PERSON               = 20;//其他（个人）
    public static final int CARDTYPE_UNIFIEDSOCIALCREDITCODE    = 21;//统一社会信用代码（组织机构）
    public static final int CARDTYPE_OTHER_ORG                  = 22;//其他（组织机构）

    /**
     * Contract statuses fill 1 to 11, and 7 to 9 are three separate ending states.
     */
    public static final int SCF_CONTRACTSTATUS_NEW                       = 1;   //'新增'
    public static final int SCF_CONTRACTSTATUS_CONFIRMED                 = 2;   //'已确认（已生效）'
    public static final int SCF_CONTRACTSTATUS_CONFIRMED_REJECTION       = 3;   //'已确认（审核未通过）'
    public static final int SCF_CONTRACTSTATUS_PAID_DEPOSIT              = 4;   //'已存保证金'
    public static final int SCF_CONTRACTSTATUS_ALREADY_ACTIVATED         = 5;   //'已激活'
    public static final int SCF_CONTRACTSTATUS_DEFAULTING                = 6;   //'待违约'
    public static final int SCF_CONTRACTSTATUS_MATURITY_END              = 7;   // '到期终止'
    public static final int SCF_CONTRACTSTATUS_DEFERRED_END              = 8;   // '展期终止'
    public static final int SCF_CONTRACTSTATUS_DEFAULT_END                = 9;   // '违约终止'
    public static final int SCF_CONTRACTSTATUS_LOGOUT                    = 10;  // '注销'
    public static final int SCF_CONTRACTSTATUS_CLOSE                     = 11;  // '收市'

    /**
     * Fixed is declared before ratio, but ratio holds 1, matching the bank charge algorithm above.
     */
    public static final int SCF_SCFRISKMODE_FIXED           = 2;   // '固定值'
    public static final int SCF_SCFRISKMODE_RATIO           = 1;   // '比率'

    /**
     * Interest settlement codes are daily 1, weekly 2 and monthly 3.
     */
    public static final int SCF_INTERESTSETTLEMODE_DAY             = 1;   // '日结'
    public static final int SCF_INTERESTSETTLEMODE_WEEK            = 2;   // '周结'
    public static final int SCF_INTERESTSETTLEMODE_MONTH           = 3;   // '月结'

    /**
     * As with the flag pairs above, 0 is manual and 1 is automatic, so an unset int means manual
     * entry.
     */
    public static final int SCF_ISAUTOLOAN_MANUAL          = 0;   // '手动入账'
    public static final int SCF_ISAUTOLOAN_AUTO            = 1;   //'自动入账'

    /**
     * Here 0 stops interest and 1 settles it.
     */
    public static final int SCF_INTERESTFLAG_STOP     = 0;        //留息
    public static final int SCF_INTERESTFLAG_START    = 1;       // 结息

    /**
     * Receipt types are non-final, so they can be reassigned at runtime.
     */
    public static int WRTYPE_STANDARD                 = 1;     //标准仓单
    public static int WRTYPE_CREDIT                   = 2;     //信用仓单

    /**
     * There are two price-standard codes, 1 and 2.
     */
    public static final int STANDARD_OF_THE_WAREHOUSE       = 1;     //按仓库标准
    public static final int SUCH_AS_THS                     = 2;     //如同花顺

    /**
     * FIXED is declared last but holds 1, with the other two codes taking 2 and 3.
     */
    public static final int SOME_PRICE                  = 2;    //某个价格输出
    public static final int TEMPORARY_PRICE             = 3;     //临时价格输出
    public static final int FIXED                       = 1;       //固定调价

    /**
     * Adjustment sources use 2 to 5; 1 is unnamed.
     */
    public static final int SRC_DELIVERY                 =4;       //交割
    public static final int SRC_MANAGER                  =2;       //手动调整
    public static final int SRC_RISK                     =3;       //风控调整
    public static final int SRC_TRADE                    =5;       //后管发布
    /**
     * Listing select types 1 to 3 and delisting types 1 and 2 share the same numbers, so only the
     * field they are read from tells them apart.
     */
    public static final int LISTINGSELECTTYPE_LISTING                    =1;        //上架
    public static final int LISTINGSELECTTYPE_DELISTING                  =2;      //下架
    public static final int LISTINGSELECTTYPE_DELISTINGTHENLISTING       =3;      //先下架后上架
    public static final int DELISTINGTYPE_PRICE                          =1;      //按价格下架
    public static final int DELISTINGTYPE_SELECTED                       =2;      //选择下架

    /**
     * DELIVERYGOODSTYPE holds two pairs: standard 1 and bulk 2 next to NON_STANDARD 3, and
     * no-breakup 0 and breakup 1. As a result, 1 has two names.
     */
    public static final int NON_STANDARD                            =3;
    public static final int DELIVERYGOODSTYPE_BULK                  =2;   //大宗商品
    public static final int DELIVERYGOODSTYPE_READY                 =1;   //标准规格
    public static final int DELIVERYGOODSTYPE_NOBREAKUP             =0;
    public static final int DELIVERYGOODSTYPE_BREAKUP               =1;

    /**
     * Operate types use 1 to 3 and then jump to 23.
     */
    public static final int OPERATETYPE_NORMAL                      =1;        //正常
    public static final int OPERATETYPE_STOPLOSS                    =2;     //止损
    public static final int OPERATETYPE_TURN                        =3;   //转制
    public static final int OPERATETYPE_FINANC                      =23;  //融资

    /**
     * Premium quote modes have no comments and take 1 and 2.
     */
    public static final int PREMIUMQUOTEMODE_AUTO                   =1;
    public static final int PREMIUMQUOTEMODE_MANUAL                 =2;

    /**
     * Pre-order statuses run from 1 to 3.
     */
    public static final int PREORDERSTATUS_INACTIVE                 =1;   //未生效
    public static final int PREORDERSTATUS_ACTIVE                   =2;   //已生效
    public static final int PREORDERSTATUS_CANCELLED                =3;   //已撤销

    /**
     * Receipt listing select types repeat LISTINGSELECTTYPE 1 and 2 without the combined code 3,
     * and WRTRADEORDERTYPE further down uses the same 1 and 2.
     */
    public static final int WRLISTINGSELECTTYPE_LISTING                      =1;    //上架
    public static final int WRLISTINGSELECTTYPE_DELISTING                    =2;    //下架

    /**
     * Position operations 101 to 105 match the receipt-trade operations above value for value.
     */
    public static final int ACCOUNTWRPOSITIONCMDOP_FREEZE = 101;//冻结
    public static final int ACCOUNTWRPOSITIONCMDOP_MAX_FREEZE = 102;//最大冻结
    public static final int ACCOUNTWRPOSITIONCMDOP_UNFREEZE = 103;//解冻
    public static final int ACCOUNTWRPOSITIONCMDOP_INCREASE = 104;//增加
    public static final int ACCOUNTWRPOSITIONCMDOP_DECREASE = 105;//减少


    /**
     * Price move types run from 1 to 4.
     */
    public static final int PriceMoveType_Brand             =1; //按品牌调价
    public static final int PriceMoveType_Quality           =2; //按品质调价
    public static final int PriceMoveType_Spec              =3; //按规格调价
    public static final int PriceMoveType_Store             =4; //按仓库调价


    /**
     * CP equals C | P, since 1 | 2 = 3, so a bit test for 1 or 2 would also match CP.
     */
    public static final int  OPTION_TYPE_C                     = 1;                 //看涨
    public static final int  OPTION_TYPE_P                     = 2;                 //看跌
    public static final int  OPTION_TYPE_CP                    = 3;                 //看涨看跌


    /**
     * Both trigger operators include equality; there is no strict greater-than or less-than code.
     */
    public static final int  TRIGGEROPERATOR_GREATEROREQUAL    = 1;                //大于等于
    public static final int  TRIGGEROPERATOR_LESSOREQUAL       = 2;                //小于等于

    /**
     * Channel ids are non-final statics, so their values can be reassigned at runtime.
     */
    public static int CHANNELIDTYPE_CTP = 1;               // CTP接口
    public static int CHANNELIDTYPE_ATP = 2;               // ATP接口
    public static int CHANNELIDTYPE_IB = 3;               // IB接口

    /**
     * Channel operate types use 1, 2, 3 and 5; 4 is unnamed.
     */
    public static final int CHANNELOPERATETYPE_ORDER                =1;     //委托单
    public static final int CHANNELOPERATETYPE_RISK                 =2;     //风控平仓
    public static final int CHANNELOPERATETYPE_TRADE                =3;    //撮合
    public static final int CHANNELOPERATETYPE_SPSLOrder            =5;    //智能单

    /**
     * Receipt trade order statuses match ORDERSTATUS for 1 to 6 by both name and value, then
     * diverge. Finished dealing is 7 here and 8 there, and partial cancel is 15 here and 9 there.
     */
    public static final int WRTRADEORDERSTATUS_REQUEST=1;          // '下单',
    public static final int WRTRADEORDERSTATUS_WAITFREEZE=2;          //'待冻结',
    public static final int WRTRADEORDERSTATUS_SUCCEED=3;          //'待成交、部分成交',
    public static final int WRTRADEORDERSTATUS_FAILED=4;          //下单失败
    public static final int WRTRADEORDERSTATUS_MATCHED=5;          //'成交中',
    public static final int WRTRADEORDERSTATUS_CANCELED=6;          //'全撤',
    public static final int WRTRADEORDERSTATUS_DEALED=7;          // '成交完毕',
    public static final int WRTRADEORDERSTATUS_DEALFAILED=8;          //'成交失败',
    public static final int WRTRADEORDERSTATUS_DENIED=9;            // '拒绝执行',
    public static final int WRTRADEORDERSTATUS_LISTING_PARTTRADE=10;        // '上架部分成交',
    public static final int WRTRADEORDERSTATUS_WR_FAILED=11;        // '仓单冻结失败',
    public static final int WRTRADEORDERSTATUS_FIRSTPAYMENT_DEDUCT_FAILED=12;       //首付款扣款失败
    public static final int WRTRADEORDERSTATUS_PERFORMANCE_FAILED=13;       //履约失败，已全部解冻
    public static final int WRTRADEORDERSTATUS_CANCELE_UNFREZZE_FAILED=14;      //撤单解冻失败
    public static final int WRTRADEORDERSTATUS_PARTIALCANCELED=15;          // '部撤'


    /**
     * Limit codes 107 to 111 join the rule item codes listed at MAXTOTALSELLHOLDERQTY, completing
     * the run 101 to 116.
     */
    public static final int LIMITHIGH           =   110;            //最大限价
    public static final int LIMITLOW            =   111;            //最小限价
    public static final int FIRSTLIMITHIGH      =   107;            //单笔下首手限购上限
    public static final int FIRSTLIMITLOW       =   108;            //单笔下首手限购下限
    public static final int FIRSTLIMITPRICE     =   109;            //首手限购价格


    /**
     * Delivery statuses run from 1 to 4. The delivery order statuses below run from 1 to 5 and
     * also use 1 for pending.
     */
    public static final int DELIVERYSTATUS_PENDING                 = 1;  //1-待执行
    public static final int DELIVERYSTATUS_TRADED                  = 2;  //2-已执行
    public static final int DELIVERYSTATUS_FAILED                  = 3;  //3-执行失败
    public static final int DELIVERYSTATUS_PERFORMANCEFINISHED     = 4;  //4-履约完毕

    public static final int DELIVERYORDERSTATUS_PENDING            = 1; //待执行
    public static final int DELIVERYORDERSTATUS_AUDITED            = 2; //已审核
    public static final int DELIVERYORDERSTATUS_REJECTED           = 3; //已拒绝
    public static final int DELIVERYORDERSTATUS_CANCELLED          = 4; //已撤销
    public static final int DELIVERYORDERSTATUS_FAILED             = 5; //执行失败

    /**
     * For 1 to 8, and for 12 and 13, each step is followed by its failure at the next number: 1/2,
     * 3/4, 5/6, 7/8 and 12/13. From 14 to 20 there are no such pairs.
     */
    public static final int DELIVERYORDERHANDLESTATUS_VERIFY                = 1;  //校验
    public static final int DELIVERYORDERHANDLESTATUS_VERIFY_FAILED         = 2;  //校验失败
    public static final int DELIVERYORDERHANDLESTATUS_FREEZEWR              = 3;  //冻结仓单
    public static final int DELIVERYORDERHANDLESTATUS_FREEZEWR_FAILED       = 4;  //冻结仓单失败
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_X              = 5;
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_X_FAILED       = 6;
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_P              = 7;
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_P_FAILED       = 8;
    public static final int DELIVERYORDERHANDLESTATUS_UNFREEZE_P            = 9;
    public static final int DELIVERYORDERHANDLESTATUS_UNFREEZE_XANDWR       = 10;
    public static final int DELIVERYORDERHANDLESTATUS_SUCCESS               = 11; //成功
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_AMOUNT         = 12; //冻结资金
    public static final int DELIVERYORDERHANDLESTATUS_FREEZE_AMOUNT_FAILED  = 13; //冻结资金失败
    public static final int DELIVERYORDERHANDLESTATUS_TRADE_FAILD           = 14; //成交失败
    public static final int DELIVERYORDERHANDLESTATUS_PARTTRADE_CANCELED    = 15; //部分成交已撤
    public static final int DELIVERYORDERHANDLESTATUS_ALLTRADE              = 16; //全部成交
    public static final int DELIVERYORDERHANDLESTATUS_CANCELED              = 17; //已撤
    public static final int DELIVERYORDERHANDLESTATUS_PARTTRADE             = 18; //部分成交
    public static final int DELIVERYORDERHANDLESTATUS_INSUFFICIENT_FUNDS    = 19; //资金不足
    public static final int DELIVERYORDERHANDLESTATUS_SELECTABLE            = 20; //可选择

    /**
     * These are further update-time codes, also non-final like those at DVGOODSUTIME.
     */
    public static int TRADEDATE                      =   26;                 //交易流水日期等
    public static int MARKETSUTIME                   =   22;                //移动现货升级时间
    public static int RISKMSGUTIME                   =   25;               //移动风控流水
    public static int GOODSUTIME                     =   23; //仓库

    /**
     * Query items 1 to 5 are also non-final.
     */
    public static int QUERYITEM_ACCOUNT_INFORMATION       =        1;     //账户信息
    public static int QUERYITEM_CAPITAL_ACCOUNT_LIST      =        2;     //子资金账户列表
    public static int QUERYITEM_RULES                     =        3;     //交易规则
    public static int QUERYITEM_MAXIMUM_NOTICE            =        4;     //最大持仓通知
    public static int QUERYITEM_UPDATE_TIMESTAMP          =        5;     //时间戳更新

    /**
     * Receipt trade order types are 1 and 2; they are followed by two more non-final update codes,
     * 27 and 24.
     */
    public static final int WRTRADEORDERTYPE_LISTING                = 1;//上架
    public static final int WRTRADEORDERTYPE_DELISTING              = 2;//下架
    public static int MENUUTIME                                     = 27;//系统菜单
    public static int CONFIGUTIME              = 24;


    /**
     * Token statuses run from 1 to 3.
     */
    public static final int TokenStatus_TOKEN_STATUS_UNEXPIRED = 1;//未过期
    public static final int TokenStatus_TOKEN_STATUS_EXPIRED = 2;//过期
    public static final int TokenStatus_TOKEN_STATUS_UPDATED = 3;//更新

    /**
     * This AUCTION_ block shares its prefix and the numbers 1 to 6 with the earlier block. SUCCESS
     * and UNDO are both 6, so the value 6 alone cannot tell them apart, and 5 has no name here.
     */
    public static final int  AUCTION_APPLYREQUEST     = 1 ;     //竞标上架申请
    public static final int  AUCTION_APPLYSUCCESS     = 3 ;     //申请上架成功
    public static final int  AUCTION_APPLYFAIL        = 4 ;     //流拍
    public static final int  AUCTION_FREEZE           = 2 ;     //冻结货款资金成功
    public static final int  AUCTION_SUCCESS          = 6 ;     //申请上架成功
    public static final int  AUCTION_UNDO             = 6 ;     //流拍

    /**
     * Because 0 means the initial password is unchanged, an unassigned int reads as not changed.
     */
    public static final int HASUPDATEPWD_NO                  = 0 ;     //未修改初始密码
    public static final int HASUPDATEPWD_YES                 = 1 ;     //修改过初始密码
}
