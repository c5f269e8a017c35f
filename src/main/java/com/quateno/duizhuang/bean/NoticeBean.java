/*
 * Holds one notice as text fields; Serializable, so it can be passed as an Intent extra.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;

/**
 * 『 公告 』 content is HTML, and the list request leaves it out.
 */
public class NoticeBean extends BaseBean implements Serializable {
    private String OID = "";
    private String title = "";
    private String createdOn = "";
    private String content = "";

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedOn() {
        // createdOn is kept as given, not parsed.
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getContent() {
        // Stays "" on a bean from the list request, so a notice taken from the list has no body to
        // show.
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
