package com.privenex.document.function.print;

/**
 * Print state the document function asks about while a print job runs.
 */
public interface PrintListener {

	public boolean isPrinting();

	public void onFailPrint();
}
