/*
 * Shows an AlertDialog listing tracked-change action labels. Tapping one maps the label text to an
 * accept or reject call on TraceAPI and then closes the dialog. The constructor builds the list
 * and registers the dialog with the fragment's configuration-change notifier, and dismiss removes
 * it again, so the dialog stays registered from construction until it is dismissed. Items are
 * matched against four localized strings ignoring case; an item that matches none of them only
 * closes the dialog.
 */
package com.privenex.document.word.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.ConfigurationChangeNotifier;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiTraceListDialog extends AlertDialog implements ConfigurationChangeObserver
{
	public Context context;
	public ListView listView;
	public int titleResId;
	public String[] items = null;
	public EvBaseViewerFragment fragment;

	/**
	 * itemArray must be non-null because initDialog copies it with Collections.addAll.
	 * Registration happens here even if the dialog is never shown.
	 */
	public UiTraceListDialog(EvBaseViewerFragment fragment, final int titleResId, final String[] itemArray)
	{
		super(fragment.getActivity());
		this.fragment = fragment;

		this.context = fragment.getActivity();
		this.titleResId = titleResId;
		items = itemArray;

		initDialog();
		ConfigurationChangeNotifier notifier = fragment.mConfigurationChangeNotifier;
		if (notifier != null)
		{
			notifier.registerObserver(this);
		}
	}

	private void initDialog()
	{
		CMLog.d("UiTraceListDialog ", " ");
		// Inflated without a parent and passed to setView, which on an AlertDialog must happen
		// before the dialog is shown.
		LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_dlg, null);
		this.setView(view);

		// The layout must hold a ListView with android.R.id.list, or listView is null and
		// setAdapter throws.
		listView = (ListView)view.findViewById(android.R.id.list);
		List<String> strings = new ArrayList<String>();
		Collections.addAll(strings, items);
		setTitle(titleResId);

		TraceListAdapter adapter = new TraceListAdapter(getContext(), strings);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CMLog.d(UiTraceListDialog.class.getSimpleName(), " , select pos : " + position); // NON-NLS

				String clickItem = (String) parent.getItemAtPosition(position);

				if (clickItem.equalsIgnoreCase(context.getString(R.string.word_trace_current_apply)))
				{
					// The two single-change actions move on with MOVE_TYPE.NEXT, and the two
					// all-changes actions pass MOVE_TYPE.NONE.
					TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
				}
				else if (clickItem.equalsIgnoreCase(context. getString(R.string.word_trace_all_apply)))
				{
					TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
				}
				else if (clickItem.equalsIgnoreCase(context.getString(R.string.word_trace_current_cancle)))
				{
					TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
				}
				else if (clickItem.equalsIgnoreCase(context.getString(R.string.word_trace_all_cancle)))
				{
					TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
				}

				// Runs after every tap, matched or not, and also unregisters the observer through
				// the dismiss override.
				dismiss();
			}
		});

		// Cancelling with back or an outside tap goes through Dialog.cancel, which calls dismiss,
		// so the observer is removed on those paths too.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Wraps the list passed in without copying it, showing one text row per string.
	 */
	public class TraceListAdapter extends BaseAdapter
	{
		public LayoutInflater inflater;
		public List<String> items = new ArrayList<String>();

		public TraceListAdapter(Context context, List<String> stringList)
		{
			this.inflater = LayoutInflater.from(context);
			this.items = stringList;
			for (int i = 0; i < stringList.size(); i++)
			{
			}
		}

		public List<String> getItems()
		{
			return items;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// An empty list gives null; any other position outside the list throws from List.get.
			if (items.size() == 0)
			{
				return null;
			}
			else
			{
				return items.get(position);
			}
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// Rows are recycled through a holder kept in the view tag. Both branches set the
			// label, because a recycled row still shows its previous item's text.
			TraceListViewHolder holder = null;
			if (view == null)
			{
				view = inflater.inflate(R.layout.layout_item, null);
				holder = new TraceListViewHolder();

				holder.label = (TextView) view.findViewById(R.id.txt);
				holder.label.setText((String) getItem(position));

				view.setTag(holder);
			} else
			{
				holder = (TraceListViewHolder) view.getTag();
				holder.label.setText((String) getItem(position));
			}
			return view;
		}
	}

	public class TraceListViewHolder
	{
		public TextView label;
	}

	@Override
	public void dismiss()
	{
		// The dialog is closed first, then the observer is removed, so a dismissed dialog gets no
		// more configuration callbacks.
		super.dismiss();
		ConfigurationChangeNotifier notifier = fragment.mConfigurationChangeNotifier;
		if (notifier != null)
		{
			notifier.removeObserver(this);
		}
	}

	/**
	 * Configuration changes leave the dialog as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}
}
