/*
 * Buffers log entries in a vector and, once it holds more than 50, hands a copy of all of them to
 * the listener and empties the vector.
 */
package com.zendarel.frame.log.mode;

import com.zendarel.frame.log.core.IFullLinkQueueListener;

import java.util.ArrayList;
import java.util.Vector;

public class LinkQueue {
    /**
     * 最大容量
     */
    private static final int MAX_CAPACITY = 20 * 4;
    Vector vector;
    private IFullLinkQueueListener mListener;

    public LinkQueue(IFullLinkQueueListener listener) {
        super();
        this.mListener = listener;
        // 80 sets only the starting array size, not a limit; the vector still grows as entries are
        // added.
        vector = new Vector(MAX_CAPACITY);
    }

    public void add(LogBean logBean) {
        vector.add(logBean);
        try {
            //如果满的时候 则清空元素

            if (vector.size() > 50) {
                if (mListener != null) {
                    ArrayList<LogBean> batch = new ArrayList<>();
                    batch.addAll(vector);
                    mListener.popAll(batch);
                }
                vector.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
