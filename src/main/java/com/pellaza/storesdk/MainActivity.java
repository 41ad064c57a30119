/*
 * Plain activity that only shows the activity_main layout from the app's resources.
 */
package com.pellaza.storesdk;

import android.app.Activity;
import android.os.Bundle;

import com.hahadev.voicechangerfunnyeffectapps.R;

public class MainActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        
        super.onCreate(savedInstanceState);

    }
}
