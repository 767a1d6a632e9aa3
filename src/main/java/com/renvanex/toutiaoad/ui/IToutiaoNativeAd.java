/*
 * Contract with a show and a close operation for an ad view.
 */
package com.renvanex.toutiaoad.ui;

public interface IToutiaoNativeAd {
	
	/**
	 * 显示广告
	 */
	public void showAd();
	
	/**
	 * 关闭广告
	 */
	public void closeAd();

}
