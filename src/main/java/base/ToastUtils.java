/*
 * Shows toasts from anywhere in the app and writes log lines. All show methods except showToast
 * and showToastTime build a new Toast and store it in the static field toast; showToast reuses
 * that stored one, and CloseToast cancels it. The status toasts share one layout: an icon inserted
 * above styled text on a rounded background. showLoadToast keeps its toast up by calling show in a
 * loop on a Timer thread until CloseToast or a later showLoadToast ends that loop through
 * isRunning and timer.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synerex.easylife.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {

    /**
     * Read by the loading loop on the Timer thread and written on the caller's thread, hence
     * volatile; CloseToast clears it to end the loop.
     */
    private static volatile boolean isRunning = true;

    /** The Timer of the latest showLoadToast. A loop whose Timer is no longer this one ends. */
    private static volatile Timer timer;

    /**
     * The last toast built here; every method uses it except showToastTime, which keeps its own
     * local Toast.
     */
    public static Toast toast;

    Context context;

    /**
     * Creates a toast only when none exists; otherwise it changes the text of the last one, which
     * may be a styled toast from another method. A null msg throws NullPointerException at
     * toString.
     */
    public static void showToast(Object msg) {
        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        toast.setText(msg.toString());
        toast.show();
    }

    /**
     * Replaces the shared toast with a plain short one on the given context.
     */
    public static void show(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCToast(Context context, int color, String msg) {
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Colors the whole message, as the span runs from 0 to msg.length().
        builder.setSpan(colorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        View view = toast.getView();
        // Puts the rounded drawable behind the default toast view, then sets that view back on the
        // toast.
        view.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        toast.setView(view);

        toast.setText(builder);
        toast.show();
    }

    public static void showLoadToast() {
        // Cleared first so a loop from an earlier call exits; the new Timer set below ends it too
        // if it misses this. It is set true again below.
        isRunning = false;
        if (toast != null) {
            toast.cancel();
        }

        // The text is drawn at 0.8 size in black; the spinner image is added at index 0, so it
        // sits above the text in the vertical layout.
        SpannableString msp = new SpannableString("请等待....");
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, "请等待....".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "请等待....".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);

        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_loading);
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout so the width and height are known; the pivot is the image
                // center, so it turns in place, one turn per 1000 ms, without end. Removing the
                // listener makes the animation start only once.
                RotateAnimation r = new RotateAnimation(0, 360, image.getWidth() / 2, image.getHeight() / 2);
                r.setDuration(1000);
                r.setRepeatCount(Animation.INFINITE);
                image.startAnimation(r);
                image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        toastView.addView(image, 0);
        // 100 px padding left and right and 20 px at the bottom.
        toastView.setPadding(100, 0, 100, 20);

        isRunning = true;
        final Timer timer = new Timer();
        ToastUtils.timer = timer;
        // Starts after 10 ms on the Timer thread and keeps calling show until isRunning becomes
        // false or a later call replaces the Timer. Then its thread ends.
        timer.schedule(new TimerTask() {


            @Override
            public void run() {
                // Each show call keeps the short toast in front; the loop exits once isRunning is
                // false or timer refers to a newer Timer, and cancel then stops this Timer's
                // thread.
                while (isRunning && ToastUtils.timer == timer) {
                    toast.show();
                }
                timer.cancel();
            }
        }, 10);


    }

    public static void showErrorToast(String msg) {
        SpannableString msp = new SpannableString(msg);

        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        // Only the first six chars get the 0.8 size and red; Math.min keeps the end inside shorter
        // text. Example: a 9-char message is styled at 0..6, a 4-char one at 0..4.
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, Math.min(6, msp.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.RED), 0, Math.min(6, msp.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_error);
        // 20 px under the icon separates it from the text; the whole view gets 100 px left and
        // right and 40 px top and bottom.
        image.setPadding(0, 0, 0, 20);
        toastView.addView(image, 0);
        toastView.setPadding(100, 40, 100, 40);
        toast.show();
    }

    /**
     * Same layout as showErrorToast(String) with a fixed message; the text is exactly six chars,
     * so the spans from 0 to 6 cover all of it.
     */
    public static void showErrorToast1() {
        SpannableString msp = new SpannableString("余额不足 !");

        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_error);
        image.setPadding(0, 0, 0, 20);
        toastView.addView(image, 0);
        toastView.setPadding(100, 40, 100, 40);
        toast.show();
    }

    /**
     * Fixed six-char text with the same red style and error icon as above.
     */
    public static void showErrorToast() {
        SpannableString msp = new SpannableString("网络错误 !");

        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_error);
        image.setPadding(0, 0, 0, 20);
        toastView.addView(image, 0);
        toastView.setPadding(100, 40, 100, 40);
        toast.show();
    }

    /**
     * Black six-char text with the success icon, laid out like the error toasts.
     */
    public static void showSuccessToast() {


        SpannableString msp = new SpannableString("提交成功 !");

        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_success);
        image.setPadding(0, 0, 0, 20);
        toastView.addView(image, 0);
        toastView.setPadding(100, 40, 100, 40);
        toast.show();
    }

    public static void showSuccessToast(String msg) {


        // A space is appended, so the text is never empty. Example: "OK" becomes "OK " and the
        // spans cover 0..3, while a 10-char message is styled only at 0..6.
        SpannableString msp = new SpannableString(msg + " ");

        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, Math.min(6, msp.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, Math.min(6, msp.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_success);
        image.setPadding(0, 0, 0, 20);
        toastView.addView(image, 0);
        toastView.setPadding(100, 40, 100, 40);
        toast.show();
    }

    /**
     * Red six-char text with the info icon instead of the error icon.
     */
    public static void showWarningToast() {

        SpannableString msp = new SpannableString("操作异常 !");

        if (toast == null) {
            toast = Toast.makeText(AppManager.getContext(), "", Toast.LENGTH_LONG);
        }
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toast = Toast.makeText(AppManager.getContext(), msp, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundResource(R.drawable.bg_rectangle_10dp);
        final ImageView image = new ImageView(AppManager.getContext());
        image.setImageResource(R.mipmap.ic_svstatus_info);
        image.setPadding(0, 0, 0, 20);
        toastView.addView(image, 0);
        toastView.setPadding(100, 40, 100, 40);
        toast.show();
    }


    /**
     * 作用:  关闭弹窗
     */
    public static void CloseToast() {
        // Does nothing while no toast has been built; otherwise it also stops the loading loop.
        if (toast != null) {
            isRunning = false;
            toast.cancel();
        }
    }

    /**
     * 作用:  输出日志
     *
     * @param object 输出内容
     */
    public static void showPrintln(Object object) {
        // Catching Exception means a null object prints a stack trace instead of throwing out of
        // the call; the other log helpers below do the same and all use the tag "TAG".
        try {
            System.out.println("输出结果:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用:  输出日志
     *
     * @param object 输出内容
     */
    public static void showTagD(Object object) {
        try {
            Log.d("TAG", "输出结果:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用:  输出日志
     *
     * @param object 输出内容
     */
    public static void showTagI(Object object) {
        try {
            Log.i("TAG", "输出结果:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用:  输出日志
     *
     * @param object 输出内容
     */
    public static void showTagW(Object object) {
        try {
            Log.w("TAG", "输出结果:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用:  输出日志
     *
     * @param object 输出内容
     */
    public static void showTagE(Object object) {
        try {
            Log.e("TAG", "输出结果:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用:  在主线程中的弹出
     *
     * @param activity 当前Activity
     * @param word     弹窗的文字
     * @param time     显示多长时间
     */
    public static void showToastTime(final Activity activity, final String word, final long time) {
        // The toast is made and shown on the UI thread, and the Handler created there posts to
        // that thread's looper, so cancel runs there after time ms. cancel can end it early but
        // cannot keep it up past the LENGTH_LONG duration. This local toast is not the static one,
        // so CloseToast does not touch it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(activity, word, Toast.LENGTH_LONG);
                toast.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, time);
            }
        });
    }

}
