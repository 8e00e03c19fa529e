/*
 * Container that keeps a SlidingDrawer at the bottom over a half-transparent backdrop; subclasses
 * fill the drawer through addDrawerChildView. openDrawer makes the view visible and plays a
 * slide-up animation; its start opens the drawer and fades the backdrop in. closeDrawer plays a
 * close animation whose start fades the backdrop out and whose end closes the drawer. The drawer's
 * close listener then notifies both listeners and hides this view. This view's visibility is
 * therefore the open state that isOpenDrawer reports.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.norvino.xcbteacher.R;

/**
 * 从下方弹开的抽屉
 * 
 */
public class AHUpDrawer extends LinearLayout implements View.OnClickListener{

    /**
     * Kept for subclasses, which inflate views, build UMImage objects and show toasts with it.
     */
    protected Context context;
    protected View rootView;
    protected SlidingDrawer drawer;
    protected LinearLayout content;
    private Button btnCancel;
    private View transHalf;

    private Animation upAnimation;
    private Animation closeAnimation;
    /**
     * Optional external close listener. The drawer's own close listener, set in init, always
     * forwards to it before hiding the view.
     */
    private SlidingDrawer.OnDrawerCloseListener drawerCloseListener; //外部设置的监听,内部也有
    private Animation alphaOpen;
    private Animation alphaClose;
    /**
     * Notified on open and close of the drawer. It may stay null.
     */
    private IUpDrawerListener mListener;

    public AHUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public AHUpDrawer(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        rootView = View.inflate(context, R.layout.ah_up_drawer, null);
        transHalf = rootView.findViewById(R.id.half_tran_back);
        
        // Fully transparent, so only the half-transparent backdrop view darkens the screen.
        this.setBackgroundColor(0x00000000);
        drawer = (SlidingDrawer) rootView.findViewById(R.id.ah_drawer);
        content = (LinearLayout) rootView.findViewById(R.id.drawer_content);
        btnCancel = (Button) rootView.findViewById(R.id.drawer_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });

        addView(rootView);

        // Bottom gravity keeps the inflated drawer at the bottom of this full container.
        this.setGravity(Gravity.BOTTOM);
        
        // Tapping the area outside the drawer closes it. The override of setOnClickListener only
        // calls super, so a later call replaces this behaviour.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        
        // The 300 ms fades use fillAfter, so the backdrop keeps its final alpha after each
        // animation ends.
        alphaOpen = new AlphaAnimation(0f, 1f);
        alphaOpen.setFillAfter(true);
        alphaOpen.setDuration(300);
        alphaClose = new AlphaAnimation(1f, 0f);
        alphaClose.setFillAfter(true);
        alphaClose.setDuration(300);
        upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_updrawer);
        closeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_updrawer_close);
        
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                transHalf.startAnimation(alphaClose);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing the drawer triggers onDrawerClosed, which hides this whole view. Until
                // the animation ends, isOpenDrawer still returns true.
                drawer.close();
                transHalf.setVisibility(View.GONE);
            }
        });
        
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                // The drawer opens at the start of the slide, so its content is visible while it
                // moves up.
                drawer.open();
                transHalf.startAnimation(alphaOpen);
                transHalf.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            
            @Override
            public void onDrawerClosed() {
                // As documented on the interface, beginPvInDrawer is called on close and
                // endPvInDrawer is called on open.
                if(mListener!=null){
                    mListener.beginPvInDrawer();
                }
                if(drawerCloseListener != null){
                    drawerCloseListener.onDrawerClosed();
                }
                
                // Hiding here is what makes isOpenDrawer return false.
                setVisibility(GONE);
            }
        });
        
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                if(mListener!=null){
                    mListener.endPvInDrawer();
                }
            }
        });
    }

    public void openDrawer(){
        setVisibility(VISIBLE);
        drawer.startAnimation(upAnimation);
    }

    /**
     * Opens instantly with no slide or fade. The backdrop's visibility is left unchanged.
     */
    public void openDrawerNoAnim(){
        setVisibility(VISIBLE);
        drawer.open();
    }

    public boolean isOpenDrawer(){
        return getVisibility() == VISIBLE;
    }

    public SlidingDrawer getDrawer() {
        return drawer;
    }
    /**
     * 如需手动设置区域则必须本方法设为false
     * @param enable
     */
    public void setCancelButtonEnable(boolean enable){
        if(!enable){
            btnCancel.setVisibility(View.GONE);
        }else {
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calling this while the animation runs restarts it. The drawer is closed only when the
     * animation ends.
     */
    public void closeDrawer(){
        drawer.startAnimation(closeAnimation);
    }

    public void setOnDrawerCloseListener(SlidingDrawer.OnDrawerCloseListener l){
        drawerCloseListener = l;
    }

    /**
     * 加入view
     * @param view
     */
    public void addDrawerChildView(View view) {
        content.addView(view);
    }
    @Override
    public final void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
    @Override
    public void onClick(View v) {
        // btnCancel already has its own listener, so this branch runs only when a subclass
        // forwards a view with the drawer_cancel id.
        if(v.getId() == R.id.drawer_cancel){
            closeDrawer();
        }
    }
    
    public void setOnDrawerListener(IUpDrawerListener listener){
        mListener = listener;
    }
    
    /**
     *       切换前回调监听
     */
    
    public interface IUpDrawerListener{
        /**
         * 遮罩消失时触发
         */
        void beginPvInDrawer();
        /**
         * 遮罩开始时触发
         */
        void endPvInDrawer();
    }
}
