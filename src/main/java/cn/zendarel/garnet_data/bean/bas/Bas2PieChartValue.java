package cn.zendarel.garnet_data.bean.bas;

/** One slice of a pie chart: its label, value and colour. */
public class Bas2PieChartValue {
    private final String label;
    private final float value;
    private final int color;

    public Bas2PieChartValue(String label, float value, int color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
