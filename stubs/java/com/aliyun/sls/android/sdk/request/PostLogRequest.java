// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.sdk), not served: posts log groups as JSON over HTTP.
package com.aliyun.sls.android.sdk.request;

import com.aliyun.sls.android.sdk.model.LogGroup;

public class PostLogRequest {

    public String mLogStoreName;
    public LogGroup mLogGroup;

    /**
     * project is dropped here; the real request keeps it to address the post.
     */
    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        mLogStoreName = logStoreName;
        mLogGroup = logGroup;
    }
}
