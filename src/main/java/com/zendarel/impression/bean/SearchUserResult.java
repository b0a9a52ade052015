package com.zendarel.impression.bean;

/** One user found by a user search (the search result's list); nothing reads its fields here. */
public class SearchUserResult {
}
