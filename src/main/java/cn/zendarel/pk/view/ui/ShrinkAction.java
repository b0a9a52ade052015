/*
 * Runnable press action that starts its PressHelper's shrink animation; PressHelper registers it
 * under id 1.
 */
package cn.zendarel.pk.view.ui;

class ShrinkAction extends PressHelper.PressAction
{
    final PressHelper helper;

    ShrinkAction(PressHelper helper, int id){
        helper.super(id);
        this.helper = helper;
    }

    @Override
    public void run()
    {
        helper.shrink();
    }
}
