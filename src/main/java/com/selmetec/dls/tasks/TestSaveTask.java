/*
 * Saves a test's answers to the server through JsonTls.ajaxSaveTest and then refreshes the same
 * Test object from the reply. doInBackground builds the URL from the test's identifiers and adds
 * the finishing parameters when endTest is set. It then appends every question's parameters from
 * serializeAnswers. populateItems parses the reply's "zadaci" array, picks a parser by each
 * entry's "tip" value, and replaces visibleQuestions while also setting the score fields. The five
 * parsers read the same header fields and differ only in how they read an entry's answer arrays.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;
import com.selmetec.dls.model.CheckQuestion;
import com.selmetec.dls.model.ConnectionForm;
import com.selmetec.dls.model.Question;
import com.selmetec.dls.model.TextQuestion;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.model.TransferForm;
import com.selmetec.dls.model.RadioOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TestSaveTask extends ContextAsyncTask<Test, Void, Test> {

    private static final String logTag = TestSaveTask.class.getSimpleName();

    /*
    * Ako je true, test se na serveru snima i zavrsava (saveEnd=1).
    * */
    protected boolean endTest = false;

    /**
     * Joins the buildParams output of the chosen questions with "&". With reserved true every
     * question is sent; with false only those whose isComplete is true. For three questions where
     * the second is incomplete and reserved is false, the result is the first's params, "&", then
     * the third's. No leading or trailing "&" is added, and an empty list gives an empty string.
     */
    private String serializeAnswers(Test test, boolean reserved) {
        int limit = test.questions.size();

        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < limit; i++) {

            Question question = test.questions.get(i);
            if (reserved || question.isComplete()) {
                if (answers.length() > 0)
                    answers.append("&");

                answers.append(question.buildParams("&"));
            }
        }

        return answers.toString();
    }

    // 8
    private Question parseAnswerItem(JSONObject question) throws JSONException {
        // Builds a CheckQuestion from an entry with tip 8. tempID, tekst and vredi_poena are
        // required and throw JSONException when absent.
        CheckQuestion answerBlockedQuestion = new CheckQuestion(); // tip 8

        answerBlockedQuestion.id = 8;
        question.getInt("id");
        answerBlockedQuestion.number = question.getInt("tempID");
        answerBlockedQuestion.text = question.getString("tekst");
        answerBlockedQuestion.difficulty = question.getInt("vredi_poena");
        answerBlockedQuestion.status = question.optInt("jeFormula"); // optional with default zero

        // odgovor is required. For each entry, addOption and then addResult are called in turn, so
        // the j-th option and the j-th result come from the same JSON entry.
        JSONArray answers = question.getJSONArray("odgovor");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                JSONObject JAnswer = answers.getJSONObject(j);

                String text = JAnswer.getString("tekst");
                answerBlockedQuestion.addOption(
                        JAnswer.getInt("id"),
                        text,
                        JAnswer.optString("slika") // optional
                );
                // izabran counts as chosen only when it equals 1, while je_tacno and
                // odgovoreno_tacno are read with getBoolean; any missing key gives false.
                answerBlockedQuestion.addResult(
                        JAnswer.has("izabran") ? JAnswer.getInt("izabran") == 1 : false,
                        JAnswer.has("je_tacno") ? JAnswer.getBoolean("je_tacno") : false,
                        JAnswer.has("odgovoreno_tacno") ? JAnswer.getBoolean("odgovoreno_tacno") : false
                );
            }
        }

        answerBlockedQuestion.required = true; // fixed value
        // explanation and points are assigned only when their keys exist, so entries without them
        // keep the values the question object starts with; the other parsers follow the same rule.
        if (question.has("komentar"))
            answerBlockedQuestion.explanation = question.getString("komentar");

        if (question.has("osvojeno_poena"))
            answerBlockedQuestion.points = question.getInt("osvojeno_poena");

        return answerBlockedQuestion;
    }

    // 4
    private Question parseOrderingItem(JSONObject question) throws JSONException {
        // Builds a ConnectionForm from an entry with tip 4, reading the same header fields as the
        // other parsers.
        ConnectionForm arrangeQuestion = new ConnectionForm(); // tip 4

        arrangeQuestion.id = 4;
        question.getInt("id");
        arrangeQuestion.number = question.getInt("tempID");
        arrangeQuestion.text = question.getString("tekst");
        arrangeQuestion.difficulty = question.getInt("vredi_poena");
        arrangeQuestion.status = question.optInt("jeFormula"); // optional with default zero

        // When ponudjeni_odgovori is missing or null, no values are added; each item that is
        // present needs redni_broj and tekst.
        if (!question.isNull("ponudjeni_odgovori")) {
            JSONArray options = question.getJSONArray("ponudjeni_odgovori");
            if (options != null) {
                for (int j = 0; j < options.length(); j++) {
                    JSONObject JOption = options.getJSONObject(j);

                    String text = JOption.getString("tekst");
                    arrangeQuestion.addValue(
                            JOption.getInt("redni_broj"),
                            text
                    );
                }
            }
        }

        // dati_odgovori is required, and each of its entries adds one connection and one choice.
        JSONArray fields = question.getJSONArray("dati_odgovori");
        if (fields != null) {
            for (int j = 0; j < fields.length(); j++) {
                JSONObject JAnswer = fields.getJSONObject(j);

                String title = JAnswer.getString("tekst");
                arrangeQuestion.addConnection(
                        JAnswer.getInt("id"),
                        title
                );

                // A missing given or correct value becomes -1. odgovoreno_tacno is read as text
                // and compared to true ignoring case, so "TRUE" and "true" both count; any other
                // text, or a missing key, gives false.
                arrangeQuestion.addChoice(
                        JAnswer.has("vrednost_datog_odgovora") ? JAnswer.getInt("vrednost_datog_odgovora") : -1, // optional with default -1
                        JAnswer.has("vrednost_tacnog_odgovora") ? JAnswer.getInt("vrednost_tacnog_odgovora") : -1, // optional with default -1
                        JAnswer.has("odgovoreno_tacno") ? JAnswer.getString("odgovoreno_tacno").compareToIgnoreCase("true") == 0 : false
                );
            }
        }

        arrangeQuestion.required = true; // fixed value
        if (question.has("komentar")) // optional
            arrangeQuestion.explanation = question.getString("komentar");

        if (question.has("osvojeno_poena"))
            arrangeQuestion.points = question.getInt("osvojeno_poena");

        return arrangeQuestion;
    }

    // 5
    private Question parseMatchingItem(JSONObject question) throws JSONException {
        // Builds a TransferForm from an entry with tip 5; every field is added with the fixed flag
        // true.
        TransferForm matchQuestion = new TransferForm(); // tip 5

        matchQuestion.id = 5;
        question.getInt("id");
        matchQuestion.number = question.getInt("tempID");
        matchQuestion.text = question.getString("tekst");
        matchQuestion.difficulty = question.getInt("vredi_poena");
        matchQuestion.status = question.optInt("jeFormula"); // optional with default zero

        JSONArray fields = question.getJSONArray("dati_odgovori");
        if (fields != null) {
            for (int j = 0; j < fields.length(); j++) {
                JSONObject JQuestion = fields.getJSONObject(j);

                matchQuestion.addField(
                        JQuestion.getInt("id"),
                        JQuestion.getString("tekst"),
                        true
                );

                // The given answer is taken only when odgovoreno_tacno exists; without it, answer
                // and correct keep their defaults even if vrednost_datog_odgovora is sent. With
                // odgovoreno_tacno "true", no given value and expected "B", answer becomes "B";
                // with "false" and no given value, it becomes the empty string.
                String expected = JQuestion.has("vrednost_tacnog_odgovora") ? JQuestion.getString("vrednost_tacnog_odgovora") : "";
                boolean correct = false;
                String answer = "";
                if (JQuestion.has("odgovoreno_tacno")) {
                    correct = JQuestion.getString("odgovoreno_tacno").compareToIgnoreCase("true") == 0; // optional boolean

                    answer = JQuestion.has("vrednost_datog_odgovora") ?
                            JQuestion.getString("vrednost_datog_odgovora") :     // optional
                            (
                                    correct ?
                                            expected :
                                            ""
                            );
                }

                matchQuestion.addExtra(
                        answer,
                        expected,
                        correct
                );
            }
        }

        // Offered options are optional, but each item that is present needs id, tekst and tmp_id.
        if (!question.isNull("ponudjeni_odgovori")) { // optional
            JSONArray options = question.getJSONArray("ponudjeni_odgovori");
            if (options != null) {
                for (int j = 0; j < options.length(); j++) {
                    JSONObject JOption = options.getJSONObject(j);

                    matchQuestion.addOption(
                            JOption.getInt("id"),
                            JOption.getString("tekst"),
                            JOption.getInt("tmp_id")
                    );
                }
            }
        }

        matchQuestion.required = true; // fixed value
        if (question.has("komentar")) // optional
            matchQuestion.explanation = question.getString("komentar");

        if (question.has("osvojeno_poena"))
            matchQuestion.points = question.getInt("osvojeno_poena");

        return matchQuestion;
    }

    /**
     * Fills the Test from the save reply. result must be an object, and its osvojeno and
     * procenat_osvojeno values go to timeLimit and pageName.
     */
    private void populateItems(Test inSession, String message) {
        int pos = 0;
        String oldString = message;
        while ((pos = oldString.indexOf("\"slika\":\"", pos)) != -1) {
            pos += 9;
            int pos2 = oldString.indexOf("\"", pos + 1);
            if (pos2 == -1)
                break;

            oldString = oldString.substring(0, pos) + "..." + oldString.substring(pos2);
        }

        try {
            JSONObject response = new JSONObject(message);
            JSONObject all = response.getJSONObject("result");
            if (all != null) {
                inSession.timeLimit = JsonHelper.getInt(all, "osvojeno");
                inSession.pageName = JsonHelper.getString(all, "procenat_osvojeno");

                JSONArray questions = all.getJSONArray("zadaci");
                if (questions != null) {
                    // visibleQuestions is cleared before parsing, so a JSONException part way
                    // through leaves only the questions parsed before it. test.questions, which
                    // supplied the answers that were sent, is not touched.
                    inSession.visibleQuestions.clear();

                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject question = questions.getJSONObject(i);
                        int type = question.getInt("tip");

                        String tmpUrl = JsonHelper.getStringOrDefault(question, "url_slika", "");
                        Question returnValue;
                        // tip values 1, 3, 4, 5 and 8 select a parser; any other value skips the
                        // entry through continue, so visibleQuestions can end up shorter than
                        // zadaci.
                        switch (type) {
                            case 1:
                                returnValue = parseSingleChoiceItem(question);
                                break;
                            case 3:
                                returnValue = parseFillBlankItem(question);
                                break;
                            case 4:
                                returnValue = parseOrderingItem(question);
                                break;
                            case 5:
                                returnValue = parseMatchingItem(question);
                                break;
                            case 8:
                                returnValue = parseAnswerItem(question);
                                break;
                            default:
                                continue;
                        }

                        // The question-level slika and url_slika values are set after parsing, go
                        // to mediaFile and hint, and are empty when absent.
                        returnValue.mediaFile = JsonHelper.getStringOrDefault(question, "slika", "");
                        returnValue.hint = tmpUrl;

                        inSession.visibleQuestions.add(returnValue);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "loadItems: ", e);
        }
    }

    // 1
    private Question parseSingleChoiceItem(JSONObject question) throws JSONException {
        // Builds a RadioOptions from an entry with tip 1. It reads odgovor in the same way as the
        // tip 8 parser but stores each answer's states through addFlags.
        RadioOptions singleChoiceQuestion = new RadioOptions(); // tip 1

        singleChoiceQuestion.id = 1;
        question.getInt("id");
        singleChoiceQuestion.number = question.getInt("tempID");
        singleChoiceQuestion.text = question.getString("tekst");
        singleChoiceQuestion.difficulty = question.getInt("vredi_poena");
        singleChoiceQuestion.status = question.optInt("jeFormula"); // optional with default zero

        JSONArray answers = question.getJSONArray("odgovor");
        if (answers != null) {
            for (int j = 0; j < answers.length(); j++) {
                JSONObject JAnswer = answers.getJSONObject(j);

                String text = JAnswer.getString("tekst");
                singleChoiceQuestion.addOption(
                        JAnswer.getInt("id"),
                        text,
                        JAnswer.optString("slika") // optional
                );
                singleChoiceQuestion.addFlags(
                        JAnswer.has("izabran") ? JAnswer.getInt("izabran") == 1 : false,
                        JAnswer.has("je_tacno") ? JAnswer.getBoolean("je_tacno") : false,
                        JAnswer.has("odgovoreno_tacno") ? JAnswer.getBoolean("odgovoreno_tacno") : false
                );
            }
        }

        ((Question) singleChoiceQuestion).required = true; // fixed value
        if (question.has("komentar")) // optional
            singleChoiceQuestion.explanation = question.getString("komentar");

        if (question.has("osvojeno_poena"))
            singleChoiceQuestion.points = question.getInt("osvojeno_poena");

        return singleChoiceQuestion;
    }

    // 3
    private Question parseFillBlankItem(JSONObject question) throws JSONException {
        // Builds a TextQuestion from an entry with tip 3. odgovor is required, and each blank
        // carries its own vredi_poena, which is passed to addField.
        TextQuestion missingWordQuestion = new TextQuestion(); // tip 3

        missingWordQuestion.id = 3;
        question.getInt("id");
        missingWordQuestion.number = question.getInt("tempID");
        missingWordQuestion.text = question.getString("tekst");
        missingWordQuestion.difficulty = question.getInt("vredi_poena");
        missingWordQuestion.status = question.optInt("jeFormula"); // optional with default zero

        JSONArray fields = question.getJSONArray("odgovor");
        if (fields != null) {
            for (int j = 0; j < fields.length(); j++) {
                JSONObject JAnswer = fields.getJSONObject(j);

                String title = JAnswer.getString("tekst");
                missingWordQuestion.addField(
                        JAnswer.getInt("id"),
                        title,
                        JAnswer.getInt("vredi_poena")
                );

                // Given and correct text default to empty when absent; odgovoreno_tacno counts
                // only when its text equals true, ignoring case.
                missingWordQuestion.addAnswer(
                        JAnswer.has("vrednost_datog_odgovora") ? JAnswer.getString("vrednost_datog_odgovora") : "", // optional with default empty
                        JAnswer.has("vrednost_tacnog_odgovora") ? JAnswer.getString("vrednost_tacnog_odgovora") : "", // optional with default empty
                        JAnswer.has("odgovoreno_tacno") ? JAnswer.getString("odgovoreno_tacno").compareToIgnoreCase("true") == 0 : false
                );
            }
        }

        missingWordQuestion.required = true; // fixed value
        if (question.has("komentar")) // optional
            missingWordQuestion.explanation = question.getString("komentar");

        if (question.has("osvojeno_poena"))
            missingWordQuestion.points = question.getInt("osvojeno_poena");

        return missingWordQuestion;
    }

    /**
     * Uses only params[0] and returns that same Test after populateItems has updated it; if
     * fetchResponse gives null, the test comes back unchanged. sacuvaj_test is always sent as 1.
     */
    @Override
    protected Test doInBackground(Test... params) {
        Test inSession = params[0];

        StringBuilder link = new StringBuilder(getBaseUrl())
                .append("?data[method]=JsonTls.ajaxSaveTest")
                .append("&data[licence][]=")
                .append("&data[licence][]=").append(getLicenceKey())
                .append("&data[id][]=").append(getUserId())
                .append("&data[params][data][testID]=").append(inSession.id)
                .append("&data[params][data][vrstaTesta]=").append(inSession.type) // test type
                .append("&data[params][data][IDTestIstorijaTemp]=").append(inSession.pageIndex)
                .append("&data[params][data][sacuvaj_test]=1"); // const

        // With endTest set, saveEnd=1 is added along with one id parameter chosen by test type: 5
        // sends moduleNumber as IDIKST, 6 sends moduleId as idIstorijaTest, 1 as
        // IDIstorijaTestoviModul and 2 as IDIstorijaElement. Any other type sends only saveEnd.
        if (this.endTest) {
            link.append("&data[params][data][saveEnd]=1");

            if (inSession.type == 5) {
                link
                        .append("&data[params][data][IDIKST]=").append(inSession.moduleNumber);
            } else if (inSession.type == 6) {
                link
                        .append("&data[params][data][idIstorijaTest]=").append(inSession.moduleId);
            } else if (inSession.type == 1) {
                link
                        .append("&data[params][data][IDIstorijaTestoviModul]=").append(inSession.moduleId);
            } else if (inSession.type == 2) {
                link
                        .append("&data[params][data][IDIstorijaElement]=").append(inSession.moduleId);
            }
        }

        // Passing true sends every question, complete or not. The separating "&" is added only
        // when there is at least one parameter, so a test with no questions leaves the URL
        // unchanged.
        String buffer = serializeAnswers(inSession, true);
        if (buffer.length() > 0) {
            link.append("&").append(buffer);
        }

        // A reply that carries an error instead of result is still passed on; populateItems then
        // logs the JSONException and leaves the test as it was.
        String message = fetchResponse(link.toString());
        if (message != null) {
            populateItems(inSession, message);
        }

        return inSession;
    }
}
