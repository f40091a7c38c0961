/*
 * Base activity that colors the status bar from AppTheme and reports each resume and pause to an
 * app-wide lifecycle callback. It also keeps at most one progress dialog per activity instance.
 * Because the callback fires for each activity, moving from one activity to another gives a
 * background call followed by a foreground call.
 */
package com.telsavio.telsavio.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telsavio.telsavio.init.AppInit;
import com.telsavio.telsavio.init.AppTheme;

/**
 * Activity基类，实现进退前后台回调接口
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 应用进退前后台回调接口
     */
    public static interface LifecycleCallback {
        void onForeground();
        void onBackground();
    }

    /**
     * Read once when the class is initialized; if it is null, every foreground and background
     * report is skipped for all activities.
     */
    private static LifecycleCallback lifecycleCallback = AppInit.getLifecycleCallback();
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set only on API 21 and above, where Window.setStatusBarColor exists.
            getWindow().setStatusBarColor(getResources().getColor(AppTheme.getStatusBarColorRes()));

        }
    }

    @Override
    protected void onResume() {
        if(lifecycleCallback != null){
            // Runs before super.onResume, while the background report runs after super.onPause.
            lifecycleCallback.onForeground();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(lifecycleCallback != null){
            lifecycleCallback.onBackground();
        }
    }

    public ProgressDialog showProgressDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            // Returns null instead of showing a dialog on a finishing activity, so callers must
            // handle null.
            return null;
        }
        if (progressDialog != null) {
            // Cancels any dialog already shown so the field tracks only one dialog at a time.
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            // Exceptions from cancel are ignored, and the field is cleared either way so the next
            // show starts fresh.
            try {
                progressDialog.cancel();
            } catch (Exception e) {
            }
        }
        progressDialog = null;
    }

    public boolean isProgressDialogShowing() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }
}
