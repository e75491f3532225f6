package com.vondear.rxtools.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for RxTools' ActivityBase, written from this app's calls: CustomerMainActivity only
 * extends it and uses the support FragmentActivity's members (getSupportFragmentManager).
 */
public class ActivityBase extends FragmentActivity {
}
