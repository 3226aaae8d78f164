/*
 * Builds a titled group of single-choice tags, three to a row, from a TagBean list, and reports
 * each choice to an onListener. init inflates filter_view, sets the title and adds one row for
 * every three tags through createTagItem. Because the rows are built during construction, the
 * default selection, or the fallback to the first tag, is reported before the constructor returns.
 * tagCode and tagName keep the last reported choice, and viewitem keeps the checked cell. Each
 * click handler reads these fields and then updates them, so every listener call gets the previous
 * code and name as its last arguments.
 */
package com.calmeria.shuodi.div;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {
	private String TAG;

	private FilterItemItem viewitem;
	private Context context;
	private List<TagBean> list = new ArrayList<TagBean>();
	private List<String> listCode = new ArrayList<String>();
	int lines;
	private LinearLayout ll_parent;
	private TextView text1;
	private String[] listDefault;
	public String getStringFilterText;
	boolean isFirst;
	private TextView tvTitle;
	private FilterItemItem firstItem;
	String tagCode = "";
	String tagName = "";
	private String text_title;// 标签标题
	private onListener listener;
	private String defaultSelect;// 默认选中内容

	public static interface onListener {
		/**
		 * @param code
		 *            当前代码号
		 * @param lastCode
		 *            上一次的代码号
		 * @param name
		 *            当前选择
		 * @param lastName
		 *            上一次的选择
		 */
		void setOnclickText(String code, String lastCode, String name, String lastName);
	}

	public FilterView(Context context, String defaultSelect,
			List<TagBean> list, String title, onListener listener) {
		super(context);
		this.context = context;
		this.list = list;
		this.text_title = title;
		this.listener = listener;
		this.defaultSelect = defaultSelect;
		init();
	}

	private void init() {
		inflate(context, R.layout.filter_view, this);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(text_title);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		ll_parent.removeAllViews();
		// The row count is the tag count divided by three and rounded up: 7 tags give 7 % 3 = 1,
		// so 7 / 3 + 1 = 3 rows, and an empty list gives no rows and no listener call.
		lines = list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
		for (int i = 0; i < lines; i++) {
			// Slots past the end of the list are passed as null; with 7 tags, the third row gets
			// the tag at index 6 and two nulls.
			View view1 = createTagItem(
					list.size() > i * 3 ? list.get(i * 3) : null, list.size() > i * 3 + 1 ? list.get(i * 3 + 1) : null, list.size() > i * 3 + 2 ? list.get(i * 3 + 2) : null, i);
			if (view1 != null)
				ll_parent.addView(view1);
		}
	}

	/**
	 * 创建一行tag标签，根据defaultSelect设置默认选中
	 * 
	 */
	private View createTagItem(TagBean item1, TagBean item2, TagBean item3, int i) {
		// The row view must contain children item1, item2 and item3 of type FilterItemItem, as the
		// casts below require.
		FilterItem view = new FilterItem(context);

		final FilterItemItem i1 = (FilterItemItem) view.findViewById(R.id.item1);
		final FilterItemItem i2 = (FilterItemItem) view.findViewById(R.id.item2);
		final FilterItemItem i3 = (FilterItemItem) view.findViewById(R.id.item3);
		if (item1 != null) {

			i1.setTag(item1);
			i1.setVisibility(VISIBLE);
			i1.setTvText(item1.getTagName());
			// defaultSelect is matched against tag names, not codes. At construction the title
			// stands for the last code, as this group has none yet.
			if (item1.getTagName().equals(defaultSelect)) {
				i1.setChecked(true);
				viewitem = i1;
				// If several tags bear the default name, each one is checked and reported here,
				// and viewitem keeps the last.
				listener.setOnclickText(item1.getTagCode(),tvTitle.getText().toString(),
						defaultSelect,tagName);
				tagCode = item1.getTagCode();
				tagName = defaultSelect;
			}

			if (i == 0) {// 第一行
				i1.setViewTopVisibility(VISIBLE);
				// When no tag of the group is the default, the first tag of the first row is
				// checked as a fallback. The listener is told at once, during construction.
				if (!hasTag(defaultSelect)) {
					i1.setChecked(true);
					listener.setOnclickText(item1.getTagCode(),item1.getTagName().toString(),
							i1.getTvText(),tagName);
					tagCode = item1.getTagCode();
					tagName = i1.getTvText();
					viewitem = i1;
				}
			} else {
				i1.setViewTopVisibility(GONE);
			}

			i1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String temp = ((TagBean) v.getTag()).getTagCode();
					String tempname = i1.getTvText();
					// The checked state moves from the old cell to this one; a click on the cell
					// that is already checked skips this and only reports again.
					if (!i1.isChecked()) {
						i1.setChecked(true);
						if (viewitem != null)
							viewitem.setChecked(false);
						viewitem = i1;
					}
					// The listener gets the new code and name together with the previous ones, and
					// then the fields move forward. Choosing A and then B reports B's code, A's
					// code, B's name and A's name on the second click.
					listener.setOnclickText(temp,tagCode.toString(),
							tempname,tagName);
					tagCode = temp;
					tagName = tempname;
				}

			});

		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, so a short last row keeps
			// the same cell widths.
			i1.setVisibility(INVISIBLE);
		}

		if (item2 != null) {

			i2.setTag(item2);
			i2.setTvText(item2.getTagName());
			// Only the first cell of each row keeps its left view visible.
			i2.setViewLeftVisibility(GONE);
			i2.setVisibility(VISIBLE);

			if (i == 0) {// 第一行
				i2.setViewTopVisibility(VISIBLE);
			} else {
				i2.setViewTopVisibility(GONE);
			}

			if (item2.getTagName().equals(defaultSelect)) {
				i2.setChecked(true);
				viewitem = i2;
				listener.setOnclickText(item2.getTagCode(), tvTitle.getText()
						.toString(), defaultSelect,tagName);
				tagCode = item2.getTagCode();
				tagName = defaultSelect;
			}
			
			i2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String temp = ((TagBean) v.getTag()).getTagCode();
					String tempname = i2.getTvText();
					if (!i2.isChecked()) {
						i2.setChecked(true);
						if (viewitem != null)
							viewitem.setChecked(false);
						viewitem = i2;
					}
					listener.setOnclickText(temp,tagCode,
							tempname,tagName);
					tagCode = temp;
					tagName = tempname;
				}

			});
		} else {
			i2.setVisibility(INVISIBLE);
		}

		if (item3 != null) {

			i3.setTag(item3);
			i3.setTvText(item3.getTagName());
			i3.setViewLeftVisibility(GONE);
			i3.setVisibility(VISIBLE);
			if (i == 0) {// 第一行
				i3.setViewTopVisibility(VISIBLE);
			} else {
				i3.setViewTopVisibility(GONE);
			}

			// Compares the text just set from item3, which is the same tag name that the other two
			// slots compare.
			if (i3.getTvText().equals(defaultSelect)) {
				i3.setChecked(true);
				viewitem = i3;
				listener.setOnclickText(item3.getTagCode(), tvTitle.getText()
						.toString(), defaultSelect,tagName);
				tagCode = item3.getTagCode();
				tagName = defaultSelect;
			}

			i3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String temp = ((TagBean) v.getTag()).getTagCode();
					String tempname = i3.getTvText();
					if (!i3.isChecked()) {
						i3.setChecked(true);
						if (viewitem != null)
							viewitem.setChecked(false);
						viewitem = i3;
					}
					listener.setOnclickText(temp,tagCode,
							tempname,tagName);
					tagCode = temp;
					tagName = tempname;
				}

			});
		} else {
			i3.setVisibility(INVISIBLE);
		}


		return view;
	}

	/** Whether a tag of this group is named name. */
	private boolean hasTag(String name) {
		// A linear scan, called at most once, while the first cell of row 0 is built.
		for (TagBean tag : list) {
			if (tag.getTagName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
