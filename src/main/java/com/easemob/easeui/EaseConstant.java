package com.easemob.easeui;

/** The chat UI's shared constants; the app's Constant adds its own to these. */
public class EaseConstant {
}
