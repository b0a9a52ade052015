package com.danikula.videocache;

/**
 * Stand-in for the video-cache library (not served): the record that its source-info storage
 * (c.c_2, c.b_2 in the tree, by their shrunk names) keeps per url; nothing reads its fields.
 */
public class q {
}
