/*
 * Abstract full-screen translucent Dialog that shows a subclass-supplied view as a snack bar at
 * the top or bottom. onCreate nests the content in an inner layout inside an outer layout that may
 * carry a background colour. show() fades the outer layout in over 100 ms, then slides the inner
 * one in. dismiss() slides the inner layout out, fades the outer out, and only then closes the
 * dialog and calls the hide listener. Unless indeterminate, a background thread sleeps for the
 * timer and then posts a message that triggers dismiss(). Orientation and colour are read in
 * onCreate, so set them before the first show().
 */
package com.cydalin.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.cydalin.android.R;

public abstract class SnackBar extends Dialog {
    RelativeLayout rootView, rootTransView;
    View content;
    int snackBarColor;
    private boolean mIndeterminate = false;
    private int mTimer = 3000;
    Context activity;
    /**
     * Created once per instance and started only from the NEW state, so a second show() does not
     * restart the countdown. An interrupt still posts the dismiss message.
     */
    Thread dismissTimer = new Thread(new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(mTimer);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendMessage(new Message());
        }
    });
    /**
     * Bound to the constructing thread's Looper, so the snack bar must be built on a thread with
     * one; dismiss() then runs on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismiss();
            return false;
        }
    });
    OnHideListener onHideListener;
    OrientAnimation orientAnimation;

    public void setColorButton(int color) {

    }


    public SnackBar(Context activity) {
        // The translucent theme lets the outer layout cover the whole window while anything
        // outside the content stays see-through.
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rootView = new RelativeLayout(activity);
        rootView.setLayoutParams(p);
        // Any orientation other than BOTTOM, including null, pins the content to the top.
        rootView.setGravity(orientAnimation == OrientAnimation.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);

        rootTransView = new RelativeLayout(activity);
        rootTransView.setLayoutParams(p);
        rootTransView.setGravity(orientAnimation == OrientAnimation.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
        rootTransView.setBackgroundColor(Color.TRANSPARENT);

        // 0 leaves the outer layout without a background colour.
        if (snackBarColor != 0)
            rootView.setBackgroundColor(snackBarColor);

        content = getContentView();
        // Both layouts fill the window and the content is wrap-height, so the gravity places the
        // content at the top or bottom edge.
        rootView.addView(rootTransView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootTransView.addView(content, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);


        // Touches outside the content are handled by the listener below instead, so they go
        // through the animated dismiss().
        setCanceledOnTouchOutside(false);


        // a touch outside the content dismisses the snack bar
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch outside the content's bounds starts dismiss(). Every touch is consumed.
                if (event.getX() < content.getLeft() || event.getX() > content.getRight() ||
                        event.getY() > content.getBottom() || event.getY() < content.getTop())
                    dismiss();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    @Override
    public void show() {
        super.show();

        // The inner layout is hidden so that its slide-in starts only after the fade ends.
        rootTransView.setVisibility(View.GONE);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int animRes = orientAnimation == OrientAnimation.BOTTOM ? R.anim.snack_show : R.anim.snack_show_from_top;
                final Animation anim = AnimationUtils.loadAnimation(activity, animRes);
                rootTransView.setVisibility(View.VISIBLE);
                rootTransView.startAnimation(anim);
            }
        });

        rootView.startAnimation(alphaAnimation);

        // Indeterminate snack bars stay until dismissed by touch, the back key or code.
        if (!mIndeterminate && dismissTimer.getState() == Thread.State.NEW)
            dismissTimer.start();

    }

    @Override
    public synchronized void dismiss() {
        // Closing is deferred until both animations finish. Each call starts the sequence again,
        // so the hide listener fires once per call that completes.
        int animRes = orientAnimation == OrientAnimation.BOTTOM ? R.anim.snack_hidden : R.anim.snack_hidden_to_top;
        final Animation anim = AnimationUtils.loadAnimation(activity, animRes);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootTransView.setVisibility(View.GONE);
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
                alphaAnimation.setDuration(100);

                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Qualified super reaches Dialog's own dismiss, avoiding re-entry into
                        // this animated override.
                        SnackBar.super.dismiss();
                        if (onHideListener != null)
                            onHideListener.onHide();
                    }
                });

                rootView.startAnimation(alphaAnimation);
            }
        });
        rootTransView.startAnimation(anim);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the animated dismiss; onBackPressed is emptied so the default immediate
        // cancel does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Read only in show(), so it must be set before showing.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.mIndeterminate = indeterminate;
    }

    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    /**
     * Milliseconds; read when the timer thread begins sleeping, so changes after show() have no
     * effect.
     */
    public void setDismissTimer(int time) {
        this.mTimer = time;
    }

    public int getDismissTimer() {
        return this.mTimer;
    }

    public void setBackgroundSnackBar(int color) {
        this.snackBarColor = color;
    }

    /**
     * Called once, in onCreate, to get the view placed inside the snack bar.
     */
    public abstract View getContentView();

    public void setOnhideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }


    /**
     * Left empty so back is handled only by onKeyDown's animated dismiss.
     */
    @Override
    public void onBackPressed() {

    }

    public void setOrientAnimation(OrientAnimation orientAnimation) {
        this.orientAnimation = orientAnimation;
    }

    public static interface OnHideListener {
        public void onHide();
    }

    /**
     * BOTTOM selects bottom gravity and the bottom show/hide animations; TOP or null selects the
     * top variants.
     */
    public static enum OrientAnimation {
        BOTTOM,
        TOP;

    }


}
