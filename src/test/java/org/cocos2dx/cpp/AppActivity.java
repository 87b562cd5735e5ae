package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The example game's Activity (the class ZeusPrivacyActivity starts once the policy is agreed).
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
