/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.alvitec.onlyyou.activity;

import android.app.Activity;

public class NetUnVilable extends Activity {
}
