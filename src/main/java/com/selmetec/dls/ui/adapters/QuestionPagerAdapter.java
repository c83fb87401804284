package com.selmetec.dls.ui.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.model.Question;
import com.selmetec.dls.ui.TestExecutionFragment;

import java.util.List;

/**
 * One TestExecutionFragment page per question. Pages get their 1-based position, the question
 * count and the question itself, which they change in place as the user answers.
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Question> questions;

    public QuestionPagerAdapter(FragmentManager fm, List<Question> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position + 1);
        args.putInt("count", questions.size());
        args.putSerializable("item", questions.get(position));
        TestExecutionFragment fragment = new TestExecutionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return questions.size();
    }
}
