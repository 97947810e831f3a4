package com.mellario.payment.android.model.sms;

import com.mellario.payment.android.model.common.TerminalInfo;

import java.util.List;
import java.util.Map;

/**
 * 提交一系列的数据进行计费
 * 
 */
public class CommitOrderInfo extends TerminalInfo {
	private static final long serialVersionUID = 305747347559108367L;
	private String appId;
	private String appName;
	private String appStoreChannel;
	private String appVersion;
	private String channelId;
	private Map<String, String> cpOrderInfoMap;
	private String gameType;
	private String instanceID;
	private String marketChannel;
	private String merchantId;
	private String merchantSign; //检验码
	private String notifyAddress;
	private String orderDesc;
	private String orderId;
	private String orderTitle;
	private String payMethod;
	
	private List<SmsSynDataInfo> paySmsSynDataInfos;

	private String payType;
	private String pluginExt1;
	private String pluginExt2;
	private String pluginExt3;
	private String portalId;

	/**
	 * 此处仅显示 元角分为单位
	 */
	private String price;
	private String reserved1;
	private String reserved2;
	private String reserved3;
	private String skyId;
	private SmsSynDataInfo smsSynDataInfo;
	private int sumday;
	private int summonth;
	private String systemId;
	/**
	 * 是否服务器下发的拉起前缀
	 */
	private boolean thirdPrefetch;

	public String getAppId() {
		return appId;
	}

	/**
	 * 游戏名（包括显示渠道扣费信息等）
	 */
	public String getAppName() {
		return appName;
	}

	public String getAppStoreChannel() {
		return appStoreChannel;
	}

	/**
	 * 游戏计费版本
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * 返回渠道识别号
	 * 
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * 交易中的所有参数对的列表
	 * 
	 * @return the cpOrderInfoMap
	 */
	public Map<String, String> getCpOrderInfoMap() {
		return cpOrderInfoMap;
	}

	public String getGameType() {
		return gameType;
	}

	/**
	 * 返回需要hash验证的值
	 */
	public String getInstanceID() {
		return instanceID;
	}

	public String getMarketChannel() {
		return marketChannel;
	}

	/**
	 * 商户编号
	 * 
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}

	/**
	 * 商户签名，用于校验
	 * 
	 * @return the merchantSign
	 */
	public String getMerchantSign() {
		return merchantSign;
	}

	public String getNotifyAddress() {
		return notifyAddress;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	/**
	 * 返回订单ID
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @return the orderTitle
	 */
	public String getOrderTitle() {
		return orderTitle;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public List<SmsSynDataInfo> getPaySmsSynDataInfos() {
		return paySmsSynDataInfos;
	}

	public String getPayType() {
		return payType;
	}

	/**
	 * 扩展字段
	 */
	public String getPluginExt1() {
		return pluginExt1;
	}

	public String getPluginExt2() {
		return pluginExt2;
	}

	public String getPluginExt3() {
		return pluginExt3;
	}

	/**
	 * 运营商编号
	 * 
	 * @return the portalId
	 */
	public String getPortalId() {
		return portalId;
	}

	/**
	 * 价格 元为单位
	 * 
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * 保留字段
	 */
	public String getReserved1() {
		return reserved1;
	}

	public String getReserved2() {
		return reserved2;
	}

	public String getReserved3() {
		return reserved3;
	}

	/**
	 * 计费ID
	 */
	public String getSkyId() {
		return skyId;
	}

	public SmsSynDataInfo getSmsSynDataInfo() {
		return smsSynDataInfo;
	}

	public int getSumday() {
		return sumday;
	}

	public int getSummonth() {
		return summonth;
	}

	/**
	 * 计费模块在sumsdk中的编号
	 * 
	 * @return the systemId
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * @return the thirdPrefetch
	 */
	public boolean isThirdPrefetch() {
		return thirdPrefetch;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppStoreChannel(String appStoreChannel) {
		this.appStoreChannel = appStoreChannel;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * 设置渠道识别号
	 * 
	 * @param channelId
	 *            the channelId to set
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCpOrderInfoMap(Map<String, String> cpOrderInfoMap) {
		this.cpOrderInfoMap = cpOrderInfoMap;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	/**
	 * 需要hash验证的值
	 * 
	 * @param instanceID
	 *            the instanceID to set
	 */
	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public void setMarketChannel(String marketChannel) {
		this.marketChannel = marketChannel;
	}

	/**
	 * 商户编号
	 * 
	 * @param merchantId
	 *            the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * 商户签名，用于校验
	 * 
	 * @param merchantSign
	 *            the merchantSign to set
	 */
	public void setMerchantSign(String merchantSign) {
		this.merchantSign = merchantSign;
	}

	/**
	 * 下游地址，用接收支付结果
	 * 
	 * @param notifyAddress
	 */
	public void setNotifyAddress(String notifyAddress) {
		this.notifyAddress = notifyAddress;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param orderTitle
	 *            the orderTitle to set
	 */
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPaySmsSynDataInfos(List<SmsSynDataInfo> paySmsSynDataInfos) {
		this.paySmsSynDataInfos = paySmsSynDataInfos;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPluginExt1(String pluginExt1) {
		this.pluginExt1 = pluginExt1;
	}

	public void setPluginExt2(String pluginExt2) {
		this.pluginExt2 = pluginExt2;
	}

	public void setPluginExt3(String pluginExt3) {
		this.pluginExt3 = pluginExt3;
	}

	/**
	 * 运营商编号
	 * 
	 * @param portalId
	 *            the portalId to set
	 */
	public void setPortalId(String portalId) {
		this.portalId = portalId;
	}

	/**
	 * 单位为元 <br/>
	 * 是用以支持元，角分的计费
	 * 
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

	/**
	 * 保留字段
	 * 
	 * @param reserved3
	 */
	public void setReserved3(String reserved3) {
		this.reserved3 = reserved3;
	}

	/**
	 * 计费ID
	 * 
	 * @param skyId
	 */
	public void setSkyId(String skyId) {
		this.skyId = skyId;
	}

	public void setSmsSynDataInfo(SmsSynDataInfo smsSynDataInfo) {
		this.smsSynDataInfo = smsSynDataInfo;
	}

	public void setSumday(int sumday) {
		this.sumday = sumday;
	}

	public void setSummonth(int summonth) {
		this.summonth = summonth;
	}

	/**
	 * 计费模块在sumsdk中的编号
	 * 
	 * @param systemId
	 *            the systemId to set
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public void setThirdPrefetch(boolean thirdPrefetch) {
		this.thirdPrefetch = thirdPrefetch;
	}

	@Override
	public String toString() {
		return "CommitOrderInfo [appId=" + appId + ", appName=" + appName + ", appStoreChannel=" + appStoreChannel
				+ ", appVersion=" + appVersion + ", channelId=" + channelId + ", cpOrderInfoMap=" + cpOrderInfoMap
				+ ", gameType=" + gameType + ", instanceID=" + instanceID + ", marketChannel=" + marketChannel
				+ ", merchantId=" + merchantId + ", merchantSign=" + merchantSign + ", notifyAddress=" + notifyAddress
				+ ", orderDesc=" + orderDesc + ", orderId=" + orderId + ", orderTitle=" + orderTitle + ", payMethod="
				+ payMethod + ", paySmsSynDataInfos=" + paySmsSynDataInfos + ", payType=" + payType + ", pluginExt1="
				+ pluginExt1 + ", pluginExt2=" + pluginExt2 + ", pluginExt3=" + pluginExt3 + ", portalId=" + portalId
				+ ", price=" + price + ", reserved1=" + reserved1 + ", reserved2=" + reserved2 + ", reserved3="
				+ reserved3 + ", skyId=" + skyId + ", smsSynDataInfo=" + smsSynDataInfo + ", sumday=" + sumday
				+ ", summonth=" + summonth + ", systemId=" + systemId + ", thirdPrefetch=" + thirdPrefetch
				+ ", toString()=" + super.toString() + "]";
	}

}
