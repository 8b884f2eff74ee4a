/*
 * Creates the presenter inside initView and binds this activity to it as its view, then calls
 * initview; the presenter is unbound in onDestroy, after BaseActivity clears its subscriptions.
 */
package com.raldalin.jdbusiness.base;

public abstract  class BaseMvpActivity<V,P extends BasePresenter<V>> extends BaseActivity {

    public P mPersenter;

    @Override
    protected void initView() {
        mPersenter = createPresenter();
        mPersenter.BindView(this);
        initview();
    }

    public abstract P createPresenter();
    public abstract void initview();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPersenter.UnBindView();
    }
}
