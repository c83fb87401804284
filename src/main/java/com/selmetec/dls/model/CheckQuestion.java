/*
 * Multiple-choice question whose options are stored as parallel lists indexed by option position.
 * addOption appends an id, a text, a value and an unselected flag together, keeping those four
 * lists the same length. addResult appends to the three result lists separately. The selection
 * flags drive isComplete, getSelectedIds and buildParams, which turns the chosen option ids into
 * request parameters.
 */
package com.selmetec.dls.model;

import java.util.ArrayList;
import java.util.List;

public class CheckQuestion extends Question {

    private List<String> optionTexts;
    private List<String> optionValues;
    private List<Integer> optionIds;
    private List<Boolean> selected;
    private List<Boolean> correct;
    private List<Boolean> wrong;
    private List<Boolean> skipped;

    public CheckQuestion() {
        optionTexts = new ArrayList<>();
        optionValues = new ArrayList<>();
        optionIds = new ArrayList<>();

        correct = new ArrayList<>();
        wrong = new ArrayList<>();
        skipped = new ArrayList<>();

        selected = new ArrayList<>();
    }

    @Override
    public boolean isComplete() {
        // The question counts as complete as soon as any one option is selected; with no options,
        // or none selected, this returns false.
        for (boolean bit : selected) {
            if (bit) return true;
        }
        return false;
    }

    /**
     * Emits one "data[params][data][checkN][]=id" pair per selected option, joined by separator
     * with none after the last. For question number 3 with ids 5 and 9 selected and "&" as
     * separator, the result is "data[params][data][check3][]=5&data[params][data][check3][]=9";
     * with nothing selected it returns "".
     */
    public String buildParams(String separator) {
        String output = "";
        String checkKey = getCheckKey();
        Integer[] selected = getSelectedIds();

        if (checkKey != null && selected != null && selected.length > 0) {
            for (int j = 0; j < selected.length; j++) {
                output += "data[params][data][" + checkKey + "][]=" + selected[j];
                output += ((j + 1) < selected.length) ? separator : "";
            }
        }
        return output;
    }

    public void addOption(int id, String text, String value)  {

        optionIds.add(id);
        optionTexts.add(text);
        optionValues.add(value);
        selected.add(false);
    }

    public void addResult(boolean isCorrect, boolean isWrong, boolean isEmpty) {

        correct.add(isCorrect);
        wrong.add(isWrong);
        skipped.add(isEmpty);
    }

    /**
     * Walks the selection flags in option order and collects the id at each selected position, so
     * ids come out in the order the options were added.
     */
    public Integer[] getSelectedIds() {

        List<Integer> output = new ArrayList<>();

        for (int n = 0; n < selected.size(); n++) {
            if (selected.get(n)) {
                output.add(optionIds.get(n));
            }
        }

        return output.toArray(new Integer[output.size()]);
    }

    /**
     * The key is built from the question number alone, so two questions with the same number get
     * the same key.
     */
    public String getCheckKey() {
        return "check" + number;
    }

    public int getOptionCount() {
        return optionIds.size();
    }

    public String getOptionValue(int n) {
        return optionValues.get(n);
    }

    public String getOptionText(int n) {
        return optionTexts.get(n);
    }

    public boolean isCorrectOption(int n) {
        return this.correct.get(n) && this.skipped.get(n);
    }

    public boolean isWrongOption(int n) {
        return this.correct.get(n) && !this.skipped.get(n);
    }

    public boolean isMissedOption(int n) {
        return !this.correct.get(n) && this.wrong.get(n);
    }

    /**
     * index must be an existing option position; set does not grow the list, so an index past the
     * last added option throws.
     */
    public void setSelected(int index, boolean value) { selected.set(index, value); }

}
