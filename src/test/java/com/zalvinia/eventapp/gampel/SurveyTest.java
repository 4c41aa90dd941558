/*
 * Fills in the feedback survey through AppDriver page by page and checks the results in three
 * places: the request log the server writes, the user-content Realm and the screen text. The log
 * is read from the line count taken before the app starts, so requests from earlier tests don't
 * match. The second test edits the served content to drop a question's tags and add a survey copy.
 * The third recreates the activity while the photo step is pending and passes as long as nothing
 * throws.
 */
package com.zalvinia.eventapp.gampel;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserSurvey;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.survey.SurveyPageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback survey filled through its pages (every question type), cached in Realm, photo uploaded, submitted. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    /**
     * Each line is read as three space-separated fields, the second being the call name and the
     * rest its JSON body.
     */
    private static final Path LOG = Paths.get("target/cmsserver-data/requests.log");
    private final AppDriver app = new AppDriver();
    /**
     * Set only in the first test, before the app starts; the other tests leave it at 0.
     */
    private int seen;

    /** The survey page that shows the question. */
    private SurveyPageView page(String question) {
        // The text must lie inside a SurveyPageView; the loop climbs from the view showing it
        // through its parents until it reaches one.
        View v = app.find(question);
        while (!(v instanceof SurveyPageView)) {
            v = (View) v.getParent();
        }
        return (SurveyPageView) v;
    }

    /** The page's i-th question view. */
    private static View question(SurveyPageView page, int i) {
        // Questions are the container's children in order, counted from 0.
        return ((ViewGroup) page.findViewById(R.id.questions_container)).getChildAt(i);
    }

    private void submit(SurveyPageView page) {
        page.findViewById(R.id.submit_btn).performClick();
        app.settle();
    }

    private static List<String> log() throws Exception {
        // Before the server has logged anything, the file is missing and the list is empty, so
        // logged returns null and the waits keep polling.
        return Files.exists(LOG) ? Files.readAllLines(LOG) : List.of();
    }

    /** The last body the server logged for this call during the test that holds the text. */
    private JSONObject logged(String call, String text) {
        try {
            String found = null;
            List<String> lines = log();
            // Every matching line overwrites found, so the last match wins, and the text may
            // appear anywhere in the body.
            for (String line : lines.subList(seen, lines.size())) {
                String[] parts = line.split(" ", 3);
                found = parts[1].equals(call) && parts[2].contains(text) ? parts[2] : found;
            }
            return found == null ? null : new JSONObject(found);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void surveyIsFilledCachedAndSubmitted() throws Exception {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        seen = log().size();
        app.start();
        app.open("survey/feedback");
        app.tap("start_survey_btn");
        SurveyPageView first = page("Wie hat dir das Festival gefallen?");
        View submit = first.findViewById(R.id.submit_btn);
        // An unanswered required question hides the submit button as INVISIBLE.
        assertEquals("a required question holds the page", View.INVISIBLE, submit.getVisibility());
        app.tap("Gut");
        app.tap("Hauptbühne");
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit(first);

        SurveyPageView second = page("Wie bewertest du das Essen?");
        ((RatingBar) question(second, 0).findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) question(second, 1).findViewById(R.id.answer_et)).setText("Das Feuerwerk");
        ((EditText) question(second, 2).findViewById(R.id.answer_et)).setText("Mehr Schatten");
        // The rating and texts are set on the views directly, so the settle lets the page take
        // them in before the submit.
        app.settle();
        submit(second);

        SurveyPageView third = page("Welche Konzerte hast du gesehen?");
        app.tap("Steinschlag");
        app.tap("preview_thumb");
        // Waits for an upload whose body names the photo question, survey_question/8.
        app.waitFor(() -> logged("uploadImage", "survey_question/8") != null, 20000);
        JSONObject upload = logged("uploadImage", "survey_question/8");
        assertNotNull("the photo is uploaded", upload);
        long imageId = upload.getLong("imageId");
        // The server's file for the upload is named by the imageId from the logged body.
        assertTrue(Files.size(Paths.get("target/cmsserver-data/uploads/" + imageId + ".jpg")) > 0);
        app.settle();
        submit(third);

        // The trailing comma makes the match exact: "ID":1, matches, but "ID":12, does not.
        app.waitFor(() -> logged("submitSurvey", "\"ID\":1,") != null, 30000);
        JSONObject sent = logged("submitSurvey", "\"ID\":1,");
        assertNotNull("the job queue sends the survey", sent);
        assertEquals(1, sent.getJSONObject("Survey").getLong("ID"));
        Map<Long, String> answers = new HashMap<>();
        JSONArray list = sent.getJSONObject("Survey").getJSONArray("Answers");
        for (int i = 0; i < list.length(); i++) {
            // Two answers to one question would be joined as "a,b"; the expected map holds one
            // value per question.
            answers.merge(list.getJSONObject(i).getLong("question"), list.getJSONObject(i).getString("answer"), (a, b) -> a + "," + b);
            // Each answer object carries exactly two keys, so nothing besides question and answer
            // is sent.
            assertEquals(2, list.getJSONObject(i).length());
        }
        // Map.of gives an immutable map, so it is copied into a HashMap to add the image id, which
        // is known only at run time.
        Map<Long, String> expected = new HashMap<>(Map.of(2L, "2", 3L, "4", 4L, "4", 5L, "Das Feuerwerk", 6L, "Mehr Schatten", 7L, "8"));
        expected.put(8L, String.valueOf(imageId));
        assertEquals(expected, answers);

        Realm realm = Globals.getUserContentRealm();
        UserSurvey stored = realm.where(UserSurvey.class).equalTo("id", 1L).findFirst();
        assertEquals("submitted", stored.getStatus());
        assertEquals(7, stored.getAnswers().size());
        assertEquals("Mehr Schatten", realm.where(UserAnswer.class).equalTo("question", 6L).findFirst().getAnswer());
        // Closes the instance taken above.
        realm.close();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Thank you for taking part!") && !screen.contains("start_survey_btn"));

        // a later visit shows the choices given before
        app.open("survey/feedback?skipStartPage=true");
        String again = app.screen();
        // In the screen text, [x] marks a checked button.
        assertTrue(again, again.contains("RadioButton \"Gut\" [x]") && again.contains("\"Hauptbühne\" [x]"));
        submit(page("Wie hat dir das Festival gefallen?"));
        submit(page("Wie bewertest du das Essen?"));
        View row = app.find("Steinschlag");
        // Climbs from the label until a parent holds the row's check box.
        while (row.findViewById(R.id.answer_checkBox) == null) {
            row = (View) row.getParent();
        }
        assertTrue(((CheckBox) row.findViewById(R.id.answer_checkBox)).isChecked());
    }

    @Test
    public void surveysWithoutTagsOrQuestionsOpen() {
        // the sample content with a question without tags, and a survey without questions
        AppDriver.serve("survey", c -> {
            ((ObjectNode) c.path("surveyQuestions").get(2)).putNull("tags");
            ArrayNode surveys = (ArrayNode) c.get("surveys");
            surveys.add(surveys.get(0).deepCopy());
            ((ObjectNode) surveys.get(2)).put("id", 3).put("key", "empty");
        });
        app.start();

        app.open("survey/feedback");
        app.tap("start_survey_btn");
        SurveyPageView first = page("Welche Bühnen hast du besucht?");
        app.tap("Gut");
        app.tap("Hauptbühne");
        // The second tap unchecks the stage again, so the question is left unanswered, yet the
        // submit button stays visible.
        app.tap("Hauptbühne");
        assertEquals("a question without tags is not required", View.VISIBLE, first.findViewById(R.id.submit_btn).getVisibility());

        app.open("survey/empty");
        app.tap("start_survey_btn");
        // The empty survey is submitted by its button id straight after starting it.
        app.tap("submit_btn");
        assertTrue(app.screen(), app.screen().contains("Thank you for taking part!"));
    }

    @Test
    public void aPendingPhotoOutlivesTheActivityBeingRecreated() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        app.start();
        app.open("survey/feedback?skipStartPage=true");
        submit(page("Wie hat dir das Festival gefallen?"));
        submit(page("Wie bewertest du das Essen?"));
        // while the camera is in front, Android destroys the activity and restores it with its fragments
        app.find("preview_thumb").performClick();
        // Recreating the activity with the photo step open stands in for the system destroying the
        // activity; the idle then runs the posted main-looper work, so any failure while restoring
        // is thrown inside the test.
        app.current.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
