package cn.taldevan.rma.view.base.home.commodity

import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2

// The model, brand and convert-detail entries of a goods application, as the request carries them
typealias SpotGoodsModelModel = ManageServiceMI2.GLDWRStandardEx
typealias SpotGoodsBrandModel = ManageServiceMI2.GLDDGFactoryItemEx
typealias WrsConvertDetailModel = ManageServiceMI2.WRSConvertDetailEx
