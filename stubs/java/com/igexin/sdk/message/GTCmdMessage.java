// Stand-in for the push SDK (com.igexin.sdk): the result of a command (alias, tag ...).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
