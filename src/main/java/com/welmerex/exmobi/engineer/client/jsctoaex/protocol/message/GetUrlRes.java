/*
 * Reply type that only sets its message number and leaves the body to the base class.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

/**
 * 获取地址的应答，内容不用
 */
public class GetUrlRes extends BaseJsonResponseMsg {

	public GetUrlRes() {
		super();
		setMsgno(GETURL_MSGNO);
	}
}
