package com.telsavio.telsavio.listener;

/**
 * Abstract class rather than interface, so onShowFailed can have an empty default. Subclasses must
 * implement onShow, onClick and onDismiss.
 */
public  abstract class IAdShowListener {

    /**
     * 广告展示
     * @param adCacheId
     * @param platformType
     */
   public abstract void onShow(String adCacheId, String platformType, String cid);

    /**
     * 展示失败的回调
     * @param adCacheId
     * @param platformType
     * @param cid
     * @param platformCode
     * @param errorMsg
     */
    public void onShowFailed(String adCacheId, String platformType, String cid, int platformCode, String errorMsg) {};
    /**
     * 广告点击
     * @param adCacheId
     * @param platformType
     * @param cid
     */
    public abstract void onClick(String adCacheId, String platformType, String cid, int adClickSpace);
    /**
     * 广告消失
     * @param adCacheId
     * @param platformType
     */
    public abstract void onDismiss(String adCacheId, String platformType, String cid);
}
