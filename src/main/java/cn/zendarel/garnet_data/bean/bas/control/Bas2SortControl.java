/*
 * Tracks a sort column and a direction that flips when the same column is picked twice in a row.
 */
package cn.zendarel.garnet_data.bean.bas.control;

public class Bas2SortControl {
    public static final int SORT_ASC = -1001;
    public static final int SORT_DESC = 1001;

    public int sortType = SORT_DESC;
    public int sortIndex = 0;


    public Bas2SortControl(int sortIndex){
        this.sortIndex = sortIndex;
    }




    private void reverse(){
        sortType *= (-1);
    }

    /**
     * Example: index 0 descending; setSortIndex(0) gives ascending, then setSortIndex(2) gives
     * descending again.
     */
    public void setSortIndex(int sortIndex){

        if(this.sortIndex == sortIndex){
            reverse();
        }else{
            sortType = SORT_DESC;
        }
        this.sortIndex = sortIndex;
    }
}
