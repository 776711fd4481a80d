package cn.taldevan.rma.view.base.home

import android.content.Context
import android.content.Intent

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseActivity
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.PerformanceTemplateActivity
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerActivity
import cn.taldevan.rma.view.base.home.business.BusinessManagementActivity
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationActivity
import cn.taldevan.rma.view.base.home.customerdata.CustomerDataActivity
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditActivity
import cn.taldevan.rma.view.base.home.financial.FinancialActivity
import cn.taldevan.rma.view.base.home.hedge.HedgePlanActivity
import cn.taldevan.rma.view.base.home.inventory.inventoryaudit.InventoryAuditActivity
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.InventoryManagerActivity
import cn.taldevan.rma.view.base.home.reference.ReferenceActivity
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryActivity
import cn.taldevan.rma.view.base.home.reviewset.ReviewSettingActivity
import cn.taldevan.rma.view.base.home.spotaudit.SpotAuditActivity
import cn.taldevan.rma.view.base.home.spotmarket.SpotMarketPriceActivity
import cn.taldevan.rma.view.base.home.trademain.TradeMainActivity
import cn.taldevan.rma.view.base.home.tradingquery.TradingQueryActivity
import cn.taldevan.rma.view.base.home.warehouse.WarehouseInformationActivity
import cn.taldevan.rma.view.base.main.castsurely.MyCastSurelyActivity
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeActivity
import cn.taldevan.rma.view.eventbus.MainTabSelectMessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

/**
 * Maps a menu code to its screen and starts it. Codes are matched by exact, case-sensitive string
 * equality, and a code not listed here sets no target class.
 */
fun jumpActivity(context: Context, code: String) {
    val intent = Intent()
    if (code == "client_qhjcztx") {
        // A null instance, null sign data, or a null or empty account code all end here with a
        // toast, and no activity is started.
        if (GlobalDataCollection.getInstance()?.bankAccountSignData?.accountcode.isNullOrEmpty()) {
            ToastUtils.showLong("请先添加提现账户信息")
            return
        }
        // WithdrawalActivity reads this value by the "selectindex" key.
        intent.putExtra("selectindex", 0)
        intent.setClass(context, WithdrawalActivity::class.java)
    } else if (code == "client_qhjzjxx") {
            // Both this code and "client_qhjjycx" open PlatinumTradeActivity with goodsId and
            // outGoodsCode set to the string "0". Only "index" differs: 5 here, 4 there.
            intent.putExtra("goodsId", "0")
            intent.putExtra("outGoodsCode", "0")
            intent.putExtra("index", 5)
        intent.setClass(context, PlatinumTradeActivity::class.java)
    } else if (code == "client_qhjdtgl") {
        intent.setClass(context, MyCastSurelyActivity::class.java)
    } else if (code == "client_qhjjycx") {
        intent.putExtra("goodsId", "0")
        intent.putExtra("outGoodsCode", "0")
        intent.putExtra("index", 4)
        intent.setClass(context, PlatinumTradeActivity::class.java)
    } else if (code == "client_spotmarketprice") {
        intent.setClass(context, SpotMarketPriceActivity::class.java)
    } else if (code == "client_stock_manage") {
        intent.setClass(context, InventoryManagerActivity::class.java)
    } else if (code == "client_stock") {
        intent.setClass(context, InventoryAuditActivity::class.java)
    } else if (code == "client_warehouse") {
        intent.setClass(context, WarehouseInformationActivity::class.java)
    } else if (code == "client_report") {
        intent.setClass(context, ReportQueryActivity::class.java)
    } else if (code == "client_traderflow") {
        intent.setClass(context, TradingQueryActivity::class.java)
    } else if (code == "client_finance") {
        intent.setClass(context, FinancialActivity::class.java)
    } else if (code == "client_business") {
        intent.setClass(context, BusinessManagementActivity::class.java)
    } else if (code == "client_hedgeplan") {
        intent.setClass(context, HedgePlanActivity::class.java)
    } else if (code == "client_spotsaduit") {
        intent.setClass(context, SpotAuditActivity::class.java)
    } else if (code == "client_accountmanage") {
        intent.setClass(context, AccountManagerActivity::class.java)
    } else if (code == "client_deliverygoods") {
        intent.setClass(context, NewCommodityInformationActivity::class.java)
    } else if (code == "client_customer") {
        intent.setClass(context, CustomerDataActivity::class.java)
    } else if (code == "client_mobile_hnstxhcx" || code == "client_mobile_hnsthycx") {
    } else if (code == "client_mobile_hnstlygl") {
        intent.setClass(context, PerformanceTemplateActivity::class.java)
    } else if (code == "client_mobile_hnstcztx") {
    } else if (code == "client_mobile_hnstckhq") {
        intent.setClass(context, ReferenceActivity::class.java)
    } else if (code == "client_mobile_hnstwymh") {
        // This code sets no target class and instead posts tab 1 on the default EventBus. Only a
        // registered subscriber for MainTabSelectMessageEvent reacts to it.
        EventBus.getDefault().post(MainTabSelectMessageEvent(1))
    } else if (code == "client_mobile_hnstwyys") {
        intent.setClass(context, BookingWarehouseActivity::class.java)
    } else if (code == "client_trademain") {
        intent.setClass(context, TradeMainActivity::class.java)
    } else if (code == "client_aduitsetting") {
        intent.setClass(context, ReviewSettingActivity::class.java)
    } else if (code == "client_mobile_varietiesparameteraduit") {
        intent.setClass(context, DuctAuditActivity::class.java)
    }
    // ActivityUtils starts the intent from its own top activity. context is used only to build the
    // component.
    ActivityUtils.startActivity(intent)

}
