/*
 * Runs the fly-to-cart animation in three steps: createAnimLayout lays a transparent layer over
 * the whole decor view, addViewToAnimLayout positions a view already inside that layer by its
 * margins, and startAnimation moves it along a quadratic Bézier curve by translation and then
 * removes it. Positions are given in window coordinates, matching the layer that fills the decor
 * view.
 */
package com.brinelia.convenitenbuy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

/**
 * 加入购物车的飞入动画：在窗口最上层铺一层透明布局，把小图放到起点，
 * 沿二次贝塞尔曲线(起点、控制点、终点都是窗口坐标)飞到购物车后移除
 */
public class AddToCartHelper {

    /** 飞行时长(毫秒) */
    private static final int DURATION = 600;

    /**
     * 在 Activity 窗口最上层加一层铺满的透明布局，动画的 View 放在这里
     */
    public static ViewGroup createAnimLayout(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        animLayout.setBackgroundColor(Color.TRANSPARENT);
        // The layer is added last, so it draws above the activity's content; it stays on the decor
        // view after the animation, as only the flying view is removed.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 把已放进动画层的 view 移到窗口坐标 location 处
     *
     * @param wrapContent true 时按内容大小，false 时保持 view 原有的宽高
     * @return 放好的 view；没有动画层或 view 时为 null
     */
    public static View addViewToAnimLayout(Activity activity, ViewGroup vg, View view, int[] location, boolean wrapContent) {
        if (vg == null || view == null) {
            return null;
        }
        ViewGroup.LayoutParams old = view.getLayoutParams();
        // With wrapContent false and no existing params, the view still falls back to
        // WRAP_CONTENT.
        int width = wrapContent || old == null ? LinearLayout.LayoutParams.WRAP_CONTENT : old.width;
        int height = wrapContent || old == null ? LinearLayout.LayoutParams.WRAP_CONTENT : old.height;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // Only setLayoutParams is called and the view is not added to vg here, so the caller must
        // put it in the layer for these margins to place it.
        lp.leftMargin = location[0];
        lp.topMargin = location[1];
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 让 view 从 (startX, startY) 经控制点 (controlX, controlY) 飞到 (endX, endY)，结束后从动画层移除
     *
     * @param offsetX 整条路线的横向偏移
     * @param offsetY 整条路线的纵向偏移
     */
    public static void startAnimation(final View v, final int offsetX, final int offsetY,
                                      final int startX, final int startY, final int controlX, final int controlY,
                                      final int endX, final int endY, final AnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // Quadratic Bézier: at t = 0.5 with start 0, control 100 and end 300, x = 0.25*0 +
                // 0.5*100 + 0.25*300 = 125.
                float x = u * u * startX + 2 * t * u * controlX + t * t * endX;
                float y = u * u * startY + 2 * t * u * controlY + t * t * endY;
                // Translation is measured from where layout placed the view, so subtracting the
                // start point makes the curve begin at the offset rather than jump by startX.
                v.setTranslationX(x - startX + offsetX);
                v.setTranslationY(y - startY + offsetY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding first keeps the view from showing at its end point while it is removed;
                // the listener runs only after removal.
                v.setVisibility(View.GONE);
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
