/*
 * Holds the settings for one payment option as a serializable bean: a card type index, display
 * text, an image link, preset amounts with an optional default, input constraints and keyed tip
 * strings. Callers fill it through setters and read it through getters. getTip falls back to a
 * caller-supplied text when a key is absent, and is3rdPluginPay classifies the index. Getters
 * return the live collections, so a caller's changes alter this object's state.
 */
package com.mellario.payment.android.model.third;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardInfo implements Serializable {
    public static final String CARD_NAME_ZHI_FU_BAO = "zhi-fu-bao";
    public static final String CARD_NAME_UNION_PAY = "yin-lian";
    public static final String CARD_NAME_MAP_PAO = "mao-pao";
    /**
     * Only 50 and 51 make is3rdPluginPay return true; 200 and 58 do not.
     */
    public static final int CARD_TYPE_INDEX_UNION_PAY = 50; // 第三方支付-银联支付
    public static final int CARD_TYPE_INDEX_ALI_PAY = 51; // 第三方支付-支付宝支付
	
	public static final int CARD_TYPE_INDEX_DNA_BANK_PAY = 200; // 网银支付
	public static final int CARD_TYPE_INDEX_QUICK_BANK_PAY = 58; // 快捷支付
	
    
	public static final String CARD_NUM_TIP = "cardNumTip";
	
	public static final String CARD_PWD_TIP = "cardPwdTip";

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -2223977625043704188L;

	/**
	 * Collections start empty rather than null, so getters return usable containers unless a
	 * setter stores null.
	 */
	private List<CardConstraint> constraints = new ArrayList<CardConstraint>();
	private List<Integer> amountItems = new ArrayList<Integer>();
	private int defaultAmount = 0;
	private boolean useDefaultAmount = false;
	private Map<String, String> tipMap = new HashMap<String, String>();
	private int cardIndex;
	private String title;
	private String desc;
	private String helpInfo;
	/**
	 * Amount defaults: an amount is needed, no default is applied, and the default amount is 0.
	 */
	private boolean needAmount = true;
	private String smallImageUrl;

	public List<Integer> getAmountItems() {
		return amountItems;
	}

	public int getCardIndex() {
		return cardIndex;
	}

	public List<CardConstraint> getConstraints() {
		return constraints;
	}

	public int getDefaultAmount() {
		return defaultAmount;
	}

	public String getDesc() {
		return desc;
	}

	public String getHelpInfo() {
		return helpInfo;
	}

	public boolean getNeedAmount() {
		return needAmount;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	/**
	 * containsKey is used rather than a null check on get, so a key mapped to null returns null
	 * instead of defaultTip. For example, with {"cardNumTip": null}, getTip("cardNumTip", "x")
	 * returns null. A null tipMap set through setTipMap throws here.
	 */
	public String getTip(String key, String defaultTip) {
		if (tipMap.containsKey(key)) {
			return tipMap.get(key);
		}

		return defaultTip;
	}

	public Map<String, String> getTipMap() {
		return tipMap;
	}

	public String getTitle() {
		return title;
	}

	public boolean getUseDefaultAmount() {
		return useDefaultAmount;
	}
	/**
	 * 是否第三方支付,如支付宝,银联
	 */
	public boolean is3rdPluginPay() {
		// For example, cardIndex 51 gives true, while 58 or 200 gives false.
		return cardIndex == CARD_TYPE_INDEX_UNION_PAY || cardIndex == CARD_TYPE_INDEX_ALI_PAY;
	}
	

	/**
	 * Setters keep the caller's reference, so later changes to the passed list or map show through
	 * this object.
	 */
	public void setAmountItems(List<Integer> amountItems) {
		this.amountItems = amountItems;
	}

	public void setCardIndex(int cardIndex) {
		this.cardIndex = cardIndex;
	}

	public void setConstraints(List<CardConstraint> constraints) {
		this.constraints = constraints;
	}

	public void setDefaultAmount(int defaultAmount) {
		this.defaultAmount = defaultAmount;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHelpInfo(String helpInfo) {
		this.helpInfo = helpInfo;
	}

	public void setNeedAmount(boolean needAmount) {
		this.needAmount = needAmount;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public void setTipMap(Map<String, String> tipMap) {
		this.tipMap = tipMap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUseDefaultAmount(boolean useDefaultAmount) {
		this.useDefaultAmount = useDefaultAmount;
	}

    @Override
    public String toString() {
        // Lists every field, which makes logged instances complete but long.
        return "CardInfo [amountItems=" + amountItems + ", cardIndex=" + cardIndex + ", constraints=" + constraints
                + ", defaultAmount=" + defaultAmount + ", desc=" + desc + ", helpInfo=" + helpInfo + ", needAmount="
                + needAmount + ", smallImageUrl=" + smallImageUrl + ", tipMap=" + tipMap + ", title=" + title
                + ", useDefaultAmount=" + useDefaultAmount + "]";
    }

    
}
