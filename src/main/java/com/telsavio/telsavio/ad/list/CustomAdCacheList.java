package com.telsavio.telsavio.ad.list;

import com.telsavio.telsavio.ad.bean.IAdObject;

import java.util.ArrayList;

/**
 * Cache of loaded ads kept in IAdObject's natural order (by weight); an ad goes after the ads of
 * equal weight already there, so the managers take the first one.
 */
public class CustomAdCacheList extends ArrayList<IAdObject> {

    @Override
    public boolean add(IAdObject adObject) {
        int index = size();
        while (index > 0 && get(index - 1).compareTo(adObject) > 0) {
            index--;
        }
        super.add(index, adObject);
        return true;
    }
}
