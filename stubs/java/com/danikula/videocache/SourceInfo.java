package com.danikula.videocache;

/**
 * Stand-in for the video-cache library (not served): the record that its source-info storage
 * (sourcestorage.SourceInfoStorage in the tree) keeps per url; nothing reads its fields.
 */
public class SourceInfo {
}
