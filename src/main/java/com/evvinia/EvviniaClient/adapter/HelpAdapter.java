/*
 * Shows a help list in which tapping a question opens its answer as an extra row directly below
 * it, with at most one answer open at a time. rows holds the displayed strings: every question in
 * order plus, when one is open, its answer at insertedPosition, while expandedPosition is the open
 * question's index. setHelpData loads parallel question and answer lists, toggleAnswer edits rows
 * and both indexes together, and getItemViewType, isEnabled and getView read them to choose the
 * cell, block taps on the answer and number the questions.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 帮助界面Adapter<br>
 * 负责向Cell添加数据,管理Cell的显示与隐藏
 *
 */
public final class HelpAdapter extends BaseAdapter {
    /**
     * getItemViewType returns only the first two ids, which fits the count of 2 from
     * getViewTypeCount.
     */
    private final int viewTypeAnswer = 0;
    private final int viewTypeQuestion = 1;
    private final int viewTypeExtra = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * answers.get(i) is the answer to questions.get(i); answers needs an entry for each question
     * index that toggleAnswer can open.
     */
    private List<String> questions;
    private List<String> answers;
    private List<String> rows;

    /**
     * 当前展开的行的Index
     */
    Integer expandedPosition;

    /**
     * 展开的回答行的Index
     */
    Integer insertedPosition;

    public HelpAdapter(Context context) {
        this.context = context;
        questions = new ArrayList<String>();
        answers = new ArrayList<String>();
        rows = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a tapped row index. The (int) cast on the answer removal picks List.remove(int index);
     * without it the Integer would call remove(Object) and look for a matching string instead.
     */
    public final void toggleAnswer(int position) {
        if (expandedPosition != null) {
            // The open question's row index equals its question index because its answer row comes
            // after it, so tapping that question again compares equal and closes it.
            if (position == expandedPosition) {
                //收起刚刚展开的Answer
                expandedPosition = null;
                insertedPosition = null;
                if (answers.get(position).length() > 0) {
                    rows.remove(position + 1);
                }
                notifyDataSetChanged();
                return;
            } else {
                //收起已经展开的Answer
                if (insertedPosition != null)
                    rows.remove((int) insertedPosition);
            }
        }
        // insertedPosition still holds the old answer row here; rows below it moved up by one when
        // it was removed, so a tap below it maps to position - 1. Example: rows A, ans, B, C with
        // the answer at 1; tapping C at row 3 opens question 2.
        if (insertedPosition != null && position > insertedPosition) {
            expandedPosition = position - 1;
        } else {
            expandedPosition = position;
        }
        // An empty answer opens no row: expandedPosition is set, so the question's icon shows as
        // open, but insertedPosition stays null.
        String text = answers.get(expandedPosition);
        if (text.length() > 0) {
            insertedPosition = expandedPosition + 1;
            rows.add(insertedPosition, text);
        } else {
            insertedPosition = null;
        }
        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * 为帮助界面绑定数据
     */
    public final void setHelpData(JSONArray data) {
        boolean hasData = false;
        // Entries whose name is not "table" are ignored; the rows are replaced and the list
        // refreshed only if a table entry was found.
        for (int index = 0; index < data.length(); index++) {
            JSONObject obj = data.optJSONObject(index);
            if ("table".equals(obj.optString("name"))) {
                // Any table entry counts as data, even one whose key is neither list name and so
                // changes neither list; a list missing from the array keeps its previous contents.
                hasData = true;
                if ("questionList".equals(obj.optString("key"))) {
                    questions = JsonListParser.toList(obj.optJSONArray("value"));
                } else if ("answerList".equals(obj.optString("key"))) {
                    answers = JsonListParser.toList(obj.optJSONArray("value"));
                }
            }
        }
        if(hasData) {
            // The questions replace the rows, so no answer stays open.
            rows.clear();
            rows.addAll(questions);
            expandedPosition = null;
            insertedPosition = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return rows.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Answer rows are disabled so taps reach only question rows, which is the kind of index
        // toggleAnswer expects.
        return getItemViewType(position) != viewTypeAnswer;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the inserted answer row is an answer; every other row, and every row when nothing
        // is open, is a question.
        if (insertedPosition == null || position != insertedPosition) {
            return viewTypeQuestion;
        } else {
            return viewTypeAnswer;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case viewTypeAnswer://answer row
                AnswerHolder answerHolder;
                // ListView recycles views per type, so a convertView here was built for answers
                // and its tag holds an AnswerHolder.
                if (convertView == null) {
                    answerHolder = new AnswerHolder();
                    view = inflater.inflate(R.layout.help_answercell, parent, false);
                    answerHolder.answerText = (TextView) view.findViewById(R.id.help_tv_answer);
                    view.setTag(answerHolder);
                } else {
                    view = convertView;
                    answerHolder = (AnswerHolder) view.getTag();
                }
                String answer = rows.get(position);
                answerHolder.answerText.setText(answer);
                view.setBackgroundColor(context.getResources().getColor(R.color.help_answercell_bg));
                break;
            case viewTypeQuestion://question_row
                QuestionHolder questionHolder;
                if (convertView == null) {
                    questionHolder = new QuestionHolder();
                    view = inflater.inflate(R.layout.help_questioncell, parent, false);
                    questionHolder.indexText = (TextView) view.findViewById(R.id.help_tv_index);
                    questionHolder.questionText = (TextView) view.findViewById(R.id.help_tv_question);
                    questionHolder.expandIcon = (ImageView) view.findViewById(R.id.help_img_has_hide);
                    view.setTag(questionHolder);
                } else {
                    view = convertView;
                    questionHolder = (QuestionHolder) view.getTag();
                }

                // Questions below an open answer sit one row lower than their index. Example: rows
                // A, ans, B: B at row 2 shows "2.".
                if (insertedPosition != null && position > insertedPosition) {
                    questionHolder.indexText.setText(position + ".");
                } else {
                    questionHolder.indexText.setText((position + 1) + ".");
                }
                String question = rows.get(position);
                questionHolder.questionText.setText(question);

                // The open question's row equals expandedPosition, so only that row's icon is
                // marked selected.
                if (expandedPosition != null && position == expandedPosition) {
                    questionHolder.expandIcon.setSelected(true);
                } else {
                    questionHolder.expandIcon.setSelected(false);
                }
                break;
            default:
                view = convertView;
        }
        return view;
    }
}
