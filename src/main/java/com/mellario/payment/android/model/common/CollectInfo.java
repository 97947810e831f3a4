package com.mellario.payment.android.model.common;

import java.util.List;

/**
 * 收集的手机信息，附带应用与支付的启动时间
 */
public class CollectInfo extends TerminalInfo {
	private static final long serialVersionUID = 2006L;

	/**
	 * Added to the inherited terminal fields; each list stays null until its setter runs.
	 */
	private List<Long> appStartDates;
	private List<Long> payStartDates;
	private String packageName;
	private String orderInfo;

	public List<Long> getPayStartDates() {
		return payStartDates;
	}

	public void setAppStartDates(List<Long> appStartDates) {
		this.appStartDates = appStartDates;
	}

	public void setPayStartDates(List<Long> payStartDates) {
		this.payStartDates = payStartDates;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
