/*
 * Declares getters for the goods-info and banner DAOs that an implementation supplies.
 */
package cn.taldevan.rma.global.database;

import cn.taldevan.rma.global.dao.BannerDao;
import cn.taldevan.rma.global.dao.GoodsInfoDao;

public interface UserDatabase {

    GoodsInfoDao getGoodsInfoDao();
    BannerDao getBannerDao();
}
