/*
 * Lets the user pick a type from a tree of Yhlx entries passed in the "yhlx" extra. Each entry
 * points to its parent through pId, and "0" marks the top level. list holds the level on screen
 * and backs the adapter. A tap on a branch refills list with that branch's children. A tap on an
 * entry with a trouble level returns its name, level and code as RESULT_OK. Back climbs one level
 * and closes the screen at the top.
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
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.YHLXAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhlx;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 类型选择界面
 *
 */
public class YHLXPopActivity extends Activity {

	private ListView localList;

	/**
	 * The full flat set from the intent. It is never changed after onCreate.
	 */
	private ArrayList<Yhlx> lists = new ArrayList<Yhlx>();
	/**
	 * The adapter was given this instance, so each level change clears and refills it in place,
	 * then notifies the adapter.
	 */
	private ArrayList<Yhlx> list = new ArrayList<Yhlx>();
	private String name = "";
	/**
	 * Id of the last branch opened. Back uses it to find the parent when that branch shows no
	 * children.
	 */
	private String currentPid = null;

	private Button localCancel;
	YHLXAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		localCancel = (Button) findViewById(R.id.province_cancel);

		localCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		localList = (ListView) findViewById(R.id.province_listview);
		localList.setDivider(null);

		Intent intent = getIntent();
		Serializable s = intent.getSerializableExtra("yhlx");
		// The caller must supply the extra. Every entry also needs a non-null pId for the equals
		// calls below.
		lists = (ArrayList<Yhlx>) s;
		list.clear();
		for (Yhlx yhlx : lists) {
			if (yhlx.getpId().equals("0")) {
				list.add(yhlx);
			}
		}

		adapter = new YHLXAdapter(YHLXPopActivity.this, list);
		localList.setAdapter(adapter);

		localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Yhlx yhlx = list.get(position);
				// Builds a slash-separated path of every tapped name, for example "/A/B".
				name = name + "/" + list.get(position).getName();
				// An empty trouble level marks a branch to open, not a final choice.
				if (!StringUtils.isNotEmpty(yhlx.getTroubleLevel())) {
					list.clear();
					String parentId = yhlx.getId();
					currentPid = parentId;
					for (Yhlx y : lists) {
						if (y.getpId().equals(parentId)) {
							list.add(y);
						}
					}

					adapter.notifyDataSetChanged();
				} else {
					Intent result = new Intent();
					Bundle bundle = new Bundle();
					// Result keys read by the caller: "type", "level" and "code".
					bundle.putString("type", list.get(position).getName());
					bundle.putString("level", list.get(position)
							.getTroubleLevel());
					bundle.putString("code", list.get(position).getCode());
					result.putExtras(bundle);
					setResult(RESULT_OK, result);
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of the back press is handled here. Other key events go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 非顶级时返回上一级，顶级时关闭界面
			// 在全部元素中找到当前层级的父元素，并找到它的所有兄弟元素
			if (list.size() > 0 || currentPid != null) {
				// All entries of one level share a pId, so the first entry gives the current
				// parent. An empty level uses the id of the branch that was opened.
				String parentId = list.size() > 0 ? list.get(0).getpId() : currentPid;
				// At the top level the screen closes, instead of moving up a level.
				if (parentId.equals("0")) {
					// 关闭界面
					finish();
				}
				list.clear();

				Yhlx paramY = null;
				// Finds the entry whose children are on screen. If ids repeat, the last match
				// wins.
				for (Yhlx y : lists) {
					if (parentId.equals(y.getId())) {
						paramY = y;
					}
				}
				if (paramY != null) {
					for (Yhlx y : lists) {
						// The siblings of that parent form the level above. If B's children are
						// shown and B's pId is A, list becomes A's children.
						if (paramY.getpId().equals(y.getpId())) {
							list.add(y);
						}
					}
					// An empty level above closes the screen.
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
					} else {
						finish();
					}

				}

			}

			// Returning true consumes the back press, so the default handling does not close the
			// screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
