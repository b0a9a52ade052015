package com.zendarel.impression.bean;

/** One person a new task is copied to (the task request's list); nothing reads its fields here. */
public class Ccs {
}
