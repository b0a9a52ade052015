/*
 * Makes an Android SparseIntArray Java-serializable by writing its entries as two-element
 * key/value pairs and rebuilding them on read. SparseIntArray itself is not Serializable, so its
 * no-argument constructor runs on deserialization and readObject fills an empty array.
 */
package com.zendarel.train.bean;

import android.util.SparseIntArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SparseParcelableArray extends SparseIntArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // This will serialize all of the data from this Sparse Array.
        Object[] os = new Object[this.size()];
        // Each slot holds a boxed {key, value} pair; an empty sparse array writes a zero-length
        // array.
        for (int i = os.length - 1; i >= 0; --i) {
            os[i] = new Object[]{this.keyAt(i), this.valueAt(i)};
        }
        stream.writeObject(os);
    }

    private void readObject(ObjectInputStream stream) throws IOException,
            ClassNotFoundException {
        Object[] os = (Object[]) stream.readObject();
        // Walking backwards feeds keys to append in descending order, so append falls back to a
        // normal sorted insert and the keys still end up in order.
        for (int i = os.length - 1; i >= 0; --i) {
            Object[] entry = (Object[]) os[i];
            this.append((Integer) entry[0], (Integer) entry[1]);
        }
    }
}
