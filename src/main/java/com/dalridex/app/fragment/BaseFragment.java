/*
 * Gives subclasses a simple way to build their view: they override initContent and call
 * setContentView inside it. onCreateView first stores the inflater and container, then runs
 * initContent, then returns the view that was set. If no view was set, it returns the default
 * Fragment view instead. findViewById searches only that cached view. onDestroyView drops the
 * cached view, so each new onCreateView builds it again.
 */
package com.dalridex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    /**
     * The view passed to setContentView. It is null until initContent sets it and null again after
     * onDestroyView.
     */
    private View mCacheView;

    private Context context;

    private ViewGroup container;
    private LayoutInflater inflater;


    /**
     * Returns null while no content view is set, so callers must look up views only after
     * setContentView has run.
     */
    public View findViewById(int id) {
        if (mCacheView != null) {
            return mCacheView.findViewById(id);
        }
        return null;
    }


    protected void initContent(Bundle savedInstanceState) {

    }

    public Context getApplicationContext() {
        return context;
    }

    public View getContentView() {
        return mCacheView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getActivity is non-null here.
        // getApplicationContext returns null before this line runs.
        this.context = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;

        // Runs before the cache check, so a setContentView call inside initContent decides which
        // view is returned.
        initContent(savedInstanceState);
        if (mCacheView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return mCacheView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the cache makes the next onCreateView call initContent and inflate the layout
        // again.
        mCacheView = null;
        container = null;
        inflater = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the Fragment's child fragment manager by reflection. If the field is missing or
        // access is denied, the error is rethrown unchecked, so detaching fails.
        try {
            Field declaredField = Fragment.class.getDeclaredField("mChildFragmentManager");
            declaredField.setAccessible(true);
            declaredField.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only works between onCreateView() and onDestroyView(), while inflater is set.
     */
    public void setContentView(int layout) {
        // Inflates with attachToRoot false, so the container supplies only layout parameters; the
        // fragment manager attaches the returned view.
        setContentView(inflater.inflate(layout, container, false));
    }

    public void setContentView(View layout) {
        mCacheView = layout;
    }

}
