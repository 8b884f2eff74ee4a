/*
 * Month picker popup: twelve entries in a three-column staggered grid, shown full-screen with the
 * SimpleDialog animation. Tapping an entry marks it as the only chosen month, reports its
 * zero-based position to the listener if one is set, and dismisses the popup. The list and adapter
 * are built inside initPop, which the base constructor calls.
 */
package com.raldalin.jdbusiness.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.bean.RoomModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Chose_yue extends BasePopWin implements View.OnClickListener {
    private RecyclerView rc_list;
    private List<RoomModel> roomModels;
    private Myadapter myAdaptre;
    private OnClickMoreListener onClickMoreListener;
    /**
     * Shadows the base pop field; initPop assigns it and returns the same window, so both fields
     * refer to one PopupWindow.
     */
    private PopupWindow pop;

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    @Override
    public void onClick(View v) {
        if (onClickMoreListener != null) {
            pop.dismiss();

        }

    }

    public interface OnClickMoreListener {
        void onClickMore(int position);
    }


    public Chose_yue(Context context) {
        super(context);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choseyue, null);
        rc_list = view.findViewById(R.id.rc_list);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL); //创建交错的布局管理器
        rc_list.setLayoutManager(mLayoutManager);

        roomModels = new ArrayList<>();

        // Labels are the month number followed by the month character, e.g. i = 0 gives label 1,
        // so position and month differ by one.
        for (int i = 0; i < 12; i++) {
            roomModels.add(new RoomModel((i + 1) + "月"));
        }

        myAdaptre = new Myadapter(R.layout.item_yuek, roomModels);
        rc_list.setAdapter(myAdaptre);
        myAdaptre.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every entry is cleared first so exactly one entry is marked chosen after a tap.
                for (int i = 0; i < roomModels.size(); i++) {
                    roomModels.get(i).setChose(false);
                }
                roomModels.get(position).setChose(true);
                myAdaptre.notifyDataSetChanged();
                if (onClickMoreListener != null) {
                    // position is zero-based, so the first month is reported as 0.
                    onClickMoreListener.onClickMore(position);
                }
                // The popup closes after each choice, whether or not a listener is set.
                pop.dismiss();
            }
        });
        pop = initMatchPop(view);
        pop.setAnimationStyle(R.style.SimpleDialog);

        return pop;
    }

    /**
     * Binds each month's name to tv_name and registers tv_name as a child click target, which is
     * what triggers onItemChildClick above.
     */
    public class Myadapter extends BaseQuickAdapter<RoomModel, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<RoomModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RoomModel item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.addOnClickListener(R.id.tv_name);
        }
    }
}
