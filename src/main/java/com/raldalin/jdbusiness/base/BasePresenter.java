/*
 * Keeps one view reference from BindView until UnBindView; subclasses read mView and must expect
 * null after unbinding.
 */
package com.raldalin.jdbusiness.base;

/**
 * Holds the view while it is bound. Callers pass the activity or fragment itself.
 */
public abstract class BasePresenter<V> {
    protected V mView;

    @SuppressWarnings("unchecked")
    public void BindView(Object view) {
        // The cast is unchecked: a wrong type fails only where mView is used as V.
        this.mView = (V) view;
    }

    public void UnBindView() {
        this.mView = null;
    }
}
