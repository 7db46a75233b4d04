/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.view;

import android.app.Activity;

/** The host's update page. */
public class UpdateActivity extends Activity {
}
