/*
 * Binds a TabHost to fragments: each tab gets an empty content view, and its real content is a
 * fragment shown in the container view. The constructor registers this object as the TabHost's
 * change listener, so selecting a tab runs onTabChanged. That method detaches the old tab's
 * fragment, attaches or creates the new one, then forwards the tag to an optional listener. tabs
 * maps each tag to its TabInfo, and currentTab is the one shown.
 */
package com.privenex.document.word.functions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {
    
    public final Activity activity;

    public final TabHost tabHost;

    public final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

    public final int containerId;

    public TabInfo currentTab;

    /**
     * Outside code receives tab changes through setOnTabChangedListener here, since the TabHost's
     * own listener slot holds this manager.
     */
    public TabHost.OnTabChangeListener tabChangeListener;

    public TabManager(Activity activity, TabHost tabHost, int containerId) {
        super();
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        this.tabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabContentFactory(activity));
        final String tag = tabSpec.getTag();

        final TabInfo info = new TabInfo(tag, clss, args);

        // Reuses a fragment already registered under this tag, detaching it until its tab is
        // selected.
        info.fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }

        // The map entry must exist before tabHost.addTab, because adding the first tab makes
        // TabHost select it and call onTabChanged.
        tabs.put(tag, info);
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tag) {
        TabInfo info = tabs.get(tag);
        // Reselecting the tab already shown skips the transaction but still reaches the forwarded
        // listener below.
        if (currentTab != info) {
            final FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

            // 이전의 frag 중지
            if (currentTab != null && currentTab.fragment != null) {
                ft.detach(currentTab.fragment);
            }

            // 실행할 프레그먼트 실행
            if (info != null) {
                if (info.fragment == null) {
                    info.fragment = Fragment.instantiate(activity, info.clss.getName(),
                            info.args);
                    ft.add(containerId, info.fragment, info.tag);
                } else {
                    ft.attach(info.fragment);
                }
            }

            currentTab = info;
            ft.commit();
            // Executes now, so the new fragment is attached before the listener below runs.
            activity.getFragmentManager().executePendingTransactions();
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tag);
        }
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public final static class TabInfo {
        public final String tag;

        public final Class<?> clss;

        public final Bundle args;

        public Fragment fragment;

        public TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }
    }

    /** Supplies empty tab views; the tab content is shown by the fragments. */
    public static class EmptyTabContentFactory implements TabHost.TabContentFactory {
        public final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
