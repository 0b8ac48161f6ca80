/*
 * Marker view type that BasePresenter's view parameter must implement.
 */
package com.cocos.vs.base.ui;

public interface BaseView extends IView {
}
