/*
 * Holds request path constants, each a two-segment path beginning with a slash.
 */
package cn.taldevan.rma.view.base.app

object ServiceFunApi {


    const val LOGIN_QUERY = "/User/LoginQuery"  // 查询登录
    const val GET_ER_MCP_GOODS = "/Ermcp/GetErmcpGoods"  //查询权限商品


}
