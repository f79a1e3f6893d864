/*
 * Base for fragments. It keeps the attached Context for subclasses and splits the lifecycle into
 * three hooks. View creation happens in initView, while data loading and adapter setup wait until
 * the host activity has been created.
 */
package com.galtevia.pifashangcheng.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有 Fragment 的基类: onCreateView 交给 initView, 视图绑定之后 initData, 再 reSetAdapter
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is null until onAttach runs, so subclasses must not read it before then.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        reSetAdapter();
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void reSetAdapter();
}
