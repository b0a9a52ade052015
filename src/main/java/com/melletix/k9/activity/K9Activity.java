package com.melletix.k9.activity;

import android.support.v4.app.FragmentActivity;

/** Base of the mail screens. */
public class K9Activity extends FragmentActivity {
}
