/*
 * Wraps an Android PopupWindow that each subclass builds in initPop(Context), and places it below,
 * above, left or right of an anchor view using the anchor's on-screen coordinates. The
 * initPop(View,int,int) helpers give subclasses a ready window, so a subclass only supplies the
 * content view and size. A separate ProgressDialog is created lazily for loading states, and
 * setBackAlpha can dim the host activity. Because initPop runs inside this constructor, before
 * subclass field initializers, a subclass must not rely on its own initialized fields there.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.raldalin.jdbusiness.utils.ScreenUtils;

public abstract class BasePopWin {
    public PopupWindow pop;
    public Context context;
    private ProgressDialog loading = null;
    public BasePopWin(Context context){
        this.context =context;
        // The subclass builds the window here, so pop exists as soon as construction finishes.
        pop =initPop(context);
    }

    public abstract PopupWindow initPop(Context context);
    /**
     * Acts as a toggle: a call while the popup is showing only dismisses it, and the next call
     * shows it again.
     */
    public void showAsDown(View view, int offsetx, int offsety){
        if(pop!=null&&pop.isShowing()){
            pop.dismiss();
        }else{
            // From API 24 the position is computed by hand from the anchor's screen location
            // instead of using showAsDropDown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int height=pop.getHeight();
                // A full-screen or over-tall popup is cut down to the space under the anchor, e.g.
                // screen height 1920, anchor top 200 and anchor height 100 give a height of 1620.
                if(height==ViewGroup.LayoutParams.MATCH_PARENT||ScreenUtils.getScreenHeight()<=height){
                    pop.setHeight(ScreenUtils.getScreenHeight() - location[1] - view.getHeight());
                }
                // The x matches the anchor's left edge and the y is the anchor's bottom edge.
                pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
                pop.update();
            } else {
                if(pop!=null){
                    // On older versions the framework places the popup directly under the anchor
                    // with no offset.
                    pop.showAsDropDown(view,0,0);
                    pop.update();
                }
            }
        }
    }
    /**
     * 在控件上方显示
     *
     */
    public void showAsUp(View attachView) {
        // Shows only when hidden; the top edge is the anchor top minus the popup height, e.g.
        // anchor at y 500 with height 300 puts it at y 200.
        if (pop != null && !pop.isShowing()) {
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            pop.showAtLocation(attachView, Gravity.NO_GRAVITY, location[0], location[1] - pop.getHeight());
        }
    }

    public void showAsDown(View view) {
        showAsDown(view, 0, 0);
    }

    /**
     * 在控件左方显示
     *
     */
    public void showAsLeft(View attachView) {
        if (pop != null && !pop.isShowing()) {
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            // The popup's right edge meets the anchor's left edge because its x is the anchor x
            // minus the popup width.
            pop.showAtLocation(attachView, Gravity.NO_GRAVITY, location[0] - pop.getWidth(), location[1]);
        }
    }

    /**
     * 在控件右方显示
     *
     */
    public void showAsRight(View attachView) {
        if (pop != null && !pop.isShowing()) {
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            // The popup starts at the anchor's right edge, which is the anchor x plus the anchor
            // width, and shares the anchor's top.
            pop.showAtLocation(attachView, Gravity.NO_GRAVITY, location[0] + attachView.getWidth(), location[1]);
        }
    }

    public void dismissPop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * The message is only applied when the dialog is first created, so a later call with different
     * text shows the old text until dismissLoading has run.
     */
    public void showLoading(CharSequence loadMessage){
        if(null==loading){
            loading = new ProgressDialog(context);
            loading.setCanceledOnTouchOutside(false);
            loading.setMessage(loadMessage);
        }
        if(!loading.isShowing()){
            loading.show();
        }
    }

    public void dismissLoading() {
        if(null != loading && loading.isShowing()){
            loading.dismiss();
            // Clearing the field makes the next showLoading build a fresh dialog with the new
            // message.
            loading =null;
        }
    }
    public PopupWindow initPop(View contentView,int width,int height){
        // The last argument makes the window focusable, so it can take key input and an EditText
        // inside it can get the soft keyboard.
        PopupWindow window = new PopupWindow(contentView, width, height, true);
        // 设置弹窗背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置软键盘弹出方式
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 解决弹出窗口挡住软键盘问题
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setTouchable(true);
        return window;
    }

    public void setBackAlpha(Context context,float alpha){
        // Only an Activity context has a window to dim; any other context is ignored. alpha 1.0 is
        // fully opaque.
        if(context instanceof Activity){
            Activity activity =(Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha=alpha;
            activity.getWindow().setAttributes(params);
        }
    }
    /**
     * Window sized to its content in both directions.
     */
    public PopupWindow initWarpPop(View contentView){
        return initPop(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Window filling the parent in both directions; showAsDown then clips its height to the space
     * under the anchor.
     */
    public PopupWindow initMatchPop(View contentView){
        return initPop(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Full-width window whose height follows its content.
     */
    public PopupWindow initMatchWarpPop(View contentView){
        return initPop(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
