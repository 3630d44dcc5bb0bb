/*
 * Connects a document fragment to the shared print manager. print() passes the manager the
 * fragment, the document type and the open path, and the manager reports back through the listener
 * callbacks. While printing is set, surface changes on the fragment's view are locked. The finish
 * and failure callbacks both release the orientation lock and clear the flag.
 */
package com.privenex.document.function.print;

import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.util.Utils;

public class PrintHelper implements PrintListener
{
    public PhDocViewInfo       	docInfo;
    public boolean 				printing;
    /**
     * Static, so isSupportPrint reports the value written by the most recently constructed helper.
     */
    public static boolean			usePrint = false;

    public DocumentFragment 		fragment;
	public OfficePrintManager		printManager;

    public PrintHelper(DocumentFragment fragment)
    {
		this.fragment = fragment;
		this.docInfo = fragment.getDocInfo();
		this.printManager = OfficePrintManager.getInstance();
		usePrint =  CMModelDefine.CustomDialogFlags.USE_PRINT();
    }

	public static boolean isSupportPrint()
	{
		return usePrint;
	}

	public final void setPrinting(boolean isPrinting)
	{
		this.printing = isPrinting;
		fragment.getSurfaceView().lockSurfaceChange(printing);
	}
    
    @Override
    public boolean isPrinting()
    {
    	return printing;
    }

	@Override
	public void onFailPrint()
	{
		Utils.setOrientationLock(fragment.getActivity(), false);
		// Unlike onFinishPrint, a failure also sets the engine heap size to 0.
		EvInterface.getInterface().ISetHeapSize(0);
		setPrinting(false);
	}

    public void onFinishPrint()
    {
		Utils.setOrientationLock(fragment.getActivity(), false);
		setPrinting(false);
    }

    public void print()
    {
    	if(printManager == null)	{	return;}

		printManager.print(fragment, docInfo.getDocType(), docInfo.getOpenPath());
    }
}
