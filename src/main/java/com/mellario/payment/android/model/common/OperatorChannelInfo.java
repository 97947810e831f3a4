package com.mellario.payment.android.model.common;

import com.mellario.payment.android.model.auth.QxtInfo;
import com.mellario.payment.android.model.auth.UserAuthInfo;
import com.mellario.payment.android.model.gamebase.GameBaseChannelInfo;
import com.mellario.payment.android.model.rdo.RdoPayInfo;
import com.mellario.payment.android.model.sms.PaySmsInfo;
import com.mellario.payment.android.model.sms.ProviderConfigInfo;
import com.mellario.payment.android.model.sms.RetApkInfo;

import java.util.List;

public class OperatorChannelInfo {

    /** 短信计费 */
    public static final int PAY_METHOD_SMS = 100;

    /** 是否支持gameBase计费 */
    public static final int PAY_METHOD_GAMEBASE = 101;

    /** 是否支持MM计费 */
    public static final int PAY_METHOD_MMPAY = 102;

    /** 是否支持乐计费 */
    public static final int PAY_METHOD_RODO = 1008;
    public static final int PAY_METHOD_CPSDK = 1090;

    /** 返回值为模拟支付 */
    public static final int RESULT_VALUE_SIMULATE_PAY = 418;

    private boolean autoConfirm; //是否自动确认（直接点确认发送短信，无确认短信界面）
    private boolean dispChanInfo;
    
    /**
     * 是否强制二次授权(老用户)
     */
    private boolean forceAuth;
    
    private GameBaseChannelInfo gameBaseChannelInfo;
    
    /**
     * 是否开启MM支付
     */
    private boolean mmPayOpen;
    private String payId; //渠道ID
    private int payMethod; // 计费方式

    /**
     * 当前渠道下的短信策略列表信息
     */
    private List<PaySmsInfo> paySmsInfos;

    /**
     * 短信计费提前启动之秒数
     */
    private int prefetchBootSMSInterval;

    private ProviderConfigInfo providerConfigInfo;
    private String providerId; //运营商ID
    private String provinceId; //省份ID
    private QxtInfo qxtInfo;
    private List<RdoPayInfo> rdoPayInfos;

    private OperatorChannelInfo reserveOperatorChannelInfo;
    private int result;
    private List<RetApkInfo> retApkInfos;
    /**
     * 扫描标识 false 表示不扫 true 表示扫
     */
    private boolean scannFlag = true;
    private long serverTime;
    private String sumSaveFullPath;
    private String systemId;
    private List<ThreatAppInfo> threatAppInfos;

    /**
     * 需要扫描的黑名单的包名列表
     */
    private List<String> threatAppPackageNames;
    private UserAuthInfo userAuthInfo;

    /**
     * 当前渠道对应的游戏数据
     */
    public GameBaseChannelInfo getGameBaseChannelInfo() {
        return gameBaseChannelInfo;
    }

    /**
     * 当前渠道IdentityID
     *
     * @return the payId
     */
    public String getPayId() {
        return payId;
    }

    /**
     * 当前渠道上的计费方式
     *
     * @return the payMethod
     */
    public int getPayMethod() {
        return payMethod;
    }

    /**
     * 当前渠道下的短信策略列表信息
     */
    public List<PaySmsInfo> getPaySmsInfos() {
        return paySmsInfos;
    }

    /**
     * 短信计费提前启动之秒数
     */
    public int getPrefetchBootSMSInterval() {
        return prefetchBootSMSInterval;
    }

    public ProviderConfigInfo getProviderConfigInfo() {
        return providerConfigInfo;
    }

    /**
     * 当前渠道下的运营商ID
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * 当前渠道下的省份ID
     */
    public String getProvinceId() {
        return provinceId;
    }

    public QxtInfo getQxtInfo() {
        return qxtInfo;
    }

    public List<RdoPayInfo> getRdoPayInfos() {
        return rdoPayInfos;
    }

    public OperatorChannelInfo getReserveOperatorChannelInfo() {
        return reserveOperatorChannelInfo;
    }

    /**
     * 网络请求的返回状态
     */
    public int getResult() {
        return this.result;
    }

    /**
     * 获取更新的apk 信息，一般是server 下发的 用于重新安装预加载的apk 的基本信息对象
     * @return Apk 信息
     */
    public List<RetApkInfo> getRetApkInfos() {
        return retApkInfos;
    }

    /**
     * 获取服务器端的系统时间
     */
    public long getServerTime() {
        return serverTime;
    }

    // 根目录路径
    public String getSumSaveFullPath() {
        return sumSaveFullPath;
    }

    public String getSystemId() {
        return systemId;
    }

    /**
     * 威胁应用信息列表
     */
    public List<ThreatAppInfo> getThreatAppInfos() {
        return threatAppInfos;
    }
    
    /**
     * 需要扫描的黑名单的包名列表
     */
    public List<String> getThreatAppPackageNames() {
        return threatAppPackageNames;
    }
    
    /**
     * 用户认证信息
     */
    public UserAuthInfo getUserAuthInfo() {
        return userAuthInfo;
    }

    /**
     * 是否自动确认发送短信
     *
     * @return true : 是 false : 否
     */
    public boolean isAutoConfirm() {
        return autoConfirm;
    }

    /**
     * @return the dispChanInfo
     */
    public boolean isDispChanInfo() {
        return dispChanInfo;
    }
    
    /**
     * 是否强制二次授权(老用户)
     * @return forceAuth
     */
    public boolean isForceAuth() {
        return forceAuth;
    }

    /**
     * 是否开启MM支付
     */
    public boolean isMmPayOpen() {
        return mmPayOpen;
    }

    /**
     * 是否可支持扫描手机应用程序
     *
     * @return true : 可扫描， false : 不可扫描
     */
    public boolean isScannFlag() {
        return scannFlag;
    }

    /**
     * 是否自动确认发送短信
     *
     * @param autoConfirm
     *            true- 是 false - 否
     */
    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    /**
     * @param dispChanInfo
     *            the dispChanInfo to set
     */
    public void setDispChanInfo(boolean dispChanInfo) {
        this.dispChanInfo = dispChanInfo;
    }
    
    /**
     * 是否强制二次授权(老用户)
     * @param forceAuth
     */
    public void setForceAuth(boolean forceAuth) {
        this.forceAuth = forceAuth;
    }
    
    /**
     * 游戏计费被选中的渠道的相关数据
     *
     * @param gameBaseChannelInfo
     *            the gameBaseChannelInfo to set
     */
    public void setGameBaseChannelInfo(GameBaseChannelInfo gameBaseChannelInfo) {
        this.gameBaseChannelInfo = gameBaseChannelInfo;
    }

    /**
     * 是否开启MM支付
     *
     * @param mmPayOpen
     */
    public void setMmPayOpen(boolean mmPayOpen) {
        this.mmPayOpen = mmPayOpen;
    }

    /**
     * 当前渠道IdentityID
     *
     * @param payId
     *            the payId to set
     */
    public void setPayId(String payId) {
        this.payId = payId;
    }

    /**
     * 当前渠道上的计费方式
     *
     * @param payMethod
     *            the payMethod to set
     */
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * 当前渠道下的短信策略列表信息
     * @param paySmsInfos
     */
    public void setPaySmsInfos(List<PaySmsInfo> paySmsInfos) {
        this.paySmsInfos = paySmsInfos;
    }

    /**
     * 短信计费提前启动之秒数
     * @param prefetchBootSMSInterval
     */
    public void setPrefetchBootSMSInterval(int prefetchBootSMSInterval) {
        this.prefetchBootSMSInterval = prefetchBootSMSInterval;
    }

    public void setProviderConfigInfo(ProviderConfigInfo providerConfigInfo) {
        this.providerConfigInfo = providerConfigInfo;
    }

    /**
     * 当前运营商ID
     *
     * @param providerId
     *            运营商ID
     */
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * 当前省份ID
     *
     * @param provinceId
     *            省份ID
     */
    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setQxtInfo(QxtInfo qxtInfo) {
        this.qxtInfo = qxtInfo;
    }

    public void setRdoPayInfos(List<RdoPayInfo> rdoPayInfos) {
        this.rdoPayInfos = rdoPayInfos;
    }

    /**
     * 服务器返回备份渠道信息
     *
     * @param reserveOperatorChannelInfo
     */
    public void setReserveOperatorChannelInfo(OperatorChannelInfo reserveOperatorChannelInfo) {
        this.reserveOperatorChannelInfo = reserveOperatorChannelInfo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRetApkInfos(List<RetApkInfo> retApkInfos) {
        this.retApkInfos = retApkInfos;
    }

    /**
     * 是否支持扫描手机应用程序，默认为true
     *
     * @param scannFlag
     *            true : 可扫描， false : 不可扫描
     */
    public void setScannFlag(boolean scannFlag) {
        this.scannFlag = scannFlag;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    // 根目录路径
    public void setSumSaveFullPath(String sumSaveFullPath) {
        this.sumSaveFullPath = sumSaveFullPath;
    } 
    
    /**
     * 计费模块在sumsdk中的编号
     * @param systemId
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
    
    /**
     * 威胁应用信息列表
     * @param threatAppInfos
     */
    public void setThreatAppInfos(List<ThreatAppInfo> threatAppInfos) {
        this.threatAppInfos = threatAppInfos;
    }

    /**
     * 需要扫描的黑名单的包名列表
     */
    public void setThreatAppPackageNames(List<String> threatAppPackageNames) {
        this.threatAppPackageNames = threatAppPackageNames;
    }

    public void setUserAuthInfo(UserAuthInfo userAuthInfo) {
        this.userAuthInfo = userAuthInfo;
    }

    @Override
    public String toString() {
        return "OperatorChannelInfo [autoConfirm=" + autoConfirm + ", dispChanInfo=" + dispChanInfo + ", forceAuth="
                + forceAuth + ", gameBaseChannelInfo=" + gameBaseChannelInfo + ", mmPayOpen=" + mmPayOpen
                + ", payId=" + payId + ", payMethod=" + payMethod + ", paySmsInfos=" + paySmsInfos
                + ", prefetchBootSMSInterval=" + prefetchBootSMSInterval + ", providerConfigInfo=" + providerConfigInfo
                + ", providerId=" + providerId + ", provinceId=" + provinceId + ", qxtInfo=" + qxtInfo
                + ", rdoPayInfos=" + rdoPayInfos + ", reserveOperatorChannelInfo=" + reserveOperatorChannelInfo
                + ", result=" + result + ", retApkInfos=" + retApkInfos + ", scannFlag=" + scannFlag + ", serverTime="
                + serverTime + ", sumSaveFullPath=" + sumSaveFullPath + ", systemId=" + systemId + ", threatAppInfos="
                + threatAppInfos + ", threatAppPackageNames=" + threatAppPackageNames + ", userAuthInfo="
                + userAuthInfo + "]";
    }

}
