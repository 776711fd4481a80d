/*
 * Callback interface that receives the list of goods rows a lookup produced.
 */
package cn.taldevan.rma.view.base.future;

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;

import java.util.List;

public interface IGoodsInfoListener {
    void callBack(List<GoodsInfo> goodsInfos);
}
