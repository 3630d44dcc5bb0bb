/*
 * Shows a DrmOpenThread error message as a short toast and logs it; DrmOpenThread posts it to the
 * main looper, since the toast is not built on the worker thread.
 */
package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getContext;

import android.widget.Toast;

import com.lantatro.dsmobile.utils.DSMException;
import com.lantatro.dsmobile.utils.DSMLogs;

public class ErrorToastRunnable implements Runnable {
  public ErrorToastRunnable(DrmOpenThread owner, DSMException error){
    this.owner = owner;
    this.error = error;
  }

  @Override
  public void run() {
    Toast.makeText(getContext(this.owner.fileOpenManager), error.getMessage(), Toast.LENGTH_SHORT).show();
    DSMLogs.e(getContext(this.owner.fileOpenManager), DSMFileOpenManager.TAG, error.getMessage());
  }

  public final DrmOpenThread owner;
  public final DSMException error;
}
