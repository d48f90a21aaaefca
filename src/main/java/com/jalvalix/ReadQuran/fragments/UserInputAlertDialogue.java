/*
 * Dialog with one text field whose purpose is chosen by the int argument "KEY_USER_INPUT": 0 asks
 * for a bookmark name and 3 for a page number. onCreate reads the mode, and onViewCreated binds
 * the views, sets the title and hint for that mode and then wires the buttons. OK rejects an empty
 * field, sends a name straight to the host's ButtonClickCallback, and sends a page number only
 * after checking it lies between 1 and 776. Other mode values leave the title and hint as the
 * layout sets them, and OK then does nothing for non-empty text.
 */
package com.jalvalix.ReadQuran.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.interfaces.ButtonClickCallback;

public class UserInputAlertDialogue extends DialogFragment {

    private static final String TAG = UserInputAlertDialogue.class.getSimpleName() ;
    private ButtonClickCallback mButtonClickCallback;
    private TextView tvTitle;
    private EditText editText;
    private Button btnOk, btnCancel;
    /**
     * 0 when no arguments are given, which selects the bookmark-name mode.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 when the key is missing, so an absent key also means bookmark-name
            // mode.
            type = getArguments().getInt("KEY_USER_INPUT");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_with_edittext, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        setValues();
        initListeners();
    }

    private void setValues() {
        switch (type) {

            case 0:
                tvTitle.setText(R.string.create_bookmark);
                editText.setHint(R.string.bookmark_name);
                break;
            case 3:
                tvTitle.setText(R.string.hint_page_no);
                editText.setHint(R.string.hint_page_no);
                // Number input limits the keyboard to digits, but a long entry can still overflow
                // int, which the parse on OK handles.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

        }
    }

    private void initListeners() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editText.getText().toString().equals("")) {
                    switch (type) {

                        case 0:
                            mButtonClickCallback.onOkayButtonClick(editText.getText().toString());
                            dismiss();
                            break;
                        case 3:
                            int pageNo;
                            try {
                                pageNo = Integer.valueOf(editText.getText().toString());
                            } catch (NumberFormatException e) {
                                // too many digits for an int: treat as an invalid page
                                pageNo = -1;
                            }
                            // For example "0" and "777" are rejected while "1" and "776" pass; the
                            // -1 from a failed parse also falls outside the range.
                            if (pageNo >= 1 && pageNo <= 776) {
                                dismiss();
                                mButtonClickCallback.onOkayButtonClick(pageNo);
                            } else {
                                Toast.makeText(getActivity(), "Please enter a valid page no", Toast.LENGTH_SHORT).show();
                                // The field is cleared so the next OK press needs a fresh entry.
                                editText.setText("");
                            }
                            break;
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter value to continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initView(View view) {

        tvTitle = view.findViewById(R.id.tv_title);
        editText = view.findViewById(R.id.edittext);
        btnOk = view.findViewById(R.id.btn_okay);
        btnCancel = view.findViewById(R.id.btn_cancel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // As in the bookmark list dialog, a host that does not implement ButtonClickCallback
            // leaves the field null.
            mButtonClickCallback = (ButtonClickCallback) getActivity();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
