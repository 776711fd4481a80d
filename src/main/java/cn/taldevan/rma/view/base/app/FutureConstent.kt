package cn.taldevan.rma.view.base.app

/**
 * Integer codes for order fields. The numbers carry the meaning, so existing codes must keep their
 * values when entries are added.
 */
object FutureConstent{
    //报单有效期枚举
     const val ValidTypeEnum_VALIDTYPE_DR = 1              //当日有效
     const val ValidTypeEnum_VALIDTYPE_BZ = 2               //VALIDTYPE_BZ 报单时指定日期为有效日期,在有效期内有效,否则无效
     const val ValidTypeEnum_VALIDTYPE_ZDRQ = 3         //自动日期 报单时指定日期为有效日期,如不成交则在有效期发出(有些交易系统不支持)
     const val ValidTypeEnum_VALIDTYPE_YZ = 4             //VALIDTYPE_YZ 永久有效
     const val ValidTypeEnum_VALIDTYPE_GTT = 5               //GTT,条件单

    //操作类型枚举
        const val  ChannelOperateType_ORDER = 1 //Order : 下单
     const val  ChannelOperateType_RISK =  2  //Risk  : 风控
     const val  ChannelOperateType_TRADE = 3 //Trade : 交易
    //开平类型
     const val    eChannelBuildType_OPEN =  1   //OPEN： 开仓
     const val   eChannelBuildType_CLOSE =  2  // Close：平仓
    //价格I模式
     const val    PriceMode_PRICEMODE_MARKET  =  1  // PRICEMODE_MARKET：市价
     const val   PriceMode_PRICEMODE_LIMIT =  2   //  PRICEMODE_LIMIT 限价
    // 报单价格模式
              const val   eOrderPriceSelectType_Opposite  = 1    // 1:对手价
      const val     eOrderPriceSelectType_OppositeOne = 2    //   2：对手价1档
      const val    eOrderPriceSelectType_OppositeTwo  = 3  // 3：对手价2    档
      const val    eOrderPriceSelectType_Last  =  4      //      4：最新价
      const val   eOrderPriceSelectType_Market =  5     //         5：市价
      const val   eOrderPriceSelectType_LimitHigh  =  6 //         6:,涨停板
      const val  eOrderPriceSelectType_LimitLow = 7     //          7  : 跌停板
      /**
       * The codes jump from 7 to 10, so 8 and 9 have no entry here.
       */
      const val   eOrderPriceSelectType_BidPrice = 10   //           10： 指定价格
      /**
       * Codes 11 and 12 share the same label, so only the number tells them apart.
       */
      const val   eOrderPriceSelectType_BuyOne =  11   //           11:  对手价  （主柜模式下）
      const val   eOrderPriceSelectType_SellOne = 12  //             12:  对手价  （主柜模式下）
}
