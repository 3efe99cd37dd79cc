/*
 * Builds a form row from the line_controller_view layout: a label, a content EditText, an optional
 * arrow, an optional switch, a required marker and a divider. Each part is configured once from
 * XML attributes in the constructor. setUpView must run after inflation because it looks up the
 * child views. Setters update both the stored field and the matching child view, while getContent
 * and isChecked read straight from the children rather than from the stored fields.
 */
package com.dorrivik.freightlogistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dorrivik.freightlogistics.R;

public class LineControllerView extends LinearLayout {
    private String hitText;
    private String mName;
    private String mContent;
    private boolean mIsBottom;
    private boolean mIsJump;
    private boolean mIsSwitch;
    private boolean isMust;
    private boolean onlyRead;
    private TextView mustImg;
    private TextView mNameText;
    private EditText mContentText;
    private ImageView mNavArrowView;
    private Switch mSwitchView;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asks that the row itself be offered focus before any child, including the content
        // EditText.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        //导入布局
        LayoutInflater.from(context).inflate(R.layout.line_controller_view, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0);
        try {
            mName = a.getString(R.styleable.LineControllerView_name);
            mContent = a.getString(R.styleable.LineControllerView_subject);
            hitText = a.getString(R.styleable.LineControllerView_hitText);
            onlyRead = a.getBoolean(R.styleable.LineControllerView_onlyRead, false);
            mIsBottom = a.getBoolean(R.styleable.LineControllerView_isBottom, false);
            mIsJump = a.getBoolean(R.styleable.LineControllerView_canNav, false);
            mIsSwitch = a.getBoolean(R.styleable.LineControllerView_isSwitch, false);
            isMust = a.getBoolean(R.styleable.LineControllerView_isMust, false);
            // Runs inside the try so the TypedArray is recycled even if a child lookup fails;
            // every attribute field must already be read, since setUpView uses them.
            setUpView();
        } finally {
            a.recycle();
        }
    }

    /**
     * Updates the flag and disables editing; a read-only row still shows its text.
     */
    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
        mContentText.setEnabled(!onlyRead);
    }

    private void setUpView() {
        mNameText = findViewById(R.id.name);
        mNameText.setText(mName);
        mContentText = findViewById(R.id.content);
        // The field starts empty, so hitText shows as the hint.
        mContentText.setText("");
        mContentText.setHint(hitText);
        mContentText.setEnabled(!onlyRead);
        mNavArrowView = findViewById(R.id.rightArrow);
        mNavArrowView.setVisibility(mIsJump ? View.VISIBLE : View.GONE);
        mSwitchView = findViewById(R.id.btnSwitch);
        mSwitchView.setVisibility(mIsSwitch ? View.VISIBLE : View.GONE);
        mustImg = findViewById(R.id.mustImg);
        // INVISIBLE rather than GONE keeps the marker's space reserved when the row is not
        // required.
        mustImg.setVisibility(isMust ? View.VISIBLE : View.INVISIBLE);
        // The divider is removed when isBottom is set and shown otherwise.
        findViewById(R.id.line).setVisibility(mIsBottom ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the live EditText, so the result reflects user edits rather than mContent.
     */
    public String getContent() {
        return mContentText.getText().toString();
    }

    /**
     * Null or empty content only re-applies the hint and leaves any existing text in place; for
     * example, setContent("abc") then setContent(null) still shows abc.
     */
    public void setContent(String content) {
        mContent = content;
        if (TextUtils.isEmpty(mContent)) {
            mContentText.setHint(hitText);
        } else {
            mContentText.setText(mContent);
        }
    }

    /**
     * A null or empty name updates mName but leaves the current label text unchanged.
     */
    public void setmName(String name) {
        mName = name;
        if (!TextUtils.isEmpty(mName)) {
            mNameText.setText(mName);
        }
    }

    /**
     * Clears any entered text so the new hint is visible immediately.
     */
    public void setHitText(String hitText) {
        this.hitText = hitText;
        mContentText.setText("");
        mContentText.setHint(hitText);
    }

    public void setSingleLine(boolean singleLine) {
        mContentText.setSingleLine(singleLine);
    }

    /**
     * true shows the arrow; false removes it with GONE so it takes no space.
     */
    public void setCanNav(boolean canNav) {
        mIsJump = canNav;
        mNavArrowView.setVisibility(mIsJump ? View.VISIBLE : View.GONE);
    }


    /**
     * Reads the switch state even when the switch is hidden.
     */
    public boolean isChecked() {
        return mSwitchView.isChecked();
    }

    public void setChecked(boolean isChecked) {
        mSwitchView.setChecked(isChecked);
    }

    /**
     * Replaces any previous listener; it also fires when setChecked changes the state.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        mSwitchView.setOnCheckedChangeListener(checkedChangeListener);
    }


}
