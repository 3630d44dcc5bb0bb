/*
 * Shows one fragment at a time in a container view, switching by tag. Each tag is registered once
 * with its class and arguments. The fragment is created the first time it is shown, and afterwards
 * it is only detached and reattached, so the same instance is kept. currentHolder is the entry now
 * shown, and each switch commits and executes its transaction at once.
 */
package com.privenex.document.word.functions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.HashMap;

public class FragmentChangeManager {

    public final Activity activity;

    public final HashMap<String, FragmentHolder> holders = new HashMap<String, FragmentHolder>();

    public final int containerId;

    public FragmentHolder currentHolder;

    public FragmentChangeManager(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addFragment(String tag, Class<?> clazz, Bundle args) {
        FragmentHolder holder = new FragmentHolder(tag, clazz, args);
        // A fragment with this tag may already exist in the FragmentManager, e.g. one restored
        // after the activity was recreated. It is reused and detached so nothing shows until a
        // switch. A tag added twice replaces its holder in the map.
        holder.fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (holder.fragment != null && !holder.fragment.isDetached()) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.detach(holder.fragment);
            ft.commit();
        }

        holders.put(tag, holder);
    }

    public Fragment getCurrentFragment() {
        if (currentHolder == null) {
            return null;
        }
        return currentHolder.fragment;
    }

    public void onFragmentChanged(String tag) {

        FragmentHolder info = holders.get(tag);

        // Switching to the tag already shown does nothing. An unknown tag gives null info: the
        // current fragment is detached and nothing is shown.
        if (currentHolder != info) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            if (currentHolder != null && currentHolder.fragment != null) {
                ft.detach(currentHolder.fragment);
            }

            if (info != null) {
                if (info.fragment == null) {
                    info.fragment = Fragment.instantiate(activity, info.clazz.getName(), info.args);
                    // Added under its tag so that findFragmentByTag in addFragment can find it
                    // again.
                    ft.add(containerId, info.fragment, info.tag);
                } else {
                    ft.attach(info.fragment);
                }
            }

            currentHolder = info;
            ft.commit();
            // Runs the commit now, so the new fragment is attached by the time this method
            // returns.
            activity.getFragmentManager().executePendingTransactions();
        }

    }

    public void onFragmentDetacth() {
        final FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // With nothing shown, the transaction that was begun is never committed.
        if (currentHolder != null) {
            if (currentHolder.fragment != null) {
                ft.detach(currentHolder.fragment);
            }
            currentHolder = null;
            ft.commit();
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    public final static class FragmentHolder {

        public final String tag;

        public final Class<?> clazz;

        public final Bundle args;

        public Fragment fragment;

        public FragmentHolder(String _tag, Class<?> _clazz, Bundle _args) {
            tag = _tag;
            clazz = _clazz;
            args = _args;
        }
    }

}
