/*
 * Holds the numeric function codes that name requests, responses and notifications, as int
 * constants with no methods or state. Most codes come in Req/Rsp pairs where the response is the
 * request plus one, e.g. LoginReq 65537 and LoginRsp 65538, while the Ntf codes stand alone. Each
 * value splits into an upper 16-bit block shared by related codes and a lower 16-bit index: 65537
 * is 0x10001 and 196609 is 0x30001. Decimal and hex entries of one block therefore interleave.
 * Several names share a value, e.g. LOGOUTREQ and LogoutReq, so a receiver cannot tell them apart
 * by number.
 */
package cn.taldevan.rma.protobuf.funcode;

/**
 * These are compile-time constants, so callers inline their values, and changing one means
 * recompiling every class that uses it.
 */
public class FunCode {

/**
* 功能号定义
*/

/*登录请求*/
	static public final int LoginReq = 65537;
	/*登录应答*/
	static public final int LoginRsp = 65538;
	/*登出请求*/
	static public final int LOGOUTREQ = 65539;
	/*登出应答*/
	static public final int LOGOUTRSP = 65540;
/*登出请求*/
	static public final int LogoutReq = 65539;
	/*登出应答*/
	static public final int LogoutRsp = 65540;
	/*校验TOKEN*/
	static public final int TokenCheckReq = 65541;
	/*校验TOKEN*/
	static public final int TokenCheckRsp = 65542;
	
	/**
	 * 1900706 is 0x1D00A2, which places this pair in block 0x1D between LoginaccountOperateRsp
	 * 0x1d00a1 and ErmcpHedgePlanReq 0x1d00a4.
	 */
	public static final int FunCode_Trade_ErmcpSpotGoodsPriceReq = 1900706;
	public static final int FunCode_Trade_ErmcpSpotGoodsPriceRsp = 1900707;
	/*改密码*/
	static public final int FID_ModifyPwdReq = 65543;
	/**
	 * Continues the login block after TokenCheckRsp: 65543 is 0x10007.
	 */
	static public final int FID_ModifyPwdRsp = 65544;
	
	/*下单*/
	static public final int FID_OrderReq = 196609;
	/**
	 * 196609 is 0x30001, opening the order block whose upper half is 3.
	 */
	static public final int FID_OrderRsp = 196610;
	/*撤单*/
	static public final int FID_CancelOrderReq = 196611;
	static public final int FID_CancelOrderRsp = 196612;
	/*提货申请*/
	static public final int FID_GoodsPickupApplyReq = 196701;
	/**
	 * With the three payment pairs below, this uses 196695 to 196702 (0x30057 to 0x3005E), with
	 * odd values for requests and even for responses.
	 */
	static public final int FID_GoodsPickupApplyRsp = 196702;
	/*付款完成*/
	static public final int FID_PaymentFinishReq = 196699;
	static public final int FID_PaymentFinishRsp = 196700;
	/*撤销付款*/
	static public final int FID_CancelPaymentReq = 196697;
	static public final int FID_CancelPaymentRsp = 196698;
	/*预售付款*/
	static public final int FID_CpPresalePaymentReq = 196695;
	static public final int FID_CpPresalePaymentRsp = 196696;
	/*尾款支付*/
	static public final int FID_BalancePaymentReq = 196705;
	static public final int FID_BalancePaymentRsp = 196706;
	/*持仓平仓*/
	static public final int FID_HolderCloseReq = 196713;
	/**
	 * 196713 is 0x30069, the highest of the order-block codes in this class.
	 */
	static public final int FID_HolderCloseRsp = 196714;
	/*改单*/
	static public final int ManageAmendOrderReq = 196707;
	static public final int ManageAmendOrderRsp = 196708;

	static public final int ManageUnBoundOrderReq = 196711;
	/**
	 * 196711 and 196712 are 0x30067 and 0x30068, in the same order block as ManageAmendOrder.
	 */
	static public final int ManageUnBoundOrderRsp = 196712;
	

	
/*撤单*/
	static public final int CANCELORDERREQ = 196611;
	/**
	 * These hold the same values as FID_CancelOrderReq and FID_CancelOrderRsp, so both names match
	 * one incoming code.
	 */
	static public final int CANCELORDERRSP = 196612;
	
	static public final int DeliveryOrderReq = 393217;
	/**
	 * DeliveryOrder is the only pair in this class whose upper half is 6 (393217 = 0x60001).
	 */
	static public final int DeliveryOrderRsp = 393218;
	/*渠道单*/
	static public final int ChannelOrderReq = 196639;
	/**
	 * 196639 is 0x3001F, so channel orders share the order block with FID_OrderReq.
	 */
	static public final int ChannelOrderRsp = 196640;
	
/*错误通知*/
	static public final int ErrorNtf = 131073;
/*客户下线通知*/
	static public final int CustOfflineNtf = 131074;

	/*持仓变化*/
	static public final int FID_PosChangedNtf = 131075;
	/*账户资金变化*/
	static public final int FID_MoneyChangedNtf = 131076;

	/*成交通知*/
	static public final int FID_OrderDealedNtf = 131081;

	/*套保比例变化通知*/
	static public final int HedgeRatioChangeNtf = 131158;

/*签约*/
	static public final int T2BBANKSIGNREQ = 589825;
	/**
	 * The bank pairs use block 9 (589825 = 0x90001); withdraw and deposit are 0x9000D and 0x90013.
	 */
	static public final int T2BBANKSIGNRSP = 589826;
	/*解除签约*/
	static public final int FID_t2bBankCancelSignReq = 589827;
	static public final int FID_t2bBankCancelSignRsp = 589828;
	/*银行取款*/
	static public final int FID_t2bBankWithdrawReq = 589837;
	static public final int FID_t2bBankWithdrawRsp = 589838;
	/*银行存款*/
	static public final int FID_t2bBankDepositReq = 589843;
	static public final int FID_t2bBankDepositRsp = 589844;

	/** 仓单挂牌下单 */
	public static final int FID_WRListingOrderReq = 0x160002;
	/** 仓单挂牌下单 返回 */
	public static final int FID_WRListingOrderRsp = 0x160003;
	/** 仓单挂牌撤单 */
	public static final int FID_WRListingCancelOrderReq = 0x160004;
	/** 仓单挂牌撤单 返回 */
	public static final int FID_WRListingCancelOrderRsp = 0x160005;
	/** 仓单摘牌下单 */
	public static final int FID_WRDelistingOrderReq = 0x160006;
	/** 仓单摘牌下单 返回 */
	public static final int FID_WRDelistingOrderRsp = 0x160007;

	public static final int HdWROrderReq = 0x16000f;
	/**
	 * 0x16000f plus one is 0x160010, so this pair still differs by one across the hex digit carry.
	 */
	public static final int HdWROrderRsp = 0x160010;

	public static final int FID_HdWRDealOrderReq = 0x160011;
	public static final int FID_HdWRDealOrderRsp = 0x160012;

	//仓单融资购买撤销
	public static final int WRTradeFinanceBuyCancelReq = 0x160016;
	public static final int WRTradeFinanceBuyCancelRsp = 0x160017;

	//仓单回购
	public static final int WarehouseRepurchaseReq = 0x170007;
	public static final int WarehouseRepurchaseRsp = 0x170008;

	//欠款支付
	public static final int PaymentArrearsReq = 0x170009;
	/**
	 * 0x17000a is 0x170009 plus one; these two pairs are the only block 0x17 codes in this class.
	 */
	public static final int PaymentArrearsRsp = 0x17000a;


	//客户签约状态操作
	public static final int FID_QHJCustomerSignStatusOperateReq = 0x1d00bf;
	/**
	 * 0x1d00bf is 1900735 in decimal, in the same block as the decimal user-info codes from
	 * 1900545 onward.
	 */
	public static final int FID_QHJCustomerSignStatusOperateRsp = 0x1d00c0;

	//-------------------------------------------------------------------------------
//用户信息设置
//-------------------------------------------------------------------------------
	/*用户收货信息*/
	static public final int UserReceiveInfoReq =	1900545;
	/**
	 * 1900545 is 0x1D0001, so these decimal codes and the hex 0x1d00xx codes share block 0x1D, and
	 * a new code in either notation must be checked against both.
	 */
	static public final int UserReceiveInfoRsp =	1900546;
	/*删除用户收货信息*/
	static public final int DelUserReceiveInfoReq =	1900547;
	static public final int DelUserReceiveInfoRsp =	1900548;
	/*用户票据信息*/
	static public final int FID_UserReceiptInfoReq =	1900549;
	static public final int FID_UserReceiptInfoRsp =	1900550;
	/*删除用户票据信息*/
	static public final int FID_DelUserReceiptInfoReq =	1900551;
	/**
	 * The receipt-info pairs run 1900549 to 1900552, that is 0x1D0005 to 0x1D0008.
	 */
	static public final int FID_DelUserReceiptInfoRsp =	1900552;

	/**
	* 设置默认收货信息
	* */
	static public final int UserReceiveIsDefaultReq = 1900570;
	/**
	 * 1900570 is 0x1D001A.
	 */
	static public final int UserReceiveIsDefaultRsp = 1900571;

	/*仓单议价申请*/
	public static final int FID_WrBargainApplyReq = 0x1d0037;
	/**
	 * 0x1d0037 is 1900599, between the decimal receive-info codes and UserInfoCheckMange at
	 * 1900666.
	 */
	public static final int FID_WrBargainApplyRsp = 0x1d0038;
	/*仓单议价撤回*/
	public static final int FID_WrBargainBackReq = 0x1d0039;
	public static final int FID_WrBargainBackRsp = 0x1d003a;
	/*仓单议价不同意*/
	public static final int WrBargainNoAgreeReq = 0x1d003b;
	public static final int WrBargainNoAgreeRsp = 0x1d003c;

	/*用户信息审核管理*/
	static public final int UserInfoCheckMangeReq =	1900666;
	/**
	 * 1900666 is 0x1D007A.
	 */
	static public final int UserInfoCheckMangeRsp =	1900667;
	/*仓库申请*/
	static public final int WareHouseApplyReq =	1900685;
	static public final int WareHouseApplyRsp =	1900686;
	/**
	 * 仓库状态更改 */

	static public final int WareHouseStateChangeReq =	1900687;
	/**
	 * Warehouse apply and state change take 1900685 to 1900688 (0x1D008D to 0x1D0090), right after
	 * the stock-apply audit pair.
	 */
	static public final int WareHouseStateChangeRsp =	1900688;

	//-------------------------------------------------------------------------------
//大宗现货申请
//-------------------------------------------------------------------------------
	/*出入库申请*/
	static public final int InOutStockApplyReq =	1900681;
	/**
	 * 1900681 is 0x1D0089.
	 */
	static public final int InOutStockApplyRsp =	1900682;
	/*出入库申请审核*/
	static public final int AduitInOutStockApplyReq =	1900683;
	static public final int AduitInOutStockApplyRsp =	1900684;
	/*提货申请*/
	static public final int DeliveryGoodsApplyReq =	1900668;
	/**
	 * Unlike most pairs, the response is not the request plus one: 1900668 (0x1D007C) pairs with
	 * 1900672 (0x1D0080), so it must be looked up by name.
	 */
	static public final int DeliveryGoodsApplyRsp =	1900672;
	/*提货撤销申请*/
	static public final int DeliveryGoodsCancelReq =	1900673;
	/**
	 * 1900673 follows directly after DeliveryGoodsApplyRsp 1900672.
	 */
	static public final int DeliveryGoodsCancelRsp =	1900674;
	/*中间商品新增*/
	static public final int ErmsMiddelGoodsReq =	1900675;
	/**
	 * The middle-goods add, edit and stop pairs run consecutively from 1900675 to 1900680.
	 */
	static public final int ErmsMiddelGoodsRsp =	1900676;
	/*中间商品修改*/
	static public final int ErmsMiddelGoodsEditReq =	1900677;
	static public final int ErmsMiddelGoodsEditRsp =	1900678;
	/*中间商品停用*/
	static public final int ErmsMiddelGoodsStopReq =	1900679;
	static public final int ErmsMiddelGoodsStopRsp =	1900680;

	//-------------------------------------------------------------------------------
			/** 关联解绑 */
	public static final int LinkUnbindReq = 0x120013;
	/** 关联解绑返回 */
	public static final int LinkUnbindRsp = 0x120014;

	/**
	 * 套保计划操作
	 */
	public static final int HedgePlanOperateReq = 0x120002;
	/**
	 * Block 0x12 entries are not listed in numeric order; HedgePlanOperate at 0x120002 comes after
	 * LinkUnbind at 0x120013.
	 */
	public static final int HedgePlanOperateRsp = 0x120003;

	/**
	 * 现货合同操作
	 */
	public static final int SpotContractOperateReq = 0x120005;
	/**
	 * 现货合同操作返回
	 */
	public static final int SpotContractOperateRsp = 0x120006;

	/**
	 * 合同操作申请
	 */
	public static final int ContractOperateApplyReq = 0x120008;
	/**
	 * ContractOperateApply 0x120008 and ErmcpContractOperateApply 0x1d00aa carry the same
	 * description but are different codes in different blocks.
	 */
	public static final int ContractOperateApplyRsp = 0x120009;

	/**
	 * 内部成交关联
	 */
	public static final int InnerTradeLinkReq = 0x12000c;
	/**
	 * 0x12000c and 0x12000d; AreaInOutApplyAuditPass further down takes 0x12000a and 0x12000b,
	 * just before these.
	 */
	public static final int InnerTradeLinkRsp = 0x12000d;

	//客户推荐码操作
	public static final int CustomerRefernumOperateReq = 0x1d00b6;
	public static final int CustomerRefernumOperateRsp = 0x1d00b7;
	/**
	 * This FID_ pair carries the same values as the two constants above, so either name matches
	 * the same code.
	 */
	public static final int FID_CustomerRefernumOperateReq = 0x1d00b6;
	public static final int FID_CustomerRefernumOperateRsp = 0x1d00b7;


	//交易账户操作
	public static final int TaaccountOperateReq = 0x1d009c;
	/**
	 * TaaccountOperate and TaaccountTransfersxmoney take four consecutive codes, 0x1d009c to
	 * 0x1d009f.
	 */
	public static final int TaaccountOperateRsp = 0x1d009d;
	public static final int TaaccountTransfersxmoneyReq = 0x1d009e;
	public static final int TaaccountTransfersxmoneyRsp = 0x1d009f;

	//登录账户操作
	public static final int LoginaccountOperateReq = 0x1d00a0;
	/**
	 * 0x1d00a0 and 0x1d00a1 follow the Taaccount codes directly.
	 */
	public static final int LoginaccountOperateRsp = 0x1d00a1;

	// 定期策略
	public static final int QhjRegularlyStrategyReq = 0x1d00b2;
	public static final int QhjRegularlyStrategyRsp = 0x1d00b3;

	public static final int HedgeOutMainConfigReq = 0x1d0096;
	public static final int HedgeOutMainConfigRsp = 0x1d0097;

	// 管理员角色操作
	public static final int ManagerRoleOperateReq = 0x1d009a;
	/**
	 * 0x1d009a and 0x1d009b sit between ErmcpBizGroup (0x1d0098) and TaaccountOperate (0x1d009c).
	 */
	public static final int ManagerRoleOperateRsp = 0x1d009b;

	// 现货合同操作
	public static final int GldErmcpSpotContractOperateReq = 0x1d00a7;
	/**
	 * This is distinct from SpotContractOperateReq 0x120005 despite the same description.
	 */
	public static final int GldErmcpSpotContractOperateRsp = 0x1d00a8;

	// 审核网上开户用户信息
	public static final int AuditWskhUserInfoReq = 0x1d00b4;
	public static final int AuditWskhUserInfoRsp = 0x1d00b5;

	public static final int DgFactoryItemOperateCommonReq = 0x1d00dd;
	/**
	 * The OperateCommon pairs span 0x1d00d9 to 0x1d00e4, with ErmcpParamchangeapp at 0x1d00df
	 * among them.
	 */
	public static final int DgFactoryItemOperateCommonRsp = 0x1d00de;

	// 中间商品操作
	public static final int ErmsMiddleGoodsOperateCommonReq = 0x1d00e3;
	/**
	 * This code is separate from the decimal ErmsMiddelGoods pairs at 1900675 to 1900680 in the
	 * same block.
	 */
	public static final int ErmsMiddleGoodsOperateCommonRsp = 0x1d00e4;

	// 交割商品操作
	public static final int DeliveryGoodsOperateCommonReq = 0x1d00d9;
	public static final int DeliveryGoodsOperateCommonRsp = 0x1d00da;

	// 仓单标准操作
	public static final int WRStandardOperateCommonReq = 0x1d00db;
	public static final int WRStandardOperateCommonRsp = 0x1d00dc;

    // 参数变更申请
    public static final int ErmcpParamchangeappReq = 0x1d00df;
    public static final int ErmcpParamchangeappRsp = 0x1d00e0;

	// 提货操作
	public static final int GoodsPickupOperateReq = 0x1d00b8;
	/**
	 * 0x1d00b8 and 0x1d00b9 directly follow CustomerRefernumOperate at 0x1d00b6 and 0x1d00b7.
	 */
	public static final int GoodsPickupOperateRsp = 0x1d00b9;

	// 业务组管理
	public static final int ErmcpBizGroupReq = 0x1d0098;
	public static final int ErmcpBizGroupRsp = 0x1d0099;

	public static final int ErmcpContractOperateApplyReq = 0x1d00aa; // 合同操作申请
	public static final int ErmcpContractOperateApplyRsp = 0x1d00ab; // 合同操作申请

	// 套保计划
	public static final int ErmcpHedgePlanReq = 0x1d00a4;
	/**
	 * HedgePlanOperate at 0x120002 is a separate code with a similar description.
	 */
	public static final int ErmcpHedgePlanRsp = 0x1d00a5;

	// 出库确认
	public static final int WROutConfirmReq = 0x1d00c3;
	public static final int WROutConfirmRsp = 0x1d00c4;

	// 出库撤销
	public static final int WROutCancelReq = 0x1d00c7;
	/**
	 * Out-confirm at 0x1d00c3 and out-cancel at 0x1d00c7 leave 0x1d00c5 and 0x1d00c6 to
	 * FID_FriendOperate.
	 */
	public static final int WROutCancelRsp = 0x1d00c8;

	// 履约手动确认
	public static final int PerformanceManualConfirmReq = 0x140003;
	/**
	 * Performance codes use block 0x14; for example, 0x140003 is 1310723.
	 */
	public static final int PerformanceManualConfirmRsp = 0x140004;

	// 履约延期申请
	public static final int PerformanceDelayApplyReq = 0x140005;
	public static final int PerformanceDelayApplyRsp = 0x140006;

	// 履约合同申请
	public static final int PerformanceContractedApplyReq = 0x140009;
	public static final int PerformanceContractedApplyRsp = 0x14000a;

	// 出入库申请审核通过
	public static final int AreaInOutApplyAuditPassReq = 0x12000a;
	/**
	 * This is a block 0x12 code placed among the 0x14 performance codes.
	 */
	public static final int AreaInOutApplyAuditPassRsp = 0x12000b;

	// 履约激活
	public static final int PerformanceActivateReq = 0x140015;
	/**
	 * Block 0x14 entries are not in numeric order: activate at 0x140015 is listed before
	 * modify-contact at 0x14000f.
	 */
	public static final int PerformanceActivateRsp = 0x140016;

	// 履约修改联系方式
	public static final int PerformanceModifyContactReq = 0x14000f;
	public static final int PerformanceModifyContactRsp = 0x140010;

	// 客户信息操作
	public static final int FID_CustomerInfoOperateReq = 0x1d00bb;
	public static final int FID_CustomerInfoOperateRsp = 0x1d00bc;

	// 履约计划模板
	public static final int FID_PerformancePlanTemplateReq = 0x1d00ca;
	/**
	 * The plan template pair, its delete pair and the area audit config pair take consecutive
	 * codes from 0x1d00ca to 0x1d00cf.
	 */
	public static final int FID_PerformancePlanTemplateRsp = 0x1d00cb;

	public static final int FID_DelPerformancePlanTemplateReq = 0x1d00cc;
	public static final int FID_DelPerformancePlanTemplateRsp = 0x1d00cd;

	public static final int FID_AreaAuditConfigOperateReq = 0x1d00ce;
	public static final int FID_AreaAuditConfigOperateRsp = 0x1d00cf;

	// 好友操作
	public static final int FID_FriendOperateReq = 0x1d00c5;
	public static final int FID_FriendOperateRsp = 0x1d00c6;

	// 云仓业务
	public static final int FID_TradeHoldTransferApplyReq = 0x1d00d5;
	public static final int FID_TradeHoldTransferApplyRsp = 0x1d00d6;
	/**
	 * The transfer apply and its audit take four consecutive codes, 0x1d00d5 to 0x1d00d8.
	 */
	public static final int FID_TradeHoldTransferApplyAuditReq = 0x1d00d7;
	public static final int FID_TradeHoldTransferApplyAuditRsp = 0x1d00d8;
	public static final int FID_DeliveryGoodsApplyCloudReq = 0x1d00d0;
	/**
	 * As with DeliveryGoodsApplyRsp, this response is the request plus two (0x1d00d0 to 0x1d00d2),
	 * not plus one.
	 */
	public static final int FID_DeliveryGoodsApplyCloudRsp = 0x1d00d2;
	public static final int FID_ErmcpPaAreaSubjectReq = 0x1d00d3;
	/**
	 * 0x1d00d3 and 0x1d00d4 sit between the cloud pickup response 0x1d00d2 and the transfer apply
	 * 0x1d00d5.
	 */
	public static final int FID_ErmcpPaAreaSubjectRsp = 0x1d00d4;

	/**
	 * 0x1d0071 is 1900657, below UserInfoCheckMange 1900666, so it falls among the decimal-listed
	 * codes of block 0x1D.
	 */
	public static final int FID_WROutApplyReq = 0x1d0071; // 委托出库申请
	public static final int FID_WROutApplyRsp = 0x1d0072;
	
}
