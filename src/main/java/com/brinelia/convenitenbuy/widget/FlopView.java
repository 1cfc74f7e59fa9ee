/*
 * A FrameLayout that flips between two stacked children, with the back view at index 0 and the
 * front view at index 1. It does this by rotating both children together under a ValueAnimator and
 * swapping their visibility at 90 degrees. Content comes from setForeAndBackImage or
 * setForeAndBackView, and each of these cancels the animators and resets mRunningCount to 0.
 * startAnimation only starts a flip while mRunningCount is 0 and then raises it to 1, so one flip
 * runs per reset. A click on the view reaches flowviewListener only while mRunningCount is 0, that
 * is, before a flip has started.
 */
package com.brinelia.convenitenbuy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;

public class FlopView extends FrameLayout {

    public static final int ROTATION_X = 0;
    public static final int ROTATION_Y = 1;
    public static final int ROTATION_Z = 2;
    private Context mContext;
    private ValueAnimator mAnimator;
    /**
     * Both value arrays are read only in initAnimation, which runs in the constructor, so changing
     * them later has no effect on the animators.
     */
    public float[] mAnimArgsOne = {0f, 90f, 180f};
    public float[] mAnimArgsTwo = {180f, 270f, 360f};
    /**
     * Applied to the animators in initAnimation during construction, so a later setmDuration call
     * does not change the running flip speed.
     */
    public int mDuration = 1000;
    private ValueAnimator mAnimatorOne;
    private ValueAnimator mAnimatorTwo;

    /**
     * Parity decides which child the update listeners show in each half of the rotation. Because
     * startAnimation increments it before starting, it is 1 during a flip.
     */
    public int mRunningCount;// 记录翻转次数.
    /**
     * ROTATION_Z is accepted, but the update listeners rotate only about X or Y; with Z nothing
     * rotates while the visibility swap still happens.
     */
    private int mAnimatorType = ROTATION_Y; // 默认是Y翻转.
    public FlopviewOnListener flowviewListener;

    public FlopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FlopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FlopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        // 初始化一些动画.
        initAnimation();
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clicks are forwarded only before a flip; after startAnimation raises the count,
                // clicks do nothing until content is reset.
                if (mRunningCount == 0) {
                    if (flowviewListener != null) {
                        flowviewListener.onListener();
                    }
                }

            }

        });
    }

    /**
     * 监听翻转事件
     */


    public void setonFlopviewListener(FlopviewOnListener flowviewListener) {
        this.flowviewListener = flowviewListener;
    }

    /**
     *
     * @param rotationType 0:X,1:Y,2:Z
     * description:设置翻转类型
     */
    public void setAnimatorType(int rotationType) {
        // Cancels any flip in progress and resets the count, so the next startAnimation runs from
        // the start on the new axis.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mAnimArgsOne != null) {
            mAnimatorOne.cancel();
        }
        if (mAnimatorTwo != null) {
            mAnimatorTwo.cancel();
        }
        mRunningCount = 0;
        this.mAnimatorType = rotationType;
    }

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }


    /***
     *
     * @return void
     * description:开始动画
     */
    public void startAnimation() {
        // Runs only from the reset state; a second call after a flip has started does nothing.
        if (mRunningCount == 0) {
            // The count is always 0 at this point, so this branch always selects mAnimatorOne.
            if (mRunningCount % 2 == 0) {
                mAnimator = mAnimatorOne;
            } else {
                mAnimator = mAnimatorTwo;
            }

            if (mAnimator != null) {
                // If either animator is still running, a toast is shown instead and the count
                // stays unchanged.
                if (!(mAnimatorOne.isRunning() || mAnimatorTwo.isRunning())) {
                    mRunningCount++;
                    mAnimator.start();
                } else {
                    Toast.makeText(mContext, "开奖进行中", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * @param foreSrcId 前面的图片
     * @param backSrcId 后面的图片
     * @param imageUrl 后面的图片的URL地址
     *                  description：设置前后的图片资源
     */
    public void setForeAndBackImage(int foreSrcId, int backSrcId, String imageUrl) {
        // Clears the old children and stops any flip, so the update listeners never act on views
        // that are being replaced.
        removeAllViews();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mAnimArgsOne != null) {
            mAnimatorOne.cancel();
        }
        if (mAnimatorTwo != null) {
            mAnimatorTwo.cancel();
        }
        mRunningCount = 0;

        // 设置子View的大小,让其充满整个布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //前面的图片
        View front = LayoutInflater.from(mContext).inflate(R.layout.ggl_item_flopview, null);
        final ImageView imageViewFront = (ImageView) front.findViewById(R.id.ggl_item_flopview);
        imageViewFront.setImageResource(foreSrcId);

        //后面的图片
        View behind = LayoutInflater.from(mContext).inflate(R.layout.ggl_item_flopview, null);
        final ImageView imageViewBehind = (ImageView) behind.findViewById(R.id.ggl_item_flopview);
        // An empty or null URL falls back to the backSrcId resource; otherwise Glide loads the URL
        // and shows default_picture_s while loading and on error.
        if (TextUtils.isEmpty(imageUrl)) {
            imageViewBehind.setImageResource(backSrcId);
        } else {
            Glide.with(mContext).load(imageUrl).error(R.drawable.default_picture_s)//出错显示的图片
                    .placeholder(R.drawable.default_picture_s)
                    .into(imageViewBehind);
        }

        // Index 0 is the back view and index 1, drawn on top, is the front; the update listeners
        // rely on this order.
        addView(behind, 0, params);
        addView(front, 1, params);

    }


    /**
     * @param foreView 前面的View
     * @param backView 后面的View
     *      传递的前后画面，得有前后
     */
    public void setForeAndBackView(View foreView, View backView) {

        removeAllViews();

        // Each view is detached from its current parent before it is added here, because a view
        // can have only one parent. The cast requires that any existing parent is a LinearLayout.
        if (foreView.getParent() != null) {
            LinearLayout foreViewLay =  (LinearLayout) foreView.getParent();
            foreViewLay.removeView(foreView);
        }

        if (backView.getParent() != null) {
            LinearLayout backViewLay = (LinearLayout) backView.getParent();
            backViewLay.removeView(backView);
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mAnimArgsOne != null) {
            mAnimatorOne.cancel();
        }
        if (mAnimatorTwo != null) {
            mAnimatorTwo.cancel();
        }

        mRunningCount = 0;

        // 设置子View的大小,让其充满整个布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 0-后面视图,1-前面视图.
        addView(backView, 0, params);
        addView(foreView, 1, params);

    }

    private void initAnimation() {


        if (mAnimatorOne == null) {

            // Rotates from 0 through 90 to 180 degrees with linear timing over mDuration.
            mAnimatorOne = ValueAnimator.ofFloat(mAnimArgsOne);
            mAnimatorOne.setDuration(mDuration);
            mAnimatorOne.setInterpolator(new LinearInterpolator());
            mAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Only acts when exactly two children are present, so an empty view or a
                    // partly built one is left alone.
                    if (getChildCount() > 0 && getChildCount() == 2) {
                        if (mAnimatorType == ROTATION_X) {
                            getChildAt(0).setRotationX(value);
                            getChildAt(1).setRotationX(value);
                        } else if (mAnimatorType == ROTATION_Y) {
                            getChildAt(0).setRotationY(value);
                            getChildAt(1).setRotationY(value);
                        }

                        // During a normal flip the count is 1, which is odd. From 0 to 90 degrees
                        // the front (child 1) is visible; after 90 degrees the back (child 0)
                        // takes over, so the back is revealed at the halfway point.
                        if (value >= 0f && value <= 90f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            }
                        } else if (value > 90f && value <= 180f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            });

        }

        if (mAnimatorTwo == null) {
            // Second half-turn, from 180 to 360 degrees, with the same visibility swap shifted to
            // 270 degrees.
            mAnimatorTwo = ValueAnimator.ofFloat(mAnimArgsTwo);
            mAnimatorTwo.setDuration(mDuration);
            mAnimatorTwo.setInterpolator(new LinearInterpolator());
            mAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    if (getChildCount() > 0 && getChildCount() == 2) {
                        if (mAnimatorType == ROTATION_X) {
                            getChildAt(0).setRotationX(value);
                            getChildAt(1).setRotationX(value);
                        } else if (mAnimatorType == ROTATION_Y) {
                            getChildAt(0).setRotationY(value);
                            getChildAt(1).setRotationY(value);
                        }

                        // The parity rule is the same as in the first animator: with an odd count,
                        // child 1 shows until 270 degrees and child 0 shows after that.
                        if (value >= 180f && value <= 270f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            }
                        } else if (value > 270f && value <= 360f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }

            });
        }

    }


    /**
     * 为翻转监听
     */
    public interface FlopviewOnListener {
        /**
         * Called on a click while no flip has been started.
         */
        void onListener();
    }


}
