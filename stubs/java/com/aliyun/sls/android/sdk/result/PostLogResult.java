// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.sdk), not served: posts log groups as JSON over HTTP.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
