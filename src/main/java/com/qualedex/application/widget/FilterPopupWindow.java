/*
 * Shows a full-screen popup with a single flat list of KeyValue options. Tapping a row highlights
 * it, passes that row's item to the listener and closes the popup. Tapping the popup_view_cont
 * view closes it without a choice. setData fills the rows, and the listener may be set at any time
 * before a tap.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.ui.adapter.base.BaseListAdapter;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.List;

public class FilterPopupWindow extends MyPopupWindow {

	private final Context mContext;

	private PopupAdapter mFilterPopAdapter;
	private ListView mListView;

	private OnCheckedChangeListener mOnCheckedChangeListener;

	public FilterPopupWindow(Context context) {
		this(context, null);
	}

	public FilterPopupWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;

		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_layout, null);
		contentView.findViewById(R.id.popup_view_cont).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});

		mFilterPopAdapter = new PopupAdapter(mContext);
		mListView = contentView.findViewById(R.id.listView);
		mListView.setAdapter(mFilterPopAdapter);
		mListView.setFocusableInTouchMode(true);
		mListView.setFocusable(true);
		// Highlights first, then reports and closes, so the highlight is already in the adapter
		// the next time the popup is shown.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFilterPopAdapter.setSelected(position);
				mFilterPopAdapter.notifyDataSetChanged();

				if (mOnCheckedChangeListener != null) {
					// getItem reads from the list given to setData, so position maps straight to
					// the reported KeyValue.
					mOnCheckedChangeListener.onCheckedChange(mFilterPopAdapter.getItem(position));
				}

				if (isShowing()) {
					dismiss();
				}
			}
		});

		setContentView(contentView);
		setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.PopupAnimationAtTop);
	}

	/**
	 * Replaces the rows but leaves the highlighted index as it was, so the highlight stays on the
	 * same position in the new list.
	 */
	public void setData(List<KeyValue> list) {
		mFilterPopAdapter.setList(list);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.mOnCheckedChangeListener = listener;
	}

	private final class PopupAdapter extends BaseListAdapter<KeyValue> {

		/**
		 * Starts at the int default of 0, so the first row is highlighted before any tap.
		 */
		private int mSelected;

		public PopupAdapter(Context context) {
			super(context);
		}

		@Override
		protected int onBindItemViewResId() {
			return R.layout.popup_filter_item;
		}

		public void setSelected(int selected) {
			this.mSelected = selected;
		}

		@Override
		protected void onBindItemViewData(ListViewHolder holder, KeyValue data) {

			holder.setText(R.id.tv_content, data.getName());
			int position = holder.getDataPosition();
			// Both branches set the colour so that a recycled row view does not keep the red
			// highlight.
			if (mSelected == position) {
				holder.setTextColorRes(R.id.tv_content, R.color.color_cc2a1e);
			} else {
				holder.setTextColorRes(R.id.tv_content, R.color.color_333333);
			}
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChange(KeyValue data);
    }
}
