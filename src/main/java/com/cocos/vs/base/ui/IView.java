package com.cocos.vs.base.ui;

/**
 * The view side of a presenter.
 */
public interface IView {
}
