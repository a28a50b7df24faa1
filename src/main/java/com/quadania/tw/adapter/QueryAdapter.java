/*
 * Search result list with sticky section headers. Each row shows the result name, with the first
 * match of the keyword colored blue, plus the message count when the result has one. getHeaderId
 * returns the result type, so rows of one type share a header, and getHeaderView picks that
 * header's title from the type.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.QueryModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 搜索结果列表：按类型（同事、群、用户、消息）分组，名称中的关键字高亮
 */
public class QueryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context mContext;
	private final List<QueryModel> mList;
	/**
	 * A null or empty keyword means no highlight, and setKeyWord redraws all rows.
	 */
	private String mKeyWord;

	public QueryAdapter(Context context, List<QueryModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public QueryModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_two_line_chat2, null);
		}
		QueryModel model = getItem(position);
		// A null name shows as empty text.
		String name = model.getName() == null ? "" : model.getName();
		SpannableString text = new SpannableString(name);
		if (!TextUtils.isEmpty(mKeyWord)) {
			// Only the first match is colored, and the search is case-sensitive: name "abcab" with
			// keyword "ab" colors characters 0 to 2 only.
			int start = name.indexOf(mKeyWord);
			if (start >= 0) {
				text.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + mKeyWord.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(text);
		TextView content = (TextView) convertView.findViewById(R.id.tv_content);
		QueryModel.Msg msg = model.getMsg();
		// Always set, so a recycled row never keeps another result's count.
		content.setText(msg != null ? String.valueOf(msg.msgCount) : "");
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_view_header, null);
		}
		int type = getItem(position).getType();
		int res;
		if (type == QueryModel.TYPE_GROUP) {
			res = R.string.chat2_query_group;
		} else if (type == QueryModel.TYPE_USER) {
			res = R.string.chat2_query_user;
		} else if (type == QueryModel.TYPE_MESSAGE) {
			res = R.string.chat2_query_message;
		} else {
			res = R.string.chat2_query_colleague;
		}
		((TextView) convertView.findViewById(R.id.section)).setText(res);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The type doubles as the section id, so rows of the same type need to be next to each
		// other to stay under one header.
		return getItem(position).getType();
	}
}
