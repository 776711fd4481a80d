package cn.taldevan.rma.netManage.data

import cn.taldevan.rma.global.data.BannerData

/**
 * The banner row ApiService decodes; the app's banner model under the name ApiService uses.
 */
typealias BannerBean = BannerData
