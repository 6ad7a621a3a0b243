/*
 * Adapts a question list, and a map from question text to answer lines, for an ExpandableListView.
 * Groups are the questions, taken by index. A group's children are found by looking up its
 * question text in the map. The setters keep the caller's list and map rather than copying them,
 * and nothing here calls notifyDataSetChanged, so callers do that after setting data.
 */
package com.telbeFen.Help;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater;
    private List<String> questionList;
    private HashMap<String, List<String>> answerList;

    public FAQListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        questionList = new ArrayList<>();
        answerList = new HashMap<>();
    }

    public void setQuestionList(List<String> questionList) {
        this.questionList = questionList;
    }

    public void setAnswerList(HashMap<String, List<String>> answerList) {
        this.answerList = answerList;
    }

    @Override
    public int getGroupCount() {
        if (questionList == null || questionList.isEmpty()) {
            return 0;
        }
        return questionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (answerList == null || answerList.isEmpty()) {
            return 0;
        }
        // Child counts go through the question text. For example, group 0 maps to
        // questionList.get(0), and the size of that question's answer list is returned.
        return answerList.get(this.questionList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (questionList == null || questionList.isEmpty()) {
            return null;
        }
        return questionList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (answerList == null || answerList.isEmpty()) {
            return null;
        }
        return answerList.get(this.questionList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions and do not stay with items when the data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return  childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String question = (String) getGroup(groupPosition);
        if (convertView == null) {
            // Rows are inflated without a parent. A recycled row is reused, and only its bold
            // style and text are set again.
            convertView = layoutInflater.inflate(R.layout.single_row_faq_question_list, null, false);
        }
        AppCompatTextView textView = convertView.findViewById(R.id.faq_questions);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(question);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String answer = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_faq_answer, null, false);
        }
        AppCompatTextView textView = convertView.findViewById(R.id.expandedListItem);
        textView.setText(answer);
        // The answer text takes no clicks or focus, and isChildSelectable returns false, so answer
        // rows do not react to taps.
        textView.setClickable(false);
        textView.setFocusable(false);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
