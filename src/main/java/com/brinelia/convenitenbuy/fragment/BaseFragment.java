package com.brinelia.convenitenbuy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: 与 BaseActionBarActivity 同样的步骤, 子类只填钩子。
 * onCreateView 填充 setView() 给出的布局, 然后依次调用 findViews(view)、init()、initEvent()、loadData()
 * (init 在 initEvent 之前: 如 HomeFragment_NewFragment 的 initEvent 用到 init 里建的适配器)。
 */
public abstract class BaseFragment extends Fragment {

	/** 本界面填充出的布局, findViews 之前已赋值 */
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated from the host activity given by the subclass (or, when it gives
		// none, with the inflater handed in), not attached to the container: the fragment manager
		// adds the returned view itself.
		FragmentActivity host = getFragmentActivity();
		view = (host != null ? LayoutInflater.from(host) : inflater).inflate(setView(), container, false);
		// view is assigned just before this call, so subclasses may use either the field or the
		// parameter.
		findViews(view);
		init();
		initEvent();
		// Runs last, after widgets, adapters and listeners exist, so results that arrive right
		// away find everything ready.
		loadData();
		return view;
	}

	/**
	 * 设置view
	 * @return 子界面布局的资源id
	 */
	public abstract int setView();

	/**
	 * Gets the same view that is stored in the view field.
	 */
	protected abstract void findViews(View view);

	protected abstract void initEvent();

	protected abstract void init();

	protected abstract void loadData();

	/**
	 * @return 承载本 Fragment 的 Activity
	 */
	protected abstract FragmentActivity getFragmentActivity();
}
