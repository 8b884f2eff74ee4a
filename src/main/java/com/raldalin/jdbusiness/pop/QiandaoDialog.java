/*
 * Centered sign-in dialog that shows a consecutive-day count as text and by marking up to seven
 * day icons. Tapping the main image calls the listener with (0, 0, "") if one is set. setdata must
 * be called after initDialog has looked up the views.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;

public class QiandaoDialog extends BaseDialog {

    private HintDialogListener listener;
    /**
     * Day markers in order; iv1 stands for the first consecutive day.
     */
    private ImageView iv1,iv2,iv3,iv4,iv5,iv6,iv7;
    private TextView tv_times;

    public QiandaoDialog(Context context) {
        super(context);
    }
    public void setHintDialogListener(HintDialogListener listener){
        this.listener = listener;
    }
    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.layout_qiandaodialog, null);
        ImageView iv_qiandao=dialogView.findViewById(R.id.iv_qiandao);
        iv1=dialogView.findViewById(R.id.iv1);
        iv2=dialogView.findViewById(R.id.iv2);
        iv3=dialogView.findViewById(R.id.iv3);
        iv4=dialogView.findViewById(R.id.iv4);
        iv5=dialogView.findViewById(R.id.iv5);
        iv6=dialogView.findViewById(R.id.iv6);
        iv7=dialogView.findViewById(R.id.iv7);
        tv_times=dialogView.findViewById(R.id.tv_times);
        iv_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.clickConfirmButtons(0, 0,"");
                }
            }
        });
        return initMatchDialog(dialogView, context, Gravity.CENTER, android.R.style.Animation_Dialog);
    }

    /**
     * Icon k is marked when times is at least k, e.g. times 3 marks iv1 to iv3, 10 marks all
     * seven, and 0 or less marks none. Icons are only ever set to the selected image, so a later
     * call with a smaller count keeps the earlier marks.
     */
    public void setdata(int times){

        tv_times.setText("已连续签到"+times+"天");
        if(times>0){
            iv1.setImageResource(R.mipmap.ic_pop_selected);
        }
        if(times>1){
            iv2.setImageResource(R.mipmap.ic_pop_selected);
        }
        if(times>2){
            iv3.setImageResource(R.mipmap.ic_pop_selected);
        }
        if(times>3){
            iv4.setImageResource(R.mipmap.ic_pop_selected);
        }
        if(times>4){
            iv5.setImageResource(R.mipmap.ic_pop_selected);
        }
        if(times>5){
            iv6.setImageResource(R.mipmap.ic_pop_selected);
        }
        if(times>6){
            iv7.setImageResource(R.mipmap.ic_pop_selected);
        }
    }


}
