/*
 * Forwards each Activity lifecycle callback to the ActivityLifecycleManager singleton and returns
 * its answer for back presses. In onResume it also dumps the current activity's view tree to the
 * debug log, but only when ZeusSDK reports debug mode and ZeusPlatform holds an activity. The dump
 * is recursive and keeps its current level in the instance field depth, which each recursive call
 * raises before descending and lowers after returning.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.IZeusActivityLifecycle;
import com.zeus.log.api.LogUtils;

public class ZeusActivityLifecycleImpl implements IZeusActivityLifecycle {
    private static final String TAG = ZeusActivityLifecycleImpl.class.getName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return ActivityLifecycleManager.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ActivityLifecycleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity activity) {
        ActivityLifecycleManager.getInstance().onCreate(activity);
    }

    @Override
    public void onDestroy() {
        ActivityLifecycleManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ActivityLifecycleManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        ActivityLifecycleManager.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        ActivityLifecycleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        ActivityLifecycleManager.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        ActivityLifecycleManager.getInstance().onResume();

        // getActivity can return null, for example before the platform is initialised, so the
        // decor view is only read once an activity is known.
        if (ZeusPlatform.getInstance().getActivity() != null && ZeusSDK.getInstance().isDebugMode()) {
            traverseView(ZeusPlatform.getInstance().getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void onStart() {
        ActivityLifecycleManager.getInstance().onStart();
    }

    @Override
    public void onStop() {
        ActivityLifecycleManager.getInstance().onStop();
    }

    /**
     * Starts at 1 for the root. Each increment is paired with a decrement, so it is back to 1 when
     * a full traversal returns.
     */
    private int depth = 1;
    /**
     * Logs each ViewGroup and its direct children depth-first, with visibility, size and position.
     * A non-ViewGroup argument logs nothing. Parent lines are indented depth-1 tabs and child
     * lines depth tabs, so the root has no tab and its children have one.
     */
    public void traverseView(View v) {
        // Only ViewGroups produce output, because leaf views are logged by their parent's child
        // loop instead.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth - 1; i++) {
                sb.append("\t");
            }
            // The parent line uses depth-1 tabs. For the decor view at depth 1 that is none, so
            // the line starts with layer 1.
            sb.append("第").append(depth).append("层，visibility：").append(vg.getVisibility()).append("，ViewGroup：").append(vg).append("，宽：").append(vg.getWidth()).append("，高：").append(vg.getHeight()).append("，X：").append(vg.getX()).append("，Y：").append(vg.getY());
            LogUtils.d(TAG, sb.toString());

            // Each child is logged whatever its type, in getChildAt order. The child's 1-based
            // position is shown next to the parent's layer number.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                sb = new StringBuilder();
                for (int j = 0; j < depth; j++) {
                    sb.append("\t");
                }
                // A child line carries the same layer number as its parent but one more tab. The
                // first child of the root prints one tab and is labelled layer 1, child 1.
                sb.append("第").append(depth).append("层，第").append(i + 1).append("个child，visibility：").append(child.getVisibility()).append("，child：").append(child).append("，宽：").append(child.getWidth()).append("，高：").append(child.getHeight()).append("，X：").append(child.getX()).append("，Y：").append(child.getY());
                LogUtils.d(TAG, sb.toString());

                // Empty groups are not entered, since they would only repeat their own child line.
                // A group with children is traversed one level deeper, so its own line is printed
                // at depth 2 with one tab.
                if (child instanceof ViewGroup && ((ViewGroup)child).getChildCount() > 0) {
                    depth++;
                    traverseView(child);
                    depth--;
                }
            }
        }
    }

}
