/*
 * Shows a list of strings in a RecyclerView. Each non-null entry is a record of four
 * '||'-separated fields drawn as a document row, and each null entry is drawn as a progress row.
 * getItemViewType picks the row kind from nullness, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands the holder to its own bind method. Tapping a document row
 * reads the document number and auth type back from that row's text views and starts
 * AMSDetailActivity for a result. The context field is set only once a holder has been created.
 */
package com.lantatro.dsmobile.activities.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.AMSDetailActivity;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * These are the row kinds returned by getItemViewType. onCreateViewHolder compares against the
     * literal 0 rather than this field, so the two values must stay equal.
     */
    public final int viewTypeItem;
    public final int viewTypeProgress;

    public List<String> items;
    public Context context;


    public RecyclerViewAdapter(List<String> items)
    {
        viewTypeItem = 0;
        viewTypeProgress = 1;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no rows are requested.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null element marks a progress row, so items [r1, r2, null] give types 0, 0 and 1.
        return this.items.get(position) == null ? viewTypeProgress : viewTypeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type.
        if (holder instanceof TextItemHolder)
        {
            bindItemHolder((TextItemHolder) holder, position);
        }
        else if (holder instanceof ProgressItemHolder)
        {
            bindProgressHolder((ProgressItemHolder) holder, position);
        }
    }

    public final void bindItemHolder(TextItemHolder holder, int position)
    {
        holder.bindItem(items.get(position));
    }

    public final void bindProgressHolder(ProgressItemHolder holder, int position)
    {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The click listener uses this context to build the Intent and start the activity, and it
        // is replaced on every holder creation.
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ams_list_item, parent, false);
            holder = new TextItemHolder(view);
        }
        else
        {
            // 마지막 위치의 진행 표시 항목
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_list_item, parent, false);
            holder = new ProgressItemHolder(view);
        }
        return holder;
    }

    public class TextItemHolder extends RecyclerView.ViewHolder
    {

        public TextView nameView;
        public TextView dateView;
        public TextView docNumberView, authTypeView;


        public TextItemHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvAmsDocName);
            dateView = itemView.findViewById(R.id.tvAmsDocDate);
            docNumberView = itemView.findViewById(R.id.tvAmsDocNumber);
            authTypeView = itemView.findViewById(R.id.tvAmsAuthType);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is only checked against NO_POSITION, and the intent data comes
                    // from the row's own views rather than from items.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                    { // Check if an item was deleted, but the user clicked it before the UI removed it
                        TextView docNumber = v.findViewById(R.id.tvAmsDocNumber);
                        TextView authType = v.findViewById(R.id.tvAmsAuthType);
                        // Request code 1000 identifies this launch in the calling activity's
                        // onActivityResult, and the context must be an Activity for the cast
                        // below.
                        Intent intent = new Intent(context, AMSDetailActivity.class);
                        intent.putExtra("docNumb", docNumber.getText().toString());
                        intent.putExtra("authType", authType.getText().toString());
                        ((Activity)context).startActivityForResult(intent, 1000);
                    }
                }
            });
        }


        public void bindItem(String object)
        {
            // Fields are split on the literal '||': index 0 is the document number, 1 the name, 2
            // the date and 3 the auth type. For example, 'N7||Plan||D||T' shows N7, Plan, D and T.
            // A record with fewer than four fields throws ArrayIndexOutOfBoundsException.
            String strName = object.split("\\|\\|")[1];
            nameView.setText(strName);
            dateView.setText(object.split("\\|\\|")[2]);
            docNumberView.setText(object.split("\\|\\|")[0]);
            authTypeView.setText(object.split("\\|\\|")[3]);
        }

    }

    public class ProgressItemHolder extends RecyclerView.ViewHolder
    {

        public ProgressBar progressBar;


        public ProgressItemHolder(@NonNull View itemView)
        {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }

}
