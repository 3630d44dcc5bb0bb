/*
 * Hosts one edit-panel page as a LinearLayout that inflates its layout resource only when first
 * asked, attaches it, and relabels its anchor text views when the locale changes. runAsyncInflater
 * or setVisibility(VISIBLE) calls runAsyncInflate, which starts the AsyncInflater. Its
 * onPreExecute calls onDoInflate, which inflates the layout and finds the scroll view. Its
 * onPostExecute calls onPostInflate to add the view, sets alreadyPostInflated, runs cmdUI and
 * hides the listener's progress. Subclasses override onDoInflate, onPostInflate and cmdUI to find
 * their own views and show current values. setAncherText needs the scroll view from inflation, so
 * call it after onDoInflate has run.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class EditPanelContentBase extends LinearLayout implements
		LocaleChangeListener,
		EvEditConstants.EV_DOCTYPE,
		EvEditConstants.EV_EDIT_OBJECT_TYPE
{
    public	DocumentFragment 		fragment	= null;
    public	EditPanelCommand		command		= null;
    
    /**
     * Resource ids for the anchor text views, re-applied by onLocaleChanged; zero means there is
     * nothing to apply.
     */
    public	int	titleResId		= 0;
    public	int	subtitleResId	= 0;
    public	int	numberFormatResId	= 0;
    public	int	labelResId		= 0;
    public	int	valueResId		= 0;
    
    /**
     * Views looked up by setAncherText inside the scroll view; they stay null until then.
     */
    public	TextView		titleView		= null;
    public	TextView		subtitleView	= null;
    public	TextView		numberFormatView	= null;
    public	TextView		labelView		= null;
    public	TextView		valueView		= null;
    
    public EditPanelInflateListener inflateListener;
    
    protected EditPanelBodyScrollView mEditScrollView = null;

    /**
     * Each panel has one task, and an AsyncTask can be executed only once, so runAsyncInflate
     * starts it only while its status is still PENDING.
     */
    protected AsyncInflater asyncInflater;
    public  Activity activity = null;
    // Async Inflater
    protected Object lockObj = new Object();
    /**
     * Set under lockObj once onPostInflate has run, so a second completion cannot add the inflated
     * layout twice. isReadyInfalted reports it, and subclass cmdUI overrides check it before
     * touching their views.
     */
    protected boolean alreadyPostInflated = false;
    public int layoutResId = 0;
    protected View inflatedLayout = null;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    
    /**
     * The work happens in the callbacks, not in the background. onPreExecute inflates on the
     * thread that started the task, doInBackground does nothing, and onPostExecute attaches the
     * layout on the main thread.
     */
    public class AsyncInflater extends AsyncTask<Integer, Void, Void>{

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            // Inflation happens here, so inflatedLayout and mEditScrollView exist before
            // onPostExecute runs.
            onDoInflate();
        }

        @Override
        public Void doInBackground(Integer... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void vo){
            super.onPostExecute(vo);
            synchronized(lockObj){
                if(alreadyPostInflated == true){
                    return;
                }
                else{
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The order is attach the view, set the flag, then call cmdUI, because
                    // subclass cmdUI overrides return early until the flag is true.
                    onPostInflate();
                    alreadyPostInflated = true;
                    cmdUI();
                    if(EditPanelContentBase.getInflateListenerOf(EditPanelContentBase.this) != null){
                        EditPanelContentBase.getInflateListenerOf(EditPanelContentBase.this).hideProgress();
                    }
                }
            }
        }
    }//class AsyncInflater extends AsyncTask<Integer, Void, Void>

    /**
     * The style type comes from the fragment's document type, so the fragment must already have an
     * activity and document info when this constructor runs.
     */
    public EditPanelContentBase(DocumentFragment frg , EditPanelCommand cmd , int layoutResId) {
        super(frg.getActivity());
        fragment	= frg;
        mStyleType = GUIStyleInfo.convertDocTypeToStyleType(fragment.getDocInfo().getDocType());
        activity    = fragment.getActivity();
        command		= cmd;
        asyncInflater = new AsyncInflater();
        this.layoutResId = layoutResId;
    }
    
    /**
     * Same as the other constructor, except that command is left null.
     */
    public EditPanelContentBase(DocumentFragment frg , int layoutResId) {
        super(frg.getActivity());
        fragment	= frg;
        mStyleType = GUIStyleInfo.convertDocTypeToStyleType(fragment.getDocInfo().getDocType());
        activity    = fragment.getActivity();
        asyncInflater = new AsyncInflater();
        this.layoutResId = layoutResId;
    }
    
	/**
	 * Needs inflatedLayout from onDoInflate; mEditScrollView stays null if the layout has no
	 * panel_edit_scroll_view.
	 */
	private void findScrollView(){
		mEditScrollView = (EditPanelBodyScrollView) inflatedLayout.findViewById(R.id.panel_edit_scroll_view);
		return;
	}

	/**
	 * Releases the drawables held by the scroll view; does nothing if no scroll view was found.
	 */
	public void finalizeThis(){
		if( mEditScrollView != null ){
			Utils.unbindDrawables(mEditScrollView);
			mEditScrollView.finalizeThis();
		}

		return;
	}
	
    public static EditPanelInflateListener getInflateListenerOf(EditPanelContentBase base){
        return base.inflateListener;
	}
	
	public EditPanelInflateListener getInflateListener(){
		return inflateListener;
	}
	
	public boolean isReadyInfalted(){
	    return alreadyPostInflated;
	}
	
    public void onDoInflate(){
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating without a parent means the XML root's layout params are not applied here;
        // onPostInflate adds the view with MATCH_PARENT in both directions instead.
        inflatedLayout = FragmentInflatorFactory.inflatorFor(inflater, this.fragment).inflate(layoutResId, null);
        findScrollView();
    }
    
    @Override
    public void onLocaleChanged(){
        // Each label is reset only when both its resource id and its view are set, so
        // setAncherTextRes and setAncherText must have been called first.
        if(titleResId != 0 && titleView != null){
            titleView.setText(titleResId);
        }
        if(subtitleResId != 0 && subtitleView != null){
            subtitleView.setText(subtitleResId);
        }
        if(numberFormatResId != 0 && numberFormatView != null){
            // In a Korean locale dm_number is swapped for dm_display_format, and in any other
            // language it is swapped back. The new id is stored, so the swap persists: a panel set
            // to dm_number shows dm_display_format after switching to Korean, and dm_number again
            // after switching to English.
            String sLang = activity.getResources().getConfiguration().locale.getLanguage();
            if(TextUtils.equals(sLang, "ko")){
                if(numberFormatResId == R.string.dm_number){
                    numberFormatResId = R.string.dm_display_format;
                }
            } else {
                if(numberFormatResId == R.string.dm_display_format){
                    numberFormatResId = R.string.dm_number;
                }
            }
            numberFormatView.setText(numberFormatResId);
        }
        if(labelResId != 0 && labelView != null){
            labelView.setText(labelResId);
        }
        if(valueResId != 0 && valueView != null){
            valueView.setText(valueResId);
        }
    }

    public void onPostInflate(){
        if(mEditScrollView != null){
            mEditScrollView.postInflate();
        }
        if(inflatedLayout != null){
            this.addView(inflatedLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }
	
    /**
     * Only a PENDING task is started; once the task is running or finished, further calls do
     * nothing.
     */
    public void runAsyncInflate() {
        if(asyncInflater.getStatus() == AsyncInflater.Status.PENDING){
            asyncInflater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{layoutResId});
        }
	}

    /**
     * Shows progress only while inflation is still pending; once it is done, this only hides any
     * progress indicator.
     */
    public void runAsyncInflater(){
        if(alreadyPostInflated == false){
            if(inflateListener != null){
                inflateListener.showProgress();
            }
            runAsyncInflate();
        }
        else{
            if(inflateListener != null) {
                inflateListener.hideProgress();
            }
        }
    }

    /**
     * Ids of zero or less are skipped and keep whatever view was found before. The method does
     * nothing until the scroll view exists, that is, after onDoInflate.
     */
    public void setAncherText(int titleId , int subtitleId , int numFormatId , int labelId , int valueId) {
        if(mEditScrollView == null){
            return;
        }

        if(titleId > 0){
            titleView		= (TextView)	( mEditScrollView.findViewById( titleId ) );
        }
        
        if(subtitleId > 0){
            subtitleView	= (TextView)	( mEditScrollView.findViewById( subtitleId ) );
        }
        
        if(numFormatId > 0){
            numberFormatView= (TextView)	( mEditScrollView.findViewById( numFormatId ) );
        }
        
        if(labelId > 0){
            labelView		= (TextView)	( mEditScrollView.findViewById( labelId ) );
        }
        
        if(valueId > 0){
            valueView		= (TextView)	( mEditScrollView.findViewById( valueId ) );
        }
	}
	
	/**
	 * Non-positive ids leave the stored id unchanged, so this method cannot clear a label id back
	 * to zero.
	 */
	public void setAncherTextRes(int titleResId , int subtitleResId , int numberFormatResId , int labelResId , int valueResId) {
	    
	    if(titleResId > 0){
	        this.titleResId = titleResId;
	    }
	    if(subtitleResId > 0){
	        this.subtitleResId = subtitleResId;
	    }
	    if(numberFormatResId > 0){
	        this.numberFormatResId = numberFormatResId;
	    }
	    if(labelResId > 0){
	        this.labelResId = labelResId;
	    }
	    if(valueResId > 0){
	        this.valueResId = valueResId;
	    }
	}
	
	public void setInflateListener(EditPanelInflateListener listener){
	    this.inflateListener = listener;
	}
	
	@Override
	public void setVisibility(int visibility){
	    // Once the task has finished, any call here only hides progress. Before that, becoming
	    // VISIBLE shows progress and starts inflation, which does nothing if the task is already
	    // running. The base visibility is applied in every case.
	    if(asyncInflater.getStatus() == AsyncInflater.Status.FINISHED){
	        asyncInflater.cancel(true);
            if(inflateListener != null){
                inflateListener.hideProgress();
            }
        } else {
            if(visibility == View.VISIBLE){
                if(inflateListener != null){
                    inflateListener.showProgress();
                }
                this.runAsyncInflate();
            }
        }
        super.setVisibility(visibility);
    }

	/**
	 * Hook run after post-inflation and by subclasses to refresh their state; the base version
	 * does nothing.
	 */
	public void cmdUI(){
	    
	}

	/**
	 * Tabbed pages read the selected object's values here and show the tab with the given id
	 * in updateUI; other pages have neither.
	 */
	public void setData(){
	}

	public void updateUI(int id){
	}

}//public class EditPanelContentBase extends LinearLayout implements
