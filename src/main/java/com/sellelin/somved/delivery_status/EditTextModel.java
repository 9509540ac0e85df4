/*
 * Mutable holder for one row's text-field string, kept in a list so typed values outlive recycled
 * row views.
 */
package com.sellelin.somved.delivery_status;

public class EditTextModel {
    private String editTextValue;

    public EditTextModel(String editTextValue) {
        this.editTextValue = editTextValue;
    }

    public String getEditTextValue() {
        return editTextValue;
    }

    public void setEditTextValue(String editTextValue) {
        this.editTextValue = editTextValue;
    }
}
