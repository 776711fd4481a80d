/*
 * Holds compile-time constants only: one fixed configuration URL, a long run of table identifiers,
 * names of server and host settings, locally stored setting keys and one Boolean style switch.
 * Nothing here runs or changes. Every member is a const val, so the Kotlin compiler copies each
 * value into the code that reads it, and an edited value takes effect only once those readers are
 * rebuilt. For most members the string equals the identifier; where it does not, comparisons match
 * the string, not the name.
 */
package cn.taldevan.rma.view.base.app

object Constant{

    /**
     * Full HTTP address with its query string, fixed at build time; this object offers no runtime
     * override, so pointing elsewhere means editing this literal and rebuilding.
     */
    const val baseurl = "http://203.0.113.10:28280/cfg?key=mtp_20"

    /**
     * Value is the word itself; two constants holding the same string cannot be told apart, so any
     * new key needs a string not already used in this object.
     */
    const val token = "token"



    //移融动质相关
    const val table_mobile_yrdz_myq = "table_mobile_yrdz_myq"
    /**
     * Each table_mobile_ constant from here on carries its own identifier as its string, e.g.
     * table_mobile_yrdz_rzgl_sqd holds exactly "table_mobile_yrdz_rzgl_sqd", so a text search for
     * either finds every use.
     */
    const val table_mobile_yrdz_rzgl_sqd = "table_mobile_yrdz_rzgl_sqd"
    const val table_mobile_yrdz_rzgl_ht = "table_mobile_yrdz_rzgl_ht"

    /**
     * These three differ only in their last segment, so a one-word change in a suffix can land on
     * a sibling's value with no compile error.
     */
    const val table_mobile_spotfuturerelate_order = "table_mobile_spotfuturerelate_order"
    const val table_mobile_spotfuturerelate_logs = "table_mobile_spotfuturerelate_logs"
    const val table_mobile_spotfuturerelate_outertradeorder = "table_mobile_spotfuturerelate_outertradeorder"

    //采购相关
    const val table_mobile_purchase_all = "table_mobile_purchase_all"
    const val table_mobile_purchase_settle = "table_mobile_purchase_settle"
    const val table_mobile_purchase_pointprice = "table_mobile_purchase_pointprice"
    //销售相关
    const val table_mobile_sales_all = "table_mobile_sales_all"
    const val table_mobile_sales_settle = "table_mobile_sales_settle"
    const val table_mobile_sales_pointprice = "table_mobile_sales_pointprice"
    //仓单管理相关
    const val table_mobile_stock_aduit = "table_mobile_stock_aduit"
    const val table_mobile_stock_indetail = "table_mobile_stock_indetail"
    const val table_mobile_stock_outdetail = "table_mobile_stock_outdetail"
    //现货合同及库存管理
    const val table_mobile_spotcontract = "table_mobile_spotcontract"
    const val table_mobile_stock_manage_current = "table_mobile_stock_manage_current"
    const val table_mobile_stock_manage_applylog = "table_mobile_stock_manage_applylog"
    //报表
    const val table_mobile_report_stock = "table_mobile_report_stock"
    /**
     * Each period variant of a report, plain here and _daydetail or _weekmonthdetail further down,
     * is its own constant with its own string; nothing derives one from another.
     */
    const val table_mobile_report_wrstandstock = "table_mobile_report_wrstandstock"
    const val table_mobile_report_warehousestock = "table_mobile_report_warehousestock"
    const val table_mobile_report_sumprofit = "table_mobile_report_sumprofit"
    const val table_mobile_report_expose = "table_mobile_report_expose"
    const val table_mobile_report_pricing = "table_mobile_report_pricing"
    const val table_mobile_report_spot = "table_mobile_report_spot"
    const val table_mobile_report_futures = "table_mobile_report_futures"
    const val table_mobile_report_fincial = "table_mobile_report_fincial"
    //敞口报表(exposure)
    const val table_mobile_exposure_spot_detail = "table_mobile_exposure_spot_detail"
    /**
     * Exposure identifiers appear in two groups: these use the table_mobile_exposure_ prefix, the
     * later group uses table_mobile_report_expose_, and no string in one group equals a string in
     * the other.
     */
    const val table_mobile_exposure_futuresposition = "table_mobile_exposure_futuresposition"
    const val table_mobile_exposure_futures_detail = "table_mobile_exposure_futures_detail"
    const val table_mobile_exposure_realtime = "table_mobile_exposure_realtime"
    const val table_mobile_exposure_spotposition ="table_mobile_exposure_spotposition"
    //报表(日周月)
    const val table_mobile_report_sumprofit_detail = "table_mobile_report_sumprofit_detail"
    /**
     * Day and week-month entries are written out in full rather than built by appending a suffix
     * at runtime, which is what keeps every value a compile-time const.
     */
    const val table_mobile_report_warehousestock_daydetail = "table_mobile_report_warehousestock_daydetail"
    const val table_mobile_report_wrstandstock_warehouse_daydetail = "table_mobile_report_wrstandstock_warehouse_daydetail"
    const val table_mobile_report_wrstandstock_brand_daydetail = "table_mobile_report_wrstandstock_brand_daydetail"
    const val table_mobile_report_sumprofit_daydetail = "table_mobile_report_sumprofit_daydetail"
    const val table_mobile_report_spot_daydetail = "table_mobile_report_spot_daydetail"
    const val table_mobile_report_spot_detail = "table_mobile_report_spot_detail"
    const val table_mobile_report_spot_profit = "table_mobile_report_spot_profit"
    const val table_mobile_report_futures_daydetail = "table_mobile_report_futures_daydetail"
    const val table_mobile_report_futures_weekmonthdetail = "table_mobile_report_futures_weekmonthdetail"
    const val table_mobile_report_spot_weekmonthdetail = "table_mobile_report_spot_weekmonthdetail"
    const val table_mobile_report_warehousestock_weekmonthdetail = "table_mobile_report_warehousestock_weekmonthdetail"
    const val table_mobile_report_wrstandstock_warehouse_weekmonthdetail = "table_mobile_report_wrstandstock_warehouse_weekmonthdetail"
    const val table_mobile_report_wrstandstock_brand_weekmonthdetail = "table_mobile_report_wrstandstock_brand_weekmonthdetail"
    const val table_mobile_report_sumprofit_weekmonthdetail = "table_mobile_report_sumprofit_weekmonthdetail"
    const val table_mobile_report_fincial_detail = "table_mobile_report_fincial_detail"
    const val table_mobile_report_fincial_month = "table_mobile_report_fincial_month"
    const val table_mobile_report_fincial_payment_day = "table_mobile_report_fincial_payment_day"
    const val table_mobile_report_fincial_invoice_day = "table_mobile_report_fincial_invoice_day"
    const val table_mobile_report_fincial_brand_daydetail = "table_mobile_report_fincial_brand_daydetail"
    const val table_mobile_report_fincial_wrstandard_daydetail = "table_mobile_report_fincial_wrstandard_daydetail"
    const val table_mobile_report_fincial_brand_weekmonthdetail ="table_mobile_report_fincial_brand_weekmonthdetail"
    const val table_mobile_report_fincial_wrstandard_weekmonthdetail ="table_mobile_report_fincial_wrstandard_weekmonthdetail"
    //敞口报表（exposure）
    const val table_mobile_report_expose_spotcontract = "table_mobile_report_expose_spotcontract"
    /**
     * The _day and _weekmonth suffixes here are not the same text as the _daydetail and
     * _weekmonthdetail suffixes above, so the two groups cannot share one suffix.
     */
    const val table_mobile_report_expose_futures_day= "table_mobile_report_expose_futures_day"
    const val table_mobile_report_expose_futures_weekmonth = "table_mobile_report_expose_futures_weekmonth"
    const val table_mobile_report_expose_adjust_day = "table_mobile_report_expose_adjust_day"
    const val table_mobile_report_expose_adjust_weekmonth = "table_mobile_report_expose_adjust_weekmonth"
    const val table_mobile_report_expose_spotcontract_day = "table_mobile_report_expose_spotcontract_day"
    const val table_mobile_report_expose_spotcontract_weekmonth = "table_mobile_report_expose_spotcontract_weekmonth"
    const val table_mobile_report_expose_hedgeplan = "table_mobile_report_expose_hedgeplan"
    const val table_mobile_report_expose_hedgeplan_day = "table_mobile_report_expose_hedgeplan_day"
    const val table_mobile_report_expose_hedgeplan_weekmonth = "table_mobile_report_expose_hedgeplan_weekmonth"

    //企业现货合同
    const val table_mobile_spotcontract_new = "table_mobile_spotcontract_new"
    /**
     * The _new and _complete values both begin with the string of table_mobile_spotcontract
     * further up, so a prefix match on that string matches all three.
     */
    const val table_mobile_spotcontract_complete ="table_mobile_spotcontract_complete"

    //现货入库申请
    const val table_mobile_spotadiit_contract_unaduit ="table_mobile_spotadiit_contract_unaduit"

    //现货平仓--查询已签合同
    const val table_mobile_spotadiit_contract_aduited ="table_mobile_spotadiit_contract_aduited"


    /**
     * Entries in this group follow one pattern, prefix then subgroup then item, e.g.
     * table_mobile_hnst_yscd_yjd_he adds a further he segment after yscd and yjd; each value
     * repeats its name verbatim.
     */
    const val table_mobile_hnst_lyxx_buy ="table_mobile_hnst_lyxx_buy"
    const val table_mobile_hnst_lyxx_sell = "table_mobile_hnst_lyxx_sell"
    const val table_mobile_hnst_yscd_gd = "table_mobile_hnst_yscd_gd"
    const val table_mobile_hnst_yscd_ddhz = "table_mobile_hnst_yscd_ddhz"
    const val table_mobile_hnst_yscd_yjd = "table_mobile_hnst_yscd_yjd"
    const val table_mobile_hnst_yscd_yjd_he = "table_mobile_hnst_yscd_yjd_he"
    const val table_mobile_hnst_yscd_yjd_me = "table_mobile_hnst_yscd_yjd_me"
    const val table_mobile_hnst_yscd_cj = "table_mobile_hnst_yscd_cj"
    const val table_mobile_hnst_yscd_zdcj = "table_mobile_hnst_yscd_zdcj"
    const val table_mobile_hnst_xhcd_cj = "table_mobile_hnst_xhcd_cj"
    const val table_mobile_hnst_xhcd_gd = "table_mobile_hnst_xhcd_gd"
    const val table_mobile_hnst_xhcd_yjd = "table_mobile_hnst_xhcd_yjd"
    const val table_mobile_hnst_xhcd_zdcj = "table_mobile_hnst_xhcd_zdcj"
    const val table_mobile_hnst_xhcd_crk = "table_mobile_hnst_xhcd_crk"
    const val table_mobile_hnst_xhcd_kchz = "table_mobile_hnst_xhcd_kchz"
    const val table_mobile_hnst_xhcd_mx = "table_mobile_hnst_xhcd_mx"
    const val table_mobile_hnst_xhcd_xhhz = "table_mobile_hnst_xhcd_xhhz"
    const val table_mobile_hnst_hydd_js = "table_mobile_hnst_hydd_js"
    const val table_mobile_hnst_hydd_cj = "table_mobile_hnst_hydd_cj"
    const val table_mobile_hnst_hydd_hyhz = "table_mobile_hnst_hydd_hyhz"
    const val table_mobile_hnst_hydd_xyd = "table_mobile_hnst_hydd_xyd"
    const val table_mobile_hnst_hydd_wt = "table_mobile_hnst_hydd_wt"
    //系统配置项
    const  val MTP_LOGIN_ACCOUNT = "MTP_ACCOUNT"
    /**
     * The line above breaks the name-equals-value rule, since MTP_LOGIN_ACCOUNT stores
     * MTP_ACCOUNT, so a search for the text MTP_LOGIN_ACCOUNT finds no stored key; this line keeps
     * name and value equal.
     */
    const  val SELECT_ACCOUNT_ID = "SELECT_ACCOUNT_ID"

    //期货现货业务
    const val commSearchUrl = "commSearchUrl"
    /**
     * Despite the Url suffix, each of these holds only its own name as text, so no address is
     * stored in this object under these names.
     */
    const val goCommonSearchUrl = "goCommonSearchUrl"
    const val tradeUrl ="tradeUrl"
    const val otherPayUrl ="otherPayUrl"
    const val uploadUrl="uploadUrl"
    const val openApiUrl="openApiUrl"
    const val mobileAuthUrl = "mobileAuthUrl"
    const val mobileOpenUrl = "mobileOpenUrl"

    const val agree_deal ="agree_deal"
    const val pay_status = "pay_status"
    const val quoteHost = "quoteHost"
    /**
     * Host and port entries are strings like the rest, e.g. quotePort is the text "quotePort", not
     * a number; this object holds no Int port.
     */
    const val  quotePort = "quotePort"
    const val tradeHost ="tradeHost"
    const val tradePort ="tradePort"
    const val APPID = "YOUR_APP_ID"
    const val oem ="oem"

    //交割日志
    const val table_mobile_delivery_log_taxrate = "table_mobile_delivery_log_taxrate"
    const val table_mobile_delivery_log_coefficient = "table_mobile_delivery_log_coefficient"
    const val table_mobile_delivery_log_costweight ="table_mobile_delivery_log_costweight"
    //表格样式开关
    const val IS_QHJ = true

    //本地配置项
    const val  SUCCESS_ADD_CUSTOMER = "SUCCESS_ADD_CUSTOMER"
    /**
     * Local setting keys are not uniform: most repeat their identifier, but FISTOPENAPP holds
     * first_open_app and QUERY_GOODS_TIME holds query_goods_time, so using the identifier's
     * spelling as the key text would miss those entries.
     */
    const val GOODS_UPDATE_TIME = "GOODS_UPDATE_TIME"
    const val FISTOPENAPP = "first_open_app"
    const val UploadMode = "UploadMode"
    const val MANAGE_URL_KEY = "MANAGE_URL_KEY"
    const val VERSONCODE = "VERSONCODE"
    const  val IS_REMEBERPSW ="IS_REMEBERPSW"
    const val READ_AGREEMENT ="READ_AGREEMENT"
    const  val  QUERY_GOODS_TIME = "query_goods_time"
    const val OPTIONAL_GOODS_ID = "OPTIONAL_GOODS_ID"
    /**
     * Renaming the identifier leaves the stored text unchanged; editing the string changes what
     * every reader compares against once rebuilt.
     */
    const val position_tag = "position_tag"
}
