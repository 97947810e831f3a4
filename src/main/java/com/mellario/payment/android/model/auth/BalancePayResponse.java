package com.mellario.payment.android.model.auth;

import java.io.Serializable;

public class BalancePayResponse implements Serializable {

    private static final long serialVersionUID = -7350040079131677083L;

    /**
     * 余额，表示用户在对应业务和渠道下的总的可支付金额的统计。
     */
    private int balance;

    /**
     * 支付结果
     */
    private int payResult = 0;

    /**
     * 该支付单实付的金额。
     */
    private int realAmount;

    /**
     * 计费单号
     */
    private String skyChargeId;

    /**
     * 支付结果描述
     */
    private String tip;

    /**
     * 用户认证信息
     */
    private UserAuthInfo userAuthInfo;

    public int getBalance() {
        return balance;
    }

    public int getPayResult() {
        return payResult;
    }

    public int getRealAmount() {
        return realAmount;
    }

    public String getSkyChargeId() {
        return skyChargeId;
    }

    public String getTip() {
        return tip;
    }

    public UserAuthInfo getUserAuthInfo() {
        return userAuthInfo;
    }

    /**
     * 设置余额
     * @param balance 余额
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * 支付结果代码
     *
     * @param payResult the payResult to set
     */
    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    /**
     * 该支付单实付的金额。
     *
     * @param realAmount the realAmount to set
     */
    public void setRealAmount(int realAmount) {
        this.realAmount = realAmount;
    }

    /**
     * @param skyChargeId the skyChargeId to set
     */
    public void setSkyChargeId(String skyChargeId) {
        this.skyChargeId = skyChargeId;
    }

    /**
     * 支付结果描述
     *
     * @param tip the tip to set
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * @param userAuthInfo the userAuthInfo to set
     */
    public void setUserAuthInfo(UserAuthInfo userAuthInfo) {
        this.userAuthInfo = userAuthInfo;
    }

    @Override
    public String toString() {
        return "BalancePayResponse [balance=" + balance + ", payResult=" + payResult + ", realAmount=" + realAmount
                + ", skyChargeId=" + skyChargeId + ", tip=" + tip + ", userAuthInfo=" + userAuthInfo + "]";
    }

}
