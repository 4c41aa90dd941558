/*
 * Lists action names, highlights the selected one, and reports a tapped position to a listener
 * before removing itself. It is found or created under the tag "ActionItemsListFragment" and shown
 * with showActionsFragment. Items and selection must be set before its view is created, because
 * the adapter is built from them in onCreateView.
 */
package com.zalvinia.eventapp.library.modules.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Utils;

public class ActionItemsListFragment extends Fragment
{
	private String[] mItems;
	private int selectedPosition = 0;
	private ListView mActionsLV;
	private ActionItemsListCallbacks mActionItemsListCallbacksListener;
	
	public ActionItemsListFragment()
	{
		// Placeholder entry shown when setItems is never called.
		mItems = new String[] {"NO ACTIONS SET"};
	}
	
	public void setActionItemsListCallbacksListener(ActionItemsListCallbacks actionItemsListCallbacksListener)
	{
		this.mActionItemsListCallbacksListener = actionItemsListCallbacksListener;
	}
	
	/**
	 * Returns the fragment already added under the tag that showActionsFragment uses, or a new one
	 * if none is found.
	 */
	public static ActionItemsListFragment getInstance(FragmentManager fm)
	{
		ActionItemsListFragment f = (ActionItemsListFragment) 
				fm.findFragmentByTag("ActionItemsListFragment");

		if (null == f) 
		{
			f = new ActionItemsListFragment();
		}
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.action_list_actions, container, false);
		mActionsLV = (ListView) view.findViewById(R.id.actions_lv);
		
		
		// Prepare Array adpater
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 
				R.layout.action_list_action_item, R.id.action_name_tv, mItems)
		{
			// Highlights only the row at selectedPosition; recycled rows are reset to unselected
			// so an old highlight does not linger.
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) 
			{
				View view = super.getView(position, convertView, parent);
				CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(R.id.action_name_tv);
				
				if(position == selectedPosition) {checkedTextView.setSelected(true);}
				else {checkedTextView.setSelected(false);}
				
				Utils.updateFonts(view);
				
				return view;
			}
		};
		
		
		// Prepare List view
		mActionsLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mActionsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)  
			{
				// The callback and removal are posted so they run after this click handler,
				// including the notifyDataSetChanged below that redraws the new highlight. Without
				// a listener, only the highlight changes.
				selectedPosition = position;
				Handler handler = new Handler();
				handler.post(new Runnable() 
				{	
					@Override
					public void run() 
					{
						if(mActionItemsListCallbacksListener != null)
						{
							mActionItemsListCallbacksListener.onActionItemClick(position);
							removeActionsFragment();
						}
					}
				});
				
				adapter.notifyDataSetChanged();
			}
		});
		mActionsLV.setAdapter(adapter);
		
		Utils.updateFonts(view);
		
		return view;
	}
	
	public void showActionsFragment(FragmentManager fm, int containerId)
	{
		fm.beginTransaction().add(containerId, this, "ActionItemsListFragment").commit();
	}
	
	public void removeActionsFragment()
	{
		FragmentManager fm = getFragmentManager();
		fm.beginTransaction().remove(this).commit();
	}
	
	/**
	 * The adapter keeps the array it was given in onCreateView, so an array set after that is not
	 * shown.
	 */
	public void setItems(String[] items)
	{
		this.mItems = items;
	}
	
	/**
	 * Does not refresh the list; the highlight moves on the next redraw.
	 */
	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}
	
	public interface ActionItemsListCallbacks
	{
		public void onActionItemClick(int position);
	}
}
