package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the UMeng share SDK's content of a Tencent Weibo share.
 */
public class TencentWbShareContent extends BaseShareContent {

    public TencentWbShareContent() {
        super(SHARE_MEDIA.TENCENT);
    }
}
