/*
 * Shows a titled list of memo-deletion choices in an AlertDialog; when one is tapped, it runs the
 * matching MemoAPI delete and then closes. The choice is found by comparing the tapped text with
 * localized strings, so the items passed in must be those same strings for anything to run. The
 * dialog registers with the viewer fragment's configuration notifier when built and unregisters in
 * dismiss.
 */
package com.privenex.document.word.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UiMemoListDialog extends AlertDialog implements ConfigurationChangeObserver{
	/**
	 * Closes the dialog whatever button index it receives.
	 */
	public DialogInterface.OnClickListener dismissClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			UiMemoListDialog.this.dismiss();
		}
	};
	public int titleId;
	public String items[];
	public EvBaseViewerFragment viewerFragment;	
	/**
	 * The viewer fragment's activity, read through getDialogContext for string lookups and the
	 * tablet check.
	 */
	public Context context;
	
	public UiMemoListDialog(EvBaseViewerFragment _viewerFragment, int _title, String[] _items) {		
		
		// The fragment must already have an activity, since that activity becomes the dialog's
		// context.
		super(_viewerFragment.getActivity());
		
		viewerFragment = _viewerFragment; 
		
		context = _viewerFragment.getActivity();
		
		titleId = _title;
		items = _items;
		
		// setupView runs before the observer is registered; items must not be null, because
		// setupView reads its length.
		setupView();
		
		if(_viewerFragment.mConfigurationChangeNotifier != null)
		    _viewerFragment.mConfigurationChangeNotifier.registerObserver(this);
	}	
	
	public final void setupView() {
		
		CMLog.d("UiTraceListDialog "," ");
		LinearLayout customDlg = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_dlg, null);

		setView(customDlg);
		 
		ListView list = (ListView)customDlg.findViewById(android.R.id.list);
	    // Forces a white list background when the model uses fragment-style dialogs.
	    if(CMModelDefine.CustomDialogFlags.USE_FRAGMENT()) {
	        list.setBackgroundColor(Color.WHITE);
        }
		
		// The array is copied into a list for the adapter, so later changes to the array's
		// elements do not reach it.
		ArrayList<String> items_list = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			items_list.add(items[i]);
		}
		
		this.setTitle(titleId);
		
		list.setAdapter(new MemoListAdapter(getContext(), items_list));
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CMLog.d("UiTraceListDialog" ," , select pos : " +position);
				// The adapter returns the item string, so this is the tapped text.
				String result = (String)parent.getItemAtPosition(position);
				
				// Each branch compares, ignoring case, against the string for the current locale
				// to pick the action. Text that matches none of them just closes the dialog.
				if (result.equalsIgnoreCase(getDialogContext(UiMemoListDialog.this).getString( R.string.memo_delete_current)))
				{
					MemoAPI.getInstance().deleteMemo();
				}
				else if(result.equalsIgnoreCase(getDialogContext(UiMemoListDialog.this).getString(R.string.memo_delete_all)))
				{
					MemoAPI.getInstance().deleteAllMemo();
				}
				else if (result.equalsIgnoreCase(getDialogContext(UiMemoListDialog.this).getString( R.string.memo_delete_current))) // 현재 메모 삭제
				{	
					MemoAPI.getInstance().deleteMemo();
				}
				else if (result.equalsIgnoreCase(getDialogContext(UiMemoListDialog.this).getString( R.string.memo_delete_current_slide))) // 현재 슬라이드에 메모 삭제
				{	
					MemoAPI.getInstance().deleteCurrentSlideMemo();
				}
				else if (result.equalsIgnoreCase(getDialogContext(UiMemoListDialog.this).getString( R.string.memo_delete_all))) // 전체 메모 삭제
				{	
					MemoAPI.getInstance().deleteAllMemo();
				}

				// Every tap closes the dialog, whether or not a delete ran.
				dismiss();
			}
		
		});
		
		setCancelable(true);
		// Back presses and outside touches cancel the dialog, and Dialog.cancel goes through
		// dismiss, so the observer is removed on those paths too.
		setCanceledOnTouchOutside(true);
		
	}
	
	@Override
	public void dismiss()
    {
        super.dismiss();
        // Unregisters once the dialog is closed, so the notifier stops calling this dialog.
        if(viewerFragment.mConfigurationChangeNotifier != null)
            viewerFragment.mConfigurationChangeNotifier.removeObserver(this);
    }
	
	public class ViewHolder{
		public TextView  textView;
	}
	
	
	public class MemoListAdapter extends BaseAdapter{
		public LayoutInflater inflater;
		public List<String> itemList = new ArrayList<String>();

		public MemoListAdapter(Context context, List<String> item){
            inflater = LayoutInflater.from(context);
            itemList = item;
            for(int i = 0; i<item.size();i++){
            }
		}
		
		@SuppressWarnings("unused")
		public List<String> getItemList(){
			return itemList;
		}
			
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int pos) {
			// An empty list gives null; otherwise pos must be in range for get.
			if(itemList.size() == 0)
				return null;
			else
			return itemList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and keep their TextView in a ViewHolder tag; recycled
			// rows only get their text reset. The white tablet color is set only at inflation and
			// carries over to recycled rows.
			if (convertView == null) {	
				convertView = inflater.inflate(R.layout.layout_item, null);
				ViewHolder holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.txt);
				holder.textView.setText((String)getItem(position));
				if(Utils.isTablet(getDialogContext(UiMemoListDialog.this))) holder.textView.setTextColor(0xFFFFFFFF);
				convertView.setTag(holder);
			}
			else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.textView.setText((String)getItem(position));
			}
			return convertView;
		}
	}

    /**
     * Receives configuration changes from the notifier but rebuilds nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Static accessor through which the listener and adapter reach the stored activity context.
     */
    public static Context getDialogContext(UiMemoListDialog dialog) {
        return dialog.context;
    }
}
