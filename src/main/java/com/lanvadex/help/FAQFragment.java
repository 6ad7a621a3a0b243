/*
 * Shows frequently asked questions as an expandable list, in which each question opens to show its
 * answer, and the set of questions depends on the app id in the ModuleCredential argument.
 * onCreate reads the credential and builds questionList and answerList (question text to answer
 * lines) before any view exists. onViewCreated then hands both collections to a private
 * ExpandableListAdapter. onGroupExpand keeps at most one question open by collapsing the one
 * expanded before it.
 */
package com.lanvadex.help;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.databinding.DataBindingUtil;

import com.lanvadex.HH2App;
import com.lanvadex.ModuleCredential;
import com.lanvadex.help.databinding.LibHelpFaqFragmentBinding;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener {

    public static final String CLASS_TAG = "FAQFragment";

    /**
     * Must arrive in the arguments under "ModuleCredential", because loadQuestionsAndAnswers reads
     * its appInfo.appId.
     */
    public ModuleCredential moduleCredential;

    private ExpandableListView faqListView;
    private List<String> questionList;
    /**
     * Keyed by the question text, so two questions with the same text would share one entry.
     */
    private HashMap<String, List<String>> answerList;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Uses the same key that HelpActivity puts into the fragment arguments.
            moduleCredential = bundle.getParcelable("ModuleCredential");
        }
        // Runs after the credential is read, because the questions chosen depend on appId.
        loadQuestionsAndAnswers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root itself for the framework to
        // attach.
        LibHelpFaqFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_help_faq_fragment, container, false);
        faqListView = binding.libHelpFaqList;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getApplicationContext());
        // A null group indicator removes the default expand arrow from each question row.
        faqListView.setGroupIndicator(null);
        faqListView.setOnGroupExpandListener(this);
        faqListView.setAdapter(expandableListAdapter);
        // The items are set after setAdapter, so notifyDataSetChanged makes the list query the
        // counts again rather than keep the empty ones the adapter started with.
        expandableListAdapter.setItems(questionList, answerList);
        expandableListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tablets skip this toolbar setup here.
        if (!BaseActivity.isTablet) {
            setSupportActionBar(R.id.detail_tool_bar, R.string.label_faqs, true);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // For example, expanding group 2 and then group 5 collapses group 2 and stores 5;
        // expanding group 5 again does not collapse it.
        if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
            faqListView.collapseGroup(lastExpandedPosition);
        }
        lastExpandedPosition = groupPosition;
    }

    /**
     * Always starts with the identifier question and then appends blocks by app id. For
     * REMOTE_PAYROLL, the entries after the identifier come in the order payroll group, cost code,
     * signature, period end day, because the shared cost-code block sits between the two payroll
     * blocks. List position follows this insertion order.
     */
    private void loadQuestionsAndAnswers() {
        questionList = new ArrayList<>();
        answerList = new HashMap<>();

        String question = getString(R.string.question_my_identifier);
        questionList.add(question);
        List<String> answer = new ArrayList<>();
        answer.add(getString(R.string.answer_my_identifier));
        answerList.put(question, answer);

        if (moduleCredential.appInfo.appId == HH2App.REMOTE_PAYROLL) {
            question = getString(R.string.question_select_payroll_group);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_select_payroll_group));
            answerList.put(question, answer);
        }

        // The cost-code question is shared by REMOTE_PAYROLL and DOCUMENT_FLOW; for DOCUMENT_FLOW
        // it follows the identifier question directly.
        if (moduleCredential.appInfo.appId == HH2App.REMOTE_PAYROLL || moduleCredential.appInfo.appId == HH2App.DOCUMENT_FLOW) {
            question = getString(R.string.question_why_cant_i_find_cost_code);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_why_cant_i_find_cost_code));
            answerList.put(question, answer);
        }

        if (moduleCredential.appInfo.appId == HH2App.REMOTE_PAYROLL) {
            question = getString(R.string.question_where_do_the_signature_go);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_where_do_the_signature_go));
            answerList.put(question, answer);
            question = getString(R.string.question_how_do_i_choose_period_end_day);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_how_do_i_choose_period_end_day));
            answerList.put(question, answer);
        }

        if (moduleCredential.appInfo.appId == HH2App.FIELD_REPORTS) {
            question = getString(R.string.question_weather_is_not_syncing);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_weather_is_not_syncing));
            answerList.put(question, answer);

            question = getString(R.string.question_where_do_my_employee_come_from);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_where_do_my_employee_come_from));
            answerList.put(question, answer);

            question = getString(R.string.question_where_do_sub_contractor_come_from);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_where_do_sub_contractor_come_from));
            answerList.put(question, answer);

            question = getString(R.string.question_is_able_to_add_equipment_on_fly);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_is_able_to_add_equipment_on_fly));
            answerList.put(question, answer);

            question = getString(R.string.question_how_to_turn_off_tab);
            questionList.add(question);
            answer = new ArrayList<>();
            answer.add(getString(R.string.answer_how_to_turn_off_tab));
            answerList.put(question, answer);
        }
    }

    /**
     * Each group is a question at its list position, and its children are the answer lines found
     * by that question's text.
     */
    private static class ExpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater layoutInflater;
        /**
         * Starts empty so that the counts are 0 if the list asks before setItems is called.
         */
        private List<String> questionList = new ArrayList<>();
        private HashMap<String, List<String>> answerList = new HashMap<>();

        ExpandableListAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Stores the references it is given, so the adapter and the fragment share the same list
         * and map.
         */
        void setItems(List<String> questions, HashMap<String, List<String>> answers) {
            questionList = questions;
            answerList = answers;
        }

        @Override
        public int getGroupCount() {
            // Returns 0 groups for a null or empty list.
            return (questionList != null && !questionList.isEmpty()) ? questionList.size() : 0;
        }

        @Override
        public int getChildrenCount(int i) {
            // Looks up the answers by the question text at position i; every question added in
            // loadQuestionsAndAnswers gets an entry with one line, so each group has one child.
            return (answerList != null && !answerList.isEmpty()) ? answerList.get(questionList.get(i)).size() : 0;
        }

        @Override
        public String getGroup(int i) {
            return (questionList != null && !questionList.isEmpty()) ? questionList.get(i) : null;
        }

        @Override
        public String getChild(int i, int i1) {
            return (answerList != null && !answerList.isEmpty()) ? answerList.get(questionList.get(i)).get(i1) : null;
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, which fits hasStableIds returning false.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and does not reuse the passed-in view; the question
            // text is made bold in code.
            View inflatedView = layoutInflater.inflate(R.layout.lib_help_faq_question_list_item, null, false);
            MaterialTextView faqQuestion = inflatedView.findViewById(R.id.lib_help_faq_question);
            faqQuestion.setTypeface(null, Typeface.BOLD);
            faqQuestion.setText(getGroup(i));
            return inflatedView;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            View inflatedView = layoutInflater.inflate(R.layout.lib_help_faq_answer_list_item, null, false);
            MaterialTextView faqAnswer = inflatedView.findViewById(R.id.lib_help_faq_answer);
            // The answer text takes no clicks and no focus, and isChildSelectable also returns
            // false for answers.
            faqAnswer.setClickable(false);
            faqAnswer.setFocusable(false);
            faqAnswer.setText(getChild(i, i1));
            return inflatedView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }
    }
}
