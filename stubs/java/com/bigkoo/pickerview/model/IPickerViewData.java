// Stand-in for the picker library (com.bigkoo.pickerview): an item that names itself in a wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
