/*
 * Runs on the main looper after a DRM open attempt: a nonzero expiry code goes to
 * handleExpiredFile with the manager's path, then the code 5 deletion runs for the thread's path,
 * and a deletion sends 205 to the manager's handler.
 */
package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getFilePath;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getHandler;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.invokeDelExpiredDoc;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.invokeHandleExpired;

public class PostOpenRunnable implements Runnable {
  public PostOpenRunnable(DrmOpenThread owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.fileOpenManager.nExpiredResult != 0) {
      invokeHandleExpired(owner.fileOpenManager, owner.fileOpenManager.nExpiredResult, getFilePath(owner.fileOpenManager));
    }

    if (invokeDelExpiredDoc(owner.fileOpenManager, 5, owner.filePath)) {
      getHandler(owner.fileOpenManager).sendEmptyMessage(205);
    }
  }

  public final DrmOpenThread owner;
}
