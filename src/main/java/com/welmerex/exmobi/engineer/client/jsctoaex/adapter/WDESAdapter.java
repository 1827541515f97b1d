/*
 * Reuses GGAdapter's rows unchanged. The only difference is the third constructor argument, which
 * is passed as true.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;

import java.util.List;

//我的E搜 列表：公告列表的行（标题、作者、日期）
public class WDESAdapter extends GGAdapter
{
	public WDESAdapter(Context context, List<CommInfo> list)
	{
		super(context, list, true);
	}
}
