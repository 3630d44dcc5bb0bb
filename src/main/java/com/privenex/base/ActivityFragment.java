/*
 * Gives a fragment the Activity-style API its callers expect: most context, window, intent and
 * receiver calls forward to getActivity(), and it keeps a registry of managed dialogs keyed by
 * integer id. showDialog creates a dialog once through onCreateDialog, stores it in
 * mManagedDialogs, then runs onPrepareDialog and shows it on every call; dismissDialog and
 * removeDialog look entries up by id. saveManagedDialogs writes each dialog's state and arguments
 * into one nested bundle, and onCreate, when given a saved bundle, rebuilds the registry through
 * the same create-and-prepare path before restoring each dialog's state. onDestroy dismisses
 * dialogs still showing and drops the registry.
 */
package com.privenex.base;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.define.CMModelDefine;
import com.privenex.document.docinterface.FragmentTransactionInterface;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;

public class ActivityFragment extends PLFragment {
    /**
     * Keys used inside the nested bundle stored under SAVED_DIALOGS_TAG; saveManagedDialogs and
     * restoreManagedDialogs must use the same keys or saved dialogs are not found on restore.
     */
    private static final String SAVED_DIALOG_IDS_KEY = "android:savedDialogIds";
    private static final String SAVED_DIALOG_KEY_PREFIX = "android:dialog_";
    private static final String SAVED_DIALOG_ARGS_KEY_PREFIX = "android:dialog_args_";
    private static final String SAVED_DIALOGS_TAG = "android:savedDialogs";

    /**
     * Null until the first showDialog or a restore with saved dialogs, and set back to null in
     * onDestroy, so every reader checks for null first.
     */
    private SparseArray<ManagedDialog> mManagedDialogs;

    /**
     * Only dismisses, so the entry stays registered and a later showDialog reuses the same Dialog
     * instance; throws IllegalArgumentException when there is no registry or no entry for id.
     */
    public final void dismissDialog(int id) {
        if( mManagedDialogs == null ) {
            throw newNoDialogException(id);
        }

        final ManagedDialog md = mManagedDialogs.get(id);
        if( md == null ) {
            throw newNoDialogException(id);
        }

        md.dialog.dismiss();
    }

    /**
     * The state bundle is not used here; restoreManagedDialogs applies it after preparation.
     * Returns whatever onCreateDialog(id, args) returns, and callers treat null as "nothing to
     * manage".
     */
    public final Dialog createDialog(Integer dialogId, Bundle state, Bundle args) {

        final Dialog dialog = onCreateDialog(dialogId, args);
        if( dialog == null ) {
            return null;
        }
        return dialog;
    }

    /**
     * Searches the host activity's whole view hierarchy, not just this fragment's views, and needs
     * the fragment to be attached.
     */
    public View findViewById(int id) {
        return getActivity().findViewById(id);
    }


    /**
     * Set by the host through setFragmentTransactionInterface and used only by finish when
     * USE_FRAGMENT() is true.
     */
    protected FragmentTransactionInterface fragmentTransactionInterface;

    public void setFragmentTransactionInterface( FragmentTransactionInterface fragmentTransactionInterface ) {
        this.fragmentTransactionInterface = fragmentTransactionInterface;
    }

    /**
     * With USE_FRAGMENT() false this finishes the whole host activity; otherwise closing is
     * delegated, and nothing happens if no interface was set.
     */
    public void finish() {
        if ( false == CMModelDefine.CustomDialogFlags.USE_FRAGMENT() ) {
            getActivity().finish();
        }
        else {
            if ( fragmentTransactionInterface != null )
                fragmentTransactionInterface.finish();
        }
    }

    public final Application getApplication() {
        return getActivity().getApplication();
    }

    /**
     * Unlike most forwarders here, returns null instead of failing when the fragment is detached.
     */
    public Context getApplicationContext() {
        if ( getActivity() == null )
            return null;

        return getActivity().getApplicationContext();
    }

    public View getCurrentFocus() {
        return getActivity().getCurrentFocus();
    }

    public PLFile getFilesDir() {
        return new PLFile(getActivity().getFilesDir().getAbsolutePath());
    }

    public Intent getIntent() {
        return getActivity().getIntent();
    }

    public SharedPreferences getSharedPreferences(final String name, final int mode) {
        return getActivity().getSharedPreferences(name, mode);
    }

    public Object getSystemService(final String name) {
        return getActivity().getSystemService(name);
    }

    public Window getWindow() {
        return getActivity().getWindow();
    }

    public WindowManager getWindowManager() {
        return getActivity().getWindowManager();
    }

    /**
     * Reports false rather than failing when detached.
     */
    public boolean isFinishing() {
        if ( getActivity() == null )
            return false;

        return getActivity().isFinishing();
    }

    /**
     * Restoration runs only when a saved bundle exists, so a fresh fragment starts with no
     * registry.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( savedInstanceState != null ) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * The default creates nothing, so showDialog returns false and restore skips every id until a
     * subclass overrides one of the onCreateDialog overloads.
     */
    public Dialog onCreateDialog(int id) {
        return null;
    }

    public Dialog onCreateDialog(int id, Bundle args) {
        return onCreateDialog(id);
    }    

    public void onDestroy() {
        // Only dialogs still showing are dismissed; dropping the registry makes any later
        // showDialog build fresh instances.
        if( mManagedDialogs != null ) {
            final int numDialogs = mManagedDialogs.size();
            for( int i = 0; i < numDialogs; ++i ) {
                final ManagedDialog md = mManagedDialogs.valueAt(i);
                if( md.dialog.isShowing() ) {
                    md.dialog.dismiss();
                }
            }
            mManagedDialogs = null;
        }
        
        super.onDestroy();
    }
    
    /**
     * Default preparation makes the host activity the dialog's owner; overrides that skip super
     * lose that binding.
     */
    public void onPrepareDialog(int id, Dialog dialog) {
        dialog.setOwnerActivity(this.getActivity());
    }

    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        onPrepareDialog(id, dialog);
    }
    
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        restoreManagedDialogs(savedInstanceState);
    }

    public void onSaveInstanceState(final Bundle outState) {
        // The superclass state is written first, then the dialog bundle is added to the same
        // outState.
        super.onSaveInstanceState(outState);        
        saveManagedDialogs(outState);
    }

    public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        return getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Unlike dismissDialog, an unknown id is ignored; removing the entry makes the next showDialog
     * for this id call onCreateDialog again.
     */
    public final void removeDialog(int id) {
        if( mManagedDialogs != null ) {
            final ManagedDialog md = mManagedDialogs.get(id);
            if( md != null ) {
                md.dialog.dismiss();
                mManagedDialogs.remove(id);
            }
        }
    }

    /**
     * Returns early when nothing was saved; otherwise replaces any existing registry with one
     * sized to the saved id count. Ids with no saved state, or whose dialog cannot be created, are
     * left out, e.g. saved ids {3, 7} where onCreateDialog(7) returns null leave only id 3
     * registered.
     */
    public final void restoreManagedDialogs(Bundle state) {
        final Bundle b = state.getBundle(SAVED_DIALOGS_TAG);
        if( b == null ) {
            return;
        }

        // Assumes the id list is present whenever the nested bundle is, as saveManagedDialogs
        // always writes both together.
        final int[] ids = b.getIntArray(SAVED_DIALOG_IDS_KEY);
        final int numDialogs = ids.length;
        mManagedDialogs = new SparseArray<ActivityFragment.ManagedDialog>(numDialogs);
        for( int i = 0; i < numDialogs; ++i ) {
            final Integer dialogId = ids[i];
            final Bundle dialogState = b.getBundle(getDialogKey(dialogId));
            if( dialogState != null ) {
                final ManagedDialog md = new ManagedDialog();

                // Allocate a dialog and restore its state next.
                md.dialogArgs = b.getBundle(getDialogArgsKey(dialogId));
                // Arguments are read before creation so onCreateDialog and onPrepareDialog see the
                // same arguments the dialog was last shown with.
                md.dialog = createDialog(dialogId, dialogState, md.dialogArgs);
                if( md.dialog != null ) {
                    mManagedDialogs.put(dialogId, md);
                    onPrepareDialog(dialogId, md.dialog, md.dialogArgs);
                    // Saved state is applied last so it overrides whatever onPrepareDialog set.
                    md.dialog.onRestoreInstanceState(dialogState);
                }
            }
        }
    }

    public void sendBroadcast(final Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    public final void setResult(final int resultCode, final Intent data) {
        getActivity().setResult(resultCode, data);
    }

    public final void showDialog(final int id) {
        showDialog(id, null);
    }
    
    /**
     * Writes nothing for a null or empty registry, so a later restore finds no nested bundle and
     * returns at once.
     */
    public final void saveManagedDialogs(final Bundle outState) {
        if( mManagedDialogs == null ) {
            return;
        }
        final int numDialogs = mManagedDialogs.size();
        if( numDialogs == 0 ) {
            return;
        }

        final Bundle dialogState = new Bundle();

        // Filled in SparseArray index order, which is ascending id order.
        final int[] ids = new int[mManagedDialogs.size()];

        // First save away all the data associated with the dialogs
        for( int i = 0; i < numDialogs; ++i ) {
            final Integer dialogId = mManagedDialogs.keyAt(i);
            ids[i] = dialogId;
            final ManagedDialog md = mManagedDialogs.valueAt(i);
            // Every registered dialog is saved, including ones only dismissed, so they are
            // registered again after a restore.
            dialogState.putBundle(getDialogKey(dialogId), md.dialog.onSaveInstanceState());
            // Arguments are stored only when non-null; on restore the missing key yields null,
            // which matches.
            if( md.dialogArgs != null ) {
                dialogState.putBundle(getDialogArgsKey(dialogId), md.dialogArgs);
            }
        }

        // Finally save away the indices of the dialogs
        dialogState.putIntArray(SAVED_DIALOG_IDS_KEY, ids);
        outState.putBundle(SAVED_DIALOGS_TAG, dialogState);
    }

    /**
     * Returns false only when onCreateDialog gives null; nothing is registered then, so the next
     * call tries to create again. Later calls for a known id reuse the instance, replace its
     * arguments and run onPrepareDialog before every show.
     */
    public final boolean showDialog(int id, Bundle args) {
        if( mManagedDialogs == null ) {
            mManagedDialogs = new SparseArray<ManagedDialog>();
        }

        ManagedDialog md = mManagedDialogs.get(id);
        if( md == null ) {
            md = new ManagedDialog();
            md.dialog = createDialog(id, null, args);
            if( md.dialog == null ) {
                return false;
            }
            mManagedDialogs.put(id, md);
        }

        md.dialogArgs = args;
        onPrepareDialog(id, md.dialog, args);
        md.dialog.show();
        return true;
    }

    public void unregisterReceiver(final BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }


    // A dialog managed by this fragment and the arguments it was last shown with
    public static class ManagedDialog {
        public Dialog dialog;
        public Bundle dialogArgs;
    }


    /**
     * Only builds the exception; dismissDialog throws it.
     */
    public final IllegalArgumentException newNoDialogException(int id) {
        return new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
    }

    /**
     * For id 5 this gives "android:dialog_5" and getDialogArgsKey gives "android:dialog_args_5",
     * so state and argument keys never collide.
     */
    public static String getDialogKey(int dialogId) {
        return SAVED_DIALOG_KEY_PREFIX + dialogId;
    }

    public static String getDialogArgsKey(int dialogId) {
        return SAVED_DIALOG_ARGS_KEY_PREFIX + dialogId;
    }
}
