package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the push vendor's application base class, which cannot be had here: a plain
 * Application.
 */
public class FrontiaApplication extends Application {
}
