/*
 * Base for native ads that render into a given ViewGroup. Subclasses supply both showNative forms,
 * one of which takes an extra layout resource id, and getItem exposes the loaded ad.
 */
package com.telsavio.telsavio.ad.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * 所有Native广告对象的父类
 */
public abstract class INativeAdObject<T>  extends IAdObject<IAdShowListener, T>   {

    public T getItem() {
        return mItem;
    }


    public abstract void showNative(Context context, String pos, ViewGroup layout, IAdShowListener listener);

    public abstract void showNative(Context context, String pos, ViewGroup layout, int layoutId, IAdShowListener listener);
}
