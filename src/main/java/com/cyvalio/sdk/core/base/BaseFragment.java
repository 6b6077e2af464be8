package com.cyvalio.sdk.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.activity.FragmentStack;
import com.cyvalio.sdk.v2.view.QGTitleBar;

/**
 * 由 FragmentStack 管理的页面基类：顶部标题栏加子类布局（按资源名加载）。
 * 标题栏“返回”回到上一页，“关闭”结束所在 Activity；getTitleResName 返回 null 时不显示标题栏。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 当前承载页面的 Activity，所有页面共用
     */
    public static Activity activity;

    public QGTitleBar titleBar;
    public View rootView;

    /**
     * 各按钮共用的点击监听，转给 onViewClick
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v.getId());
        }
    };

    /**
     * 内容布局名，如 "R.layout.mqaw_fragment_bind_username"
     */
    public abstract String getLayoutResName();

    /**
     * 标题：字符串资源名（"R.string.xxx"）或直接的文字；null 表示无标题栏
     */
    public abstract String getTitleResName();

    /**
     * 布局加载完成后调用
     */
    public abstract void onRootViewInflated(View rootView);

    /**
     * clickListener 的点击，按 id 分发
     */
    public void onViewClick(int viewId) {
    }

    /**
     * 返回上一页前调用
     */
    public void onBackRequested() {
    }

    /**
     * 返回 false 时阻止返回
     */
    public boolean canGoBack() {
        return true;
    }

    /**
     * 上层页面关闭、本页重新回到栈顶时调用
     */
    public void onReturnToTop() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        titleBar = new QGTitleBar(activity);
        String title = getStringRes(getTitleResName());
        if (title == null) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(title);
        }
        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                goBack();
            }
        });
        titleBar.addCloseListener(new QGTitleBar.OnCloseListener() {
            @Override
            public void onClose() {
                activity.finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View content = inflater.inflate(ResUtil.getResId(activity, getLayoutResName()), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;
        onRootViewInflated(root);
        return root;
    }

    /**
     * 按 "R.id.xxx" 在本页布局中查找视图
     */
    public View findView(String idName) {
        return rootView.findViewById(ResUtil.getResId(activity, idName));
    }

    /**
     * "R.string.xxx" 取资源文字，其他文字原样返回，null 返回 null
     */
    public String getStringRes(String name) {
        if (name == null || !name.startsWith("R.string.")) {
            return name;
        }
        return activity.getString(ResUtil.getResId(activity, name));
    }

    /**
     * 以吐司显示错误提示，参数同 getStringRes
     */
    public void showError(String name) {
        Toast.makeText(activity, getStringRes(name), Toast.LENGTH_SHORT).show();
    }

    /**
     * 回到上一页；已是最后一页时结束 Activity
     */
    public void goBack() {
        FragmentStack.attach(requireActivity()).pop();
    }

    /**
     * 非空且全部是 0-9 数字
     */
    public boolean isAllDigits(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
