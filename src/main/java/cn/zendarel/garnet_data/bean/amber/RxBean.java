package cn.zendarel.garnet_data.bean.amber;

/** An event posted on the event bus: a key telling what happened and the data that goes with it. */
public class RxBean<T> {
    private final int key;
    private final T data;

    public RxBean(int key, T data) {
        this.key = key;
        this.data = data;
    }

    public int getKey() {
        return key;
    }

    public T getData() {
        return data;
    }
}
