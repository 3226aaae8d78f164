/*
 * Filter picker that groups the tag list from the cached login data by description and shows one
 * FilterView per group, each led by an "all" entry with an empty code. FilterView reports each
 * pick through setOnclickText, which swaps the old code and name for the new ones in listString
 * and listAll. The title bar's confirm button returns both lists to the caller and closes the
 * screen. Without cached login data the screen opens LoginActivity instead and finishes.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.LoginInfoBean;
import com.calmeria.shuodi.bean.MyTagBean;
import com.calmeria.shuodi.bean.TagBean;
import com.calmeria.shuodi.div.FilterView;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {
	private LinearLayout ll_parent;
	private List<TagBean> list;
	private String tagCode="";
	private List<String> listAll;
	private List<MyTagBean> myList;
	private SZTitleBar titleBar;
	private List<String> listString;
	/**
	 * This field hides Activity.RESULT_OK (-1), so setResult below sends 1 and the caller must
	 * compare against 1.
	 */
	int RESULT_OK = 1;
	private String getTextFilter="";
    private String defalutSelect = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		list = new ArrayList<TagBean>();
		myList = new ArrayList<MyTagBean>();
		listString = new ArrayList<String>();
		listAll = new ArrayList<String>();
		initView();
		initTitlebar();
		initFilterView();

	}
	private void initView() {

	}

	private void initTitlebar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_filter_text_title));
		titleBar.setRightTextButton(getResources().getString(R.string.activity_filter_sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = listString.size() - 1; i >= 0; i--) {
				}
				Intent intent = new Intent();
				//返回选中的code与名称 传回上一个界面
				intent.putStringArrayListExtra("code", (ArrayList<String>) listString);
				intent.putStringArrayListExtra("code1",(ArrayList<String>) listAll);
				setResult(RESULT_OK, intent);
				FilterActivity.this.finish();
			}
		});


	}
	/**
	 * Must run after onCreate creates the lists; it stops early when there is no cached login
	 * bean, leaving ll_parent unset.
	 */
	private void initFilterView() {

        String code = SharedPreferencesUtil.getString(this, "key_code", "");

		String[] split = code.split(",");

		LoginInfoBean loginInfoBean = SharedPreferencesUtil.getLoginBean(this);

        //登录信息为空，返回登录界面
        if (loginInfoBean == null) {
            Intent intent = new Intent(FilterActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
		list = loginInfoBean.getTagList();

		getMyList(list);
		//容器布局
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

		ll_parent.removeAllViews();
		for (int i = 0; i < myList.size(); i++) {
			//每一行的标题，具体的筛选选项myList.get(i).getTagList()
			//显示title与itemview的view
			FilterView view = new FilterView(mContext, defalutSelect,myList.get(i).getTagList(), myList.get(i).getTagTitle(),new FilterView.onListener() {
                /**
                 * 用新选中的code与name替换旧的
                 */
				@Override
				public void setOnclickText(String newCode,String oldCode,String newName,String oldName) {  //点击后调用此方法
					// List.remove(Object) drops only the first equal element and does nothing if
					// oldCode is absent; choosing an "all" entry adds its empty code.
					listString.remove(oldCode);
					listString.add(newCode);
					
					listAll.remove(oldName);
					listAll.add(newName);
				}
			});
			ll_parent.addView(view);
		}
	}

	/**根据标签集合，划分标签类别信息集合
	 * @param tagList
	 */
	private void getMyList(List<TagBean> tagList) {
		// Rebuilds groups in first-seen order: tags A("Grade"), B("Subject"), C("Grade") give
		// Grade [all, A, C] and Subject [all, B].
		myList.clear();
		for(int i=0;i<tagList.size();i++){
			// The empty-list branch and the not-found branch both start a new group the same way:
			// a fresh TagBean with the "all" name and an empty code, then the tag itself.
			if(myList.size()!=0){
				 boolean  isAdd=false;
				// Group titles are unique, since a group is only added when no title matched, so
				// only one group receives the tag even though the loop does not break.
				for(int j=0;j<myList.size();j++){
					if(myList.get(j).getTagTitle().equals(tagList.get(i).getDescription())){
						myList.get(j).getTagList().add(tagList.get(i));
						isAdd=true;
					}
				}
				if(!isAdd){
					MyTagBean mylist1=new MyTagBean();
					mylist1.setTagTitle(tagList.get(i).getDescription());
					mylist1.setTagList(new ArrayList<TagBean>());
					TagBean tagBean=new TagBean();
					mylist1.getTagList().add(tagBean);
					mylist1.getTagList().get(0).setTagName(getResources().getString(R.string.all));
					mylist1.getTagList().get(0).setTagCode("");
					
					mylist1.getTagList().add(tagList.get(i));
					myList.add(mylist1);
				}
			}else{
				MyTagBean mylist=new MyTagBean();
				mylist.setTagTitle(tagList.get(i).getDescription());
				mylist.setTagList(new ArrayList<TagBean>());
                TagBean tagBean = new TagBean();
				mylist.getTagList().add(tagBean);
				mylist.getTagList().get(0).setTagName(getResources().getString(R.string.all));
				mylist.getTagList().get(0).setTagCode("");

				mylist.getTagList().add(tagList.get(i));
				myList.add(mylist);
			}
		}
	}


}
