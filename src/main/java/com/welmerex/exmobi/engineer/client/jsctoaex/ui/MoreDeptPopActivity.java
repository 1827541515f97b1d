/*
 * Lists department choices passed in the "data" extra and splits the "deptName" extra on ';' into
 * the static depts array. The cancel button returns the names MoreDeptAdapter reports as checked,
 * using result code 1002, and closes. The back key closes without setting a result.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.MoreDeptAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.ArrayList;

/**
 * 在查询显示的界面以列表的形式显示该搜索方式的不同的选项值.
 * @remark 打开方式SlidListView中的RelativeLayout所以继承Activity.
 *
 */
public class MoreDeptPopActivity extends Activity
{
	private ListView listView;
	private Button button;
	/**
	 * Static and overwritten each time this screen opens.
	 */
	public static String[] depts = null;
	
	/**
	 * Sent as the result code, not as a request code.
	 */
	private final int MORE_DEPT = 1002;
	private ArrayList<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_dept);
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() 
	{
		list = (ArrayList<String>)this.getIntent().getSerializableExtra("data");
		// Both extras must be present; for example "a;b" becomes ["a", "b"].
		depts = ((String)this.getIntent().getSerializableExtra("deptName")).split(";");
		this.listView = (ListView) this.findViewById(R.id.more_deptt_listview);
		this.button = (Button) this.findViewById(R.id.more_deptt_cancel);
		MoreDeptAdapter adapter = new MoreDeptAdapter(this, list);
		listView.setDividerHeight(0);
		listView.setFocusable(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				// Row taps do nothing here.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					/* 选中值后点击该值时实现的操作，选中页面已经执行该操作这里不需要添加 */
				}
			});

		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				Intent intent = new Intent(MoreDeptPopActivity.this,NblxDetailActivity.class);
				intent.putExtra("deptName", MoreDeptAdapter.showCheckedName());
				// The caller receives 1002 as resultCode rather than RESULT_OK.
				setResult(MORE_DEPT, intent);
				MoreDeptPopActivity.this.finish();
			}
		});
	}

	/**重写键盘事件处理*/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Closes only on ACTION_DOWN of back; no setResult call comes first, so the caller gets
		// the default cancelled result.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			MoreDeptPopActivity.this.finish();
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void onResume()
	{
		super.onResume();
		ActivityUtil.HHCS(this);
	}
}
