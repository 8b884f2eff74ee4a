/*
 * Adapter over a list of strings whose convert binds nothing, so each row shows its inflated
 * layout unchanged, whatever the string is.
 */
package com.raldalin.jdbusiness.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class test extends BaseQuickAdapter<String, BaseViewHolder> {

    public test(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
