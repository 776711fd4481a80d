package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.global.data.QuoteDayData

//持仓日行情回调（不做处理）
internal val queryPositionQuoteDayCallback: (Boolean, List<QuoteDayData>?, Error?) -> Unit = { _, _, _ -> }
