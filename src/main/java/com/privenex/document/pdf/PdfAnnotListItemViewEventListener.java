/*
 * Handles clicks on an annotation row's indicator and check box, finding the row through the
 * clicked view's tag. In delete mode, an indicator click toggles the row's check box. Otherwise it
 * sends the engine to the annotation and closes the list activity with RESULT_OK. A check box
 * click only refreshes the activity's selection counts.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

public class PdfAnnotListItemViewEventListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if( id == R.id.annot_item_indicator )
		{
			PdfAnnotListItemView annotView = (PdfAnnotListItemView) view.getTag();
			
			// The activity's deleteButton visibility is its delete-mode flag.
			if( (((PdfAnnotListActivity)annotView.getActivity()).deleteButton != null ) &&
					((PdfAnnotListActivity)annotView.getActivity()).deleteButton.getVisibility() == View.VISIBLE )
			{
					((CheckBox)view.findViewById( R.id.annot_check) ).setChecked( !((CheckBox)view.findViewById( R.id.annot_check)).isChecked() );
					
					((PdfAnnotListActivity)annotView.getActivity()).onSelectAnnotItem();
			}
			else 
			{
				EV.PDF_ANNOT_ITEM item = annotView.getData();
				EvInterface.getInterface().IGotoAnnotation( 0, item.nType, item.nPageNum, item.nIndex, item.left, item.top, item.right, item.bottom, false);
				view.invalidate();
				annotView.getActivity().setResult( Activity.RESULT_OK );
				annotView.getActivity().finish();
			}
		}
		else if( id == R.id.annot_check )
		{
			// The check box has already toggled itself before onClick runs, so only the counts
			// need refreshing.
			PdfAnnotListItemView checkView = (PdfAnnotListItemView) view.getTag();
			((PdfAnnotListActivity)checkView.getActivity()).onSelectAnnotItem();
		}

	}
}
