/*
 * Shows a modal loading dialog with either an animated icon or a plain progress bar, plus a cancel
 * button. showWhileExecuting shows the dialog, runs the given Runnable on a new worker thread, and
 * then posts CloseDialogTask behind it on that thread's queue. When the cancel button is visible,
 * a back press posts cancelTask to the shared app handler. The icon animation starts and stops as
 * window focus changes and as the icon is replaced.
 */
package com.evvinia.EvviniaClient.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.util.DensityUtil;
import com.evvinia.orchid.R;

// 加载中对话框
public final class LoadingDialog extends Dialog {
    private Context context;
    LoadingDialog dialog;
    /**
     * Shared handler from AppState. It is used only to post cancelTask and is not the worker
     * thread's handler.
     */
    Handler handler;
    /**
     * Looper of the worker thread started by showWhileExecuting. onStop quits it.
     */
    private Looper looper;
    /**
     * Posted on a back press when the cancel button is visible. While it is null, back does
     * nothing.
     */
    Runnable cancelTask;
    
    private ProgressBar progressBar;
    private ImageView animView;
    private AnimationDrawable animation;
    private TextView messageText;
    private ImageButton cancelButton;

    public LoadingDialog(Context context) {
        super(context, R.style.custom_anim_dialog);
        this.context = context;

        dialog = this;
        handler = AppState.getInstance().handler;

        // Neither outside touches nor back dismiss the dialog. Back is handled only by
        // onBackPressed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setContentView(R.layout.custom_anim_dialog);

        progressBar = (ProgressBar) findViewById(R.id.custom_anim_dialog_progress);
        animView = (ImageView) findViewById(R.id.custom_anim_dialog_iv_animation);
        // The layout's icon background must be an AnimationDrawable or null, or this cast throws.
        animation = (AnimationDrawable) animView.getBackground();
        messageText = (TextView) findViewById(R.id.custom_anim_dialog_tv_message);
        cancelButton = (ImageButton) findViewById(R.id.custom_anim_dialog_btn_cancel);

        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    final void stopAnimation() {
        if (animView != null && animView.getVisibility() == View.VISIBLE && animation != null && animation.isRunning()) {
        	animation.stop();
        }
    }
    
    private void startAnimation() {
        if (animView != null && animView.getVisibility() == View.VISIBLE && animation != null && !animation.isRunning()) {
        	animation.start();
		}
    }

    public final void setIconDrawable(Drawable drawable) {
        if (dialog.isShowing()) {
        	stopAnimation();
        }

        animView.getLayoutParams().width = DensityUtil.dipToPx(context, 45.0F);
        animView.getLayoutParams().height = DensityUtil.dipToPx(context, 45.0F);

        animView.setBackgroundDrawable(drawable);
        // The same cast rule applies: drawable must be an AnimationDrawable or null. A null
        // drawable leaves animation null, which both animation helpers check.
        animation = (AnimationDrawable) animView.getBackground();

        if (drawable == null) {
            animView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            animView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            
            if (dialog.isShowing()) {
            	startAnimation();
            }
        }
    }

    private int nestingCount;

    public final void showWhileExecuting(Runnable runnable) {
        // Only the first call since the last onStop shows the dialog and runs its runnable. Later
        // calls only raise the count.
        nestingCount++;

        if (nestingCount > 1) {
            return;
        }

        show();

        HandlerThread thread = new HandlerThread("showWhileExecuting");
        thread.start();
        looper = thread.getLooper();
        Handler handler = new Handler(looper);
        handler.post(runnable);
        // This is posted after the runnable on the same single-thread queue, so it runs only once
        // the runnable has returned.
        handler.post(new CloseDialogTask(this));
    }
    
    @Override
    public final void onBackPressed() {
        if (cancelButton.getVisibility() == View.VISIBLE) {
            if (cancelTask != null)
            {
                // super.onBackPressed is not called, so back never closes the dialog itself.
                handler.post(cancelTask);
            }
        }
    }
    
    @Override
	protected final void onStop() {
    	// Stops the worker thread, if showWhileExecuting started one, and resets the count, so the
    	// next showWhileExecuting shows the dialog again.
    	if (looper != null) {
    		looper.quit();
    	}
    	nestingCount = 0;
		super.onStop();
	}

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus)
        {
        	// The icon animates only while the dialog window has focus.
        	startAnimation();
        }
        else {
        	stopAnimation();
		}

        super.onWindowFocusChanged(hasFocus);
    }
}
