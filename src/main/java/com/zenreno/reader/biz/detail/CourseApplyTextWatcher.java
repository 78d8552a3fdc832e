package com.zenreno.reader.biz.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Watches both fields of the apply dialog. The submit button is enabled only while neither the
 * name nor the phone field is empty.
 */
class CourseApplyTextWatcher implements TextWatcher {

    final DetailCourseActivity activity;
    final EditText nameInput;
    final EditText phoneInput;
    final Button submitButton;

    CourseApplyTextWatcher(DetailCourseActivity activity, EditText nameInput,
                           EditText phoneInput, Button submitButton) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.submitButton = submitButton;
        afterTextChanged(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        submitButton.setEnabled(nameInput.getText().length() > 0
                && phoneInput.getText().length() > 0);
    }
}
