/*
 * Adapts the block-aligning ARIA class to the CipherModule streaming interface. init maps ENC to
 * ARIA mode 1 and DEC to mode 2, and update sends middle chunks to ARIA.update and the last chunk
 * to ARIA.doFinal, which adds or strips padding.
 */
package com.privenex.sdk.cipher;

import android.app.Activity;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;

public class ARIAModule  extends CipherModule
{
    public ARIA aria;

    public ARIAModule(byte[] key, Activity activityContext) throws InvalidKeyException
    {
        super(key, activityContext);
        // mKey is used rather than key because the base constructor may have replaced a null key
        // and has already checked its length.
        aria = new ARIA(mKey);
    }

    @Override
    public void init(CIPHER_MODE mode)
    {
        super.init(mode);
        aria.init(mode == CIPHER_MODE.ENC ? 1 : 2);
    }

    @Override
    public byte[] update(byte[] input, boolean isLast) throws InvalidParameterException
    {
        try
        {
            byte[] result;

            if (isLast)
                result = aria.doFinal(input);
            else
                result = aria.update(input);

            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            InvalidParameterException failure = new InvalidParameterException(e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }

    @Override
    public void IsExportPdf(boolean IsExport)
    {

    }

    /**
     * Nothing is released, so the same ARIA instance and its prepared keys serve later transfers.
     */
    @Override
    public void doFinal()
    {
        // do nothing
    }
}
