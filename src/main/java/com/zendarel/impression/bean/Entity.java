package com.zendarel.impression.bean;

import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;

/** Base of the data beans: each fills itself from a JSON object or a database row. */
public abstract class Entity implements Serializable {

    public abstract void parse(JSONObject json);

    public abstract void parse(Cursor cursor);
}
