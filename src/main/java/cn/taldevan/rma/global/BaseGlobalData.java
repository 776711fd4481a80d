/*
 * Holds session-wide state: a clock offset, the current position detail, lists of holdings,
 * orders, goods, menus, accounts and error codes, and the login response. Most getters create an
 * empty container on first read and keep it in the field, so callers can add to the returned
 * object without a null check and later reads see those additions. Setters swap in a new object,
 * and setting null makes the next read create a fresh empty one. itemData, goodsIdList,
 * userAccountData, loginRsp and enumDicEntityList have no such default and read as null until set.
 */
package cn.taldevan.rma.global;

import cn.taldevan.rma.global.data.AccountData;
import cn.taldevan.rma.global.data.BankAccountSignData;
import cn.taldevan.rma.global.data.ClientMenuData;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.DeliveryRelationData;
import cn.taldevan.rma.global.data.ErmcpGoodsSortByPositionData;
import cn.taldevan.rma.global.data.GoodsExInfoData;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.global.data.MarketTradeConfigData;
import cn.taldevan.rma.global.data.QhjContractDetailsData;
import cn.taldevan.rma.global.data.QuoteGoodsListData;
import cn.taldevan.rma.global.data.RStrategyData;
import cn.taldevan.rma.global.data.TjmdMarketSectionData;
import cn.taldevan.rma.global.data.UserAccountData;
import cn.taldevan.rma.global.data.account.LoginQueryData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.global.data.database.EnumDicEntity;
import cn.taldevan.rma.global.data.database.ErrorCodeEntity;
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData;
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData;
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Nothing here is static, so each instance keeps its own copies and sharing state depends on
 * callers using one instance.
 */
public class BaseGlobalData {
    //时间戳
    private Long timeStamp;

    /**
     * 当前时间戳 = 系统时间 + 时间戳
     *
     * @return
     */
    public Long getTimeStamp() {
        // Adds the stored offset in milliseconds to the current system time; for example, an
        // offset of 1500 with a system clock of 1000000 gives 1001500, and a negative offset moves
        // the result back. The Date objects only wrap the value, so the result equals the current
        // time in milliseconds plus the offset. Because timeStamp is a boxed Long, calling this
        // before setTimeStamp unboxes null and throws NullPointerException.
        return new Date(new Date().getTime() + timeStamp).getTime();
    }

    /**
     * Stores the offset itself, not an absolute time, and each getTimeStamp call re-applies it to
     * the clock at that moment.
     */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    //持仓详情Data
    private FutureHoldData itemData;

    /**
     * Returns null until setItemData is called, because no default object is created here.
     */
    public FutureHoldData getItemData() {
        return itemData;
    }

    public void setItemData(FutureHoldData itemData) {
        this.itemData = itemData;
    }

    //持仓列表和委托列表Data
    private ArrayList<FutureHoldData> futureHoldData;
    private ArrayList<FutureEntrustData> futureEntrustData;
    private ArrayList<FutureEntrustData> futureHisEntrustData;

    public ArrayList<FutureEntrustData> getFutureHisEntrustData() {
        // The list is created on first access and kept, so repeated calls return the same list and
        // items added through one reference are visible to the next caller.
        if (futureHisEntrustData == null) {
            futureHisEntrustData = new ArrayList<>();
        }
        return futureHisEntrustData;
    }

    /**
     * Replaces the held reference with the argument, so callers that kept the old list go on
     * modifying that old object, not the new one.
     */
    public void setFutureHisEntrustData(ArrayList<FutureEntrustData> futureHisEntrustData) {
        this.futureHisEntrustData = futureHisEntrustData;
    }

    public ArrayList<FutureEntrustData> getFutureEntrustData() {
        if (futureEntrustData == null) {
            futureEntrustData = new ArrayList<>();
        }
        return futureEntrustData;
    }

    public void setFutureEntrustData(ArrayList<FutureEntrustData> futureEntrustData) {
        this.futureEntrustData = futureEntrustData;
    }

    /**
     * A null field, whether never set or set to null, becomes a new empty ArrayList on read.
     */
    public ArrayList<FutureHoldData> getFutureHoldData() {
        if (futureHoldData == null) {
            futureHoldData = new ArrayList<>();
        }
        return futureHoldData;
    }

    public void setFutureHoldData(ArrayList<FutureHoldData> futureHoldData) {
        this.futureHoldData = futureHoldData;
    }

    //交易单元
    private ArrayList<TjmdMarketSectionData> tjmdMarketSectionDataArrayList;
    /**
     * Its accessors sit at the end of the class, where getLoginQueryData lazily creates an empty
     * LoginQueryData.
     */
    private LoginQueryData loginQueryData;

    public ArrayList<TjmdMarketSectionData> getTjmdMarketSectionDataArrayList() {
        if (tjmdMarketSectionDataArrayList == null) {
            tjmdMarketSectionDataArrayList = new ArrayList<>();
        }
        return tjmdMarketSectionDataArrayList;
    }

    public void setTjmdMarketSectionDataArrayList(ArrayList<TjmdMarketSectionData> tjmdMarketSectionDataArrayList) {
        this.tjmdMarketSectionDataArrayList = tjmdMarketSectionDataArrayList;
    }




    //保存加载出来的商品信息
    private ArrayList<QuoteGoodsListData> quoteGoodsListDataArrayList;

    public ArrayList<QuoteGoodsListData> getQuoteGoodsListDataArrayList() {
        if (quoteGoodsListDataArrayList == null) {
            quoteGoodsListDataArrayList = new ArrayList<QuoteGoodsListData>();
        }
        return quoteGoodsListDataArrayList;
    }

    public void setQuoteGoodsListDataArrayList(ArrayList<QuoteGoodsListData> quoteGoodsListDataArrayList) {
        this.quoteGoodsListDataArrayList = quoteGoodsListDataArrayList;
    }

    //查询关联关系
    private ArrayList<DeliveryRelationData> deliveryRelationDataArrayList;

    public ArrayList<DeliveryRelationData> getDeliveryRelationDataArrayList() {
        if (deliveryRelationDataArrayList == null) {
            deliveryRelationDataArrayList = new ArrayList<>();
        }
        return deliveryRelationDataArrayList;
    }

    public void setDeliveryRelationDataArrayList(ArrayList<DeliveryRelationData> deliveryRelationDataArrayList) {
        this.deliveryRelationDataArrayList = deliveryRelationDataArrayList;
    }

    //商品持仓排序
    private ArrayList<ErmcpGoodsSortByPositionData> ermcpGoodsSortByPositionDataArrayList;

    public ArrayList<ErmcpGoodsSortByPositionData> getErmcpGoodsSortByPositionDataArrayList() {
        if (ermcpGoodsSortByPositionDataArrayList == null) {
            ermcpGoodsSortByPositionDataArrayList = new ArrayList<ErmcpGoodsSortByPositionData>();
        }
        return ermcpGoodsSortByPositionDataArrayList;
    }

    public void setErmcpGoodsSortByPositionDataArrayList(ArrayList<ErmcpGoodsSortByPositionData> ermcpGoodsSortByPositionDataArrayList) {
        this.ermcpGoodsSortByPositionDataArrayList = ermcpGoodsSortByPositionDataArrayList;
    }

    //交易单元
    private MarketTradeConfigData marketTradeConfigData;

    /**
     * Unlike the list fields, this creates an empty MarketTradeConfigData object, so callers get
     * whatever defaults that class's constructor gives rather than null.
     */
    public MarketTradeConfigData getMarketTradeConfigData() {
        if (marketTradeConfigData == null) {
            marketTradeConfigData = new MarketTradeConfigData();
        }
        return marketTradeConfigData;
    }

    public void setMarketTradeConfigData(MarketTradeConfigData marketTradeConfigData) {
        this.marketTradeConfigData = marketTradeConfigData;
    }

    //签约
    private BankAccountSignData bankAccountSignData;

    /**
     * Likewise creates a default BankAccountSignData on first read, so later setters and readers
     * on the returned object share one instance until setBankAccountSignData replaces it.
     */
    public BankAccountSignData getBankAccountSignData() {
        if (bankAccountSignData == null) {
            bankAccountSignData = new BankAccountSignData();
        }
        return bankAccountSignData;
    }

    public void setBankAccountSignData(BankAccountSignData bankAccountSignData) {
        this.bankAccountSignData = bankAccountSignData;
    }

    //合约明细
    private ArrayList<QhjContractDetailsData> qhjContractDetailsDataArrayList;

    public ArrayList<QhjContractDetailsData> getQhjContractDetailsDataArrayList() {
        if (qhjContractDetailsDataArrayList == null) {
            qhjContractDetailsDataArrayList = new ArrayList<QhjContractDetailsData>();
        }
        return qhjContractDetailsDataArrayList;
    }

    public void setQhjContractDetailsDataArrayList(ArrayList<QhjContractDetailsData> qhjContractDetailsDataArrayList) {
        this.qhjContractDetailsDataArrayList = qhjContractDetailsDataArrayList;
    }

    //交易持仓
    private ArrayList<ContractTradePositionData> contractTradePositionDataArrayList;

    public ArrayList<ContractTradePositionData> getContractTradePositionDataArrayList() {
        if (contractTradePositionDataArrayList == null) {
            contractTradePositionDataArrayList = new ArrayList<ContractTradePositionData>();
        }
        return contractTradePositionDataArrayList;
    }

    public void setContractTradePositionDataArrayList(ArrayList<ContractTradePositionData> contractTradePositionDataArrayList) {
        this.contractTradePositionDataArrayList = contractTradePositionDataArrayList;
    }

    //策略
    private ArrayList<RStrategyData> rStrategyDataArrayList;

    /**
     * The getter and setter use RStrategyDataArrayList with a capital R while the field starts
     * with a lowercase r, so callers must use the accessor spelling.
     */
    public ArrayList<RStrategyData> getRStrategyDataArrayList() {
        if (rStrategyDataArrayList == null) {
            rStrategyDataArrayList = new ArrayList<RStrategyData>();
        }
        return rStrategyDataArrayList;
    }

    public void setRStrategyDataArrayList(ArrayList<RStrategyData> rStrategyDataArrayList) {
        this.rStrategyDataArrayList = rStrategyDataArrayList;
    }

    private ArrayList<GoodsExInfoData> goodsExInfoDataArrayList;

    public ArrayList<GoodsExInfoData> getGoodsExInfoDataArrayList() {
        if (goodsExInfoDataArrayList == null) {
            goodsExInfoDataArrayList = new ArrayList<>();
        }
        return goodsExInfoDataArrayList;
    }

    public void setGoodsExInfoDataArrayList(ArrayList<GoodsExInfoData> goodsExInfoDataArrayList) {
        this.goodsExInfoDataArrayList = goodsExInfoDataArrayList;
    }

    //全局的商品id列表
    private ArrayList<String> goodsIdList;

    /**
     * Returns the field directly with no lazy creation, so it is null until setGoodsIdList is
     * called and callers must check before iterating.
     */
    public ArrayList<String> getGoodsIdList() {
        return goodsIdList;
    }

    //首页菜单（TAB）
    private ArrayList<ClientMenuData> homeMenuTabName;

    public ArrayList<ClientMenuData> getHomeMenuTabName() {
        if (homeMenuTabName == null) {
            homeMenuTabName = new ArrayList<>();
        }
        return homeMenuTabName;
    }

    public void setHomeMenuTabName(ArrayList<ClientMenuData> homeMenuTabName) {
        this.homeMenuTabName = homeMenuTabName;
    }

    //首页菜单
    private ArrayList<ClientMenuData> ermcpRoleFuncMenuDataArrayList;

    public ArrayList<ClientMenuData> getErmcpRoleFuncMenuDataArrayList() {
        if (ermcpRoleFuncMenuDataArrayList == null) {
            ermcpRoleFuncMenuDataArrayList = new ArrayList<ClientMenuData>();
        }
        return ermcpRoleFuncMenuDataArrayList;
    }

    public void setErmcpRoleFuncMenuDataArrayList(ArrayList<ClientMenuData> ermcpRoleFuncMenuDataArrayList) {
        this.ermcpRoleFuncMenuDataArrayList = ermcpRoleFuncMenuDataArrayList;
    }


    /**
     * This setter for goodsIdList sits apart from its field and getter.
     */
    public void setGoodsIdList(ArrayList<String> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    //商品列表，用于判断游客的商品信息
    private ArrayList<GoodsInfoAndQuotes> goodsInfoAndQuotesList;

    public ArrayList<GoodsInfoAndQuotes> getGoodsInfoAndQuotesList() {
        if (goodsInfoAndQuotesList == null) {
            goodsInfoAndQuotesList = new ArrayList<GoodsInfoAndQuotes>();
        }
        return goodsInfoAndQuotesList;
    }

    public void setGoodsInfoAndQuotesList(ArrayList<GoodsInfoAndQuotes> goodsInfoAndQuotesList) {
        this.goodsInfoAndQuotesList = goodsInfoAndQuotesList;
    }

    //商品信息列表data
    private List<GoodsInfo> goodsInfoList;

    /**
     * The field is declared as List but created as ArrayList, while the setter may store any List
     * implementation, including one whose add throws.
     */
    public List<GoodsInfo> getGoodsInfoList() {
        if (goodsInfoList == null) {
            goodsInfoList = new ArrayList<GoodsInfo>();
        }
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    //用户登录返回来的账户列表
    private UserAccountData userAccountData;

    /**
     * Returns null until setUserAccountData is called, because there is no default.
     */
    public UserAccountData getUserAccountData() {
        return userAccountData;
    }

    public void setUserAccountData(UserAccountData userAccountData) {
        this.userAccountData = userAccountData;
    }

    private SystemMI1.LoginRsp loginRsp;

    /**
     * Holds the protobuf login response object as given, and stays null until setLoginRsp is
     * called.
     */
    public SystemMI1.LoginRsp getLoginRsp() {
        return loginRsp;
    }

    public void setLoginRsp(SystemMI1.LoginRsp loginRsp) {
        this.loginRsp = loginRsp;
    }

    private List<AccountData> accountDataList;

    /**
     * Lazily created like the other lists, so an unset account list reads as empty rather than
     * null.
     */
    public List<AccountData> getAccountDataList() {
        if (accountDataList == null) {
            accountDataList = new ArrayList<AccountData>();
        }
        return accountDataList;
    }

    public void setAccountDataList(List<AccountData> accountDataList) {
        this.accountDataList = accountDataList;
    }

    private List<ErrorCodeEntity> errorCodeEntityList;

    public List<ErrorCodeEntity> getErrorCodeEntityList() {
        if (errorCodeEntityList == null) {
            errorCodeEntityList = new ArrayList<ErrorCodeEntity>();
        }
        return errorCodeEntityList;
    }

    public void setErrorCodeEntityList(List<ErrorCodeEntity> errorCodeEntityList) {
        this.errorCodeEntityList = errorCodeEntityList;
    }

    private List<EnumDicEntity> enumDicEntityList;

    public List<EnumDicEntity> getEnumDicEntityList() {
        // Returns null until setEnumDicEntityList is called, unlike errorCodeEntityList above,
        // which defaults to an empty list.
        return enumDicEntityList;
    }

    public void setEnumDicEntityList(List<EnumDicEntity> enumDicEntityList) {
        this.enumDicEntityList = enumDicEntityList;
    }

    /**
     * Never returns null, even after setLoginQueryData(null), because the next read creates an
     * empty LoginQueryData.
     */
    public LoginQueryData getLoginQueryData() {
        if (loginQueryData == null) {
            loginQueryData = new LoginQueryData();
        }
        return loginQueryData;
    }

    public void setLoginQueryData(LoginQueryData loginQueryData) {
        this.loginQueryData = loginQueryData;
    }
}
