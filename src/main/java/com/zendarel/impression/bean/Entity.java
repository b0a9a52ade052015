package com.zendarel.impression.bean;

import java.io.Serializable;

/** Base of the data beans. */
public abstract class Entity implements Serializable {
}
