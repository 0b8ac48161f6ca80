/*
 * Presenter for the photo-picker screen that adds nothing beyond passing the context and view to
 * BasePresenter.
 */
package com.cocos.vs.mine.module.SelectPhotos;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;

public class SelectPhotosPresenter extends BasePresenter<SelectPhotosView> {
    public SelectPhotosPresenter(Context context, SelectPhotosView iview) {
        super(context, iview);
    }
}
