/*
 * Runnable press action that starts its PressHelper's expand animation; PressHelper registers it
 * under id 3.
 */
package cn.zendarel.pk.view.ui;

class ExpandAction extends PressHelper.PressAction
{
    final PressHelper helper;

    ExpandAction(PressHelper helper, int id){
        helper.super(id);
        this.helper = helper;
    }

    @Override
    public void run()
    {
        helper.expand();
    }
}
