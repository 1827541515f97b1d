/*
 * Response that sets its message number, while its init ignores the HTTP reply, so nothing is read
 * from the body.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;

import org.apache.http.HttpResponse;

public class EmailSaveRes extends ResponseMsg {

    public EmailSaveRes() {
        super();
        setMsgno(24583);
    }


    @Override
    public void init(HttpResponse response) {
    }
}
