/*
 * View contract for the photo-picker screen; it adds no methods to BaseView.
 */
package com.cocos.vs.mine.module.SelectPhotos;

import com.cocos.vs.base.ui.BaseView;

public interface SelectPhotosView extends BaseView {
}
