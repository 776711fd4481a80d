/*
 * Holds the post-login session data inherited from BaseGlobalData in one lazily created,
 * process-wide instance and answers lookups against it. Menu visibility checks walk the
 * ermcpRoleFuncMenuDataArrayList tree level by level, matching by code. Market, enum-name,
 * error-code and system-parameter lookups scan their lists in full, so the last match wins. The
 * selected account is kept across runs under the SPUtils key "SELECT_ACCOUNT_ID", which
 * getAccountData may write back. clean drops the shared reference, so the next getInstance call
 * builds a new instance.
 */
package cn.taldevan.rma.global

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.PermissionData
import cn.taldevan.rma.global.data.TjmdMarketSectionData
import cn.taldevan.rma.global.data.account.loginQeruy.SystemParams
import cn.taldevan.rma.global.data.database.EnumDicEntity
import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**管理登录后返回的信息
 * @param currentAccountId 当前账户ID
 */
class GlobalDataCollection : BaseGlobalData() {

    companion object {
        @Volatile
        private var collection: GlobalDataCollection? = null
        private val _lock: Lock = ReentrantLock()

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops two threads that both saw null from each creating an instance.
         */
        fun getInstance(): GlobalDataCollection? {
            if (collection == null) {
                _lock.lock()
                if (collection == null) collection = GlobalDataCollection()
                _lock.unlock()
            }
            return collection
        }

        /** Property form of getInstance() for Kotlin callers. */
        val instance: GlobalDataCollection?
            @JvmName("instance") get() = getInstance()
    }

    /** 市场交易账户：选择交易账户时可选的资金账户，即登录后的账户列表 */
    val listMarketAccountData: List<AccountData>?
        get() = accountDataList

    /** 交易权限；未设置（null）时各市场都可交易 */
    var permission: PermissionData? = null

    /**
     * Builds a new list each call with at most the first three market sections, so five sections
     * yield sections 0 to 2 and two yield both; changing the result leaves the source list
     * untouched.
     */
    val tjmdShowMarketSectionList: ArrayList<TjmdMarketSectionData> get() {
        val tjmdShowMarketSectionList: ArrayList<TjmdMarketSectionData> = ArrayList()
        if (this.tjmdMarketSectionDataArrayList.size > 3) {
            tjmdShowMarketSectionList.addAll(this.tjmdMarketSectionDataArrayList.subList(0, 3))
        } else
            tjmdShowMarketSectionList.addAll(this.tjmdMarketSectionDataArrayList)
        return tjmdShowMarketSectionList
    }

    /**
     * Returns the isshow flag of the top-level entry with this code, or false when none matches.
     */
    fun getFirstLevelMenu(code: String): Boolean {
        val menu = this.ermcpRoleFuncMenuDataArrayList
        val clientMenuData = menu.find { code == it.code }
        return clientMenuData?.isshow ?: false
    }

    /**
     * Finds the module among top-level entries, then the button among its children; a missing
     * module, null children or a missing button all give false.
     */
    fun getSecondLevelMenu(moduleCode: String, buttonCode: String): Boolean {
        val menu = this.ermcpRoleFuncMenuDataArrayList
        val clientMenuFirstData = menu.find { moduleCode == it.code }
        val children = clientMenuFirstData?.children
        if (children != null) {
            val clientMenuSecondData = children.find { buttonCode == it.code }
            return clientMenuSecondData?.isshow ?: false
        }
        return false
    }

    /**
     * Same walk as getSecondLevelMenu, one level deeper: a miss at any level makes the chain null
     * and the result false.
     */
    fun getThreeLevelMenu(menuNameOne: String, menuNameTwo: String, menuNameThree: String): Boolean {
        val menu = this.ermcpRoleFuncMenuDataArrayList
        val clientMenuFirstData = menu.find { menuNameOne == it.code }
        val children = clientMenuFirstData?.children
        val clientMenuSecondData = if (children != null) {
            children.find { menuNameTwo == it.code }
        } else
            null
        val threeData = clientMenuSecondData?.children
        if (threeData != null) {
            val clientMenuThreeData = threeData.find { menuNameThree == it.code }
            return clientMenuThreeData?.isshow ?: false
        }
        return false
    }

    /**
     * Four-level version of the same walk; a miss at any of the four levels returns false.
     */
    fun getFourLevelMenu(firstCode: String, secondCode: String, threeCode: String, fourCode: String): Boolean {
        val menu = this.ermcpRoleFuncMenuDataArrayList
        val clientMenuFirstData = menu.find { firstCode == it.code }
        val children = clientMenuFirstData?.children
        val clientMenuSecondData = if (children != null) {
            children.find { secondCode == it.code }
        } else
            null
        val threeData = clientMenuSecondData?.children
        val clientMenuThreeData = if (threeData != null) {
            threeData.find { threeCode == it.code }
        } else
            null
        val fourData = clientMenuThreeData?.children
        if (fourData != null) {
            val clientMenuFourData = fourData.find { fourCode == it.code }
            return clientMenuFourData?.isshow ?: false
        }
        return false
    }

    /**
     * Returns the marketid of the last market with this trademode, or 0 when none matches or
     * market is null.
     */
    fun getMaketidByTrademode(trademode: Int): Int {
        var tradeid = 0
        this.loginQueryData.market?.forEach {
            if (it.trademode == trademode) {
                tradeid = it.marketid
            }
        }
        return tradeid
    }

    /**
     * Collects every entry with this enumdiccode in list order, and returns an empty list when
     * none match.
     */
    fun getEnumList(enumCode: String): MutableList<EnumDicEntity> {
        val enumList: MutableList<EnumDicEntity> = mutableListOf()
        this.enumDicEntityList.forEach {
            if (it.enumdiccode == enumCode) {
                enumList.add(it)
            }
        }
        return enumList
    }

    /**
     * Requires both enumdiccode and enumitemname to match and returns the enumdicname of the last
     * such entry, or an empty string.
     */
    fun getEnumName(enumCode: String, enumitemname: String): String {
        var enumName = ""
        this.enumDicEntityList.forEach {
            if (it.enumdiccode == enumCode) {
                if (it.enumitemname == enumitemname) {
                    enumName = it.enumdicname
                }
            }
        }
        return enumName
    }

    /**
     * Returns the description of the last entry with this error code, or an empty string when none
     * matches.
     */
    fun getErrorString(errorcode: String): String {
        var errorName = ""
        for (i in this.errorCodeEntityList.indices) {
            if (errorcode == this.errorCodeEntityList[i].errorcode) {
                errorName = this.errorCodeEntityList[i].description
            }
        }
        return errorName
    }

    /** Property forms of getAccountId()/getAccountData() for Kotlin callers. */
    val accountId: Long
        @JvmName("accountId") get() = getAccountId()
    val accountData: AccountData?
        @JvmName("accountData") get() = getAccountData()

    /**
     * Uses the stored account id when it is nonzero, otherwise the first account's id, and 0 when
     * the list is null or empty; the stored id is not checked against the list.
     */
    fun getAccountId(): Long {
        return if (getInstance()?.accountDataList != null && !getInstance()!!.accountDataList.isEmpty()) {
            if (SPUtils.getInstance().getLong("SELECT_ACCOUNT_ID", 0) == 0L) {
                getInstance()!!.accountDataList[0].accountid
            } else {
                SPUtils.getInstance().getLong("SELECT_ACCOUNT_ID")
            }
        } else 0
    }

    /**
     * Resolution order: a null list yields a new AccountData, a nonzero stored id picks the last
     * account with that id, and otherwise the singleton's first account is taken.
     */
    fun getAccountData(): AccountData? {
        var accountData: AccountData? = null
        if (accountDataList == null)
            accountData = AccountData()
        else {
            if (SPUtils.getInstance().getLong("SELECT_ACCOUNT_ID", 0) != 0L) {
                for (i in 0 until accountDataList.size) {
                    if (accountDataList[i].accountid == SPUtils.getInstance().getLong("SELECT_ACCOUNT_ID")) {
                        accountData = accountDataList[i]
                    }
                }
            } else if (GlobalDataCollection.getInstance() == null || GlobalDataCollection.getInstance()!!.accountDataList == null || GlobalDataCollection.getInstance()!!.accountDataList?.size != 0) {
                accountData = GlobalDataCollection.getInstance()?.accountDataList?.get(0)
            }
            // If nothing matched, for example stored id 42 while the list holds ids 1 and 2, the
            // first account is used and its id stored, so later calls and getAccountId agree.
            if (accountData == null && accountDataList.isNotEmpty()) {
                accountData = accountDataList[0]
                SPUtils.getInstance().put("SELECT_ACCOUNT_ID", accountData!!.accountid.toLong())
            }
        }
        return accountData
    }

    /**
     * Returns the date seven days before now as yyyy-MM-dd in the default time zone; run on the
     * 10th of a month, it gives the 3rd.
     */
    fun curWeek(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -7)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(cal.time)
    }

    /**
     * Calendar clamps the day of month, so stepping back from March 31 gives the last day of
     * February.
     */
    fun oneMonth(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MONTH, -1)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(cal.time)
    }

    /**
     * An explicit account id that takes precedence in getCurrentAccountId; null means fall back to
     * the login response.
     */
    private var currentAccountId: String? = null

    fun setCurrentAccountId(currentAccountId: String?) {
        this.currentAccountId = currentAccountId
    }

    fun getCurrentAccountId(): String {
        // Falls back to the first id in the login response, passed through Long to produce a
        // decimal string.
        return currentAccountId ?: getLoginRsp().accountIDsList[0].toLong().toString()
    }

    fun clean() {
        // Only clears the shared reference: holders of the old instance still see its data, and
        // the next getInstance creates a new one.
        collection = null
    }

    /**
     * Returns the value of the last system parameter with this code, or an empty string when none
     * matches or systemParams is null; it reads through the singleton rather than this.
     */
    fun getSystemParamsValue(paramcode: String): String {
        var code = ""
        getInstance()!!.loginQueryData.systemParams?.forEach { item ->
            if (item.paramcode == paramcode) {
                code = item.paramvalue
            }
        }
        return code
    }

    /**
     * @describe 获得产品信息表版本号
     */
    val goodsInfoUpdateTime: String get() {
        var goodsUpdateTime = ""
        val systemParams: List<SystemParams> = getInstance()!!.loginQueryData.systemParams!!
        for (i in 0 until systemParams.size) {
            // Destructuring takes the third component as paramcode and the twelfth as paramvalue,
            // so the result is the value of the last entry with code "023", or an empty string.
            val (_, _, paramcode, _, _, _, _, _, _, _, _, paramvalue) = systemParams[i]
            if (paramcode == "023") {
                goodsUpdateTime = paramvalue
            }
        }
        return goodsUpdateTime
    }
}
