/*
 * Feeds a settings list view from SettingItem rows, drawing each one as a section header or as a
 * titled row with an optional check box. getView builds or recycles a row, fills its text from
 * resource ids, overrides the subtitle for a few item ids and reads check box state from
 * RuntimeConfig preferences. Check box taps are forwarded to the constructor's Handler as an empty
 * message whose what is the item id.
 */
package com.privenex.filemanager.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter
{
	public ArrayList<SettingItem> mList = new ArrayList<SettingItem>();
	public LayoutInflater mInflater = null;
	/**
	 * Loaded once in the constructor; both stay null when the context is null.
	 */
	public ColorStateList mTextColorListTitle = null;
	public ColorStateList mTextColorListInfo = null;
	public Handler mHandler = null;
	public Context mContext = null;
	
	/**
	 * Kept in the row's tag so a recycled convertView skips the findViewById lookups.
	 */
	public class ViewHolder
	{
		public TextView headerText;
		public TextView titleText;
		public TextView subTitleText;
		public CheckBox checkBox;
	}

	public SettingAdapter(Context context, Handler handler)
	{
		super();
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<SettingItem>();
		Resources resources = null; 
		
		if (context != null)
		{
			resources = context.getResources();
			mTextColorListTitle = resources.getColorStateList(R.color.cm_list_item_name);
			mTextColorListInfo = resources.getColorStateList(R.color.cm_list_item_info);
		}
		mContext = context;
		mHandler = handler;
	}

	@Override
	public int getCount()
	{
		return (mList == null || mList.isEmpty() == true) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Positions at or past the end give null rather than an exception.
		return (mList == null || mList.isEmpty() == true || mList.size() <= position) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Linear scan that returns the first row with a matching itemId, so with duplicate ids later
	 * rows are never found; null if none match.
	 */
	public SettingItem getItemById(int itemId)
	{
		if (mList == null || mList.isEmpty() == true)
			return null;
		
		for (int i = 0; i < mList.size(); i++)
		{
			SettingItem item = mList.get(i);		
			if (item.itemId == itemId)
				return item;
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		ViewHolder holder = null;
		
		// A recycled row reuses the holder that was tagged when it was first inflated.
		if (convertView == null)
		{
			view = mInflater.inflate(R.layout.cm_settings_item, null);

			holder = new ViewHolder();
			holder.headerText = (TextView) view.findViewById(R.id.cm_btn_sign_up);
			holder.titleText = (TextView) view.findViewById(R.id.settings_item_title);
			holder.subTitleText = (TextView) view.findViewById(R.id.settings_item_sub_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.settings_item_selected);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}

		final SettingItem item = mList.get(position);		
		
		// Rows are recycled across both kinds, so each branch hides or shows every child rather
		// than only its own.
		if (item.isHeader == true)
		{
			holder.headerText.setVisibility(View.VISIBLE);
			holder.headerText.setText(item.titleResId);
			
			holder.titleText.setVisibility(View.GONE);
			holder.subTitleText.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			view.setClickable(false);
		}
		else
		{
			holder.headerText.setVisibility(View.GONE);
			
			holder.titleText.setVisibility(View.VISIBLE);
			holder.subTitleText.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			
			holder.titleText.setTextColor(mTextColorListTitle);
			holder.subTitleText.setTextColor(mTextColorListInfo);
			
			final RuntimeConfig config = RuntimeConfig.getInstance();
			
			holder.titleText.setText(item.titleResId);
			
			// A subtitle id of 0 clears the text so a recycled row does not keep an old subtitle.
			if (item.subTitleResId > 0)
				holder.subTitleText.setText(item.subTitleResId);
			else
				holder.subTitleText.setText("");

			switch (item.itemId) 
			{
			case 4:	// recent item clear
				// This writes to the item itself, and nothing here enables it again, so once the
				// recent list is seen empty the row stays disabled on later draws.
				if (item.enabled == true && RecentFileManager.getInstance().isEmpty(mContext) == true)
					item.enabled = false;
				break;
				
			case 21:	// version
				StringBuilder version = new StringBuilder();
				version.append("Version ");
				version.append(Utils.getVersionName(mContext));
				
				if (B2BConfig.isBlackBerryApp() == true)
					version.append(" (rev.51655_3.4.1.78)");
				
				holder.subTitleText.setText(version.toString());
				break;

			case 0:	// default document format
			{
				// Preference 11 defaults to 1, so with nothing stored the 2007 text shows; only a
				// stored 0 shows 2003.
				if (config.getIntPreference(mContext, 11, 1) == 0)
				{
					holder.subTitleText.setText(R.string.cm_setting_default_format_2003);
				}
				else
				{
					holder.subTitleText.setText(R.string.cm_setting_default_format_2007);
				}
				break;
			}
			}

			// Applied after the switch so a change made in case 4 takes effect in this same draw.
			holder.titleText.setEnabled(item.enabled);
			holder.subTitleText.setEnabled(item.enabled);
			holder.checkBox.setEnabled(item.enabled);
			view.setEnabled(item.enabled);
			holder.checkBox.setVisibility(item.visibility);
			
			// The drawable, listener and checked state are set only when the box is visible.
			if (item.visibility == View.VISIBLE)
			{
				Resources resources = mContext.getResources();
				holder.checkBox.setButtonDrawable(resources.getDrawable(R.drawable.btn_check));
				
				final ViewHolder holderRef = holder;
				holder.checkBox.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if (mHandler != null)
							mHandler.sendEmptyMessage(item.itemId);
						
						// split page item: reset the check box from the stored preference
						if (item.itemId == 11)
						{
							// Both branches pass false, so after a tap the box reads unchecked
							// until getView redraws the row from preference 18.
							boolean splitType = config.getBooleanPreference(mContext, 18, false);
							if (splitType == true)
								holderRef.checkBox.setChecked(!splitType);
							else
								holderRef.checkBox.setChecked(splitType);
						}
					}
				});
				
				// Ids with no case below show unchecked; auto save falls back to
				// B2BConfig.useAutoRecovery() when preference 16 is unset, and backup falls back
				// to true.
				boolean isChecked = false;
				switch (item.itemId) 
				{
					case 8:	// auto save
						isChecked = config.getBooleanPreference(mContext, 16, B2BConfig.useAutoRecovery());
						break;
					case 2:	// backup
						isChecked = config.getBooleanPreference(mContext, 13, true);
						break;
					case 1:	// show popup keypad
						isChecked = config.getBooleanPreference(mContext, 12, false);
						break;
					case 11:	// split page
						isChecked = config.getBooleanPreference(mContext, 18, false);
						break;
				}
				holder.checkBox.setChecked(isChecked);
			}
		}
		
		view.measure(0, 0);		
		return view;
	}

	public void setList(ArrayList<SettingItem> list)
	{ 
		// Keeps the caller's list, not a copy; null becomes an empty list so mList is never null
		// after this call.
		mList = list;
		
		if (mList == null)
			mList = new ArrayList<SettingItem>();
	}
}
