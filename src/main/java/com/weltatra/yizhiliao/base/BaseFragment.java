package com.weltatra.yizhiliao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.weltatra.yizhiliao.handler.MessageListener;
import com.weltatra.yizhiliao.handler.WeakHandler;

/**
 * The fragment counterpart of BaseActivity: the view comes from getLayoutId, is bound by
 * ButterKnife, and the hooks run in the order initViews, initListeners, initData. Replies that
 * subclasses post to presenter arrive in onMessage on the main thread.
 */
public abstract class BaseFragment extends Fragment implements MessageListener, View.OnClickListener {

    /**
     * Null before onCreate and after onDestroy, so a late reply checked against null is dropped.
     */
    public WeakHandler<BaseFragment> presenter;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WeakHandler<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        initListeners();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeCallbacksAndMessages(null);
            presenter.clearTarget();
            presenter = null;
        }
    }

    /**
     * BaseActivity.logout through the host activity: clears the session and opens login.
     */
    protected void logout(Context context) {
        ((BaseActivity) getActivity()).logout(context);
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void navigateTo(Class<? extends FragmentActivity> cls) {
        navigateToWithData(cls, null);
    }

    /**
     * Like BaseActivity.startActivityWithData: a null intend_data leaves the extra out.
     */
    public void navigateToWithData(Class<? extends FragmentActivity> cls, String intend_data) {
        Intent intent = new Intent(getActivity(), cls);
        if (intend_data != null) {
            intent.putExtra("intend_data", intend_data);
        }
        startActivity(intent);
    }

    /**
     * After a restore a pager shows the restored child pages, not the instances the fragment made;
     * this gives the child of page's class, or page itself when there is none.
     */
    protected Fragment childPage(Fragment page) {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f.getClass() == page.getClass()) {
                return f;
            }
        }
        return page;
    }
}
