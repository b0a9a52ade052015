package cn.zendarel.garnet_data.bean.amber.control;

/** One slice of a pie chart: its label, value and colour. */
public class PieCharValue {
    private final String label;
    public float value;
    public int color;

    public PieCharValue(String label, float value, int color) {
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

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
