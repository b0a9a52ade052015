/*
 * Keeps the Context handed to its constructor in a private field.
 */
package cn.zendarel.garnet_data.business.bas;

import android.content.Context;

public class Bas2AdapterControlBus {

    private Context mContext;
    public Bas2AdapterControlBus(Context context){
        mContext = context;
    }
}
