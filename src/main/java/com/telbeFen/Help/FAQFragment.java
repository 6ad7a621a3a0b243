/*
 * Shows a fixed set of five FAQ questions as an expandable list, each expanding to its answer,
 * with at most one open at a time. onCreate builds the question list, and a map from question text
 * to answer list, from string resources. initView hands both to a FAQListAdapter. The fragment
 * lifecycle runs onCreate before onCreateView, so both lists already exist when the adapter
 * receives them. onGroupExpand remembers the last expanded group so it can collapse it when
 * another opens.
 */
package com.telbeFen.Help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener {

    public static final String CLASS_TAG = "FAQFragment";

    private ExpandableListView faqQuestionsListView;
    private HashMap<String, List<String>> answerList;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    private List<String> questionList;
    private FAQListAdapter faqListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFaqQuestionsAndAnswers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_faq, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        faqListAdapter = new FAQListAdapter(getActivity());
        faqQuestionsListView = view.findViewById(R.id.faq_list);
        // Passing null removes the default expand indicator from the group rows.
        faqQuestionsListView.setGroupIndicator(null);
        faqQuestionsListView.setOnGroupExpandListener(this);
        faqQuestionsListView.setAdapter(faqListAdapter);
        faqListAdapter.setQuestionList(questionList);
        faqListAdapter.setAnswerList(answerList);
        faqListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet){
            showActionBar();
            setActionBarTitle(getString(R.string.label_faqs));
        }
    }

    /**
     * It will load FAQs questions and answers into lists.
     */
    private void loadFaqQuestionsAndAnswers() {
        questionList = new ArrayList<>();
        answerList = new HashMap<>();

        questionList.add(getString(R.string.question_my_identifier));
        questionList.add(getString(R.string.question_select_payroll_group));
        questionList.add(getString(R.string.question_why_cant_i_find_cost_code));
        questionList.add(getString(R.string.question_where_do_the_signature_go));
        questionList.add(getString(R.string.question_how_do_i_choose_which_day_of_the_week_to_end_my_payroll_on));

        List<String> answer1 = new ArrayList<>();
        answer1.add(getString(R.string.answer_my_identifier));

        List<String> answer2 = new ArrayList<>();
        List<String> answer3 = new ArrayList<>();
        List<String> answer4 = new ArrayList<>();
        List<String> answer5 = new ArrayList<>();

        answer2.add(getString(R.string.answer_select_payroll_group));
        answer3.add(getString(R.string.answer_why_cant_i_find_cost_code));
        answer4.add(getString(R.string.answer_where_do_the_signature_go));
        answer5.add(getString(R.string.answer_how_do_i_choose_which_day_of_the_week_to_end_my_payroll_on));

        // Answers are keyed by question text. Two questions with the same string would share one
        // entry, and the later put would replace the earlier one. Each answer list holds one
        // string, so each group has exactly one child.
        answerList.put(questionList.get(0), answer1);
        answerList.put(questionList.get(1), answer2);
        answerList.put(questionList.get(2), answer3);
        answerList.put(questionList.get(3), answer4);
        answerList.put(questionList.get(4), answer5);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        //Only one question will be expanded at a time. Other will be collapsed.
        if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
            // For example, expanding group 3 while group 1 is open collapses group 1 and records
            // 3. The stored position is not cleared when a group is collapsed by hand;
            // collapseGroup then finds that group already closed and does nothing.
            faqQuestionsListView.collapseGroup(lastExpandedPosition);
        }
        lastExpandedPosition = groupPosition;
    }
}
