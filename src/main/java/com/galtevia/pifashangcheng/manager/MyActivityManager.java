/*
 * Keeps one shared stack of BaseActivity instances. Screens can then be finished one at a time, or
 * all together with the newest first.
 */
package com.galtevia.pifashangcheng.manager;

import com.galtevia.pifashangcheng.base.BaseActivity;

import java.util.Stack;

public class MyActivityManager {
    private static MyActivityManager _instance;
    private Stack<BaseActivity> activityStack;

    public static MyActivityManager getInstance() {
        // The single instance is built on the first call and returned on every later call.
        if (_instance == null)
            _instance = new MyActivityManager();
        return _instance;
    }

    // add Activity 添加Activity到堆栈
    public void pushOneActivity(BaseActivity actvity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(actvity);
    }

    // get current Activity 获取当前Activity（堆栈中最后一个压入的）
    public BaseActivity getLastActivity() {
        // Call this only after at least one push. The stack is null before the first push, and
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    // 结束指定的Activity
    public void popOneActivity(BaseActivity activity) {
        // When the stack is missing or empty, nothing is finished. Otherwise finish() runs even if
        // the activity was never pushed, and remove drops only its first equal entry.
        if (null != activityStack && activityStack.size() > 0 && activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    // 结束所有的Activity
    public void finishAllActivity() {
        if (null != activityStack) {
            while (activityStack.size() > 0) {
                BaseActivity activity = getLastActivity();
                // popOneActivity never removes a null entry, so the loop stops here instead of
                // spinning forever; entries below it stay on the stack.
                if (activity == null) {
                    break;
                }

                popOneActivity(activity);
            }
        }
    }
}
