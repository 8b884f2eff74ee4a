/*
 * Creates a presenter in initView during onCreateView, binds this fragment to it, then calls
 * initview; the presenter is unbound in onDestroyView, so each new view gets a new presenter.
 */
package com.raldalin.jdbusiness.base;

import android.view.View;

public abstract class BaseMvpFragment<V,P extends BasePresenter<V>> extends BaseFragment {
    public P mPersenter;

    @Override
    protected void initView(View view) {
        mPersenter = createPresenter();
        mPersenter.BindView(this);
        initview(view);
    }

    public abstract P createPresenter();

    public abstract void initview(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPersenter.UnBindView();
    }
}
