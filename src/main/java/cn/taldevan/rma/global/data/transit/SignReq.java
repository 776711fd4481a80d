/*
 * Carries the fields of a signing request that links a trading account to a bank account. It is a
 * plain holder of getters and setters, with no checks, defaults or conversion. Every coded int
 * field keeps the Java default of 0 until set, so an unset code is sent as 0, and for most of them
 * 0 is itself a listed meaning.
 */
package cn.taldevan.rma.global.data.transit;

public class SignReq {
    /**
     * Fields keep capitalised names, so most setters assign without this: the parameter differs
     * only in case, as when setExchId(String exchId) writes ExchId. Renaming a field to match its
     * parameter would turn such a line into a self-assignment that silently stores nothing.
     */
    private String ExchId; // 签约的交易所标识
    private String TradeDate;
    private String ExchTicket;
    private String AccountCode; // 交易账号
    private String AccountName; // 投资者户名
    private String CusBankID; // 投资者结算银行账号
    /**
     * If setOperateType is never called, this stays 0, which by the listed codes means all. That
     * value is sent rather than any error.
     */
    private int OperateType; // 操作类型 0 所有 1 专业单独签约 2 专业账户绑定 3 增加 4修改 5 删除 6 直通车签约
    /**
     * Stays 0, the non-forced case, unless set.
     */
    private int IsForce; // 0 同行非强制签约 1 同行强制签约
    private String Currency; // 投资者资金币种
    /**
     * Stays 0, the non-custody case, unless set.
     */
    private int AccountType; // 账户类型 0 非托管账户 1 托管账户
    private String OpenBankAccId; // 托管账户所在开户行ID号，专业签约标识
    private String ForceSignBankAccountNo;
    private String ForceSignBankAccountName;
    private String BankAccountNo;
    private String BankAccountName; // 账户名称
    private String ExBankName;
    private String OpenBankNo; // 开户银行所属银联代码
    private String OpenBankName; // 开户银行名称
    private String CertType; // 证件类型 “”表示客户输入
    private String CertID; // 证件号码
    private String BankAccountPWD; // 银行账户密码
    private String AgentName; // 经办人姓名
    /**
     * Stays 0, which the note reads as customer-entered, unless set.
     */
    private int AgentCertType; // 经办人证件类型 0 表示客户输入
    private String AgentCertID; // 经办人证件号码
    /**
     * Unlike the other coded ints, 0 is not one of the listed codes 1 to 4, so an unset value
     * falls outside the documented range.
     */
    private int BankAccountType; // 银行账户类型 1储蓄卡 2信用卡(贷记卡) 3存折 4.准贷计卡
    private String BankProvince; // 开户行所在省
    private String BankCity; // 开户行所在城市
    /**
     * Stays 0, which the note reads as customer-entered, unless set.
     */
    private int BankCardType; // 0表示客户输入,1中国银联
    private String MobilePhone;
    private String IdentifyCode; // 短信验证码
    private String email; // 电子邮件
    private String extend_info; // 扩展
    /**
     * A long that stays 0L until setExtOperatorID runs.
     */
    private long ExtOperatorID; // 操作员ID

    public long getExtOperatorID() {
        return ExtOperatorID;
    }

    public void setExtOperatorID(long extOperatorID) {
        ExtOperatorID = extOperatorID;
    }

    public String getExchId() {
        return ExchId;
    }

    public void setExchId(String exchId) {
        ExchId = exchId;
    }

    public String getTradeDate() {
        return TradeDate;
    }

    public void setTradeDate(String tradeDate) {
        TradeDate = tradeDate;
    }

    public String getExchTicket() {
        return ExchTicket;
    }

    public void setExchTicket(String exchTicket) {
        ExchTicket = exchTicket;
    }

    public String getAccountCode() {
        return AccountCode;
    }

    public void setAccountCode(String accountCode) {
        AccountCode = accountCode;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getCusBankID() {
        return CusBankID;
    }

    public void setCusBankID(String cusBankID) {
        CusBankID = cusBankID;
    }

    public int getOperateType() {
        return OperateType;
    }

    public void setOperateType(int operateType) {
        OperateType = operateType;
    }

    public int getIsForce() {
        return IsForce;
    }

    public void setIsForce(int isForce) {
        IsForce = isForce;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public String getOpenBankAccId() {
        return OpenBankAccId;
    }

    public void setOpenBankAccId(String openBankAccId) {
        OpenBankAccId = openBankAccId;
    }

    public String getForceSignBankAccountNo() {
        return ForceSignBankAccountNo;
    }

    public void setForceSignBankAccountNo(String forceSignBankAccountNo) {
        ForceSignBankAccountNo = forceSignBankAccountNo;
    }

    public String getForceSignBankAccountName() {
        return ForceSignBankAccountName;
    }

    public void setForceSignBankAccountName(String forceSignBankAccountName) {
        ForceSignBankAccountName = forceSignBankAccountName;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        BankAccountNo = bankAccountNo;
    }

    public String getBankAccountName() {
        return BankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        BankAccountName = bankAccountName;
    }

    public String getExBankName() {
        return ExBankName;
    }

    public void setExBankName(String exBankName) {
        ExBankName = exBankName;
    }

    public String getOpenBankNo() {
        return OpenBankNo;
    }

    public void setOpenBankNo(String openBankNo) {
        OpenBankNo = openBankNo;
    }

    public String getOpenBankName() {
        return OpenBankName;
    }

    public void setOpenBankName(String openBankName) {
        OpenBankName = openBankName;
    }

    public String getCertType() {
        return CertType;
    }

    public void setCertType(String certType) {
        CertType = certType;
    }

    public String getCertID() {
        return CertID;
    }

    public void setCertID(String certID) {
        CertID = certID;
    }

    public String getBankAccountPWD() {
        return BankAccountPWD;
    }

    public void setBankAccountPWD(String bankAccountPWD) {
        BankAccountPWD = bankAccountPWD;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public int getAgentCertType() {
        return AgentCertType;
    }

    public void setAgentCertType(int agentCertType) {
        AgentCertType = agentCertType;
    }

    public String getAgentCertID() {
        return AgentCertID;
    }

    public void setAgentCertID(String agentCertID) {
        AgentCertID = agentCertID;
    }

    public int getBankAccountType() {
        return BankAccountType;
    }

    public void setBankAccountType(int bankAccountType) {
        BankAccountType = bankAccountType;
    }

    public String getBankProvince() {
        return BankProvince;
    }

    public void setBankProvince(String bankProvince) {
        BankProvince = bankProvince;
    }

    public String getBankCity() {
        return BankCity;
    }

    public void setBankCity(String bankCity) {
        BankCity = bankCity;
    }

    public int getBankCardType() {
        return BankCardType;
    }

    public void setBankCardType(int bankCardType) {
        BankCardType = bankCardType;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getIdentifyCode() {
        return IdentifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        IdentifyCode = identifyCode;
    }

    public String getEmail() {
        return email;
    }

    /**
     * email and extend_info share their parameter names exactly, so these two setters need this.
     * to reach the field. Without it, the parameter would be assigned to itself and the field
     * would stay null.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getExtend_info() {
        return extend_info;
    }

    public void setExtend_info(String extend_info) {
        this.extend_info = extend_info;
    }
}
